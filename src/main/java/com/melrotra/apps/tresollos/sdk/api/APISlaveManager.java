/*
 * Builds Calls against a third host through APISlaveInterface, using the same OkHttp client
 * accessor as the other managers. Its methods mirror part of APIManager but send fewer values: no
 * hub id, and no fixed "controlr" literal for sensor posts or locations. sendPanicAlert,
 * sendTrigger and getLocations read the session token (and for panic the sensor id) from
 * ConfigurationManager through null-tolerant helpers. createDevice uses no stored configuration at
 * all, so it can run before a session exists. As in APIManager, nothing is executed here, and each
 * Call carries the values read when it was built.
 */
package com.melrotra.apps.tresollos.sdk.api;

import android.content.Context;
import android.util.Log;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDeviceRequest;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiSensorData;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiSlaveDeviceResponse;
import com.melrotra.apps.tresollos.sdk.database.TresOllosOkHttpClient;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.SdkConstants;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APISlaveManager {

    /**
     * Generated proxy created once in the constructor and used by every public method.
     */
    private APISlaveInterface apiSlaveInterface;

    public APISlaveManager() {
        // The base host differs from both other managers. Each APISlaveManager instance builds its
        // own Retrofit and proxy.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://fdapi.isp.example")
                .client(TresOllosOkHttpClient.sharedInstance())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiSlaveInterface = retrofit.create(APISlaveInterface.class);
    }

    /**
     * Same payload as APIManager.sendPanicAlert, but posted without a hub id. A null configuration
     * leaves both the sensor id and the token null.
     */
    public Call<ResponseBody> sendPanicAlert(Context context) {

        TresOllosConfigurationData data = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = getToken(data);
        String sensorId = getSensorId(data);
        MobileApiSensorData panicData = new MobileApiSensorData(sensorId, "SOSAlert", "SOSAlert");

        Call<ResponseBody> call = apiSlaveInterface.postSensorData("R",
                SdkConstants.getDeviceUuid(context), sessionToken, panicData);
        return call;
    }

    /**
     * The caller supplies the payload; only the stored token, the device UUID and the "R" literal
     * accompany it.
     */
    public Call<ResponseBody> sendTrigger(MobileApiSensorData data, Context context) {

        TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = getToken(configurationData);

        Call<ResponseBody> call = apiSlaveInterface.postSensorData("R", SdkConstants.getDeviceUuid(context),
                sessionToken, data);
        return call;
    }

    /**
     * The hub id comes from the caller, and the device identifier is taken from the request body's
     * own UUID rather than from SdkConstants. No Context or token is needed; body must not be
     * null, because getUuid is called on it.
     */
    public Call<MobileApiSlaveDeviceResponse> createDevice(String hubId, MobileApiDeviceRequest body) {

        Call<MobileApiSlaveDeviceResponse> call = apiSlaveInterface.createDevice(body.getUuid(), "R",
                hubId, body);
        return call;
    }

    public Call<List<MobileApiLocation>> getLocations(Context context) {

        TresOllosConfigurationData data = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = getToken(data);

        // Sends only the device UUID and token, with no literal or hub id.
        Call<List<MobileApiLocation>> call = apiSlaveInterface.getLocations(SdkConstants.getDeviceUuid(context),
                sessionToken);
        return call;
    }

    /**
     * Internal methods
     */

    private String getToken(TresOllosConfigurationData configurationData) {
        // Returns the stored token, or null after logging when the configuration object is null.
        String sessionToken = null;
        try {
            sessionToken = configurationData.getSessionToken();
        } catch (NullPointerException npe) {
            Log.d(this.getClass().getSimpleName(), npe.getLocalizedMessage());
        }
        return sessionToken;
    }

    private String getSensorId(TresOllosConfigurationData configurationData) {
        // Same null-tolerant pattern as getToken, used for the panic payload's sensor id.
        String sensorId = null;
        try {
            sensorId = configurationData.getSensorId();
        } catch (NullPointerException npe) {
            Log.d(this.getClass().getSimpleName(), npe.getLocalizedMessage());
        }
        return sensorId;
    }
}
