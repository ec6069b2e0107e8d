/*
 * A card that shows recent events and pages in more as the user scrolls. start sets it up either
 * for the main screen (sensorID null) or for one sensor's detail, where the list is trimmed to
 * four rows. startForNetSensor uses the unfiltered feed and keeps only events whose sensor matches
 * spoNetSensorId. Both methods build a fresh AllEventsPresenter with this view as its listener,
 * then either request page one or replay the cached events, and then set up the list and its click
 * handlers. Results come back through onLastEvents and onError, while startLoading and stopLoading
 * toggle the overlay. The events list, isLoading, canLoadMore and nextToLoad are shared between
 * those callbacks and the scroll listener.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.domain.model.EventCalendarVO;
import com.lanvato.apps.hogar.presentation.adapter.LastEventsAdapter;
import com.lanvato.apps.hogar.presentation.presenter.AllEventsPresenter;
import com.lanvato.apps.hogar.presentation.view.AllEventsFragment;
import com.lanvato.apps.hogar.presentation.view.EventsPerDayFragment;
import com.lanvato.apps.hogar.presentation.viewmodel.EventModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventsView extends LinearLayout implements AllEventsPresenter.AllEventsListener {

    EventsHolder eventsHolder;
    Context mContext;
    LastEventsAdapter eventsAdapter;
    AllEventsPresenter presenter;
    String sensorID;
    private boolean isForSPONetSensor;
    private String spoNetSensorId;
    boolean noEvents = false;
    /**
     * Rows currently shown. While a further page is being fetched, the last entry is a null
     * placeholder for the loading row.
     */
    private List<EventModel> events = new ArrayList<>();
    private boolean isLoading = false;
    private boolean canLoadMore = true;
    /**
     * Next page number to request. Page one comes from getEvents(true), so paging starts at 2.
     */
    public int nextToLoad = 2;
    LinearLayoutManager mLayoutManager;
    private List<EventModel> lastEvents;

    /**
     * Scratch values from the most recent scroll check.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * True only when the view was built by the AttributeSet constructor used by layout inflation,
     * and false once it is detached.
     */
    boolean viewEventsIsCreated = false;

    public EventsView(Context context) {
        super(context);
        init(context);
    }

    public EventsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewEventsIsCreated = true;
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View view = inflate(context, R.layout.last_events_view, this);
        eventsHolder = new EventsHolder(view);
    }

    public void start(String sensorID, boolean reload) {

        //configure layout if is sensor view or main view
        if(sensorID != null) {
            showContainerEventsSensorDetail();
        }else{
            LinearLayout.LayoutParams params  = (LinearLayout.LayoutParams) eventsHolder.containerEvents.getLayoutParams();
            // In the main view, the container height in its layout params is set to
            // height_last_events.
            params.height = (int) getResources().getDimension(R.dimen.height_last_events);
        }

        this.sensorID = sensorID;

        if(eventsHolder != null) {
            if (sensorID != null) {
                eventsHolder.eventsCardTitle.setText(mContext.getString(R.string.last_events));
            } else {
                eventsHolder.eventsCardTitle.setText(mContext.getString(R.string.ultimos_eventos));
            }
            eventsHolder.btnVerTodos.setText(mContext.getString(R.string.ver_todos));
            eventsHolder.textNoEvents.setText(mContext.getString(R.string.no_hay_eventos_que_mostrar));
        }

        // The presenter is rebuilt on every start so that it carries the current sensorID.
        presenter = new AllEventsPresenter(sensorID, null, this, mContext);

        //if view has no events to show or a reload is requested, get them from the presenter
        if (events.isEmpty() || reload) {
            // Paging state is reset here so that a reload starts from page one: a stale nextToLoad
            // would skip pages, and a stale canLoadMore of false would block scrolling loads.
            events = new ArrayList<>();
            nextToLoad = 2;
            canLoadMore = true;
            isLoading = false;
            presenter.getEvents(true);
        } else {
            //if events are already loaded show from cache
            List<EventModel> eventsCache = events;
            // events is swapped for an empty list so that showLastEvents takes its first-fill
            // branch and builds a new adapter from the cached rows. Otherwise it would treat them
            // as an appended page and remove a placeholder that is not there.
            events = new ArrayList<>();
            showLastEvents(eventsCache);
        }

        // Both calls run on every start; the layout manager is replaced and the click listeners
        // overwrite earlier ones.
        controlRecicleview();
        addListeners();
    }

    public void startForNetSensor(String sensorId, boolean reload) {
        isForSPONetSensor = true;
        // sensorID stays null, so the presenter fetches the general feed and the view behaves like
        // the main view: no four-row trim, and see all opens every event. spoNetSensorId is used
        // only by the filter in onLastEvents.
        sensorID = null;
        spoNetSensorId = sensorId;

        //configure the header text
        if(eventsHolder != null) {
            eventsHolder.eventsCardTitle.setText(mContext.getString(R.string.ultimos_eventos));
            eventsHolder.btnVerTodos.setText(mContext.getString(R.string.ver_todos));
            eventsHolder.textNoEvents.setText(mContext.getString(R.string.no_hay_eventos_que_mostrar));
        }

        presenter = new AllEventsPresenter(sensorID, null, this, mContext);

        if (events.isEmpty() || reload) {
            events = new ArrayList<>();
            presenter.getEvents(true);
        } else {
            List<EventModel> eventsCache = events;
            events = new ArrayList<>();
            showLastEvents(eventsCache);
        }

        controlRecicleview();
        addListeners();

    }

    private void showContainerEventsSensorDetail(){
        // The cast requires the card's parent to be a FrameLayout. Zero margins and a zero radius
        // let the card sit flush in the sensor detail screen.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) eventsHolder.cardViewEvents.getLayoutParams();
        params.setMargins(0,0,0,0);
        eventsHolder.cardViewEvents.setLayoutParams(params);
        eventsHolder.cardViewEvents.setRadius(0);
    }

    //listeners for see all button or see events by day
    private void addListeners(){
        eventsHolder.btnVerTodos.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // sensorID is null in the main and net-sensor modes, so see all opens the full
                // list unless this view belongs to a sensor detail.
                Controller.getInstance().pushFragment(AllEventsFragment.newInstance(sensorID, true), "all_events");
            }
        });

        eventsHolder.viewEventsPerDay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Controller.getInstance().pushFragment(new EventsPerDayFragment(), "evens_per_day");
            }
        });
    }


    //recicleview that loads the next page when scrolling to bottom
    public void controlRecicleview(){
        mLayoutManager = new LinearLayoutManager(getContext());
        eventsHolder.lastEvents.setLayoutManager(mLayoutManager);

        eventsHolder.lastEvents.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_MOVE) {
                    // On a move, asking the parent not to intercept lets this nested list scroll
                    // instead of its scrolling container. Returning false leaves the event to the
                    // RecyclerView itself.
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // do nothing
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                // do nothing
            }
        });

        eventsHolder.lastEvents.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls can reach the end of the list.
                if (dy > 0) {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    // Loads once the last item is on screen. For example, 10 items, 4 attached
                    // children and a first visible position of 6 give 4 + 6 >= 10. isLoading
                    // blocks repeat requests until the page or an error arrives.
                    if (canLoadMore && !isLoading && (visibleItemCount + pastVisiblesItems >= totalItemCount)) {
                        isLoading = true;
                        loadMoreEvents();
                    }
                }
            }
        });
    }

    //add null event in list that represents the loader, and request the next page of events
    private void loadMoreEvents(){
        // The null entry is the loading row. showLastEvents or onError removes it when the request
        // finishes.
        events.add(null);
        eventsAdapter.notifyItemInserted(events.size() - 1);
        // The post-increment requests the current number, for example page 2, and leaves 3 for the
        // next scroll.
        presenter.getOtherPage(nextToLoad++);
    }

    @Override
    public void onLastEvents(List<EventModel> listEvents) {

        // The page size is taken before filtering, so the net-sensor paging check below judges the
        // raw page.
        int pageSize = listEvents.size();
        //if view for spomnetsensor filter listevents for get only this sensor
        if(isForSPONetSensor){
            List<EventModel> listeventsFilter = new ArrayList<>();
            for (EventModel event:listEvents) {
                // Keeps only events of this net sensor; for example, a page of 10 with 2 matches
                // passes on 2.
                if(event.getSensor().equals(spoNetSensorId)){
                    listeventsFilter.add(event);
                }
            }
            listEvents = listeventsFilter;
        }

        //if view is used for sensor detail, keep only the first 4 elements (enough to show the see all button)
        //else keep the whole page and load more when scrolling
        if(sensorID != null && listEvents.size() > 3){
            // Four rows is one more than the three that showLastEvents needs before it shows see
            // all. Because 4 is under 10, paging also stops in sensor detail.
            lastEvents = listEvents.subList(0,4);
        }else{
            lastEvents = listEvents;
        }

        showLastEvents(lastEvents);
        // Undoes the stop that showLastEvents applies to short filtered pages. For example, 10 raw
        // events with 2 matches leave canLoadMore true, since the raw page was full.
        if(isForSPONetSensor && pageSize >= 10){
            canLoadMore = true;
        }
    }

    private void showLastEvents(List<EventModel> events){

        //verify if events are previously loaded for decide if set adapter or add elements for scrolling
        if(this.events.isEmpty()){
            // An empty this.events means a first fill: with rows, the adapter is created around
            // them; without rows, the card switches to its empty form. A non-empty this.events
            // means the rows are a page appended after loadMoreEvents.
            if(!events.isEmpty()){
                eventsHolder.textNoEvents.setVisibility(GONE);
                noEvents = false;
                this.events.addAll(events);
                if(sensorID != null) {
                    // The flag is false for sensor detail and true for the main and net-sensor
                    // views.
                    eventsAdapter = new LastEventsAdapter(this.events, false, mContext);
                }else{
                    eventsAdapter = new LastEventsAdapter(this.events, true, mContext);
                }
                eventsHolder.lastEvents.setAdapter(eventsAdapter);

                //if list size is less than 10 this list has no more pages to load
                if(events.size() < 10){
                    // A page under 10 rows is taken as the last one, so 10 is the assumed page
                    // size.
                    canLoadMore = false;
                }

                //set button for view all events
                if(events.size() > 3){
                    eventsHolder.btnVerTodos.setVisibility(VISIBLE);
                }else{
                    eventsHolder.btnVerTodos.setVisibility(View.GONE);
                }

                if(sensorID == null){
                    eventsHolder.viewEventsPerDay.setVisibility(VISIBLE);
                }
            }else{
                noDataEvents();
            }
        }else{
            //if list wasn't initially empty, notify this new elements and set flag to no loading new events
            this.events.remove(this.events.size() - 1);
            // The removal just before this drops the null loading row added by loadMoreEvents. Its
            // index equals the new size, so the adapter is told which position went away before
            // the page is appended.
            eventsAdapter.notifyItemRemoved(this.events.size());
            // The same page-size rule as the first fill applies; for example, 6 rows here mean no
            // further scroll loads.
            if(events.size() < 10){
                canLoadMore = false;
            }
            this.events.addAll(events);
            eventsAdapter.notifyDataSetChanged();
            // Clearing isLoading last lets the scroll listener request the next page.
            isLoading = false;
        }
    }

    private void noDataEvents(){

        //set layout for show that a no data screen
        LinearLayout.LayoutParams params  = (LinearLayout.LayoutParams) eventsHolder.containerEvents.getLayoutParams();
        // A third of the normal height (300 px gives 100 px), enough for the empty-list text.
        params.height = (int) (getResources().getDimension(R.dimen.height_last_events) / 3);
        eventsHolder.containerEvents.setLayoutParams(params);

        eventsHolder.textNoEvents.setVisibility(VISIBLE);
        eventsHolder.viewEventsPerDay.setVisibility(View.GONE);
        eventsHolder.btnVerTodos.setVisibility(View.GONE);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {

        // A failed next-page request only rolls back. The loading row goes and nextToLoad steps
        // back, so the same page is requested again on the next scroll, while rows already shown
        // remain.
        if (isLoading) {
            events.remove(events.size() - 1);
            eventsAdapter.notifyItemRemoved(events.size());
            nextToLoad--;
            isLoading = false;
            return;
        }
        // A failed first load shows the empty card, with the error message in place of the
        // no-events text.
        noDataEvents();
        eventsHolder.textNoEvents.setVisibility(VISIBLE);
        eventsHolder.textNoEvents.setText(errorMsg);
    }

    @Override
    public void onCalendarEvents(HashMap<String, EventCalendarVO> monthEvents) {

    }

    @Override
    public void startLoading(int verEventosPorDia) {
        ((TextView)eventsHolder.progressBarLoadEvents.findViewById(R.id.textViewLoading)).setText(R.string.get_events);
        ((TextView)eventsHolder.progressBarLoadEvents.findViewById(R.id.textViewWaitPlease)).setText(R.string.wait_please);
        // The list and both links are hidden while loading. stopLoading shows the list again but
        // leaves the links to showLastEvents.
        eventsHolder.progressBarLoadEvents.setVisibility(VISIBLE);
        eventsHolder.lastEvents.setVisibility(GONE);
        eventsHolder.viewEventsPerDay.setVisibility(View.GONE);
        eventsHolder.btnVerTodos.setVisibility(View.GONE);
    }

    @Override
    public void stopLoading(int eventos_por_dia) {
        eventsHolder.progressBarLoadEvents.setVisibility(GONE);
        eventsHolder.lastEvents.setVisibility(VISIBLE);
    }

    public class EventsHolder {

        @BindView(R.id.events_card_title)
        TextView eventsCardTitle;
        @BindView(R.id.list_records)
        RecyclerView lastEvents;
        @BindView(R.id.layoutLoading)
        RelativeLayout progressBarLoadEvents;
        @BindView(R.id.viewEventsPerDay)
        TextView viewEventsPerDay;
        @BindView(R.id.viewAllEvents)
        TextView btnVerTodos;
        @BindView(R.id.containerRecords)
        RelativeLayout containerEvents;
        @BindView(R.id.cardViewEvents)
        CardView cardViewEvents;
        @BindView(R.id.textNoEvents)
        TextView textNoEvents;

        EventsHolder(View view) {
            ButterKnife.bind(this, view);
            eventsCardTitle.setTypeface(null, Typeface.BOLD);
        }
    }

    public void addEvent(EventModel eventModel) {
        // New events go to the top. This needs an adapter, which exists only after a non-empty
        // first fill.
        events.add(0, eventModel);
        eventsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Lets code holding this view learn through isViewEventsIsCreated that it has been
        // detached.
        viewEventsIsCreated = false;
        super.onDetachedFromWindow();
    }

    public boolean isViewEventsIsCreated() {
        return viewEventsIsCreated;
    }
}
