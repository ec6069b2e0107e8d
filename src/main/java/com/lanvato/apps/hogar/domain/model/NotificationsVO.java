/*
 * Carries two string lists, stored under the JSON keys EMAIL and MOBILE, and moves them through a
 * Parcel. writeToParcel writes emails before mobiles, and the Parcel constructor rebuilds them in
 * that same order, so the two methods must change together.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationsVO implements Parcelable {

    @SerializedName("EMAIL")
    protected List<String> emails;
    @SerializedName("MOBILE")
    protected List<String> mobiles;

    public static final Creator<NotificationsVO> CREATOR = new Creator<NotificationsVO>() {
        @Override
        public NotificationsVO createFromParcel(Parcel in) {
            return new NotificationsVO(in);
        }

        @Override
        public NotificationsVO[] newArray(int size) {
            return new NotificationsVO[size];
        }
    };

    /**
     * Both lists are kept by reference, so the caller's later changes show through the getters.
     */
    public NotificationsVO(List<String> emails, List<String> mobiles) {
        this.emails = emails;
        this.mobiles = mobiles;
    }

    public List<String> getEmails() {
        return emails;
    }

    public List<String> getMobiles() {
        return mobiles;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringList(emails);
        parcel.writeStringList(mobiles);
    }

    protected NotificationsVO(Parcel in) {
        emails = in.createStringArrayList();
        mobiles = in.createStringArrayList();
    }
}
