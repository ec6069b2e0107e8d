/*
 * Converts between per-mode 48-slot day schedules and displayable time ranges, and edits those
 * schedules. Each ModeScheduleVO holds a mode name and a list of 0/1 flags, one per 30-minute
 * slot. fromVO walks a week of such lists and turns each run of 1s into a ModeConfigurationModel
 * holding a day name, a mode and "HH:mm" bounds. The add, edit and remove methods change one
 * mode's flags inside the given list and return that same list. Each then calls
 * fixOtherModesInEdition, which clears a conflicting flag in another mode where the edited mode is
 * set and gives empty slots to another mode.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import com.lanvato.apps.hogar.domain.model.ModeScheduleVO;

import java.util.ArrayList;
import java.util.List;

/** Recibe un array de model de Modos y genera un listado (tantos dias como lineas hay por cada modo de cada linea)
 * con los modos y los horarios configurados.
 */
public class ListModeConfigurationModel {

    /**
     * Holds the list given to the constructor or setter as is; none of the static helpers read it.
     */
    List<ModeConfigurationModel> listamodos;


    public ListModeConfigurationModel(List<ModeConfigurationModel> listamodos) {
        this.listamodos = listamodos;
    }

    public List<ModeConfigurationModel> getListamodos() {

        return listamodos;
    }

    public void setListamodos(List<ModeConfigurationModel> listamodos) {
        this.listamodos = listamodos;
    }

    /**
     * Builds one list per day. The week index x picks the day name through generateDay, and that
     * day's entries for every mode are appended in mode order, so the results are grouped by mode
     * rather than sorted by time. An empty day gives an empty inner list.
     */
    public static List<List<ModeConfigurationModel>> fromVO(List<List<ModeScheduleVO>> week) {

        List<List<ModeConfigurationModel>> weeksModes = new ArrayList<>();
        for (int x = 0; x < week.size(); x++){
            List<ModeScheduleVO> dayscheduledata = week.get(x);
            List<ModeConfigurationModel> dayModesList = new ArrayList<>();
            for (int y = 0; y < dayscheduledata.size(); y++){
                dayModesList.addAll(generateModes(dayscheduledata.get(y),x));
            }
            weeksModes.add(dayModesList);
        }
        return weeksModes;
    }

    /**
     * Builds a new schedule for one mode and device identifier. frmin and tomin count half hours
     * rather than minutes, because getSheduleFromDataPicker multiplies them by 30: (8, 1) means
     * 08:30.
     */
    public static ModeScheduleVO toVOfromParams(int frhr, int frmin, int tohr,  int tomin, String mode, String imei){

        return new ModeScheduleVO(mode,imei,getSheduleFromDataPicker(frhr,frmin,tohr,tomin));

    }


    /**
     * Genera un listado por dia
     */
    private static List<ModeConfigurationModel> generateModes(ModeScheduleVO scheduleVO, int dia) {
        String FROMTMP = "";

        List<ModeConfigurationModel> moduleforday = new ArrayList<>();
        String Day = generateDay(dia);
        String Mode = scheduleVO.getValue();
        boolean start = false;

        // Scans the slots once and emits one entry per run of consecutive 1s. Example: slots 16 to
        // 19 set and slot 20 clear give from "08:00" (slot 16 as a start) and, at slot 20, to
        // "09:59", the last minute of slot 19.
        for(int x = 0; x < scheduleVO.getSchedule().size(); x++){
            int hours = scheduleVO.getSchedule().get(x);
            // Only the first 1 of a run records the start, and later 1s pass until a 0 or the last
            // slot closes it. A run that begins on slot 47 opens and closes in the same pass,
            // giving "23:30" to "23:59".
            if (hours == 1 && start == false){
                start = true;
                FROMTMP = getHourFromArrayPosition(x,false);
            }
            if ((hours == 0 || (hours == 1 && x == scheduleVO.getSchedule().size() - 1))  && start == true){
                // With to set, position x yields the end of slot x - 1. That matches a run that
                // closed because slot x is 0; a run still open at the last slot passes x + 1.
                String TOTMP = getHourFromArrayPosition(hours == 1 ? x + 1 : x,true);
                moduleforday.add(new ModeConfigurationModel(Day,Mode,FROMTMP,TOTMP));
                start = false;
            }
        }

        return moduleforday;
    }

