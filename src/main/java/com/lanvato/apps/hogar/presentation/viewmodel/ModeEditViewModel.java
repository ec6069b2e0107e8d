/*
 * Represents one day's schedule as 48 integer slots, 0 for no mode and 1, 2 or 3 for "IN", "OUT"
 * and "NIGHT". It converts to and from three ModeScheduleVO lists that flag each slot with 0 or 1.
 * fromListVO and fromVO read the VO form, one inner list per day, and toVO rebuilds the VO form
 * from a slot list. Parceling writes the day string and then the slot list.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvato.apps.hogar.domain.model.ModeScheduleVO;

import java.util.ArrayList;
import java.util.List;

public class ModeEditViewModel implements Parcelable {
    String day = "";
    /**
     * setSchedule clears and refills this list in place rather than replacing it, so anyone
     * holding the list from getSchedule sees the change.
     */
    List<Integer> schedule;

    protected ModeEditViewModel(Parcel in) {
        day = in.readString();
        schedule = new ArrayList<>();
        // Fills the fresh list with the Integers that writeList wrote, using the Integer class
        // loader.
        in.readList(schedule, Integer.class.getClassLoader());
    }

    public ModeEditViewModel(String day, List<Integer> schedule) {
        this.day = day;
        this.schedule = schedule;
    }

    public static final Creator<ModeEditViewModel> CREATOR = new Creator<ModeEditViewModel>() {
        @Override
        public ModeEditViewModel createFromParcel(Parcel in) {
            return new ModeEditViewModel(in);
        }

        @Override
        public ModeEditViewModel[] newArray(int size) {
            return new ModeEditViewModel[size];
        }
    };

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public List<Integer> getSchedule() {
        return schedule;
    }

    public void setSchedule(List<Integer> schedule) {
        this.schedule.clear();
        this.schedule.addAll(schedule);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(day);
        dest.writeList(schedule);
    }

    /**
     * Day numbers follow list position: the first inner list becomes day 0 ("lunes"), the second
     * day 1, and so on. Any entry past the seventh gets "" as its day.
     */
    public static List<ModeEditViewModel> fromListVO(List<List<ModeScheduleVO>> schedule) {
        int day = 0;
        List<ModeEditViewModel> modeEditViewModelList = new ArrayList<>();
        for (List<ModeScheduleVO> scheduleDay : schedule) {
            modeEditViewModelList.add(fromVO(scheduleDay, day));
            day ++;
        }
        return modeEditViewModelList;
    }

    /**
     * Expects at least three entries, each with at least 48 slots. For each slot, the first entry
     * in list order whose flag is 1 decides the mode, so entry 0 wins ties. A slot flagged in none
     * of them gets 0. Example: slot 5 flagged only in an entry whose value is "OUT" becomes 2.
     */
    public static ModeEditViewModel fromVO(List<ModeScheduleVO> schedule, int day) {
        String dayAux = generateDay(day);
        List<Integer> scheduleAux = new ArrayList<>();

        for(int i=0; i < 48; i++) {
            if (schedule.get(0).getSchedule().get(i) == 1) {
                scheduleAux.add(getIntModeFromScheduleMode(schedule.get(0).getValue()));
            } else if (schedule.get(1).getSchedule().get(i) == 1) {
                scheduleAux.add(getIntModeFromScheduleMode(schedule.get(1).getValue()));
            } else if (schedule.get(2).getSchedule().get(i) == 1) {
                scheduleAux.add(getIntModeFromScheduleMode(schedule.get(2).getValue()));
            } else {
                scheduleAux.add(0);
            }
        }
        return new ModeEditViewModel(dayAux, scheduleAux);
    }

    /**
     * Reads the first 48 slots and sets a 1 in the matching mode list: 3 goes to NIGHT, 2 to OUT
     * and 1 to IN. Any other value, including 0 and -1, leaves that slot 0 in all three lists. The
     * result is always ordered NIGHT, OUT, IN.
     */
    public static List<ModeScheduleVO> toVO(List<Integer> schedule) {
        List<ModeScheduleVO> modeScheduleVOList = new ArrayList<>();

        ModeScheduleVO modeScheduleNIGHT = new ModeScheduleVO(getLabelFromMode("NIGHT"), "NIGHT", createEmptySchedule());
        ModeScheduleVO modeScheduleOUT = new ModeScheduleVO(getLabelFromMode("OUT"), "OUT", createEmptySchedule());
        ModeScheduleVO modeScheduleIN = new ModeScheduleVO(getLabelFromMode("IN"), "IN", createEmptySchedule());

        for(int i=0; i < 48; i++) {
            int mode = schedule.get(i);

            switch (mode) {
                case 3:
                        modeScheduleNIGHT.getSchedule().set(i, 1);
                    break;
                case 2:
                    modeScheduleOUT.getSchedule().set(i, 1);
                    break;
                case 1:
                    modeScheduleIN.getSchedule().set(i, 1);
                    break;
            }
        }

        modeScheduleVOList.add(0, modeScheduleNIGHT);
        modeScheduleVOList.add(1, modeScheduleOUT);
        modeScheduleVOList.add(2, modeScheduleIN);

        return modeScheduleVOList;
    }

    /**
     * Returns -1 for any string not listed. A null string throws NullPointerException, as a switch
     * on a String does.
     */
    private static int getIntModeFromScheduleMode(String mode) {
        int modeInt = -1;
        switch (mode) {
            case "IN":
                modeInt = 1;
                break;
            case "OUT":
                modeInt = 2;
                break;
            case "NIGHT":
                modeInt = 3;
                break;
        }
        return modeInt;
    }

    private static String getLabelFromMode(String mode) {
        String label = "";
        switch (mode) {
            case "IN":
                label = "En casa";
                break;
            case "OUT":
                label = "Fuera";
                break;
            case "NIGHT":
                label = "Noche";
                break;
        }
        return label;
    }

    /**
     * Gives each mode list its own 48 zeros, so set() at a slot touches only that list.
     */
    private static List<Integer> createEmptySchedule() {
        List<Integer> auxList = new ArrayList<>();
        for (int i = 0; i < 48; i++) {
            auxList.add(0);
        }
        return auxList;
    }

    /**
     * Maps 0 to 6 to the day names. Any other number gives "".
     */
    private static String generateDay(int day) {
        String dayAux = "";
        switch (day) {
            case 0:
                dayAux = "lunes";
                break;
            case 1:
                dayAux = "martes";
                break;
            case 2:
                dayAux = "miercoles";
                break;
            case 3:
                dayAux = "jueves";
                break;
            case 4:
                dayAux = "viernes";
                break;
            case 5:
                dayAux = "sabado";
                break;
            case 6:
                dayAux = "domingo";
                break;
        }
        return dayAux;
    }

}
