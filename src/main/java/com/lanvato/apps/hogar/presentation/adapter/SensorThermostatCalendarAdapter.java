/*
 * Feeds a thermostat weekly schedule grid to a RecyclerView from one mixed list, where each
 * element's type chooses the row kind: a String is a day label, an Integer is an hour header, and
 * anything else is a ScheduleEntriesItem cell with a before and an after half-hour. Tapping either
 * half of a cell opens a number-picker dialog of temperatures. On Accept the dialog hands the
 * chosen index back to the cell holder, which calls the listener to add or remove the value for
 * that half at the holder's adapter position. The adapter never writes to the list itself; changes
 * go through the listener.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.model.ScheduleEntriesItem;
import com.lanvato.apps.hogar.presentation.listener.SensorThermostatCalendarViewModelListener;

import java.util.List;
import java.util.Locale;

public class
SensorThermostatCalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final SensorThermostatCalendarViewModelListener mSensorThermostatCalendarViewModelListener;

    /**
     * View-type ids returned by getItemViewType and switched on in both create and bind; NORMAL is
     * also the fallback for any unknown type.
     */
    private static final int DAY = 0;
    private static final int HOUR = 1;
    private static final int NORMAL = 2;
    /**
     * Elements must be String, Integer or ScheduleEntriesItem; any other type is classed NORMAL
     * and then fails the cast in onBindViewHolder.
     */
    private final List<Object> mObjectArrayList;

    public SensorThermostatCalendarAdapter(Context context, List<Object> objectArrayList, SensorThermostatCalendarViewModelListener sensorThermostatCalendarViewModelListener) {
        this.mContext = context;
        this.mObjectArrayList = objectArrayList;
        this.mSensorThermostatCalendarViewModelListener = sensorThermostatCalendarViewModelListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case DAY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sensor_thermostat_calendar_day, parent, false);
                return new DayViewHolder(view);
            case HOUR:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sensor_thermostat_calendar_hour, parent, false);
                return new HourViewHolder(view);

            case NORMAL:
            // An unknown view type falls through to the schedule cell layout.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sensor_thermostat_calendar_item, parent, false);
                return new NormalViewHolder(view);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case DAY:
                DayViewHolder dayViewHolder = ((DayViewHolder) holder);
                // The day label at the very first position is hidden with GONE, so it takes no
                // space even though it holds a String. VISIBLE is set again in the other branch
                // because a recycled holder may still carry the GONE state.
                if (position == 0) {
                  dayViewHolder.constraintLayout.setVisibility(View.GONE);
                } else {
                    dayViewHolder.constraintLayout.setVisibility(View.VISIBLE);
                    dayViewHolder.textViewElementCalendar.setText((String) mObjectArrayList.get(position));
                }
                break;
            case HOUR:
                HourViewHolder hourViewHolder = ((HourViewHolder) holder);
                // Hour rows show zero-padded labels for the two halves of the hour: a value of 7
                // gives "07:00" and "07:30", and 13 gives "13:00" and "13:30".
                int value = (Integer) mObjectArrayList.get(position);
                hourViewHolder.txtHourBefore.setText(String.format(Locale.getDefault(), "%02d", value).concat(":00"));
                hourViewHolder.txtHourAfter.setText(String.format(Locale.getDefault(), "%02d", value).concat(":30"));
                break;

            case NORMAL:
            default:
                NormalViewHolder normalViewHolder = ((NormalViewHolder) holder);
                ScheduleEntriesItem scheduleEntriesItem = (ScheduleEntriesItem) mObjectArrayList.get(position);
                // Restores the backgrounds and text colors captured when the holder was built,
                // because a recycled holder may still show the orange highlight of an earlier
                // cell.
                normalViewHolder.txtHourBefore.setBackground(normalViewHolder.defaultBackgroundBefore);
                normalViewHolder.txtHourAfter.setBackground(normalViewHolder.defaultBackgroundAfter);
                normalViewHolder.txtHourBefore.setTextColor(normalViewHolder.defaultTextColorsBefore);
                normalViewHolder.txtHourAfter.setTextColor(normalViewHolder.defaultTextColorsAfter);
                // Each enabled half is painted orange with white text. With only the before half
                // enabled, both halves show getTemperatureBefore. With the after half enabled, the
                // after half shows getTemperatureAfter and the before half getTemperatureBefore.
                // With both enabled, the after block runs last, so each half shows its own value.
                if (scheduleEntriesItem.isUsed()) {
                    if (scheduleEntriesItem.isEnableminutesBefore()) {
                        normalViewHolder.txtHourBefore.setText(String.valueOf(scheduleEntriesItem.getTemperatureBefore()));
                        normalViewHolder.txtHourBefore.setBackground(new ColorDrawable(ContextCompat.getColor(mContext, R.color.orange)));
                        normalViewHolder.txtHourAfter.setText(String.valueOf(scheduleEntriesItem.getTemperatureBefore()));
                        normalViewHolder.txtHourBefore.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    }

                    if (scheduleEntriesItem.isEnableminutesAfter()) {
                        normalViewHolder.txtHourAfter.setText(String.valueOf(scheduleEntriesItem.getTemperatureAfter()));
                        normalViewHolder.txtHourAfter.setBackground(new ColorDrawable(ContextCompat.getColor(mContext, R.color.orange)));
                        normalViewHolder.txtHourBefore.setText(String.valueOf(scheduleEntriesItem.getTemperatureBefore()));
                        normalViewHolder.txtHourAfter.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    }
                } else {
                    // An unused entry shows getTemperature in both halves, with 0 taken as no
                    // value and shown as empty text; for example 21 shows "21" twice and 0 shows
                    // two blanks.
                    if (scheduleEntriesItem.getTemperature() != 0) {
                        normalViewHolder.txtHourAfter.setText(String.valueOf(scheduleEntriesItem.getTemperature()));
                        normalViewHolder.txtHourBefore.setText(String.valueOf(scheduleEntriesItem.getTemperature()));
                    } else {
                        normalViewHolder.txtHourAfter.setText("");
                        normalViewHolder.txtHourBefore.setText("");
                    }
                }
        }
    }

    @Override
    public int getItemViewType(int position) {

        // The type comes from the element's runtime class, so the list itself encodes the layout;
        // a String at position 0 still yields a DAY row, which onBindViewHolder then hides.
        if (mObjectArrayList.get(position) instanceof String) {
            return DAY;
        } else if (mObjectArrayList.get(position) instanceof Integer) {
            return HOUR;
        }
        return NORMAL;
    }

    @Override
    public int getItemCount() {
        return mObjectArrayList.size();
    }

    /**
     * Holder for one schedule cell. It is also the listener the picker dialog reports to, and it
     * remembers which half was tapped between the click and the dialog's Accept.
     */
    class NormalViewHolder extends RecyclerView.ViewHolder implements NumberPicker.OnValueChangeListener {
        @BindView(R.id.txtHourBefore)
        TextView txtHourBefore;
        @BindView(R.id.txtHourAfter)
        TextView txtHourAfter;
        /**
         * True when the before half opened the picker and false for the after half; passed to the
         * listener as the first argument.
         */
        private boolean itemSelected;
        /**
         * Picker labels, built once per holder on the first tap and reused after that.
         */
        private String[] numbers;
        private Drawable defaultBackgroundBefore;
        private Drawable defaultBackgroundAfter;
        private ColorStateList defaultTextColorsBefore;
        private ColorStateList defaultTextColorsAfter;

        NormalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Captured right after binding, before any highlight is applied, so onBindViewHolder
            // can restore the layout's own look.
            defaultBackgroundBefore = txtHourBefore.getBackground();
            defaultBackgroundAfter = txtHourAfter.getBackground();
            defaultTextColorsBefore = txtHourBefore.getTextColors();
            defaultTextColorsAfter = txtHourAfter.getTextColors();
        }

        @OnClick(R.id.txtHourBefore)
        void onClickTxtFirst() {
            itemSelected = true;
            createNumers();
            // Each tap builds a new dialog; only its Accept button leads back to onValueChange
            // below.
            NumberPickerDialog numberPickerDialog = new NumberPickerDialog(mContext, this, numbers);
            numberPickerDialog.show();
        }

        @OnClick(R.id.txtHourAfter)
        void onClickTxtHourAfter() {
            itemSelected = false;
            createNumers();
            NumberPickerDialog numberPickerDialog = new NumberPickerDialog(mContext, this, numbers);
            numberPickerDialog.show();
        }

        // First entry removes the value, the rest are temperatures from 6 to 30
        private void createNumers() {
            // The null check stops later taps from rebuilding the array. Index 0 gets the remove
            // label while firstDegrees is still 5, and the increment runs for it too, so index 1
            // gets "6" and index 25 gets "30".
            if (numbers == null) {
                int firstDegrees = 5;
                numbers = new String[26];
                for (int i = 0; i < numbers.length; i++) {
                    if (i == 0) {
                        numbers[i] = "Eliminar";
                    } else {
                        numbers[i] = String.valueOf(firstDegrees);
                    }
                    firstDegrees++;
                }
            }
        }

        @Override
        public void onValueChange(NumberPicker numberPicker, int i, int newVal) {

            // Index 0 is the remove entry, and any other index is mapped back to its label, so
            // newVal 3 passes "8". getAdapterPosition() is read at Accept time and is
            // RecyclerView.NO_POSITION if the holder is no longer bound.
            if (newVal == 0) {
                mSensorThermostatCalendarViewModelListener.removeItem(itemSelected, getAdapterPosition());
            } else {
                mSensorThermostatCalendarViewModelListener.addItem(itemSelected, numbers[newVal], getAdapterPosition());
            }
        }
    }

    /**
     * Alert dialog wrapping a NumberPicker that shows the given labels. It records the picker's
     * latest old and new values and passes them to the callback only when Accept is pressed, so
     * scrolling alone changes nothing.
     */
    private class NumberPickerDialog extends AlertDialog implements DialogInterface.OnClickListener, NumberPicker.OnValueChangeListener {
        private final NumberPicker.OnValueChangeListener mCallback;
        private final NumberPicker mNumberPicker;
        private int oldVal;
        /**
         * Starts at 0, so pressing Accept without moving the picker reports index 0, which the
         * cell holder treats as removal.
         */
        private int newVal;
        private String[] numbers;

        NumberPickerDialog(Context context, NumberPicker.OnValueChangeListener callBack, String[] numbers) {
            super(context, 0);
            mCallback = callBack;
            this.numbers = numbers;
            setTitle("Termostato");
            Context themeContext = getContext();
            setButton(DialogInterface.BUTTON_POSITIVE, "Aceptar", this);
            setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", this);
            LayoutInflater inflater = (LayoutInflater) themeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View viewRoot = inflater.inflate(R.layout.view_number_picker_dialog, null);
            setView(viewRoot);

            mNumberPicker = viewRoot.findViewById(R.id.numberPicker);
            // The range 0 to length-1 maps the labels one to one, which setDisplayedValues needs
            // in order to cover every index.
            mNumberPicker.setMaxValue(this.numbers.length - 1);
            mNumberPicker.setMinValue(0);
            mNumberPicker.setDisplayedValues(this.numbers);
            mNumberPicker.setOnValueChangedListener(this);
        }

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            this.oldVal = oldVal;
            this.newVal = newVal;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Cancel matches no case, so the dialog just closes and the stored values go with it.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    mCallback.onValueChange(mNumberPicker, oldVal, newVal);
                    break;
            }
        }
    }

    /**
     * Header row holder whose two labels show the hour and the half hour, set in onBindViewHolder.
     */
    class HourViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txtHourBefore)
        TextView txtHourBefore;
        @BindView(R.id.txtHourAfter)
        TextView txtHourAfter;

        HourViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Day label holder; the root ConstraintLayout is bound so the first day row can be hidden as a
     * whole.
     */
    class DayViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textViewElementCalendar)
        TextView textViewElementCalendar;
        @BindView(R.id.constraintLayout)
        ConstraintLayout constraintLayout;

        DayViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
