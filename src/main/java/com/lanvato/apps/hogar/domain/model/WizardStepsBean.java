/*
 * Holds one wizard step (a title, an icon, a numeric order and a list of template keys) and
 * carries it through an Android Parcel. Either constructor sets only the fields it is given,
 * leaving icon null and order 0 until the setters run. The one-argument constructor also leaves
 * the title null.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WizardStepsBean implements Parcelable {

    private String title;
    private String icon;
    private int order;

    private List<String> templateList;

    public WizardStepsBean(String title, List<String> keyArrayListString) {
        this.title=title;
        this.templateList = keyArrayListString;
    }

    public WizardStepsBean( List<String> keyArrayListString) {
        this.templateList = keyArrayListString;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOrder() {
        return order;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public List<String> getTemplateList() {
        return templateList;
    }

    public void setTemplateList(List<String> templateList) {
        this.templateList = templateList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.icon);
        dest.writeInt(this.order);
        dest.writeStringList(this.templateList);
    }

    protected WizardStepsBean(Parcel in) {
        this.title = in.readString();
        this.icon = in.readString();
        this.order = in.readInt();
        // Rebuilds the list as a new ArrayList, so the original list type is not kept, and a null
        // list written by writeStringList comes back as null.
        this.templateList = in.createStringArrayList();
    }

    public static final Parcelable.Creator<WizardStepsBean> CREATOR = new Parcelable.Creator<WizardStepsBean>() {
        @Override
        public WizardStepsBean createFromParcel(Parcel source) {
            return new WizardStepsBean(source);
        }

        @Override
        public WizardStepsBean[] newArray(int size) {
            return new WizardStepsBean[size];
        }
    };
}
