/*
 * Runs camera actions for a view: starting and stopping recording and uploading an audio file.
 * Each action shows Controller's waiting indicator and the view's loading state under its request
 * code, then calls CameraInteractor. Every interactor callback except onSuccess clears both
 * through finishStarting before forwarding to the view. Errors always reach the view as ON_CAMERA
 * with a fixed connection-error string, so the interactor's own message is never shown.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.domain.interactor.CameraInteractor;
import com.lanvato.apps.hogar.utils.ViewListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class CameraPresenter {

    public static final int ON_CAMERA = 1;
    public static final int REC_START = 2;
    public static final int REC_STOP = 3;
    public static final int SEND_AUDIO = 4;



    CameraInteractor camInteractor;
    CameraListener mListener;
    String idCamera;
    private Context mContext;

    public CameraPresenter(CameraListener listener, String idCamera, Context mContext){
        mListener = listener;
        this.idCamera = idCamera;
        this.mContext = mContext;
        // The interactor is bound to the constructor's idCamera, while startRec, stopRec and
        // postAudio also pass their own idCamera on each call.
        camInteractor = new CameraInteractor(new CameraInteractor.CameraListener() {

            @Override
            public void onLiveFile(String result) {
                finishStarting();
                mListener.onLiveFile(result);
            }

            @Override
            public void onRecStarted() {
                finishStarting();
                mListener.onRecStarted();
            }

            @Override
            public void onRecStopped() {
                finishStarting();
                mListener.onRecStopped();
            }

            @Override
            public void onRecFile() {
                finishStarting();
                mListener.onRecFile();
            }

            @Override
            public void onAudioPosted() {
                finishStarting();
                mListener.onAudioPosted();
            }

            // A plain onSuccess does nothing, so it neither clears the waiting indicator nor
            // reaches the view.
            @Override
            public void onSuccess(ResponseBody result) {

            }

            @Override
            public void onError(String error) {
                finishStarting();
                mListener.onError(ON_CAMERA, mContext.getString(R.string.conexion_error));
            }
        }, idCamera, mContext);
    }

    public void startRec(String idCamera){
        Controller.getInstance().startWaiting(mContext.getString(R.string.init_recording));
        mListener.startLoading(REC_START);
        camInteractor.startRec(idCamera);
    }

    public void stopRec(String idCamera){
        Controller.getInstance().startWaiting(mContext.getString(R.string.pause_recording));
        mListener.startLoading(REC_STOP);
        camInteractor.stopRec(idCamera);
    }

    public void postAudio(String idCamera, File file){
        Controller.getInstance().startWaiting(mContext.getString(R.string.sending_audio));
        mListener.startLoading(SEND_AUDIO);
        // The key carries a filename parameter after the part name: for a file named clip.wav it
        // reads file"; filename="clip.wav, so a part header built as name="<key>" names both the
        // part and the file.
        String alias = "file\"; filename=\"" + file.getName();
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        Map<String, RequestBody> map = new HashMap<>();
        map.put(alias, requestBody);
        camInteractor.postAudio(idCamera, map);
    }

    /**
     * stopLoading always receives 0, not the REC_START, REC_STOP or SEND_AUDIO code that was given
     * to startLoading.
     */
    private void finishStarting(){
        Controller.getInstance().stopWaiting();
        mListener.stopLoading(0);
    }

    public interface CameraListener extends ViewListener{
        void onSuccess(ResponseBody result);
        void onLiveFile(String result);
        void onRecStarted();
        void onRecStopped();
        void onRecFile();
        void onAudioPosted();
    }
}
