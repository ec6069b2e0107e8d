/*
 * A Parcelable view model for a camera. It holds an id, a title, a localised on/off status string,
 * the stream URL, further URLs for recording, stopping, audio and urlCvr, and three flags. fromVO
 * maps domain CameraVO objects into these models, turning each disconnected flag into text through
 * getCamStatus. writeToParcel and the Parcel constructor share one order: eight strings, then
 * three bytes.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.model.CameraVO;

import java.util.ArrayList;
import java.util.List;

public class CameraViewModel implements Parcelable {

    String id = "";
    String title = "";
    String status = "";
    String url = "";
    String urlRec = "";
    String urlStop = "";
    String urlAudio = "";
    String urlCvr = "";
    /**
     * These flags default to false, which the single-argument constructor relies on.
     */
    boolean audioSupport, streaming, connectionProblems;


    /**
     * Only the URL is set; every other string keeps its empty default and every flag stays false.
     */
    public CameraViewModel(String url) {
        this.url = url;
    }

    public CameraViewModel(String id, String title, String status, String url, String urlRec, String urlStop, String urlAudio, String urlCvr,boolean audioSupport, boolean streaming,boolean connectionProblems) {
        this.id = id;
        this.title = title;
        this.status = status;
        this.url = url;
        this.urlRec = urlRec;
        this.urlStop = urlStop;
        this.urlAudio = urlAudio;
        this.urlCvr = urlCvr;
        this.audioSupport = audioSupport;
        this.streaming = streaming;
        this.connectionProblems = connectionProblems;
    }

    public String getId() {
        return id;
    }

    /**
     * Falls back to the no_title resource only when title is null; an empty title is returned as
     * it is.
     */
    public String getTitle(Context mContext) {
        if (this.title == null)
            return mContext.getString(R.string.no_title);
        return title;
    }

    public void setTitle(String name) {
        this.title = name;
    }

    public String getStatus() {
        return status;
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

    public boolean isStreaming() {
        return streaming;
    }

    public boolean isConnectionProblems() {
        return connectionProblems;
    }

    /**
     * A null list gives an empty result, otherwise there is one model per CameraVO in the same
     * order. The name becomes the title and status becomes localised text, e.g. a disconnected
     * camera gets the off string.
     */
    public static List<CameraViewModel> fromVO(List<CameraVO> cameraVOList, Context mContext) {

        List<CameraViewModel> cameraViewModels = new ArrayList<>();

        if (cameraVOList != null) {
            for (CameraVO cameraVO : cameraVOList) {
                CameraViewModel camera = new CameraViewModel(cameraVO.getId(), cameraVO.getName(),
                        getCamStatus(cameraVO.isDisconnected(), mContext), getBuildUrl(cameraVO.getUrl()),
                        cameraVO.getUrlRec(), cameraVO.getUrlStop(), cameraVO.getUrlAudio(), cameraVO.getUrlCvr(), cameraVO.isAudioSupport(), cameraVO.isStreaming(), cameraVO.isConnectionProblems());
                cameraViewModels.add(camera);
            }
        }

        return cameraViewModels;
    }

    /**
     * Returns its argument unchanged; fromVO passes every camera URL through it.
     */
    public static String getBuildUrl(String url) {

        return url;
    }

    /**
     * For example, true yields the R.string.off text and false the R.string.on text, both resolved
     * through the given context.
     */
    public static String getCamStatus(boolean disconected, Context mContext) {

        return disconected ? mContext.getString(R.string.off) : mContext.getString(R.string.on);
    }

    /**
     * Must read the fields in the order writeToParcel writes them; any nonzero byte reads back as
     * true.
     */
    protected CameraViewModel(Parcel in) {
        id = in.readString();
        title = in.readString();
        status = in.readString();
        url = in.readString();
        urlRec = in.readString();
        urlStop = in.readString();
        urlAudio = in.readString();
        urlCvr = in.readString();
        audioSupport = in.readByte() != 0;
        streaming = in.readByte() != 0;
        connectionProblems = in.readByte() != 0;
    }

    /**
     * Android looks up this static field to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<CameraViewModel> CREATOR = new Creator<CameraViewModel>() {
        @Override
        public CameraViewModel createFromParcel(Parcel in) {
            return new CameraViewModel(in);
        }

        @Override
        public CameraViewModel[] newArray(int size) {
            return new CameraViewModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(status);
        dest.writeString(url);
        dest.writeString(urlRec);
        dest.writeString(urlStop);
        dest.writeString(urlAudio);
        dest.writeString(urlCvr);
        // Each flag takes one byte, 1 for true and 0 for false, after the eight strings.
        dest.writeByte((byte) (audioSupport ? 1 : 0));
        dest.writeByte((byte) (streaming ? 1 : 0));
        dest.writeByte((byte) (connectionProblems ? 1 : 0));
    }
}
