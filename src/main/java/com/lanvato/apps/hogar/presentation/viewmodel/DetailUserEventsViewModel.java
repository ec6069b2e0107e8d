/*
 * Acts as a list row that shows a device's events, handing the loading to a presenter and reacting
 * to its callbacks. The constructor binds the views, creates the presenter for the given sensor
 * and starts it. The presenter then reports back through onAdapterList, noItemsList, onError or
 * onErrorResponse, and each of these switches which of the list, progress bar and error text is
 * visible. The all-events button checks the presenter's current events and device to decide
 * whether to open the full list.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiEvent;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.adapter.EventsDetailUserAdapter;
import com.lanvato.apps.hogar.presentation.listener.DetailUserEventsListener;
import com.lanvato.apps.hogar.presentation.presenter.DetailUserEventsPresenter;
import com.lanvato.apps.hogar.presentation.presenter.DetailUserEventsPresenterImpl;
import com.lanvato.apps.hogar.presentation.view.AllEventsFragment;

import java.util.List;

public class DetailUserEventsViewModel extends RecyclerView.ViewHolder implements DetailUserEventsListener {

    @BindView(R.id.rvHubsRules)
    protected RecyclerView rvHubsRules;
    @BindView(R.id.pbloading)
    protected ProgressBar progressBarLoading;
    @BindView(R.id.txtError)
    protected TextView txtError;


    private final DetailUserEventsPresenter mDetailUserEventsPresenter;

    public DetailUserEventsViewModel(View view, MobileApiDevice sensor, Context context) {
        super(view);
        // Views are bound before the presenter starts, because its callbacks write to them.
        ButterKnife.bind(this, view);
        // The field is assigned before onCreate runs, so any callback made while onCreate runs can
        // already reach the presenter's context.
        mDetailUserEventsPresenter = new DetailUserEventsPresenterImpl(sensor, this, context);
        mDetailUserEventsPresenter.onCreate();
    }


    @OnClick(R.id.tv_ver_todos)
    void clickVerTodos() {
        // Does nothing while the events are null or empty. Otherwise it opens AllEventsFragment
        // for the device's backend sensor id, with the flag false, pushed under the tag
        // all_events.
        if (mDetailUserEventsPresenter.getEvents() != null && !mDetailUserEventsPresenter.getEvents().isEmpty()) {
            Controller.getInstance().pushFragment(AllEventsFragment.newInstance(mDetailUserEventsPresenter.mobileApiDevice().getBackendSensorId(), false), "all_events");
        }
    }

    @Override
    public void onAdapterList(List<MobileApiEvent> eventsList) {

        // Each call builds a fresh adapter and layout manager from the list it is given.
        EventsDetailUserAdapter adapter = new EventsDetailUserAdapter(eventsList, mDetailUserEventsPresenter.getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(mDetailUserEventsPresenter.getContext(), RecyclerView.VERTICAL, false);
        // The divider follows the layout manager's vertical orientation.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rvHubsRules.getContext(), layoutManager.getOrientation());
        visibleItems();
        rvHubsRules.setLayoutManager(layoutManager);
        rvHubsRules.addItemDecoration(dividerItemDecoration);
        rvHubsRules.setAdapter(adapter);
    }

    @Override
    public void onErrorResponse(String mensaje) {
        showError(mensaje);
    }

    @Override
    public void onError(String error) {
        showError(error);
    }

    @Override
    public void noItemsList() {
        txtError.setVisibility(View.VISIBLE);
        txtError.setText(R.string.no_hay_eventos_que_mostrar);
        // Hides the spinner but leaves the list's visibility as it was.
        progressBarLoading.setVisibility(View.GONE);
    }


    private void visibleItems() {
        rvHubsRules.setVisibility(View.VISIBLE);
        progressBarLoading.setVisibility(View.GONE);
        txtError.setVisibility(View.GONE);
    }

    private void showError(String error) {
        // INVISIBLE keeps the spinner's space in the layout, unlike the GONE used in visibleItems
        // and noItemsList.
        progressBarLoading.setVisibility(View.INVISIBLE);
        txtError.setVisibility(View.VISIBLE);
        txtError.setText(error);
    }

}