    /**
     * Maps a 30-minute slot index to "HH:mm". As a start, 5 gives 5 * 30 = 150 minutes, "02:30".
     * As an end, 5 gives the last minute of slot 4: 4 * 30 = 120 gives hour 2 and (120 + 29) % 60
     * = 29, "02:29". Slot 0 returns "00:00" whether start or end, and 48 as an end gives "23:59".
     */
    public static String getHourFromArrayPosition(int x, boolean to){
        String TOTMP;
        if(x==0){
            TOTMP = "00:00";
        }else if (x==48) {
            TOTMP = "23:59";
        }else if(to) {
            x = x - 1;
            x = x * 30;
            int h = (x / 60) ;
            int mh = (x + 29) % 60;
            TOTMP = String.format("%02d:%02d",h,mh);
        }else{
            x = x * 30;
            int h = (x / 60) ;
            int mh = x % 60;

            TOTMP = String.format("%02d:%02d",h,mh);
        }

        return TOTMP;
    }

    /**
     * Genera la lista de 48 franjas de 30 minutos a partir de dos horas compuestas por hora y minutos
     *
     * @param tohrposition hora inicial
     * @param tominposition minutos iniciales
     * @param frhrposition final hour
     * @param frminposition final minutes
     */

    public static List<Integer> getSheduleFromDataPicker(int tohrposition, int tominposition, int frhrposition, int frminposition ) {
        List<Integer> result = new ArrayList<>();
        // Turns an hour and a half-hour count into a slot index: (8 * 60 + 1 * 30) / 30 = 17, the
        // slot starting at 08:30. frint is the slot just after the range, so 08:00 to 10:00 sets
        // slots 16 to 19.
        int toint = ((tohrposition * 60) + (tominposition*30)) / 30;
        int frint = ((frhrposition * 60) + (frminposition*30)) / 30;
        boolean add = false;

        // Slots before toint stay 0, the run starts at toint and ends on slot frint - 1. If frint
        // - 1 does not come after toint, no branch closes the run, and every slot from toint to 47
        // is 1.
        for (int i = 0; i < 48; i++) {


            if (i == toint && add == false){
                add = true;
                result.add(1);
            }
            else if (i == frint - 1 && add) {
                add = false;
                result.add(1);
            }else if(add){
                result.add(1);
            }else {
                result.add(0);
            }

        }

        return result;
    }


    /**
     * Builds the same kind of slot list as getSheduleFromDataPicker, but takes real minutes and
     * counts the end time as inside the range, which matches the "HH:29" and "HH:59" ends that
     * getHourFromArrayPosition produces.
     */
    public static List<Integer> getSheduleFromDataPickerMerge(int tohrposition, int tominposition, int frhrposition, int frminposition ) {
        List<Integer> result = new ArrayList<>();
        // Minutes are floored to their slot: 09:59 gives (540 + 59) / 30 = 19, so 08:00 to 09:59
        // sets slots 16 to 19 inclusive.
        int toint = ((tohrposition * 60) + (tominposition)) / 30;
        int frint = ((frhrposition * 60) + (frminposition)) / 30;
        boolean add = false;

        for (int i = 0; i < 48; i++) {


            if (i == toint && add == false){
                add = true;
                result.add(1);
            }
            else if (i == frint  && add) {
                add = false;
                result.add(1);
            }else if(add){
                result.add(1);
            }else {
                result.add(0);
            }

        }

        return result;
    }


