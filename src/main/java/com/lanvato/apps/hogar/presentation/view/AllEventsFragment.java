/*
 * Lists a sensor's events in a RecyclerView and loads them page by page. The sensor id and flag
 * come from the arguments, an AllEventsPresenter fetches the first page and later pages by number,
 * and results return through onLastEvents or onError. Paging state (events, isLoading,
 * canLoadMore, nextToLoad) is shared between those callbacks and a scroll listener, and a null
 * entry at the end of events marks a page in flight. restartVariable resets that state before each
 * full reload, which also runs when the fragment is notified through update or updateEvents.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.model.EventCalendarVO;
import com.lanvato.apps.hogar.presentation.adapter.LastEventsAdapter;
import com.lanvato.apps.hogar.presentation.presenter.AllEventsPresenter;
import com.lanvato.apps.hogar.presentation.viewmodel.EventModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

public class AllEventsFragment extends BaseFragment implements AllEventsPresenter.AllEventsListener {

    private static final String TAG = "AllEventsFragment";
    private static final String ARG_SENSORID = "sensorid";
    private static final String ARG_IS_FOR_SPONETSENSOR = "isForSPONetSensor";
    private String sensorID = "";
    private boolean isForSPONetSensor;
    LinearLayoutManager mLayoutManager;
    private AllEventsPresenter presenter;
    /**
     * May end with a null placeholder while a further page is loading.
     */
    private List<EventModel> events = new ArrayList<>();
    LastEventsAdapter eventsAdapter;
    private boolean isLoading = false;
    private boolean canLoadMore = true;
    /**
     * Next page number to request; the first load covers page 1, so paging starts at 2 and
     * advances each time a page is asked for.
     */
    public int nextToLoad = 2;

    int pastVisiblesItems, visibleItemCount, totalItemCount;
    @BindView(R.id.list_all_events)
    RecyclerView all_events;
    @BindView(R.id.layoutLoading)
    RelativeLayout layoutLoading;

    public static AllEventsFragment newInstance(String sensorID, boolean isForSPONetSensor) {
        AllEventsFragment fragment = new AllEventsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SENSORID, sensorID);
        args.putBoolean(ARG_IS_FOR_SPONETSENSOR, isForSPONetSensor);
        fragment.setArguments(args);
        return fragment;
    }

    public AllEventsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sensorID = getArguments().getString(ARG_SENSORID);
            isForSPONetSensor = getArguments().getBoolean(ARG_IS_FOR_SPONETSENSOR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        presenter = new AllEventsPresenter(sensorID, null, this, getContext());
        View vista = inflater.inflate(R.layout.fragment_all_events, container, false);
        ButterKnife.bind(this, vista);

        all_events.setLayoutManager(new LinearLayoutManager(getContext()));
        setTitleToolbar(getString(R.string.eventos));
        if (_listener != null) {
            _listener.showFloatingButton(true);
            _listener.setMenuOpcionSelected(-1);
        }
        restartVariable();
        controlRecicleview();
        presenter.getEvents(true);

        return vista;
    }

    public void restartVariable() {
        events = new ArrayList<>();
        isLoading = false;
        canLoadMore = true;
        if (all_events != null) {
            // Removes scroll listeners from earlier loads so they cannot trigger further paging
            // after a reset.
            all_events.clearOnScrollListeners();
        }

        pastVisiblesItems = 0;
        visibleItemCount = 0;
        totalItemCount = 0;
        nextToLoad = 2;
    }

    public void controlRecicleview() {
        // Replaces the layout manager set in onCreateView with mLayoutManager, which the scroll
        // listener reads positions from.
        mLayoutManager = new LinearLayoutManager(getContext());
        all_events.setLayoutManager(mLayoutManager);
    }

    @Override
    public void onLastEvents(List<EventModel> data) {
        // An empty list means this is the first page: the adapter is created and, if the page is
        // full (10 or more items), page 2 is requested at once instead of waiting for a scroll.
        if (events.isEmpty()) {
            events.addAll(data);
            eventsAdapter = new LastEventsAdapter(events, true,getContext());
            all_events.setAdapter(eventsAdapter);
            // Fewer than 10 items is taken as the last page, so for example 7 results stop paging.
            if (data.size() < 10) {
                canLoadMore = false;
            } else {
                isLoading = true;
                loadMoreEvents();
            }

        } else {
            // For a later page, the trailing null placeholder added by loadMoreEvents is removed
            // before the new items are appended.
            events.remove(events.size() - 1);
            eventsAdapter.notifyItemRemoved(events.size());
            if (data.size() < 10) {
                canLoadMore = false;
            } else {
                // A full page attaches a scroll listener that can request the next one.
                listenerEvents();
            }
            events.addAll(data);
            eventsAdapter.notifyDataSetChanged();
            isLoading = false;
        }
    }

    private void listenerEvents() {
        all_events.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();


                    if (canLoadMore && !isLoading) {
                        // Triggers when the last item is on screen, e.g. 5 visible children
                        // starting at position 15 with 20 items gives 20 >= 20.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            isLoading = true;
                            loadMoreEvents();
                        }
                    }
                }
            }
        });
    }

    private void loadMoreEvents() {
        // The null entry shows as a loading row at the end of the list until onLastEvents or
        // onError removes it.
        events.add(null);
        eventsAdapter.notifyItemInserted(events.size() - 1);
        // Post-increment requests the current page number and advances it, e.g. page 2 is
        // requested and nextToLoad becomes 3.
        presenter.getOtherPage(nextToLoad++);
    }

    @Override
    public void onError(int id, String messageError) {
        // Only a failed page load leaves the null placeholder; it is removed, nextToLoad steps
        // back so the same page is retried (3 back to 2), and a scroll listener is attached again.
        if (!events.isEmpty() && events.get(events.size() - 1) == null) {
            events.remove(events.size() - 1);
            eventsAdapter.notifyItemRemoved(events.size());
            nextToLoad--;
            isLoading = false;
            listenerEvents();
        }
        if (_listener != null && isAdded()) {
            _listener.showCustomlayout(true, getString(R.string.conexion_error), getString(R.string.try_again));
        }
    }

    @Override
    public void startLoading(int id) {
        startLoadingGeneric(layoutLoading);
    }

    @Override
    public void stopLoading(int id) {
        layoutLoading.setVisibility(View.GONE);
    }

    @Override
    public void update(Observable o, Object arg) {
        // A notification resets paging and reloads from the first page.
        setTitleToolbar(getString(R.string.eventos));
        restartVariable();
        presenter.getEvents(true);

    }

    @Override
    public void onCalendarEvents(HashMap<String, EventCalendarVO> map) {

    }

    @Override
    public void updateEvents() {
        super.updateEvents();

        // La actualización de eventos y el refresco de la vista se ejecutan en el Thread principal
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // update is called with null arguments, which it does not read.
                AllEventsFragment.this.update(null, null);
            }
        });
    }
}
