/*
 * Holds one labelled list of schedule slot codes and works out the mode active right now from a
 * week of such lists. Instances move between Android components as Parcelables: label, value and
 * schedule are written in that order and read back in the same order. getCurrentMode turns a list
 * of day lists into ModeEditViewModel days and rotates them so that index 0 matches Calendar's
 * Sunday. It then reads the half-hour slot for the current local time and maps its code to a
 * ModeViewModel.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.lanvato.apps.hogar.presentation.viewmodel.ModeEditViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.ModeViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class ModeScheduleVO implements Parcelable {
    @Expose
    protected String label;
    @Expose
    protected String value;
    @Expose
    protected List<Integer> schedule = new ArrayList<>();

    public static final Creator<ModeScheduleVO> CREATOR = new Creator<ModeScheduleVO>() {
        @Override
        public ModeScheduleVO createFromParcel(Parcel in) {
            return new ModeScheduleVO(in);
        }

        @Override
        public ModeScheduleVO[] newArray(int size) {
            return new ModeScheduleVO[size];
        }
    };

    protected ModeScheduleVO(Parcel in) {
        label = in.readString();
        value = in.readString();
        schedule = new ArrayList<>();
        // The list is filled into a fresh ArrayList, so the read order here must match the order
        // in writeToParcel.
        in.readList(schedule, List.class.getClassLoader());
    }

    public ModeScheduleVO(String label, String value, List<Integer> schedule) {
        this.label = label;
        this.value = value;
        // The caller's list is stored as given, not copied, so later changes to it show through
        // getSchedule.
        this.schedule = schedule;
    }

    public String getLabel() {
        return label;
    }


    public String getValue() {
        return value;
    }

    public List<Integer> getSchedule() {
        return schedule;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(label);
        parcel.writeString(value);
        parcel.writeList(schedule);
    }


    public void setSchedule(List<Integer> schedule) {
        this.schedule = schedule;
    }

    public boolean isActive(int i) {
        // Throws IndexOutOfBoundsException when i is outside the list. Any code other than 1
        // counts as inactive.
        return schedule.get(i) == 1;
    }

    public static ModeViewModel getCurrentMode(List<List<ModeScheduleVO>> modes) {
        List<ModeEditViewModel> pilotLight = ModeEditViewModel.fromListVO(modes);
        // Move the last day to the front so the list starts on Sunday, as Calendar does
        Collections.rotate(pilotLight, 1);
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives an index
        // from 0 to 6. The rotated list therefore needs seven days.
        ModeEditViewModel currentDay = pilotLight.get(calendar.get(Calendar.DAY_OF_WEEK) - 1);
        ModeViewModel currentMode = new ModeViewModel("");
        // Picks the second half-hour slot of the hour when the minute is 30 or more. At 14:45 the
        // index is 14 * 2 + 1 = 29, and at 00:10 it is 0.
        int value = 0;
        if (calendar.get(Calendar.MINUTE) >= 30) {
            value = 1;
        }
        // Each day has one slot per half hour
        int mode = (Integer) currentDay.getSchedule().get(calendar.get(Calendar.HOUR_OF_DAY) * 2 + value);
        // Any code outside 1 to 3, such as 0, leaves the ModeViewModel built with an empty label.
        switch (mode) {
            case 1:
                currentMode = new ModeViewModel("IN");
                break;
            case 2:
                currentMode = new ModeViewModel("OUT");
                break;
            case 3:
                currentMode = new ModeViewModel("NIGHT");
                break;
        }

        return currentMode;
    }
}
