/*
 * Turns a SensorVO into the text, icon and action rows a sensor view shows, and carries them
 * between components as a Parcelable. fromVO walks the sensor's measures and formats each value
 * through getValueForMeasure and getUnityForMeasure. It looks up icon string resources with
 * getImageForMeasure and getImageForSensor, takes resume and detail templates keyed by usage, and
 * folds operations into actions with getOperations. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them. changeDataSensor compares a freshly built model
 * with this one to tell whether anything shown has changed.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.model.MeasureInfoVO;
import com.lanvato.apps.hogar.domain.model.OperationVO;
import com.lanvato.apps.hogar.domain.model.SensorTemplateVO;
import com.lanvato.apps.hogar.domain.model.SensorVO;
import com.lanvato.apps.hogar.utils.ListIcons;
import com.lanvato.apps.hogar.utils.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SensorViewModel implements Parcelable {
    /**
     * Rebuilds instances from a Parcel through the protected constructor; Parcelable classes must
     * expose this public static CREATOR field for unparcelling.
     */
    public static final Creator<SensorViewModel> CREATOR = new Creator<SensorViewModel>() {
        @Override
        public SensorViewModel createFromParcel(Parcel in) {
            return new SensorViewModel(in);
        }

        @Override
        public SensorViewModel[] newArray(int size) {
            return new SensorViewModel[size];
        }
    };
    /**
     * Operation names that getOperations merges into a single combined action when both are
     * present.
     */
    private static final String SWITCH_OFF = "SwitchOff";
    private static final String SWITCH_ON = "SwitchOn";
    String id;
    String title;
    /**
     * Display text of the main measure: its formatted value, plus a space and its unit when the
     * raw value is numeric.
     */
    String status;
    /**
     * Raw, unformatted value of the main measure; isActive compares it with "True" and
     * getImageForSensor uses it in the DoorWindowOpen icon key.
     */
    String value;
    String time;
    /**
     * String resource id of the sensor icon, from ListIcons or the ho_question_circle default.
     */
    int image;
    String type;
    String subType;
    String warningMensage;
    /**
     * Only the measures whose value is not empty or blank, in sensor order.
     */
    List<MeasuresViewModel> measuresList;
    /**
     * Every measure of the sensor in sensor order, with "" as the value of empty ones, so
     * positions line up across models for sameMeasuresList.
     */
    List<MeasuresViewModel> allMeasuresList;
    List<ActionsViewModel> actionsList;
    boolean showShare;
    boolean showDetail;
    boolean zombie;
    boolean dead;
    boolean typeprogram;
    /**
     * Labels map of the main measure as fromVO took it, or an empty map when there was no main
     * measure.
     */
    Map<String, String> labels;
    String resumeTemplate;
    String detailTemplate;
    String usage;
    /**
     * The SensorVO the model was built from; it is parcelled along with the display fields.
     */
    SensorVO sensorVO;
    private String warningIcon;

    /**
     * Leaves the three lists, labels, subType, templates, usage and sensorVO null, unlike the full
     * constructor, and image 0.
     */
    public SensorViewModel() {
        id = "";
        title = "";
        status = "";
        value = "";
        showShare = true;
        showDetail = true;
        time = "";
        type = "";
        zombie = false;
        dead = false;
        typeprogram = true;
        warningMensage = "";
        warningIcon = "";
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; a change to one side needs the same
     * change on the other, or every later field is read from the wrong position.
     */
    protected SensorViewModel(Parcel in) {
        id = in.readString();
        title = in.readString();
        status = in.readString();
        value = in.readString();
        image = in.readInt();
        time = in.readString();
        type = in.readString();
        subType = in.readString();
        warningMensage = in.readString();
        measuresList = in.createTypedArrayList(MeasuresViewModel.CREATOR);
        allMeasuresList = in.createTypedArrayList(MeasuresViewModel.CREATOR);
        actionsList = in.createTypedArrayList(ActionsViewModel.CREATOR);
        warningIcon = in.readString();
        showShare = in.readByte() != 0;
        showDetail = in.readByte() != 0;
        zombie = in.readByte() != 0;
        dead = in.readByte() != 0;
        // labels arrive as a count followed by that many key/value pairs, and always come back as
        // a non-null HashMap.
        int labelsSize = in.readInt();
        labels = new HashMap<>();
        for (int i = 0; i < labelsSize; i++) {
            String key = in.readString();
            String value = in.readString();
            labels.put(key, value);
        }
        resumeTemplate = in.readString();
        detailTemplate = in.readString();
        usage = in.readString();
        sensorVO = in.readParcelable(SensorVO.class.getClassLoader());
    }

    public SensorViewModel(String id, String title, String status, String value, String time, int image, String type,
                           String subType, List<MeasuresViewModel> measuresList, List<MeasuresViewModel> allMeasuresList,
                           List<ActionsViewModel> actions, boolean zombie, boolean dead, Map<String, String> labels,
                           String resumeTemplate, String detailTemplate, String usage, SensorVO sensorVO) {
        // showShare, showDetail and typeprogram are not arguments and always start true here.
        showShare = true;
        showDetail = true;
        this.zombie = false;
        this.dead = false;
        typeprogram = true;
        warningMensage = "";
        warningIcon = "";
        this.id = id;
        this.title = title;
        this.status = status;
        this.value = value;
        this.time = time;
        this.image = image;
        this.type = type;
        this.subType = subType;
        // Null lists become empty lists, so the getters never return null for these three. labels
        // is kept as given, and writeToParcel writes a null map as an empty one.
        this.measuresList = measuresList == null ? new LinkedList<>() : measuresList;
        this.allMeasuresList = allMeasuresList == null ? new LinkedList<>() : allMeasuresList;
        this.actionsList = actions == null ? new LinkedList<>() : actions;
        this.zombie = zombie;
        this.dead = dead;
        this.labels = labels;
        this.resumeTemplate = resumeTemplate;
        this.detailTemplate = detailTemplate;
        this.usage = usage;
        this.sensorVO = sensorVO;
    }

    /**
     * Builds the model in one pass over sensor.getMeasures(). The sensor, its measures, type and
     * operations must be non-null, and so must usage when the type is not LocalnetMap, since
     * methods are called on them directly.
     */
    public static SensorViewModel fromVO(SensorVO sensor, Map<String, SensorTemplateVO> sensorTemplates, Context context) {
        Map<String, String> measureLabels = new HashMap<>();
        String id = sensor.getId();
        String title = sensor.getAlias();
        List<MeasuresViewModel> measuresList = new ArrayList<>();
        List<MeasuresViewModel> allMeasuresList = new ArrayList<>();
        MeasuresViewModel mainMeasure = null;
        long mainDate = 0L;
        String value = "";
        boolean isNumeric = false;
        for (MeasureInfoVO measure : sensor.getMeasures()) {
            // The date of a main-status measure is kept even when its value is empty; with
            // several, the last one wins, and time stays "" while mainDate is 0.
            if (measure.isMainStatus()) {
                mainDate = measure.getDate();
            }
            String measureValue = "";
            // Empty or blank values skip the main-measure and measuresList steps but still reach
            // allMeasuresList with "" as their value.
            if (measure.getValue() != null && !measure.getValue().trim().equals("")) {
                // The main measure is a main-status one or one named "Channel.Dial" in any case;
                // if several qualify, the last one with a value sets mainMeasure, value,
                // measureLabels and isNumeric.
                if (measure.isMainStatus()
                        || (measure.getName() != null && measure.getName().equalsIgnoreCase("Channel.Dial"))) {
                    mainMeasure = new MeasuresViewModel(measure.getName(), Utils.toLowerCase(measure.getLabel()),
                            context.getString(getImageForMeasure(measure.getName(), measure.getValue())),
                            getValueForMeasure(measure.getKind(), measure.getValue(), measure.getUom(), measure.getLabels()),
                            getUnityForMeasure(measure.getUom()),
                            true,
                            measure.getLabels(),
                            measure.getRange());
                    // value keeps the raw text, not the formatted one, e.g. "True" rather than its
                    // label.
                    value = measure.getValue();
                    measureLabels = measure.getLabels();
                    isNumeric = Utils.isNumeric(measure.getValue());
                }
                // For LocalnetMap sensors or SPONetSensor usage the list shows raw values, while
                // the main measure above is still formatted.
                if (sensor.getType().equalsIgnoreCase("LocalnetMap") || sensor.getUsage().equals("SPONetSensor")) {
                    measureValue = measure.getValue();
                } else {
                    measureValue = getValueForMeasure(measure.getKind(), measure.getValue(),
                            measure.getUom(), measure.getLabels());
                }
                measuresList.add(new MeasuresViewModel(measure.getName(), Utils.toLowerCase(measure.getLabel()),
                        context.getString(getImageForMeasure(measure.getName(), measure.getValue())),
                        measureValue,
                        getUnityForMeasure(measure.getUom()),
                        measure.isMainStatus(),
                        measure.getLabels(),
                        measure.getRange()));
            }
            allMeasuresList.add(new MeasuresViewModel(measure.getName(), Utils.toLowerCase(measure.getLabel()),
                    context.getString(getImageForMeasure(measure.getName(), measure.getValue())),
                    measureValue,
                    getUnityForMeasure(measure.getUom()),
                    measure.isMainStatus(),
                    measure.getLabels(),
                    measure.getRange()));
        }

        String time = mainDate == 0L ? "" : Utils.formatDateEventsAndMessages(mainDate, context);
        // For a numeric raw value the unit is appended: kind "integer", value "21.6" and uom "ºC"
        // give "22 ºC". A text value such as "True" with labels {True: On} gives just "On".
        String status = mainMeasure != null ? (isNumeric ? (mainMeasure.getValue() + " " + mainMeasure.getUnit())
                : mainMeasure.getValue()) : "";
        String type = sensor.getType();
        // The sensor icon is chosen from the raw main value, not from the formatted status.
        int image = getImageForSensor(sensor.getSubtype(), value);
        String resumeTemplate = "";
        String detailTemplate = "";
        // Templates stay "" when no map is given or the map has no entry for the sensor's usage.
        if (sensorTemplates != null) {
            SensorTemplateVO template = getTemplateForSensor(sensor, sensorTemplates);
            if (template != null) {
                resumeTemplate = template.getResume();
                detailTemplate = template.getDetail();
            }
        }

        List<ActionsViewModel> actions = getOperations(sensor.getOperations());

        return new SensorViewModel(id, title, status, value, time, image, type, sensor.getSubtype(), measuresList,
                allMeasuresList, actions, sensor.isZombie(), sensor.isDead(),
                measureLabels, resumeTemplate, detailTemplate, sensor.getUsage(), sensor);
    }

    /**
     * Numeric values are formatted by kind, except "bytes", which stays raw. A numeric value with
     * a null uom is formatted by kind. "json" shows as "". Other text is replaced by its label when labels has that
     * key.
     */
    public static String getValueForMeasure(String kind, String measureValue, String uom, Map<String, String> labels) {
        String value;
        // The numeric check comes first, so a numeric value with uom "json" is still formatted
        // rather than blanked.
        if (Utils.isNumeric(measureValue)) {
            if (!"bytes".equals(uom)) {
                value = getValueFromUnity(kind, measureValue);
            } else {
                value = measureValue;
            }
        } else if ("json".equals(uom)) {
            value = "";
        } else {
            if (labels != null && labels.containsKey(measureValue)) {
                value = labels.get(measureValue);
            } else {
                value = measureValue;
            }
        }
        return value;
    }

    /**
     * Formats a numeric string by kind, and unknown kinds return it unchanged. kind must not be
     * null, as a switch on a null string throws NullPointerException.
     */
    private static String getValueFromUnity(String kind, String value) {
        try {
            switch (kind) {
                case "integer":
                    // Rounds half up to a whole number: "21.5" gives "22" and "21.4" gives "21".
                    value = String.valueOf((int) Math.round(Double.parseDouble(value)));
                    break;
                case "double":
                    value = getDouble(value);
                    break;
                case "float":
                    value = getFloat(value);
                    break;
                case "percentage":
                    // Adds 0.5 and truncates: "49.6" gives 50.1, then 50, while "49.4" gives 49.9,
                    // then 49.
                    int tmp = (int) ((Double.parseDouble(value)) + 0.5);
                    value = String.valueOf(tmp);
                    break;
            }
        } catch (ParseException e) {
            Log.d("SensorViewModel", e.getLocalizedMessage());
        }
        return value;
    }


    /**
     * One decimal in the default locale, whose separator may be a comma, hence both zero
     * spellings: 3.14159 gives "3.1" or "3,1", and 0.04 gives "0".
     */
    private static String getFloat(String measureValue) throws ParseException {
        String result = String.format("%.1f", Double.parseDouble(measureValue));
        if (result.equals("0,0") || result.equals("0.0")) {
            result = "0";
        }
        return result;
    }

    /**
     * Two decimals, then one trailing zero dropped: 2.50 gives "2.5", 2.00 gives "2.0", and
     * anything that rounds to 0.00 gives "0".
     */
    private static String getDouble(String measureValue) throws ParseException {
        String result = String.format("%.2f", Double.parseDouble(measureValue));
        if (result.equals("0,00") || result.equals("0.00")) {
            result = "0";
        } else if (result.substring(result.length() - 1).equals("0")) {
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }

    /**
     * Looks the template up by the sensor's usage, not its type, and returns null when the map has
     * no such key.
     */
    private static SensorTemplateVO getTemplateForSensor(SensorVO sensor, Map<String, SensorTemplateVO> sensorTemplates) {
        SensorTemplateVO sensorResult = null;
        if (sensorTemplates.containsKey(sensor.getUsage())) {
            sensorResult = sensorTemplates.get(sensor.getUsage());
        }
        return sensorResult;
    }

    /**
     * Only the DoorWindowOpen subtype puts the status into the key, e.g. status "True" gives
     * "DoorWindowOpen_True"; other subtypes are looked up as they are.
     */
    public static int getImageForSensor(String subType, String status) {
        String iconKey = subType;
        if ("DoorWindowOpen".equals(subType)) {
            iconKey = subType + "_" + status;
        }
        ListIcons icons = new ListIcons();
        int image = R.string.ho_question_circle;
        try {
            // For a key not in the list, get returns null and unboxing it throws the
            // NullPointerException caught below, which keeps the default icon.
            image = (Integer) icons.geticonList().get(iconKey);
        } catch (NullPointerException npe) {
            // no icon for this key: keep the default one
        }
        return image;
    }

    /**
     * Picks the DoorWindowOpen_True or DoorWindowOpen_False icon from status; if that key is
     * absent, image keeps its current value.
     */
    public void setUsbRelayImage(boolean status) {
        ListIcons icons = new ListIcons();
        String iconKey = (status? "DoorWindowOpen_True" : "DoorWindowOpen_False");
        if (icons.geticonList().containsKey(iconKey)) {
            image = (Integer) icons.geticonList().get(iconKey);
        }
    }

    /**
     * name must contain a dot: shortName is the text after the first dot and parentName the text
     * before it. Without a dot, substring(0, -1) throws StringIndexOutOfBoundsException.
     */
    public static int getImageForMeasure(String name, String value) {

        String shortName = name.substring(name.indexOf('.') + 1, name.length());
        String parentName = name.substring(0, name.indexOf('.'));
        String iconKey;
        // Numeric values use shortName as the key. DoorWindowAlert and DoorWindowStatus append the
        // value, so "Door.DoorWindowStatus" with "Open" gives "DoorWindowStatus_Open".
        // EquipmentStatus parents use the full name, and any other text gives shortName plus
        // "_defaults". Unknown keys keep ho_fd_gauge.
        if (Utils.isNumeric(value)) {
            iconKey = shortName;
        } else {
            if ("DoorWindowAlert".equals(shortName) || "DoorWindowStatus".equals(shortName)) {
                iconKey = shortName + "_" + value;
            } else if ("EquipmentStatus".equals(parentName)) {
                iconKey = name;
            } else {
                iconKey = shortName + "_defaults";
            }
        }
        ListIcons icons = new ListIcons();
        int image = R.string.ho_fd_gauge;
        try {
            image = (Integer) icons.geticonList().get(iconKey);
        } catch (NullPointerException npe) {
            // no icon for this key: keep the default one
        }
        return image;
    }

    /**
     * null and the uoms On, Open, String and json become "", so no unit is shown; any other uom is
     * returned unchanged.
     */
    public static String getUnityForMeasure(String unity) {
        if (unity == null) {
            return "";
        }
        switch (unity) {
            case "On":
            case "Open":
            case "String":
            case "json":
                unity = "";
                break;
        }
        return unity;
    }

    /**
     * When both SwitchOn and SwitchOff are present, they become one type-1 action holding both,
     * placed first, followed by the other operations in order. Otherwise every operation gets its
     * own action, and a lone switch gets type 2. With duplicates, the last SwitchOn or SwitchOff
     * seen is used. operations must be non-null.
     */
    public static List<ActionsViewModel> getOperations(List<OperationVO> operations) {
        List<ActionsViewModel> result = new ArrayList<>();
        OperationVO onOperation = null;
        OperationVO offOperation = null;
        boolean onOp = false;
        boolean offOp = false;
        for (OperationVO operation : operations) {
            if (SWITCH_ON.equals(operation.getName())) {
                onOperation = operation;
                onOp = true;
            }
            if (SWITCH_OFF.equals(operation.getName())) {
                offOperation = operation;
                offOp = true;
            }
        }
        if (onOp && offOp) {
            result.add(new ActionsViewModel(onOperation.getName(), onOperation.getLabel(), onOperation.getDescription(), offOperation.getName(), offOperation.getLabel(), offOperation.getDescription(), 1));
            for (OperationVO operation : operations) {
                if (!SWITCH_ON.equals(operation.getName()) && !SWITCH_OFF.equals(operation.getName())) {
                    result.add(new ActionsViewModel(operation.getName(), operation.getLabel(), operation.getDescription(), getTypeOfOperation(operation.getName())));
                }
            }
        } else {
            for (OperationVO operation : operations) {
                if (SWITCH_ON.equals(operation.getName()) || SWITCH_OFF.equals(operation.getName())) {
                    result.add(new ActionsViewModel(operation.getName(), operation.getLabel(), operation.getDescription(), 2));
                } else {
                    result.add(new ActionsViewModel(operation.getName(), operation.getLabel(), operation.getDescription(), getTypeOfOperation(operation.getName())));
                }
            }
        }
        return result;
    }

    /**
     * Returns 1 only for SwitchOn and SwitchOff and 2 for every other name; a null name throws
     * NullPointerException.
     */
    public static int getTypeOfOperation(String operationName) {
        switch (operationName) {
            case SWITCH_ON:
            case SWITCH_OFF:
                return 1;
            case "ResetEnergy":
            default:
                return 2;
        }
    }

    /**
     * Linear search returning the first index whose id equals id, or -1 if none does; id must be
     * non-null.
     */
    public static int getPositionSensorViewModel(String id, List<SensorViewModel> arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            if (id.equals(arrayList.get(i).getId())) {
                return i;
            }
        }

        return -1;
    }


    /**
     * Compares the raw main value exactly with "True", so "true" or a label does not count as
     * active.
     */
    public boolean isActive() {

        return "True".equals(getValue());
    }

    public boolean isDead() {
        return dead;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        // Never returns null; a null title reads as "".
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return (status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getImage() {
        return image;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<MeasuresViewModel> getMeasuresList() {
        return measuresList;
    }

    public List<MeasuresViewModel> getAllMeasuresList() {
        return allMeasuresList;
    }

    public List<ActionsViewModel> getActionsList() {
        return actionsList;
    }

    public boolean isZombie() {
        return zombie;
    }

    public String getResumeTemplate() {
        return resumeTemplate;
    }

    public void setResumeTemplate(String resumeTemplate) {
        this.resumeTemplate = resumeTemplate;
    }

    public String getSubType() {
        return subType;
    }

    public String getDetailTemplate() {
        return detailTemplate;
    }

    public void setDetailTemplate(String detailTemplate) {
        this.detailTemplate = detailTemplate;
    }

    public Map<String, String> getLabels() {
        return labels;
    }

    public String getUsage() {
        return usage;
    }

    public SensorVO getSensorVO() {
        return sensorVO;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the contract the Parcel constructor reads back.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(status);
        dest.writeString(value);
        dest.writeInt(image);
        dest.writeString(time);
        dest.writeString(type);
        dest.writeString(subType);
        dest.writeString(warningMensage);
        dest.writeTypedList(measuresList);
        dest.writeTypedList(allMeasuresList);
        dest.writeTypedList(actionsList);
        dest.writeString(warningIcon);
        dest.writeByte((byte) (showShare ? 1 : 0));
        dest.writeByte((byte) (showDetail ? 1 : 0));
        dest.writeByte((byte) (zombie ? 1 : 0));
        dest.writeByte((byte) (dead ? 1 : 0));
        // A null labels map is written as an empty one.
        dest.writeInt(labels == null ? 0 : labels.size());
        if (labels != null) {
            for (Map.Entry<String, String> entry : labels.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
        dest.writeString(resumeTemplate);
        dest.writeString(detailTemplate);
        dest.writeString(usage);
        dest.writeParcelable(sensorVO, flags);
    }

    /**
     * Compares the values of allMeasuresList by position, over the other model's length. If the
     * other list is longer, the lists count as different. Extra entries in this list are ignored.
     */
    public boolean sameMeasuresList(SensorViewModel sensorViewModel) {
        boolean result = true;
        if (sensorViewModel.getAllMeasuresList().size() > getAllMeasuresList().size()) {
            return false;
        }
        for (int i = 0; i < sensorViewModel.getAllMeasuresList().size(); i++) {
            if (!sensorViewModel.getAllMeasuresList().get(i).getValue().equals(getAllMeasuresList().get(i).getValue())) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Returns true when the new model differs from this one in anything shown, and thermostat or
     * fridge detail templates always count as changed. The other model's value and time must be
     * non-null; fromVO never leaves value null.
     */
    public boolean changeDataSensor(SensorViewModel sensorViewModel) {
        if ("thermostat".equals(sensorViewModel.getDetailTemplate()) || "fridge".equals(sensorViewModel.getDetailTemplate())) {
            return true;
        }
        if (!sensorViewModel.getValue().equals(getValue())) {
            return true;
        }

        if (!sensorViewModel.getTime().equals(getTime())) {
            return true;
        }

        return !sameMeasuresList(sensorViewModel);
    }
}
