/*
 * Holds session state in one mutable bean. It carries the current user and the session token, with
 * a flag saying whether the token is stored encrypted. It also holds the hub, sensor and service
 * identifiers, consent flags, and server responses for the admin device and multi-service data.
 * Every member is a plain getter and setter except the sensor configuration getter. That getter
 * creates an empty instance on first read, so callers can read sensor defaults before any
 * configuration has been set.
 */
package com.melrotra.apps.tresollos.sdk.model;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiAdminDeviceResponse;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiMultiService;

public class TresOllosConfigurationData {

    private TresOllosUser currentUser;

    private String sessionToken;

    private String hubId;

    private String sensorId;

    private String serviceId;

    private boolean sharingSensorData;

    private boolean acceptedEula;

    /**
     * Records whether sessionToken holds an encrypted form. The bean itself never encrypts or
     * decrypts, so the token and this flag are kept in step only by whoever sets them.
     */
    private boolean sessionTokenEncrypted;

    private TresOllosSensorConfiguration sensorConfiguration;

    private MobileApiAdminDeviceResponse adminDevice;

    private MobileApiMultiService mobileApiMultiService;

    public TresOllosUser getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(TresOllosUser currentUser) {
        this.currentUser = currentUser;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getHubId() {
        return hubId;
    }

    public void setHubId(String hubId) {
        this.hubId = hubId;
    }

    public String getSensorId() {
        return sensorId;
    }

    public void setSensorId(String sensorId) {
        this.sensorId = sensorId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Lazily creates an empty TresOllosSensorConfiguration when none is set, so this getter never
     * returns null and the returned object's getters fall back to their defaults. Setting null
     * through the setter does not leave it null for readers; the next read replaces it with a
     * fresh default instance.
     */
    public TresOllosSensorConfiguration getSensorConfiguration() {
        if (sensorConfiguration == null) {
            sensorConfiguration = new TresOllosSensorConfiguration();
        }
        return sensorConfiguration;
    }

    public void setSensorConfiguration(TresOllosSensorConfiguration sensorConfiguration) {
        this.sensorConfiguration = sensorConfiguration;
    }

    public MobileApiAdminDeviceResponse getAdminDevice() {
        return adminDevice;
    }

    public void setAdminDevice(MobileApiAdminDeviceResponse adminDevice) {
        this.adminDevice = adminDevice;
    }

    public MobileApiMultiService getMobileApiMultiService() {
        return mobileApiMultiService;
    }

    public void setMobileApiMultiService(MobileApiMultiService mobileApiMultiService) {
        this.mobileApiMultiService = mobileApiMultiService;
    }

    public boolean isSharingSensorData() {
        return sharingSensorData;
    }

    public void setSharingSensorData(boolean sharingSensorData) {
        this.sharingSensorData = sharingSensorData;
    }

    public boolean isAcceptedEula() {
        return acceptedEula;
    }

    public void setAcceptedEula(boolean acceptedEula) {
        this.acceptedEula = acceptedEula;
    }

    public boolean isSessionTokenEncrypted() {
        return sessionTokenEncrypted;
    }

    public void setSessionTokenEncrypted(boolean sessionTokenEncrypted) {
        this.sessionTokenEncrypted = sessionTokenEncrypted;
    }
}
