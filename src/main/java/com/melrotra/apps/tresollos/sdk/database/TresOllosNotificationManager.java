package com.melrotra.apps.tresollos.sdk.database;

import android.content.Context;

import com.melrotra.apps.tresollos.sdk.api.APIHeartBeatManager;
import com.melrotra.apps.tresollos.sdk.iot.IoTTrigger;
import com.melrotra.apps.tresollos.sdk.utils.NetworkUtils;
import com.melrotra.apps.tresollos.sdk.utils.Utils;
import com.melrotra.tresollos.BuildConfig;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Entry point for every trigger the sensors produce. Heart-beats go straight to the heart-beat
 * service; every other trigger goes through the single TresOllosNotificationPipe, after the
 * triggers stored offline have been put back in it whenever there is network.
 */
public class TresOllosNotificationManager {

    private static TresOllosNotificationManager instance;

    private final Context mContext;

    private final TresOllosNotificationPipe mNotificationPipe;

    private final APIHeartBeatManager mAPIHeartBeatManager = new APIHeartBeatManager();

    /**
     * One instance per process, so there is one pipe and one consumer thread. It keeps the
     * application context.
     */
    public static synchronized TresOllosNotificationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TresOllosNotificationManager(context.getApplicationContext());
        }
        return instance;
    }

    private TresOllosNotificationManager(Context context) {
        mContext = context;
        mNotificationPipe = new TresOllosNotificationPipe(context);
    }

    public void sendTrigger(IoTTrigger trigger) {

        Utils.appendStringToFile("sendTrigger", trigger.getOrigin());
        Utils.appendStringToFile("sendTrigger (origin " + trigger.getOrigin() + ")", Utils.NOTIFICATION_MANAGER_LOG_CODE);

        // Lo almacenado offline entra antes que el trigger nuevo
        flushStoredTriggers();

        // El heart-beat no lleva datos (la pipe lo descartaría): va directo a su servicio
        if (trigger.getOrigin() == IoTTrigger.TRIGGER_ORIGIN_HEART_BEAT) {
            sendHeartBeat();
            return;
        }

        mNotificationPipe.addNotification(trigger);
    }

    /**
     * With network, every trigger in the offline queue goes back to the pipe, marked as a retry.
     * The pipe orders by timestamp, so they are sent oldest first; any that fails again is stored
     * again by the pipe.
     */
    private synchronized void flushStoredTriggers() {

        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            return;
        }

        List<IoTTrigger> storedTriggers = DataBaseManager.sharedInstance(mContext).popTriggers();

        if (!storedTriggers.isEmpty()) {
            Utils.appendStringToFile("Reenviamos " + storedTriggers.size() + " triggers almacenados", Utils.NOTIFICATION_MANAGER_LOG_CODE);
        }

        for (IoTTrigger storedTrigger : storedTriggers) {
            storedTrigger.setRetrying(true);
            mNotificationPipe.addNotification(storedTrigger);
        }
    }

    /**
     * The result is only logged: a missed heart-beat is not stored, the next one replaces it.
     */
    private void sendHeartBeat() {

        Utils.appendStringToFile("sendHeartbeat", IoTTrigger.TRIGGER_ORIGIN_HEART_BEAT);

        mAPIHeartBeatManager.sendHeartbeat(mContext, BuildConfig.APP_ID).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.appendStringToFile("sendHeartbeat -> onResponse " + response.code(), IoTTrigger.TRIGGER_ORIGIN_HEART_BEAT);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.appendStringToFile("sendHeartbeat -> onFailure " + t.getLocalizedMessage(), IoTTrigger.TRIGGER_ORIGIN_HEART_BEAT);
            }
        });
    }
}
