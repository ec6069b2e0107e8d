/*
 * Toolbar over a sensor chart with a range spinner, a calendar button and an export button, wired
 * through ButterKnife once start is called. Selecting a range asks the pager listener to redraw
 * the chart and enables the calendar only for ranges that allow a date. A picked date is stored
 * and pushed to the listener. Export turns the spinner position into a granularity and an hour
 * span and opens an export fragment for the span ending at the selected date. onMeasureName
 * switches between the regular and status range lists, which changes how positions are read.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.listener.PagerSensorDetailAdapterListener;
import com.lanvato.apps.hogar.presentation.listener.ToolbarSensorViewListener;
import com.lanvato.apps.hogar.presentation.view.ExportCsvFragment;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;

import java.util.Calendar;

public class ToolbarSensorView extends LinearLayout implements ToolbarSensorViewListener {
    private Context mContext;
    private PagerSensorDetailAdapterListener mPagerSensorDetailAdapter;
    private SensorViewModel sensorViewModel;
    /**
     * End of the export range; starts as the creation time and is replaced by each picked date.
     */
    private Calendar mSelectedDate;
    private String mSelectedMeasure;

    /**
     * True when the measure name contains "status"; such measures use another spinner list and get
     * no granularity or hour span on export.
     */
    private boolean mIsForStatusMeasure;

    @BindView(R.id.spinnerRangeGranularity)
    Spinner spinnerRangeGranularity;

    @BindView(R.id.btnCalendar)
    ImageView btnCalendar;

    @BindView(R.id.btnExport)
    ImageView btnExport;

    public ToolbarSensorView(Context context) {
        super(context);
        this.mSelectedDate = Calendar.getInstance();
    }

    public ToolbarSensorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mSelectedDate = Calendar.getInstance();
    }

    /**
     * Must run before any other use: the constructors do not inflate the layout, so the bound
     * views stay null until here. The calendar starts disabled until a spinner selection enables
     * it.
     */
    public void start(Context context, PagerSensorDetailAdapterListener pagerSensorDetailAdapterListener,
                      SensorViewModel model) {
        LayoutInflater.from(context).inflate(R.layout.toolbar_sensor_layout, this, true);
        ButterKnife.bind(this);
        this.mContext = context;
        this.mPagerSensorDetailAdapter = pagerSensorDetailAdapterListener;
        this.sensorViewModel = model;
        this.btnCalendar.setEnabled(false);

    }

    /**
     * Shows a date picker and updates the graphic with the picked date
     */

    @OnClick(R.id.btnCalendar)
    public void onClickCalendar() {
        // Read now, so the range in effect when the dialog opened is used even if the spinner
        // changes before a date is picked.
        final int selectedItemPosition = spinnerRangeGranularity.getSelectedItemPosition();

        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Only the date is set, so newDate keeps the current time of day; monthOfYear is
                // zero-based like Calendar.MONTH.
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                mSelectedDate = newDate;
                mPagerSensorDetailAdapter.updateGraphicByCalendar(newDate, selectedItemPosition, mIsForStatusMeasure);
            }
        };

        // The dialog always opens on today, not on the previously selected date.
        new DatePickerDialog(mContext, dateSetListener,
                Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).show();
    }

    @OnClick(R.id.btnExport)
    public void onClickExport() {
        String granularity = getGranulatityForPosition(spinnerRangeGranularity.getSelectedItemPosition());
        int hourRange = getHoursRangeForPosition(spinnerRangeGranularity.getSelectedItemPosition());

        Controller.getInstance().pushFragment(ExportCsvFragment.newInstance(sensorViewModel, granularity,
                getFromDate(hourRange), mSelectedDate, mSelectedMeasure), "export_csv");
    }

    /**
     * Works on a copy: with mSelectedDate at noon on the 8th and horas 168, the result is noon on
     * the 1st, and horas 0 returns the same instant.
     */
    private Calendar getFromDate(int horas) {
        Calendar fromDate = (Calendar) this.mSelectedDate.clone();
        fromDate.add(Calendar.HOUR, -horas);
        return fromDate;
    }

    /**
     * Hour span per position of the regular list: 1 gives 12, 2 gives 24, 3 gives 168, 4 gives 24,
     * 5 gives 720, anything higher 8760; position 0 or a status measure gives 0.
     */
    private int getHoursRangeForPosition(int position) {
        int hourRange = 0;
        if (!this.mIsForStatusMeasure && position != 0) {
            if (position == 1) {
                hourRange = 12;
            } else if (position == 2) {
                hourRange = 24;
            } else if (position == 3) {
                hourRange = 24 * 7;
            } else if (position == 4) {
                hourRange = 24;
            } else if (position == 5) {
                hourRange = 24 * 30;
            } else {
                hourRange = 24 * 365;
            }
        }
        return hourRange;
    }

    /**
     * Granularity per position, paired with the hour spans: 1 quarter-hour, 2 hour, 3 day, 4 hour,
     * 5 day, 6 and above month. Position 0 or a status measure returns null, which goes unchanged
     * to the export fragment.
     */
    private String getGranulatityForPosition(int position) {
        String granularity = null;
        if (!this.mIsForStatusMeasure && position != 0) {
            if (position == 1) {
                granularity = "quarter-hour";
            } else if (position == 2) {
                granularity = "hour";
            } else if (position == 3) {
                granularity = "day";
            } else if (position == 4) {
                granularity = "hour";
            } else if (position != 5) {
                granularity = "month";
            } else {
                granularity = "day";
            }
        }
        return granularity;
    }

    @OnItemSelected(R.id.spinnerRangeGranularity)
    public void spinnerItemSelected(int position) {

        this.mPagerSensorDetailAdapter.updateGraphicBySpinner(position, this.mIsForStatusMeasure);
        if (mIsForStatusMeasure) {
            // Status lists allow a date at any position past 0, the regular list only from
            // position 4 on; the tint follows the enabled state.
            btnCalendar.setEnabled(position > 0);
            btnCalendar.setColorFilter(ContextCompat.getColor(mContext, position > 0 ? R.color.black_75 : R.color.grey11), PorterDuff.Mode.SRC_IN);
        } else {
            btnCalendar.setEnabled(position > 3);
            btnCalendar.setColorFilter(ContextCompat.getColor(mContext, position > 3 ? R.color.black_75 : R.color.grey11), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void onResetSpinner() {
        try {
            spinnerRangeGranularity.setSelection(0);
        } catch (NullPointerException e) {
            Log.d("onResetSpinner", e.getLocalizedMessage());
        }
    }

    @Override
    public void onMeasureName(String description) {
        this.mSelectedMeasure = description;
        // Matching is case-insensitive; description must be non-null, since toLowerCase runs
        // outside the try block.
        mIsForStatusMeasure = description.toLowerCase().contains("status");
        try {
            ArrayAdapter<CharSequence> adapter;
            if (mIsForStatusMeasure) {
                adapter = ArrayAdapter.createFromResource(mContext,
                        R.array.time_data_status, android.R.layout.simple_spinner_item);
            } else {
                adapter = ArrayAdapter.createFromResource(mContext,
                        R.array.time_data, android.R.layout.simple_spinner_item);

            }
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerRangeGranularity.setAdapter(adapter);
            spinnerRangeGranularity.setSelection(0);
        } catch (NullPointerException e) {
            Log.d("onMeasureName", e.getLocalizedMessage());
        }
    }

    public Spinner getSpinnerSelectionTimeFridge() {
        return spinnerRangeGranularity;
    }
}
