/*
 * Each time the service handles an intent, it takes a snapshot of the current Wi-Fi connection. It
 * sends a Wi-Fi IoTTrigger only when that snapshot differs from the last one sent. A connected
 * network yields SSID, BSSID, signal, frequency, channel, IP and link speed. Wi-Fi off or not
 * associated yields a fixed "False" record with -1 and empty fields. The last sent snapshot is
 * stored as Gson JSON in the LAST_MEASSURES preferences and compared with IoTWifiData.equals, so
 * identical states are suppressed even across restarts.
 */
package com.melrotra.apps.tresollos.sdk.intent;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.google.gson.Gson;
import com.melrotra.apps.tresollos.sdk.database.TresOllosNotificationManager;
import com.melrotra.apps.tresollos.sdk.iot.IoTTrigger;
import com.melrotra.apps.tresollos.sdk.iot.IoTWifiData;
import com.melrotra.apps.tresollos.sdk.utils.Utils;

public class IoTWifiIntentService extends IntentService {

    private static final String TAG = "IoTWifiIntentService";


    public IoTWifiIntentService() {
        super(TAG);
    }


    @Override
    protected void onHandleIntent(Intent intent) {

        Utils.appendStringToFile("onHandleIntent", 5);

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        // A network id of -1 means the radio is not associated with any configured network. That
        // case is treated the same as Wi-Fi being off.
        if (!wifiManager.isWifiEnabled() || wifiInfo.getNetworkId() == -1) {

            // No tenemos Wifi (off o no conectado) -> notificamos valores genéricos
            Utils.appendStringToFile("!wifiManager.isWifiEnabled() || wifiInfo.getNetworkId() == -1", 5);
            createTriggerForNoWifi();

        } else {

            // Si tenemos Wifi notificamos los valores
            Utils.appendStringToFile("createTriggersForWifiState(wifiInfo)", 5);
            createTriggersForWifiState(wifiInfo);
        }
    }

    /**
     * Maps a centre frequency in MHz to a channel number. 2484 gives 14. 2412 gives (2412-2407)/5
     * = 1, and 2437 gives 6. At 5 GHz, 5180 gives 5180/5-1000 = 36.
     */
    private int ieee80211FrequencyToChannel(int freq) {
        if (freq == 2484) return 14;
        if (freq < 2484) return (freq - 2407) / 5;
        return freq / 5 - 1000;
    }

    private void createTriggersForWifiState(WifiInfo wifiInfo) {

        Utils.appendStringToFile("createTriggersForWifiState", 5);

        // Android returns the SSID in double quotes when it decodes as UTF-8. The quotes are
        // stripped, so "Home" is stored as Home.
        String ssid = wifiInfo.getSSID() == null ? "" : wifiInfo.getSSID();

        if (ssid.startsWith("\"") && ssid.endsWith("\"")){
            ssid = ssid.substring(1,ssid.length()-1);
        }

        String bssid = wifiInfo.getBSSID();
        int rssi = wifiInfo.getRssi();
        int frequency = 0;
        int channel = 0;

        // On older versions, frequency and channel stay 0. This keeps them distinct from the -1
        // used when disconnected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            frequency = wifiInfo.getFrequency();
            channel = ieee80211FrequencyToChannel(frequency);
        }

        // getIpAddress packs the IPv4 address with the first octet in the lowest byte; see
        // getIpV4Address.
        String ip = getIpV4Address(wifiInfo.getIpAddress());
        int linkSpeed = wifiInfo.getLinkSpeed();

        IoTWifiData wifiData = new IoTWifiData();
        wifiData.setWifiConnectionStatus("True");
        wifiData.setSsid(ssid == null ? "" : ssid);
        wifiData.setBssid(bssid == null ? "" : bssid);
        wifiData.setRssid(rssi);
        wifiData.setFrequency(frequency);
        wifiData.setChannel(channel);
        wifiData.setIp(ip);
        wifiData.setLinkSpeed(linkSpeed);

