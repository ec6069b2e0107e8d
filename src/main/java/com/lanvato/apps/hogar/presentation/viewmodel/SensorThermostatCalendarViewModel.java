/*
 * Hosts a grid calendar of thermostat schedule cells inside a list row and relays calls between
 * the grid and a SensorThermostatCalendarViewModelPresenterImpl. The constructor only binds the
 * views and builds the presenter, so the owner must call onCreate to start it. calendarAdapter is
 * created only in onAdapterLit. Until that callback has run, notifyDataChanged and
 * setThermostateOK would dereference a null adapter. Add and remove requests are forwarded to the
 * presenter. The presenter answers through the progress, failure, reload and notify callbacks.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.model.OperationThermostat;
import com.lanvato.apps.hogar.presentation.adapter.SensorThermostatCalendarAdapter;
import com.lanvato.apps.hogar.presentation.listener.SensorThermostatCalendarViewModelListener;
import com.lanvato.apps.hogar.presentation.presenter.SensorThermostatCalendarViewModelPresenter;
import com.lanvato.apps.hogar.presentation.presenter.SensorThermostatCalendarViewModelPresenterImpl;
import com.lanvato.apps.hogar.presentation.presenter.ThermostateControlViewPresenter;

import java.util.List;

public class SensorThermostatCalendarViewModel extends RecyclerView.ViewHolder implements SensorThermostatCalendarViewModelListener {

    @BindView(R.id.rv_calendar)
    protected RecyclerView rvCalendar;
    @BindView(R.id.loadingText)
    View loadingText;
    @BindView(R.id.txtError)
    TextView txtError;
    @BindView(R.id.pbloading)
    ProgressBar pbloading;
    /**
     * Whole row view, marked disabled while the progress text is visible and enabled again when it
     * is dismissed.
     */
    private View view;
    /**
     * Stays null until onAdapterLit runs.
     */
    private SensorThermostatCalendarAdapter calendarAdapter;
    private final SensorThermostatCalendarViewModelPresenter sensorThermostatCalendarViewModelPresenter;

    /**
     * Show data of a sensor thermostate with a task scheduler to change date and temperature
     * @param itemView View
     * @param presenter Presenter to change data
     * @param deviceId Device id
     * @param sensorId Sensor id
     * @param dataTemperatureList list of data to display
     * @param operationThermostat operation to do
     */
    public SensorThermostatCalendarViewModel(View itemView, ThermostateControlViewPresenter presenter, String deviceId, String sensorId, List<Object> dataTemperatureList, OperationThermostat operationThermostat) {
        super(itemView);
        this.view = itemView;
        ButterKnife.bind(this, itemView);
        // Receives this holder as its listener, so the presenter reports back through the
        // overridden callbacks below.
        sensorThermostatCalendarViewModelPresenter = new SensorThermostatCalendarViewModelPresenterImpl(
                presenter,
                deviceId,
                sensorId,
                dataTemperatureList,
                this,
                operationThermostat);
    }

    /**
     * The constructor does not start the presenter, so the owner must call this after
     * construction.
     */
    public void onCreate() {
        sensorThermostatCalendarViewModelPresenter.onCreate();
    }

    /**
     * On adapter created
     *  @param context Context
     * @param dataTemperatureList List of temperature
     * @param operationThermostat Operation
     */
    @Override
    public void onAdapterLit(Context context, List<Object> dataTemperatureList, OperationThermostat operationThermostat) {
        // The spacing dimension resolved to pixels and used for every gap between cells.
        int spacingInPixels = context.getResources().getDimensionPixelSize(R.dimen.spacing);
        // Hides the loading text once the adapter is about to be attached.
        loadingText.setVisibility(View.GONE);
        // The adapter receives this holder as its listener.
        calendarAdapter = new SensorThermostatCalendarAdapter(context, dataTemperatureList, this);
        // Decorations are added to a list and their offsets add up, so running this twice on one
        // holder would double the gaps.
        rvCalendar.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        // The grid has eight columns per row.
        rvCalendar.setLayoutManager(new GridLayoutManager(context, 8));
        // Attaching the adapter is the step that makes the cells appear.
        rvCalendar.setAdapter(calendarAdapter);
        ((SimpleItemAnimator) rvCalendar.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void showProgress() {
        // The row is disabled and the loading text shown together; dimissProgress reverses both in
        // the opposite order.
        view.setEnabled(false);
        loadingText.setVisibility(View.VISIBLE);
    }

    @Override
    public void dimissProgress() {
        loadingText.setVisibility(View.GONE);
        view.setEnabled(true);
    }

    @Override
    public void removeItem(boolean manualMode, int pos) {
        // Delegates to the presenter; this holder keeps no list state of its own.
        sensorThermostatCalendarViewModelPresenter.removeElement(manualMode, pos);
    }

    @Override
    public void addItem(boolean manualMode, String tempSelected, int pos) {
        sensorThermostatCalendarViewModelPresenter.addElement(manualMode, tempSelected, pos);
    }

    @Override
    public void onFail(String msg) {
        // Hides the spinner and shows the message in txtError; loadingText is left as it was.
        pbloading.setVisibility(View.GONE);
        txtError.setText(msg);
    }

    @Override
    public void reloadData() {
        // Asks the presenter to refresh the calendar data.
        sensorThermostatCalendarViewModelPresenter.updateCalendar();
    }

    @Override
    public void notifyDataChanged() {
        // Redraws every cell. This needs onAdapterLit to have set calendarAdapter first.
        calendarAdapter.notifyDataSetChanged();
    }

    @Override
    public void setThermostateFail(String msg) {
        // Failures when setting the thermostat appear as a short toast instead of in txtError.
        showToast(msg);
    }

    @Override
    public void setThermostateOK(int manualTemp) {
        // On success the whole grid is redrawn, with the same precondition on calendarAdapter.
        calendarAdapter.notifyDataSetChanged();
    }

    /**
     * Show a toast with an error message
     * @param msg message to show
     */
    private void showToast(String msg) {
        // Takes the context from the presenter, since this holder stores none of its own.
        Toast.makeText(sensorThermostatCalendarViewModelPresenter.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Gives every cell the same left, right and bottom gap, and a top gap only to the item at
     * layout position 0. For example, with space 8 the first cell gets a top gap of 8 and every
     * other cell gets 0, including the other seven cells of the first row.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        private SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            // Uses the child's layout position, so the test follows the order in which items are
            // laid out.
            if(parent.getChildLayoutPosition(view) == 0){
                outRect.top = space;
            } else {
                outRect.top = 0;
            }
        }
    }
}
