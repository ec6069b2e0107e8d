/*
 * A serializable snapshot of one Wi-Fi reading that can be converted into push measure entries for
 * a trigger. Conversion always adds a connection-status entry once a status is known. It adds six
 * more network entries only when the status is the exact string "True". Equality and hashing use
 * only the connection status, SSID and BSSID.
 */
package com.melrotra.apps.tresollos.sdk.iot;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiPushMeasureData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class IoTWifiData implements Serializable {
    private String ssid;
    private String bssid;
    private int rssid;
    private int channel;
    private String wifiConnectionStatus;
    private String ip;
    private int frequency;
    private int linkSpeed;

    public String getWifiConnectionStatus() {
        return wifiConnectionStatus;
    }

    public void setWifiConnectionStatus(String wifiConnectionStatus) {
        this.wifiConnectionStatus = wifiConnectionStatus;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public int getRssid() {
        return rssid;
    }

    public void setRssid(int rssid) {
        this.rssid = rssid;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getLinkSpeed() {
        return linkSpeed;
    }

    public void setLinkSpeed(int linkSpeed) {
        this.linkSpeed = linkSpeed;
    }

    /**
     * Returns an empty list when the trigger has no payload or no connection status. A payload
     * that is not IoTWifiData makes the cast throw ClassCastException.
     */
    public static List<MobileApiPushMeasureData> getSensorMeasureData(IoTTrigger trigger) {
        List<MobileApiPushMeasureData> data = new ArrayList<>();
        if (trigger.getData() == null) {
            return data;
        }
        IoTWifiData wifiData = ((IoTWifiData) trigger.getData());
        if (wifiData.getWifiConnectionStatus() == null) {
            return data;
        }
        // Added first whenever a status is known. With "False" the list has one entry, and with
        // "True" it has seven.
        data.add(new MobileApiPushMeasureData(wifiData, "WifiConnectionStatus"));
        // The comparison is case-sensitive, so "true" yields only the status entry.
        if (wifiData.getWifiConnectionStatus().equals("True")) {
            data.add(new MobileApiPushMeasureData(wifiData, "SSID"));
            data.add(new MobileApiPushMeasureData(wifiData, "BSSID"));
            data.add(new MobileApiPushMeasureData(wifiData, "IP"));
            data.add(new MobileApiPushMeasureData(wifiData, "SignalLevel"));
            data.add(new MobileApiPushMeasureData(wifiData, "Frequency"));
            data.add(new MobileApiPushMeasureData(wifiData, "LinkSpeed"));
        }
        return data;
    }

    /**
     * Readings of the same network that differ only in IP, signal, channel, frequency or link
     * speed compare equal; null fields match only other nulls.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof IoTWifiData) {
            IoTWifiData anotherIoTWifiData = (IoTWifiData) o;
            if (Objects.equals(anotherIoTWifiData.getWifiConnectionStatus(), wifiConnectionStatus) &&
                Objects.equals(anotherIoTWifiData.getSsid(), ssid) &&
                Objects.equals(anotherIoTWifiData.getBssid(), bssid)){
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, keeping the two consistent for
        // hash-based collections.
        return Objects.hash(wifiConnectionStatus, ssid, bssid);
    }
}
