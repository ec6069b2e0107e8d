/*
 * Each time the service handles an intent, it builds a heartbeat IoTTrigger with origin 6, status
 * 1 and no data, and passes it to TresOllosNotificationManager.
 */
package com.melrotra.apps.tresollos.sdk.intent;

import android.app.IntentService;
import android.content.Intent;

import com.melrotra.apps.tresollos.sdk.database.TresOllosNotificationManager;
import com.melrotra.apps.tresollos.sdk.iot.IoTTrigger;
import com.melrotra.apps.tresollos.sdk.utils.Utils;

public class IoTHeartBeatIntentService extends IntentService {

    private static final String TAG = "HeartBeat";

    public IoTHeartBeatIntentService() {
        super(TAG);
    }


    @Override
    protected void onHandleIntent(Intent intent) {

        Utils.appendStringToFile("onHandleIntent", 6);

        IoTTrigger trigger = new IoTTrigger();
        // The same origin value 6 is used as the log key in this service's
        // Utils.appendStringToFile calls.
        trigger.setOrigin( 6 );
        trigger.setStatus( 1 );

        sendTrigger(trigger);
    }


    private void sendTrigger(IoTTrigger trigger) {

        Utils.appendStringToFile("sendTrigger", 6);
        TresOllosNotificationManager.getInstance(this).sendTrigger(trigger);
    }


}
