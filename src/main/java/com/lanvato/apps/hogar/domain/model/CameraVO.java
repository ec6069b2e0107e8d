/*
 * Describes one camera: its identity, state flags, audio support and five URL strings, all exposed
 * through getters only. Instances come from Gson or from a Parcel, and because the Parcel
 * constructor is private, CREATOR is the only public way to rebuild one from a Parcel. Fields are
 * written and read in one fixed order that differs from the declaration order, so writeToParcel
 * and the constructor must be edited together.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class CameraVO implements Parcelable {

    @Expose
    private boolean connectionProblems;
    @Expose
    private boolean disconnected;
    @Expose
    private boolean streaming;
    @Expose
    private String id;
    @Expose
    private String name;
    @Expose
    private boolean audioSupport;

    /**
     * The URL fields are plain strings with no checks, and their getters return them exactly as
     * Gson or the Parcel left them, which can be null.
     */
    @Expose
    private String url;
    @Expose
    private String urlRec;
    @Expose
    private String urlStop;
    @Expose
    private String urlAudio;
    @Expose
    private String urlCvr;

    /*PUBLIC*/
    public boolean isConnectionProblems() {
        return connectionProblems;
    }

    public boolean isDisconnected() {
        return disconnected;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlRec() {
        return urlRec;
    }

    public String getUrlStop() {
        return urlStop;
    }

    public String getUrlAudio() {
        return urlAudio;
    }

    public String getUrlCvr() {
        return urlCvr;
    }

    public boolean isAudioSupport() {
        return audioSupport;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // disconnected goes first and connectionProblems second, the reverse of their declaration
        // order, and the constructor reads them in this same order.
        dest.writeByte((byte) (disconnected ? 1 : 0));
        dest.writeByte((byte) (connectionProblems ? 1 : 0));
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeByte((byte) (audioSupport ? 1 : 0));
        dest.writeByte((byte) (streaming ? 1 : 0));
        dest.writeString(this.url);
        dest.writeString(this.urlRec);
        dest.writeString(this.urlStop);
        dest.writeString(this.urlAudio);
        dest.writeString(this.urlCvr);
    }

    /**
     * Each boolean is true only for the byte value 1, which matches the 1 or 0 that writeToParcel
     * writes. The URL strings follow two flags, two strings and two more flags, so url is the
     * seventh item read.
     */
    private CameraVO(Parcel in) {
        this.disconnected = in.readByte() == 1;
        this.connectionProblems = in.readByte() == 1;
        this.id = in.readString();
        this.name = in.readString();
        this.audioSupport = in.readByte() == 1;
        this.streaming = in.readByte() == 1;
        this.url = in.readString();
        this.urlRec = in.readString();
        this.urlStop = in.readString();
        this.urlAudio = in.readString();
        this.urlCvr = in.readString();
    }

    public static final Parcelable.Creator<CameraVO> CREATOR = new Parcelable.Creator<CameraVO>() {
        @Override
        public CameraVO createFromParcel(Parcel source) {
            return new CameraVO(source);
        }

        @Override
        public CameraVO[] newArray(int size) {
            return new CameraVO[size];
        }
    };
}
