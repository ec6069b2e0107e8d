/*
 * Pairs a camera model with a flag for whether video is being recorded, and makes the pair
 * Parcelable. The Parcel constructor reads the camera first and then the flag byte, the same order
 * writeToParcel writes them.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class Stream implements Parcelable {
    CameraViewModel cameraData;
    boolean isRecodingVideo;



    public Stream(CameraViewModel camera, boolean isRecodingVide ) {
        this.cameraData = camera;
        this.isRecodingVideo = isRecodingVide;
    }


    public CameraViewModel getCameraData() {
        return cameraData;
    }

    public boolean isRecodingVideo() {
        return isRecodingVideo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.cameraData, flags);
        // The flag travels as one byte, 1 for true; any non-zero byte reads back as true.
        dest.writeByte(this.isRecodingVideo ? (byte) 1 : (byte) 0);
    }

    protected Stream(Parcel in) {
        this.cameraData = in.readParcelable(CameraViewModel.class.getClassLoader());
        this.isRecodingVideo = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Stream> CREATOR = new Parcelable.Creator<Stream>() {
        @Override
        public Stream createFromParcel(Parcel source) {
            return new Stream(source);
        }

        @Override
        public Stream[] newArray(int size) {
            return new Stream[size];
        }
    };
}
