/*
 * Shows a dialog with hour, minute and second pickers and turns the picked time on the day of a
 * given timestamp into a millisecond timestamp. newInstance stores that timestamp in the
 * arguments, and onCreateDialog inflates the layout, binds the pickers and button handlers, and
 * reads the timestamp back into date. The close button only dismisses. The go button builds the
 * timestamp, hands it to the target fragment and then dismisses. The target fragment must be set
 * and must implement ContinuousRecordingGoToTimeDialogListener, because clickGoToTime casts it to
 * that type before calling it.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.custom.NumberPickerView;

import java.util.Calendar;

public class ContinuousRecordingGoToTimeDialogFragment extends DialogFragment {

    /**
     * Receives milliseconds since the epoch, always with a zero millisecond part.
     */
    public interface ContinuousRecordingGoToTimeDialogListener {
        void onGoToTimestamp(long unixTimestamp);
    }

    @BindView(R.id.timePickerHours)
    NumberPickerView pickerHours;
    @BindView(R.id.timePickerMinutes)
    NumberPickerView pickerMinutes;
    @BindView(R.id.timePickerSeconds)
    NumberPickerView pickerSeconds;

    /**
     * Only its calendar day in the default time zone is used; the time of day is replaced by the
     * pickers' values.
     */
    private long date;

    public static ContinuousRecordingGoToTimeDialogFragment newInstance(long date) {
        ContinuousRecordingGoToTimeDialogFragment frag = new ContinuousRecordingGoToTimeDialogFragment();
        Bundle args = new Bundle();
        args.putLong("DATE", date);
        frag.setArguments(args);
        return frag;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.dialog_fragment_continuous_recording_go_to_time, null);
        mBuilder.setView(contentView);
        // Binding right after inflation makes the picker fields and click handlers exist before
        // the dialog is shown.
        ButterKnife.bind(this, contentView);

        date = getArguments().getLong("DATE");

        return mBuilder.create();
    }

    @OnClick(R.id.imageButtonCloseDialog)
    public void clickCloseDialog() {
        dismiss();
    }
    @OnClick(R.id.buttonGoToTime)
    public void clickGoToTime() {
        int hours = pickerHours.getValue();
        int minutes = pickerMinutes.getValue();
        int seconds = pickerSeconds.getValue();

        Calendar datePassedToIntent = Calendar.getInstance();
        datePassedToIntent.setTimeInMillis(date);

        // This starts from the current moment, and the millisecond field is cleared below. The
        // result therefore carries zero milliseconds.
        Calendar parsedDate = Calendar.getInstance();

        // Only day, month and year come from the passed timestamp. For example, pickers at 14, 5
        // and 30 give 14:05:30.000 on that day, whatever time the passed timestamp held.
        parsedDate.set(Calendar.DAY_OF_MONTH, datePassedToIntent.get(Calendar.DAY_OF_MONTH));
        parsedDate.set(Calendar.MONTH, datePassedToIntent.get(Calendar.MONTH));
        parsedDate.set(Calendar.YEAR, datePassedToIntent.get(Calendar.YEAR));

        parsedDate.set(Calendar.HOUR_OF_DAY, hours);
        parsedDate.set(Calendar.MINUTE, minutes);
        parsedDate.set(Calendar.SECOND, seconds);
        parsedDate.set(Calendar.MILLISECOND, 0);

        // The cast fails if no target fragment was set or if the target doesn't implement the
        // listener.
        final ContinuousRecordingGoToTimeDialogListener listener = (ContinuousRecordingGoToTimeDialogListener) getTargetFragment();
        listener.onGoToTimestamp(parsedDate.getTimeInMillis());

        // Dismisses only after the listener has returned.
        dismiss();
    }

}