        // Recuperamos el último dato enviado -> Si son iguales, no se envía a la pasarela
        IoTWifiData lastWifiData = getLastWifiData();

        // Relies on IoTWifiData.equals across every field set above. Any change, even in RSSI,
        // counts as a new state and is sent.
        if (lastWifiData != null && lastWifiData.equals(wifiData)) {

            Utils.appendStringToFile("Conectado a wifi -> duplicado -> no se envía", 5);

        } else {

            Utils.appendStringToFile("Conectado a wifi -> nuevo -> se envía", 5);

            // Saved before sending, so this snapshot counts as sent regardless of what happens to
            // the trigger downstream.
            saveLastWifiData(wifiData);
            createTrigger( 1, wifiData);
        }
    }

    private void createTriggerForNoWifi() {

        Utils.appendStringToFile("createTriggerForNoWifi", 5);

        IoTWifiData wifiData = new IoTWifiData();
        wifiData.setWifiConnectionStatus("False");
        wifiData.setSsid("");
        wifiData.setBssid("");
        wifiData.setRssid(-1);
        wifiData.setFrequency(-1);
        wifiData.setChannel(-1);
        wifiData.setIp("");
        wifiData.setLinkSpeed(-1);

        // Recuperamos el último dato enviado -> Si son iguales, no se envía a la pasarela
        IoTWifiData lastWifiData = getLastWifiData();
        if (lastWifiData != null && lastWifiData.equals(wifiData)) {

            Utils.appendStringToFile("No conectado a wifi -> duplicado -> no se envía", 5);

        } else {

            Utils.appendStringToFile("No conectado a wifi -> nuevo -> se envía", 5);

            saveLastWifiData(wifiData);
            createTrigger( 1, wifiData);
        }
    }


    private String getIpV4Address(final int ipAddress) {
        final byte[] bytes = new byte[4];
        bytes[0] = (byte)(ipAddress & 0xFF);
        bytes[1] = (byte)((ipAddress >> 8) & 0xFF);
        bytes[2] = (byte)((ipAddress >> 16) & 0xFF);
        bytes[3] = (byte)((ipAddress >> 24) & 0xFF);

        return String.format("%d.%d.%d.%d", bytes[0] & 0xFF, bytes[1] & 0xFF, bytes[2] & 0xFF, bytes[3] & 0xFF);
    }


    /**
     * Both callers pass status 1, whether connected or not. The connection state travels in
     * wifiData's status string.
     */
    private void createTrigger(int status, IoTWifiData wifiData) {

        Utils.appendStringToFile("createTrigger", 5);

        IoTTrigger trigger = new IoTTrigger();
        trigger.setType( 1 );
        trigger.setOrigin( 5 );
        trigger.setStatus( status );
        trigger.setData( wifiData );

        sendTrigger(trigger);
    }

    private void sendTrigger(IoTTrigger trigger) {

        Utils.appendStringToFile("sendTrigger", 5);
        TresOllosNotificationManager.getInstance(this).sendTrigger(trigger);
    }


    // MÉTODOS AUXILIARES

    private IoTWifiData getLastWifiData() {

        // Returns null when nothing has been saved yet, which makes the first snapshot always
        // count as new.
        IoTWifiData wifiData = null;
        final SharedPreferences sharedPreferences = getSharedPreferences("LAST_MEASSURES", Context.MODE_PRIVATE);
        final String json = sharedPreferences.getString("LAST_WIFI_DATA", null);

        if (json != null) {
            wifiData = new Gson().fromJson(json, IoTWifiData.class);
        }

        return wifiData;
    }

    private void saveLastWifiData(IoTWifiData wifiData) {

        // Both callers pass non-null data, so a JSON string is always written.
        String json = wifiData == null ? null : new Gson().toJson( wifiData );

        SharedPreferences sp = getSharedPreferences("LAST_MEASSURES", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEd = sp.edit();
        spEd.putString("LAST_WIFI_DATA", json);
        spEd.apply();
    }


}
