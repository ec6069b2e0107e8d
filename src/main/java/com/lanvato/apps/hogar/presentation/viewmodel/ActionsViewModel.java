/*
 * A Parcelable model of one action, shown either as a switch or as a button. It holds a name,
 * label and description, plus a second set of the same texts suffixed OFF. The type field chooses
 * the kind, and isSwitch and isButton compare it against TYPE_SWITCH and TYPE_BUTTON.
 * writeToParcel and the Parcel constructor must use the same field order for an instance to be
 * rebuilt correctly.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class ActionsViewModel implements Parcelable {

    public static final int TYPE_SWITCH = 1;
    public static final int TYPE_BUTTON = 2;

    /**
     * Any value other than the two constants makes both isSwitch and isButton return false.
     */
    int type;

    /**
     * The empty defaults remain for the OFF texts when the four-argument constructor is used.
     */
    String name = "";
    String label = "";
    String description = "";
    String nameOFF = "";
    String labelOFF = "";
    String descriptionOFF = "";

    /**
     * Reads six strings and then the int, in exactly the order writeToParcel writes them;
     * reordering either side shifts every later field.
     */
    protected ActionsViewModel(Parcel in) {
        name = in.readString();
        label = in.readString();
        description = in.readString();
        nameOFF = in.readString();
        labelOFF = in.readString();
        descriptionOFF = in.readString();
        type = in.readInt();
    }

    /**
     * For actions without OFF texts; those three fields keep their empty defaults.
     */
    public ActionsViewModel(String name, String label, String description, int type) {

        this.name = name;
        this.label = label;
        this.description = description;
        this.type = type;
    }

    public ActionsViewModel(String name, String label, String description, String nameOFF, String labelOFF, String descriptionOFF, int type) {

        this.name = name;
        this.label = label;
        this.description = description;
        this.nameOFF = nameOFF;
        this.labelOFF = labelOFF;
        this.descriptionOFF = descriptionOFF;
        this.type = type;
    }

    /**
     * Android looks up this static field to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<ActionsViewModel> CREATOR = new Creator<ActionsViewModel>() {
        @Override
        public ActionsViewModel createFromParcel(Parcel in) {
            return new ActionsViewModel(in);
        }

        @Override
        public ActionsViewModel[] newArray(int size) {
            return new ActionsViewModel[size];
        }
    };

    public String getName() {

        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNameOFF() {
        return nameOFF;
    }

    public void setNameOFF(String nameOFF) {
        this.nameOFF = nameOFF;
    }

    public String getLabelOFF() {
        return labelOFF;
    }

    public void setLabelOFF(String labelOFF) {
        this.labelOFF = labelOFF;
    }

    public String getDescriptionOFF() {
        return descriptionOFF;
    }

    public void setDescriptionOFF(String descriptionOFF) {
        this.descriptionOFF = descriptionOFF;
    }

    public int getType() {
        return type;
    }

    public boolean isButton() {
        return type == TYPE_BUTTON;
    }

    public boolean isSwitch() {
        return type == TYPE_SWITCH;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(label);
        dest.writeString(description);
        dest.writeString(nameOFF);
        dest.writeString(labelOFF);
        dest.writeString(descriptionOFF);
        // Written last, matching the final readInt in the Parcel constructor.
        dest.writeInt(type);
    }
}
