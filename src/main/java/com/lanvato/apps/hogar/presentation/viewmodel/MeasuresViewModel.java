/*
 * Holds one measurement for display (name, title, icon, value, unit, a main-measure flag, a label
 * map and a range) and passes it between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must match field for field, including the count-prefixed label pairs. After
 * construction, only title, icon, value and the main-measure flag can change.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvato.apps.hogar.domain.model.MeasureRangeVO;

import java.util.HashMap;
import java.util.Map;

public class MeasuresViewModel implements Parcelable {
    String name = "";
    String title = "";
    String icon = "";
    String value = "";
    String unit = "";
    boolean isMainMeasure;
    /**
     * Starts as an empty HashMap so the Parcel constructor can put pairs straight into it. The
     * 8-argument constructor replaces it with the caller's map, which is kept rather than copied.
     */
    Map<String, String> labels = new HashMap<>();
    private MeasureRangeVO range;

    /**
     * Takes icon before title, the reverse of the 8-argument constructor. Unit stays "", labels
     * stay empty, range stays null and the main-measure flag stays false.
     */
    public MeasuresViewModel(String name, String icon, String title, String value) {
        this.name = name;
        this.title = title;
        this.icon = icon;
        this.value = value;
    }

    public MeasuresViewModel(String name, String title, String icon, String value, String unit, boolean isMainMeasure, Map<String, String> labels, MeasureRangeVO range) {
        this.name = name;
        this.title = title;
        this.icon = icon;
        this.value = value;
        this.unit = unit;
        this.isMainMeasure = isMainMeasure;
        this.labels = labels;
        this.range = range;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side alone shifts
     * every later field. Labels arrive as a count followed by that many key/value string pairs,
     * then the range.
     */
    protected MeasuresViewModel(Parcel in) {
        name = in.readString();
        title = in.readString();
        icon = in.readString();
        value = in.readString();
        unit = in.readString();
        isMainMeasure = in.readByte() != 0;
        int labelsSize = in.readInt();
        for (int i = 0; i < labelsSize; i++) {
            String key = in.readString();
            String value = in.readString();
            labels.put(key, value);
        }
        range = in.readParcelable(MeasureRangeVO.class.getClassLoader());
    }

    public static final Creator<MeasuresViewModel> CREATOR = new Creator<MeasuresViewModel>() {
        @Override
        public MeasuresViewModel createFromParcel(Parcel in) {
            return new MeasuresViewModel(in);
        }

        @Override
        public MeasuresViewModel[] newArray(int size) {
            return new MeasuresViewModel[size];
        }
    };

    public String getName() {
        // A null name, whether from a constructor or a Parcel, comes back as "", so callers need
        // no null check.
        return name == null ? "" : name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isMainMeasure() {
        return isMainMeasure;
    }

    public void setMainMeasure(boolean mainMeasure) {
        isMainMeasure = mainMeasure;
    }

    public Map<String, String> getLabels() {
        return labels;
    }

    public MeasureRangeVO getRange() {
        return range;
    }

    public String getUnit() {
        return unit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeString(value);
        dest.writeString(unit);
        // Stored as one byte, 1 or 0. The reader treats any nonzero byte as true.
        dest.writeByte((byte) (isMainMeasure ? 1 : 0));
        // The count goes first so the reader knows how many key/value pairs to read before the
        // range.
        dest.writeInt(labels.size());
        for (Map.Entry<String, String> entry : labels.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        // Written last, with the caller's flags, and read back with MeasureRangeVO's class loader.
        dest.writeParcelable(range, flags);
    }
}
