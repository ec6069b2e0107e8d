package com.lanvato.apps.hogar.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvato.apps.hogar.utils.Utils;

/**
 * Receives the delete intent of the notification MyFcmListenerService posts. Once the user swipes
 * it away, the accumulated text is cleared so the next notification starts fresh.
 */
public class NotificationDeleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Utils.clearNotificationContent(context);
    }
}