    /**
     * Clears the entry's range from the first mode whose name matches its mode, ignoring case.
     * fixOtherModesInEdition then hands the freed slots to another mode if no mode holds them.
     */
    public static List<ModeScheduleVO> removeConfigurationMode(List<ModeScheduleVO> data, ModeConfigurationModel modeConfigurationModel) {

        String tokenTo = modeConfigurationModel.getFrom();
        // From and to must contain a colon. Without one, indexOf returns -1 and substring throws,
        // and parts that are not digits make Integer.parseInt throw NumberFormatException.
        String hourTo = tokenTo.substring(0,tokenTo.indexOf(':'));
        String minutesTo = tokenTo.substring(tokenTo.indexOf(':')+1,tokenTo.length());

        String tokenFr = modeConfigurationModel.getTo();
        String hourFr = tokenFr.substring(0,tokenFr.indexOf(':'));
        String minutesFr = tokenFr.substring(tokenFr.indexOf(':')+1,tokenFr.length());

        int hourinttocast = Integer.parseInt(hourTo);
        int minutesinttocast = Integer.parseInt(minutesTo);
        // Converts the time to its slot: "08:00" gives 16 and "09:59" gives (540 + 59) / 30 = 19,
        // so the loop below clears slots 16 to 19 inclusive.
        int toInt = ((hourinttocast * 60) + (minutesinttocast)) / 30;

        int hourintfrcast = Integer.parseInt(hourFr);
        int minutesintfrcast = Integer.parseInt(minutesFr);
        int frInt = ((hourintfrcast * 60) + (minutesintfrcast)) / 30;

        // Ends as the index of the matched mode and tells fixOtherModesInEdition which schedule
        // was edited.
        int currentPosition = 0;
        for(ModeScheduleVO modeScheduleVO : data){
            if(modeScheduleVO.getValue().equalsIgnoreCase(modeConfigurationModel.getMode())){
                for (int i = toInt; i<=frInt;i++){
                    modeScheduleVO.getSchedule().set(i,0);
                }
                break;
            }
            currentPosition++;
        }

        fixOtherModesInEdition(data,currentPosition);

        return data;
    }


    /**
     * Merges the new schedule into the stored mode with the same name, ignoring case, so slots
     * that are already set stay set. It then clears conflicting slots in the other modes.
     */
    public static List<ModeScheduleVO> addConfigurationMode(List<ModeScheduleVO> data, ModeScheduleVO modeScheduleVO) {

        int currentPosition = 0;

        for(ModeScheduleVO modeScheduleVObucle : data){
            if(modeScheduleVObucle.getValue().equalsIgnoreCase(modeScheduleVO.getValue())){
                // The merged list replaces the stored schedule through setSchedule rather than
                // being written into it.
                modeScheduleVObucle.setSchedule(mergeModesListInAddition(modeScheduleVO.getSchedule(),modeScheduleVObucle.getSchedule()));
                break;
            }
            currentPosition++;
        }

        fixOtherModesInEdition(data,currentPosition);

        return data;
    }

    /**
     * Moves one entry of a mode from the source range to the destination range. Only the source's
     * mode selects the schedule; the destination supplies just its from and to times.
     */
    public static List<ModeScheduleVO> editConfigurationMode(List<ModeScheduleVO> data, ModeConfigurationModel modeConfigurationModelSource, ModeConfigurationModel modeConfigurationModelDst) {


        int currentPosition = 0;
        for(ModeScheduleVO modeScheduleVO : data){
            if(modeScheduleVO.getValue().equalsIgnoreCase(modeConfigurationModelSource.getMode())){
                modeScheduleVO.setSchedule(mergeModesListInEdition(modeScheduleVO,modeConfigurationModelSource,modeConfigurationModelDst));
                break;
            }
            currentPosition++;
        }

        fixOtherModesInEdition(data,currentPosition);

        return data;
    }

