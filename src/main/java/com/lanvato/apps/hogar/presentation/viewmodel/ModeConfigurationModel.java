package com.lanvato.apps.hogar.presentation.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvato.apps.hogar.domain.model.ModeScheduleVO;

/**
 * One contiguous mode period (from/to) for a day.
 */
public class ModeConfigurationModel implements Parcelable {
    String day = "";
    String mode = "";
    String from = "";
    String to = "";

    public ModeConfigurationModel(String day, String mode, String from, String to) {
        this.day = day;
        this.mode = mode;
        this.from = from;
        this.to = to;
    }

    /**
     * Must read in the same order writeToParcel writes: day, mode, from, to.
     */
    protected ModeConfigurationModel(Parcel in) {
        day = in.readString();
        mode = in.readString();
        from = in.readString();
        to = in.readString();
    }

    public static final Creator<ModeConfigurationModel> CREATOR = new Creator<ModeConfigurationModel>() {
        @Override
        public ModeConfigurationModel createFromParcel(Parcel in) {
            return new ModeConfigurationModel(in);
        }

        @Override
        public ModeConfigurationModel[] newArray(int size) {
            return new ModeConfigurationModel[size];
        }
    };

    public String getDay() {
        return day;
    }

    public String getMode() {
        return mode;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(day);
        dest.writeString(mode);
        dest.writeString(from);
        dest.writeString(to);
    }

    /**
     * Returns only the first run of consecutive 1 slots in the schedule. Later runs are ignored,
     * and null comes back when no slot is 1. For example, slots [0,1,1,0,...] take from-hour at
     * position 1 and to-hour at position 3, the first 0 after the run. A run that reaches the last
     * slot ends at "23:59".
     */
    public static ModeConfigurationModel fromVO(ModeScheduleVO vo, int day) {
        String fromHour = "";
        String toHour = "";

        boolean isStarted = false;
        String dayAux = ListModeConfigurationModel.generateDay(day);
        String value = vo.getValue();
        for(int i=0; i < vo.getSchedule().size(); i++) {
            int scheduleValue = vo.getSchedule().get(i);
            if (scheduleValue == 1 && !isStarted) {
                fromHour = ListModeConfigurationModel.getHourFromArrayPosition(i, false);
                isStarted = true;
            }
            if (scheduleValue == 0 || (scheduleValue == 1 && i == vo.getSchedule().size() - 1)) {
                if (isStarted) {
                    toHour = ListModeConfigurationModel.getHourFromArrayPosition(scheduleValue == 1 ? i + 1 : i, true);
                    return new ModeConfigurationModel(dayAux, value, fromHour, toHour);
                }
            }
        }

        return null;
    }
}
