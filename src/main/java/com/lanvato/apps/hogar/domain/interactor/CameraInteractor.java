/*
 * Sends start-recording, stop-recording and audio-upload requests for a camera through
 * VideoApiCalls and turns each success into a specific CameraListener event. Only onSuccess is
 * overridden here. The MyConnectionListener built for each call also receives mListener, so other
 * outcomes are left to it.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.datasources.net.MyConnectionListener;
import com.lanvato.apps.hogar.data.datasources.net.media.VideoApiCalls;
import com.lanvato.apps.hogar.utils.ModelListener;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class CameraInteractor {

    String mCamera;
    private CameraListener mListener;
    private Context mContext;

    public CameraInteractor(CameraListener cameraModelListener, String mCamera, Context context) {
        this.mListener = cameraModelListener;
        this.mCamera = mCamera;
        mContext = context;
    }

    /**
     * The camera comes from the parameter, which shadows the field of the same name.
     */
    public void startRec(String mCamera) {

        VideoApiCalls.startRec(mCamera, new MyConnectionListener<ResponseBody>(mListener) {
            @Override
            public void onSuccess(ResponseBody data) {
                mListener.onRecStarted();
            }
        }, mContext);
    }

    public void stopRec(String mCamera) {
        VideoApiCalls.stopRec(mCamera, new MyConnectionListener<ResponseBody>(mListener) {
            @Override
            public void onSuccess(ResponseBody data) {
                mListener.onRecStopped();
            }
        }, mContext);
    }

    /**
     * map is passed through as the request parts; its contents are not checked here.
     */
    public void postAudio(String mCamera, Map<String, RequestBody> map) {
        VideoApiCalls.postAudio(map, mCamera, new MyConnectionListener<ResponseBody>(mListener) {
            @Override
            public void onSuccess(ResponseBody data) {
                mListener.onAudioPosted();
            }
        }, mContext);
    }

    /**
     * Extends ModelListener<ResponseBody>, so the same object can also receive success and error
     * callbacks alongside these events.
     */
    public interface CameraListener extends ModelListener<ResponseBody> {

        void onRecStarted();

        void onRecStopped();

        void onLiveFile(String file);

        void onRecFile();

        void onAudioPosted();
    }
}