    /**
     * Parses the source and destination "HH:mm" bounds into slot indexes in the same way as
     * removeConfigurationMode, then returns a changed copy of the mode's flags.
     */
    private static List<Integer> mergeModesListInEdition(ModeScheduleVO modeScheduleVO, ModeConfigurationModel modeConfigurationModelSource, ModeConfigurationModel modeConfigurationModelDst) {

        String tokenTo = modeConfigurationModelSource.getFrom();
        String hourTo = tokenTo.substring(0,tokenTo.indexOf(':'));
        String minutesTo = tokenTo.substring(tokenTo.indexOf(':')+1,tokenTo.length());

        String tokenFr = modeConfigurationModelSource.getTo();
        String hourFr = tokenFr.substring(0,tokenFr.indexOf(':'));
        String minutesFr = tokenFr.substring(tokenFr.indexOf(':')+1,tokenFr.length());

        int hourinttocast = Integer.parseInt(hourTo);
        int minutesinttocast = Integer.parseInt(minutesTo);
        int toInt = ((hourinttocast * 60) + (minutesinttocast)) / 30;

        int hourintfrcast = Integer.parseInt(hourFr);
        int minutesintfrcast = Integer.parseInt(minutesFr);
        int frInt = ((hourintfrcast * 60) + (minutesintfrcast)) / 30;



        String tokenToDst = modeConfigurationModelDst.getFrom();
        String hourToDst = tokenToDst.substring(0,tokenToDst.indexOf(':'));
        String minutesToDst = tokenToDst.substring(tokenToDst.indexOf(':')+1,tokenToDst.length());

        String tokenFrDst = modeConfigurationModelDst.getTo();
        String hourFrDst = tokenFrDst.substring(0,tokenFrDst.indexOf(':'));
        String minutesFrDst = tokenFrDst.substring(tokenFrDst.indexOf(':')+1,tokenFrDst.length());

        int hourinttocastDst = Integer.parseInt(hourToDst);
        int minutesinttocastDst = Integer.parseInt(minutesToDst);
        int toIntDst = ((hourinttocastDst * 60) + (minutesinttocastDst)) / 30;

        int hourintfrcastDst = Integer.parseInt(hourFrDst);
        int minutesintfrcastDst = Integer.parseInt(minutesFrDst);
        int frIntDst = ((hourintfrcastDst * 60) + (minutesintfrcastDst)) / 30;

        // Works on a copy, so the mode's current list stays untouched until editConfigurationMode
        // stores the result.
        List<Integer> arraynew = new ArrayList<>(modeScheduleVO.getSchedule());

        for (int i = toInt; i<=frInt;i++){
            arraynew.set(i,0);
        }

        // Setting runs after clearing, so slots where the two ranges overlap end as 1. Example:
        // source 08:00 to 09:59 (slots 16 to 19) and destination 09:00 to 10:59 (slots 18 to 21)
        // leave slots 16 and 17 clear and set slots 18 to 21.
        for (int i = toIntDst; i<=frIntDst;i++){
            arraynew.set(i,1);
        }


        return arraynew;


    }

    /**
     * Takes the slot-wise OR over the first 48 entries of both lists; each list needs at least 48
     * entries or get throws.
     */
    private static List<Integer> mergeModesListInAddition(List<Integer> schedule, List<Integer> schedule1) {

        List<Integer> array = new ArrayList<>();

        for (int i = 0; i < 48; i++) {
            if(schedule.get(i) == 1 || schedule1.get(i) == 1){
                array.add(1);
            }else{
                array.add(0);
            }
        }

        return array;
    }

    /**
     * Reconciles the two other modes with the schedule at currentPosition. It reads indexes 0 to 2
     * of data, so data needs at least three modes.
     */
    private static void fixOtherModesInEdition(List<ModeScheduleVO> data,int currentPosition) {

        int dato1, dato2;
        // Picks the two other indexes; any position from 2 up is compared against modes 0 and 1.
        if(currentPosition==0) {
            dato1 = 1;
            dato2 = 2;
        }else if(currentPosition ==1){
            dato1 = 0;
            dato2 = 2;
        }else{
            dato1 = 0;
            dato2 = 1;
        }


        for (int i = 0; i < 48; i++) {
            // Only the first matching branch runs for each slot. Where the edited mode is set, the
            // first other mode holding a 1 there is cleared, with dato1 checked before dato2.
            if (data.get(currentPosition).getSchedule().get(i) == 1 && data.get(dato1).getSchedule().get(i) == 1) {
                data.get(dato1).getSchedule().set(i, 0);
            } else if (data.get(currentPosition).getSchedule().get(i) == 1 && data.get(dato2).getSchedule().get(i) == 1) {
                data.get(dato2).getSchedule().set(i, 0);
            } else if (data.get(currentPosition).getSchedule().get(i) == 0 && data.get(dato1).getSchedule().get(i) == 0 && data.get(dato2).getSchedule().get(i) == 0) {
                data.get(dato1).getSchedule().set(i, 1);
            }
        }
    }



    /**
     * Maps 0 to 6 onto Spanish day names, starting with lunes; any other index returns an empty
     * string.
     */
    public static String generateDay(int i) {
        String Day="";
        switch(i) {
            case 0:
                Day = "lunes";
                break;
            case 1:
                Day = "martes";
                break;
            case 2:
                Day = "miercoles";
                break;
            case 3:
                Day = "jueves";
                break;
            case 4:
                Day = "viernes";
                break;
            case 5:
                Day = "sabado";
                break;
            case 6:
                Day = "domingo";
                break;
        }
        return Day;
    }

}
