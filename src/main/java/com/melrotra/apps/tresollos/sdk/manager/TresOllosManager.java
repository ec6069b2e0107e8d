/*
 * Wraps the SDK's REST clients for the app. Each public method fetches a Retrofit Call, enqueues
 * it, and turns the outcome into a typed callback; errors arrive as a TresOllosError with a fixed
 * error code for that operation. Most requests go through apiManager. sendPanicAlert and
 * getLocations switch to apiSlaveManager for non-admin users, avatars go through
 * apiHeartBeatManager, and the EULA goes through a fresh APIPublicManager. Some results are
 * written into the configuration held by ConfigurationManager or into SharedPreferences before the
 * caller is told: device creation, activation, sensor configuration, service group and MQTT
 * credentials. In most handlers an HTTP 403 first goes through sendBroadcastError403, which
 * broadcasts the request URL and can cancel every pending call.
 */
package com.melrotra.apps.tresollos.sdk.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.melrotra.apps.tresollos.sdk.api.APIHeartBeatManager;
import com.melrotra.apps.tresollos.sdk.api.APIManager;
import com.melrotra.apps.tresollos.sdk.api.APIPublicManager;
import com.melrotra.apps.tresollos.sdk.api.APISlaveManager;
import com.melrotra.apps.tresollos.sdk.api.model.FrontalWSLoginRequest;
import com.melrotra.apps.tresollos.sdk.api.model.FrontalWSLoginResponse;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiActivationCode;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiAdminDeviceResponse;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiAvatar;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCredentials;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCsvExport;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCsvExportRequest;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDeviceRequest;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiEula;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiEvent;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiHub;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItem;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItemStatus;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLoginRequest;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLoginResponse;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiMultiService;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiRange;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiRecording;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiSlaveDeviceResponse;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiTimeline;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiWifi;
import com.melrotra.apps.tresollos.sdk.database.TresOllosOkHttpClient;
import com.melrotra.apps.tresollos.sdk.intent.IoTGPSIntentService;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.melrotra.apps.tresollos.sdk.model.TresOllosSensorConfiguration;
import com.melrotra.apps.tresollos.sdk.model.TresOllosUser;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.melrotra.apps.tresollos.sdk.model.TresOllosErrorCode.*;

public class TresOllosManager {

    private static final String TAG = "TresOllosManager";

    /**
     * Prefix for the stack traces that some onFailure handlers log; the full trace from
     * Log.getStackTraceString is appended with concat, so each entry reads as this text followed
     * by the trace.
     */
    private static final String ON_FAILURE_TAG = "onFailure: ";

    /**
     * Set by sharedInstance() on its first call and never cleared afterwards, so every later call
     * returns this same object.
     */
    private static TresOllosManager sharedInstance;

    /**
     * Static, so these three clients are created once when the class loads and are shared by every
     * instance, including any subclass built through the protected constructor.
     */
    private static APIManager apiManager = new APIManager();
    private static APISlaveManager apiSlaveManager = new APISlaveManager();
    private static APIHeartBeatManager apiHeartBeatManager = new APIHeartBeatManager();

    /**
     * Protected rather than private, so subclasses can still be created; sharedInstance() itself
     * only ever builds this base class.
     */
    protected TresOllosManager() {}

    public static TresOllosManager sharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new TresOllosManager();
        }
        return sharedInstance;
    }

    /**
     * Hands the caller's Retrofit callback straight to the call. Unlike most methods here, there
     * is no 403 broadcast and no TresOllosError. The caller sees raw responses, HTTP errors
     * included, and transport failures as Retrofit reports them.
     */
    public void obtainToken(FrontalWSLoginRequest frontalWSLoginRequest, Context context, Callback<FrontalWSLoginResponse> callback) {
        Call<FrontalWSLoginResponse> call = apiManager.obtainToken(frontalWSLoginRequest, context);
        call.enqueue(callback);
    }

    /**
     * Reports success with no payload. Every error path uses the ErrorOnSOSAlert code, including a
     * failure to read the configuration before any request is made.
     */
    public void sendPanicAlert(final TresOllosCallback callback, final Context context) {

        Call<ResponseBody> call;

        // Single-element array so the anonymous callback below can read a value assigned after the
        // declaration, since captured locals must be effectively final. It is true for non-admin
        // users, and it decides whether a 403 also cancels every pending call.
        final boolean[] mustInform = {false};

        // Admin users go through apiManager and everyone else through apiSlaveManager. If the
        // configuration or current user cannot be read, or building the call throws, the callback
        // gets onError and the method returns.
        try {
            // A missing configuration or current user throws a NullPointerException here, which
            // the catch below turns into onError without sending anything.
            mustInform[0] = !ConfigurationManager.sharedInstance(context).getConfigurationData().getCurrentUser().isAdmin();

            call = ConfigurationManager.sharedInstance(context).getConfigurationData().getCurrentUser().isAdmin() ?
                    apiManager.sendPanicAlert(context) : apiSlaveManager.sendPanicAlert(context);

        } catch (Exception e) {
            callback.onError(new TresOllosError(context, ErrorOnSOSAlert));
            return;
        }

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // No payload is given on success, and the second argument is always true for
                    // this call.
                    callback.onSuccess(null, true);
                } else {

                    // For a slave user mustInform is true, so a 403 also cancels all queued and
                    // running calls before the broadcast. The error callback runs afterwards in
                    // both cases.
                    if (response.code() == 403) {
                        sendBroadcastError403(context, call.request().url().toString(), mustInform[0]);
                    }

                    callback.onError(new TresOllosError(context, ErrorOnSOSAlert));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures carry the same error code as an HTTP error, so the caller
                // gets the same TresOllosError whichever way the request failed.
                callback.onError(new TresOllosError(context, ErrorOnSOSAlert));
            }
        });
    }

    /**
     * The list goes to onGetListSuccess. Every error path, including a failure to read the
     * configuration, uses ErrorRetrievingGeofences, and transport failures also log their stack
     * trace.
     */
    public void getLocations(final TresOllosLocationCallback callback, final Context context) {

        Call<List<MobileApiLocation>> call;

        final boolean[] mustInform = {false};

        // Same admin/slave split and same early return as sendPanicAlert: on any exception here
        // the callback gets onGetListError.
        try {
            mustInform[0] = !ConfigurationManager.sharedInstance(context).getConfigurationData().getCurrentUser().isAdmin();

            call = ConfigurationManager.sharedInstance(context).getConfigurationData().getCurrentUser().isAdmin() ?
                    apiManager.getLocations(context) : apiSlaveManager.getLocations(context);

        } catch (Exception e) {
            callback.onGetListError(new TresOllosError(context, ErrorRetrievingGeofences));
            return;
        }

        call.enqueue(new Callback<List<MobileApiLocation>>() {
            @Override
            public void onResponse(Call<List<MobileApiLocation>> call, Response<List<MobileApiLocation>> response) {
                if(response.isSuccessful()) {
                    // The body is passed as Retrofit decoded it; a successful response with no
                    // content gives a null list here.
                    callback.onGetListSuccess(response.body());
                }
                else {
                    if (response.code() == 403) {
                        sendBroadcastError403(context, call.request().url().toString(), mustInform[0]);
                    }

                    callback.onGetListError(new TresOllosError(context, ErrorRetrievingGeofences));
                }
            }

            @Override
            public void onFailure(Call<List<MobileApiLocation>> call, Throwable t) {
                Log.d(TAG, ON_FAILURE_TAG.concat(Log.getStackTraceString(t)));
                callback.onGetListError(new TresOllosError(context, ErrorRetrievingGeofences));
            }
        });

    }

    /**
     * The devices' sensor ids are joined by getSensorIds into one comma-separated string, and the
     * separate sensorId argument is sent alongside it. The request form of the location comes from
     * location.getRequest().
     */
    public void addLocation(MobileApiLocation location, List<MobileApiDevice> devices, String sensorId, final TresOllosLocationCallback callback, final Context context) {
        apiManager.addLocation(location.getRequest(), getSensorIds(devices), sensorId, context).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()) {
                    callback.onListNewSucess();
                }
                else {

                    if (response.code() == 403) {
                        // Always false for location edits: a 403 is broadcast, but pending calls
                        // are left running. Most apiManager methods below pass false in the same
                        // way.
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    }

                    callback.onListNewError(new TresOllosError(context, ErrorAddingNewLocation));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, ON_FAILURE_TAG.concat(Log.getStackTraceString(t)));
                callback.onListNewError(new TresOllosError(context, ErrorAddingNewLocation));
            }
        });
    }

    public void updateLocation(MobileApiLocation location, String sensorId, final TresOllosLocationCallback callback, final Context context) {
        // The location's own id selects the record to change, so the location passed in must carry
        // the id of an existing entry.
        apiManager.updateLocation(location.getRequest(), location.getId(), sensorId, context).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()) {
                    callback.onListUpdateSucess();
                }
                else {

                    if (response.code() == 403) {
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    }

                    callback.onListUpdateError(new TresOllosError(context, ErrorUpdatingLocation));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onListUpdateError(new TresOllosError(context, ErrorUpdatingLocation));
            }
        });
    }

    /**
     * Builds the comma-separated id list sent by addLocation. Null or empty input gives an empty
     * string, one device gives its id unchanged, and several give their ids in list order.
     */
    private String getSensorIds(List<MobileApiDevice> devices) {

        String s = "";

        if (devices == null || devices.isEmpty()) {
            return s;
        } else if (devices.size() == 1) {
            // A single id is returned directly, without building a string or trimming a trailing
            // comma.
            return devices.get(0).getBackendSensorId();
        } else {
            StringBuilder stringBuilder = new StringBuilder();

            for (MobileApiDevice device : devices) {
                stringBuilder.append(device.getBackendSensorId().concat(","));
            }

            // Each append leaves a trailing comma, so the last character is always a comma at this
            // point. For example, ids A and B build "A,B," and the deletion trims it to "A,B".
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);

            return stringBuilder.toString();
        }
    }

    /**
     * Deletes by numeric geofence id. HTTP errors and transport failures both reach onDeleteError
     * with ErrorDeletingLocation.
     */
    public void deleteLocation(int geofenceId, final TresOllosLocationCallback callback, final Context context) {
        apiManager.deleteLocation(geofenceId, context).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()) {
                    callback.onDeleteSuccess();
                }
                else {

                    if (response.code() == 403) {
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    }

                    callback.onDeleteError(new TresOllosError(context, ErrorDeletingLocation));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onDeleteError(new TresOllosError(context, ErrorDeletingLocation));
            }
        });
    }

    /**
     * The body reaches onSuccess as a plain Object, so the caller has to cast it back to
     * MobileApiActivationCode.
     */
    public void getActivationCode(final TresOllosCallback callback, final Context context) {
        apiManager.getActivationCode(context)
                .enqueue(new Callback<MobileApiActivationCode>() {
                    @Override
                    public void onResponse(Call<MobileApiActivationCode> call, Response<MobileApiActivationCode> response) {

                        if(response.isSuccessful()) {
                            callback.onSuccess(response.body(), true);
                        }
                        else {

                            if (response.code() == 403) {
                                sendBroadcastError403(context, call.request().url().toString(), false);
                            }

                            callback.onError(new TresOllosError(context, ErrorRetrievingActivationCode));
                        }
                    }

                    @Override
                    public void onFailure(Call<MobileApiActivationCode> call, Throwable t) {

                        callback.onError(new TresOllosError(context, ErrorRetrievingActivationCode));
                    }
                });
    }

    /**
     * Registers a device through the admin client. Only when currentDevice is true does the
     * response become this app's own stored admin identity; otherwise it is just handed to the
     * caller.
     */
    public void createAdminDevice(MobileApiDeviceRequest frontalWSDeviceSubmitRequest, final boolean currentDevice,
                                  final TresOllosCreateDeviceCallback tresOllosCreateDeviceCallback, final Context context) {
        apiManager.createDevice(frontalWSDeviceSubmitRequest, context).enqueue(new Callback<MobileApiAdminDeviceResponse>() {
            @Override
            public void onResponse(Call<MobileApiAdminDeviceResponse> call, Response<MobileApiAdminDeviceResponse> response) {
                if(response.isSuccessful()) {

                    // Saving before onCreateSuccess means the callback already finds the user
                    // marked as admin and the new sensor and hub ids in the configuration.
                    if (currentDevice) {
                        saveCreationResponse(response.body(), context);
                    }

                    tresOllosCreateDeviceCallback.onCreateSuccess(response.body());
                }
                else {

                    if (response.code() == 403) {
                        // Device creation passes true, so a 403 here cancels every pending call on
                        // the shared client before the broadcast.
                        sendBroadcastError403(context, call.request().url().toString(), true);
                    }

                    tresOllosCreateDeviceCallback.onCreateError(new TresOllosError(context, ErrorCreatingAdminDevice));
                }
            }

            @Override
            public void onFailure(Call<MobileApiAdminDeviceResponse> call, Throwable t) {
                Log.d(TAG, ON_FAILURE_TAG.concat(Log.getStackTraceString(t)));
                tresOllosCreateDeviceCallback.onCreateError(new TresOllosError(context, ErrorCreatingAdminDevice));
            }
        });
    }

    /**
     * Activates this app as a slave device using an activation code. On success the stored
     * configuration is switched to slave mode before the caller hears of it.
     */
    public void createSlaveDevice(String activationCode, MobileApiDeviceRequest frontalWSDeviceSubmitRequest,
                                  final TresOllosCreateSlaveDeviceCallback callback, final Context context) {
        // Only the activation code and the request reach the slave client. No context is passed,
        // unlike the apiManager calls.
        apiSlaveManager.createDevice(activationCode, frontalWSDeviceSubmitRequest).enqueue(new Callback<MobileApiSlaveDeviceResponse>() {
            @Override
            public void onResponse(Call<MobileApiSlaveDeviceResponse> call, Response<MobileApiSlaveDeviceResponse> response) {
                if(response.isSuccessful()) {
                    // Saved first so that the session token and sensor id are already in the
                    // configuration when onCreateSuccess runs.
                    saveActivationResponse(response.body(), context);
                    callback.onCreateSuccess();
                }
                else {

                    if (response.code() == 403) {
                        sendBroadcastError403(context, call.request().url().toString(), true);
                    }

                    callback.onCreateError(new TresOllosError(context, ErrorRegisteringSlave));
                }
            }

            @Override
            public void onFailure(Call<MobileApiSlaveDeviceResponse> call, Throwable t) {
                Log.d(TAG, ON_FAILURE_TAG.concat(Log.getStackTraceString(t)));
                callback.onCreateError(new TresOllosError(context, ErrorRegisteringSlave));
            }
        });
    }

    /**
     * Marks the current user as admin with the device's alias and stores the new device's sensor
     * id, hub id and the full response. A current user must already exist in the stored
     * configuration.
     */
    private void saveCreationResponse(MobileApiAdminDeviceResponse frontalWSDeviceSubmitResponse, Context context) {
        // The configuration object is changed in place and then written back through
        // setConfigurationData. The current user must be non-null, or the first setter throws.
        TresOllosConfigurationData tresOllosConfigurationData = ConfigurationManager.sharedInstance(context).getConfigurationData();
        tresOllosConfigurationData.getCurrentUser().setAdmin(true);
        tresOllosConfigurationData.getCurrentUser().setAlias(frontalWSDeviceSubmitResponse.getAlias());
        tresOllosConfigurationData.setSensorId(frontalWSDeviceSubmitResponse.getBackendSensorId());
        tresOllosConfigurationData.setHubId(frontalWSDeviceSubmitResponse.getHubId());
        tresOllosConfigurationData.setAdminDevice(frontalWSDeviceSubmitResponse);
        ConfigurationManager.sharedInstance(context).setConfigurationData(tresOllosConfigurationData);
    }

    /**
     * Counterpart of saveCreationResponse for a slave device. The user becomes non-admin, the
     * response password is stored as the session token, and the hub id and admin device are set to
     * null so no admin data from an earlier registration stays in the configuration. A current
     * user must already exist.
     */
    private void saveActivationResponse(MobileApiSlaveDeviceResponse frontalWSDeviceActivationResponse, Context context) {
        TresOllosConfigurationData tresOllosConfigurationData = ConfigurationManager.sharedInstance(context).getConfigurationData();
        tresOllosConfigurationData.getCurrentUser().setAdmin(false);
        tresOllosConfigurationData.setSessionToken(frontalWSDeviceActivationResponse.getPassword());
        tresOllosConfigurationData.setSensorId(frontalWSDeviceActivationResponse.getSensorId());
        tresOllosConfigurationData.setHubId(null);
        tresOllosConfigurationData.setAdminDevice(null);
        ConfigurationManager.sharedInstance(context).setConfigurationData(tresOllosConfigurationData);
    }

    /**
     * When clear is true, devices without a backend sensor id are removed before the list reaches
     * the caller; when false, the body is passed as received.
     */
    public void getDevices(final boolean clear, final TresOllosGetDevicesCallback callback, final Context context) {
        apiManager.getDevices(context).enqueue(new Callback<List<MobileApiDevice>>() {
            @Override
            public void onResponse(Call<List<MobileApiDevice>> call, Response<List<MobileApiDevice>> response) {
                if(response.isSuccessful()) {

                    List<MobileApiDevice> devices = response.body();
                    if (clear) {
                        devices = clearNullDevices(devices);
                    }

                    callback.onGetDevicesSuccess(devices);
                }
                else {

                    if (response.code() == 403) {
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    }

                    callback.onGetDevicesError(new TresOllosError(context, ErrorRetrievingDevices));
                }
            }

            @Override
            public void onFailure(Call<List<MobileApiDevice>> call, Throwable t) {
                callback.onGetDevicesError(new TresOllosError(context, ErrorRetrievingDevices));
            }
        });
    }

    public void deleteDevice(String sensorId, final TresOllosDeleteDeviceCallback callback, final Context context) {
        apiManager.deleteDevice(sensorId, context).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()) {
                    callback.onDeleteDeviceSuccess();
                }
                else {

                    if (response.code() == 403) {
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    }

                    callback.onDeleteDeviceError(new TresOllosError(context, ErrorDeletingDevice));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onDeleteDeviceError(new TresOllosError(context, ErrorDeletingDevice));
            }
        });
    }

    /**
     * Builds a new list holding only devices whose backend sensor id is not null, in their
     * original order. For example, ids [X, null, Y] give [X, Y]. The input list itself is left
     * unchanged.
     */
    private List<MobileApiDevice> clearNullDevices(List<MobileApiDevice> fullDevices) {
        List<MobileApiDevice> somedevices = new ArrayList<>();

        for (MobileApiDevice device : fullDevices) {
            if (device.getBackendSensorId() != null) {
                somedevices.add(device);
            }
        }

        return somedevices;
    }

    /**
     * Success goes to onGetSuccess with the timeline. Both HTTP errors and transport failures go
     * to onGetListError with ErrorRetrievingTimeline.
     */
    public void getTimeline(String sensorId, long timestamp, final TresOllosTimeLineCallback callback, final Context context) {
        apiManager.getTimeline(sensorId, timestamp, context).enqueue(new Callback<MobileApiTimeline>() {
            @Override
            public void onResponse(Call<MobileApiTimeline> call, Response<MobileApiTimeline> response) {
                if(response.isSuccessful()) {
                    callback.onGetSuccess(response.body());
                }
                else {

                    if (response.code() == 403) {
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    }

                    callback.onGetListError(new TresOllosError(context, ErrorRetrievingTimeline));
                }
            }

            @Override
            public void onFailure(Call<MobileApiTimeline> call, Throwable t) {
                Log.d(TAG, ON_FAILURE_TAG.concat(Log.getStackTraceString(t)));
                callback.onGetListError(new TresOllosError(context, ErrorRetrievingTimeline));
            }
        });
    }

    /**
     * Fetches the sensor configuration, stores it, and tells the caller whether the app version is
     * outside the server's list. The callback may be null, in which case the result is only
     * stored.
     */
    public void startReadingSensors(final Context context, final TresOllosGetConfigurationCallback callback) {
        // Read once before the request. This same object is updated and written back in every
        // outcome, so the data it held when the call started is what gets saved with the new
        // sensor configuration.
        final TresOllosConfigurationData tresOllosConfigurationData = ConfigurationManager.sharedInstance(context).getConfigurationData();
        apiManager.getConfiguration().enqueue(new Callback<TresOllosSensorConfiguration>() {
            @Override
            public void onResponse(Call<TresOllosSensorConfiguration> call, Response<TresOllosSensorConfiguration> response) {
                if (response.isSuccessful()) {
                    tresOllosConfigurationData.setSensorConfiguration(response.body());
                    ConfigurationManager.sharedInstance(context).setConfigurationData(tresOllosConfigurationData);

                    // With geofencing disabled, the last stored geofence id and action are removed
                    // from the LAST_MEASSURES preferences.
                    if (!tresOllosConfigurationData.getSensorConfiguration().getGeofenceEnabled()) {
                        clearLastGeofencingData(context);
                    }

                    // The configuration is stored before the version check and before the
                    // callback, so the caller can read the new sensor configuration as soon as
                    // onSuccess runs.
                    boolean mustUpdate = mustUpdate(context, tresOllosConfigurationData.getSensorConfiguration());

                    informStartReadingSensorsSuccess(callback, mustUpdate);
                } else {

                    if (response.code() == 403) {
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    }

                    // An empty TresOllosSensorConfiguration replaces any earlier one. After a
                    // failed fetch, the stored configuration therefore holds default values rather
                    // than the last good ones, and it is never left null.
                    tresOllosConfigurationData.setSensorConfiguration(new TresOllosSensorConfiguration());
                    ConfigurationManager.sharedInstance(context).setConfigurationData(tresOllosConfigurationData);
                    informStartReadingSensorsError(callback, new TresOllosError(context, ErrorRetrievingConfiguration));
                }
            }

            @Override
            public void onFailure(Call<TresOllosSensorConfiguration> call, Throwable t) {
                tresOllosConfigurationData.setSensorConfiguration(new TresOllosSensorConfiguration());
                ConfigurationManager.sharedInstance(context).setConfigurationData(tresOllosConfigurationData);
                informStartReadingSensorsError(callback, new TresOllosError(context, ErrorRetrievingConfiguration));
            }
        });
    }

    /**
     * A null callback is allowed; the outcome is then only stored, not reported.
     * informStartReadingSensorsError below does the same for errors.
     */
    private void informStartReadingSensorsSuccess(TresOllosGetConfigurationCallback callback, boolean mustUpdate) {
        if (callback != null)
            callback.onSuccess(mustUpdate);
    }

    private void informStartReadingSensorsError(TresOllosGetConfigurationCallback callback, TresOllosError tresOllosError) {
        if (callback != null)
            callback.onError(tresOllosError);
    }

    /**
     * Compares the installed versionName with the versions listed in the sensor configuration. An
     * unknown package name returns false, so no update is requested.
     */
    private boolean mustUpdate(Context context, TresOllosSensorConfiguration sensorConfiguration) {
        String version;

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        // Only the part before the first dash is compared. For example, "3.2.0-beta" becomes
        // "3.2.0", and a name with no dash is used whole.
        String appVersion = version.split("-")[0];

        List<String> versions = sensorConfiguration.getTresOllosVersions();

        if (versions == null || versions.isEmpty()) {
            return false;
        }

        // True only when the server sends a non-empty list that lacks this version. With ["3.1.0",
        // "3.2.0"], app version 3.2.0 gives false and 3.0.0 gives true. A null or empty list never
        // asks for an update.
        return !versions.contains(appVersion);
    }

    private void clearLastGeofencingData(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("LAST_MEASSURES", Context.MODE_PRIVATE);
        // Putting a null string removes the key from SharedPreferences. The two keys go through
        // separate editors, each applied with apply.
        sharedPreferences.edit().putString("LAST_GEOFENCE_ID", null).apply();
        sharedPreferences.edit().putString("LAST_GEOFENCE_ACTION", null).apply();
    }

    /**
     * Starts IoTGPSIntentService. Only a positive timestamp is attached as the TIMESTAMP extra; 0
     * or a negative value starts the service without it.
     */
    public void sendCurrentLocationWithTimestamp(long timestamp, Context context) {
        Intent intent = new Intent(context, IoTGPSIntentService.class);
        if (timestamp > 0)
            intent.putExtra("TIMESTAMP", timestamp);
        context.startService(intent);
    }

    /**
     * Sets the admin flag of the stored current user, creating the configuration and the user
     * first when either is missing.
     */
    public void toggleUserConfiguration(boolean admin, Context context) {

        TresOllosConfigurationData tresOllosConfigurationData = ConfigurationManager.sharedInstance(context).getConfigurationData();

        // When nothing is stored yet, or there is no current user, a fresh configuration holding
        // only that user replaces whatever was stored, so any other data in a configuration
        // without a user is dropped.
        if (tresOllosConfigurationData == null || tresOllosConfigurationData.getCurrentUser() == null) {
            TresOllosUser tresOllosUser = new TresOllosUser();
            tresOllosUser.setAdmin(admin);

            tresOllosConfigurationData = new TresOllosConfigurationData();
            tresOllosConfigurationData.setCurrentUser(tresOllosUser);

            ConfigurationManager.sharedInstance(context).setConfigurationData(tresOllosConfigurationData);

        } else {
            tresOllosConfigurationData.getCurrentUser().setAdmin(admin);
            ConfigurationManager.sharedInstance(context).setConfigurationData(tresOllosConfigurationData);
        }
    }

    /**
     * Builds a new APIPublicManager on every call instead of using the shared clients, and passes
     * no context, so no stored configuration is involved.
     */
    public void getEula(final TresOllosEulaCallback callback, final Context context) {
        APIPublicManager apiPublicManager = new APIPublicManager();

        // The three arguments are fixed literals; they do not depend on the device, the user or
        // the system locale.
        Call<MobileApiEula> call = apiPublicManager.getApiInterface().getEula("controlr", "R", "es");

        call.enqueue(new Callback<MobileApiEula>() {
            @Override
            public void onResponse(Call<MobileApiEula> call, Response<MobileApiEula> response) {
                if (response.isSuccessful()) {
                    callback.onGetEulaOnMessage(response.body());
                } else {

                    if (response.code() == 403) {
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    }

                    // Both HTTP errors and transport failures of the EULA fetch reach
                    // onGetSucessError with ErrorRetrievingEula.
                    callback.onGetSucessError(new TresOllosError(context, ErrorRetrievingEula));
                }
            }

            @Override
            public void onFailure(Call<MobileApiEula> call, Throwable t) {
                callback.onGetSucessError(new TresOllosError(context, ErrorRetrievingEula));
            }
        });
    }

    /**
     * Sends the acceptance through the admin client and reports success with no payload.
     */
    public void acceptEula(final TresOllosEulaCallback callback, final Context context) {
        Call<ResponseBody> call = apiManager.acceptEula(context);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    callback.onGetSuccess();
                } else {

                    if (response.code() == 403) {
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    }

                    callback.onGetSucessError(new TresOllosError(context, ErrorAcceptingEula));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures go to onGetError, while HTTP errors above go to
                // onGetSucessError, so a caller must implement both to see every outcome.
                callback.onGetError(new TresOllosError(context, ErrorAcceptingEula));
            }
        });
    }

    /**
     * The start time, sensor id and event sources string are sent as given. HTTP errors reach
     * onErrorResponse and transport failures reach onError; getMobileItems, getMobileItemStatus
     * and getHubs split their errors the same way.
     */
    public void getHubEvents(long from, String sensorId, String eventSources, final TresOllosEventsCallBack callback, final Context context) {
        apiManager.getEvents(from, sensorId, eventSources, context).enqueue(new Callback<List<MobileApiEvent>>() {
            @Override
            public void onResponse(Call<List<MobileApiEvent>> call, Response<List<MobileApiEvent>> response) {
                if (response.isSuccessful()) {
                    callback.onGetSuccess(response.body());
                } else {

                    if (response.code() == 403) {
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    }

                    callback.onErrorResponse(new TresOllosError(context, ErrorRetrievingHubEvents));
                }
            }

            @Override
            public void onFailure(Call<List<MobileApiEvent>> call, Throwable t) {
                callback.onError(new TresOllosError(context, ErrorRetrievingHubEvents));
            }
        });
    }

    /**
     * Fetches MQTT credentials for a sensor, stores them, and then hands the body to onSuccess as
     * a plain Object.
     */
    public void getCredentials(String sensorId, final TresOllosCallback callback, final Context context) {
        apiManager.getCredentials(sensorId, context).enqueue(new Callback<MobileApiCredentials>() {
            @Override
            public void onResponse(Call<MobileApiCredentials> call, Response<MobileApiCredentials> response) {
                if (response.isSuccessful()) {
                    // Stored before the callback, so the caller can read the new user and password
                    // from default preferences inside onSuccess.
                    saveCredentials(response.body(), context);
                    callback.onSuccess(response.body(), true);
                } else {

                    if (response.code() == 403) {
                        // Credential fetches pass true, so a 403 here cancels every pending call
                        // before the broadcast.
                        sendBroadcastError403(context, call.request().url().toString(), true);
                    }

                    callback.onError(new TresOllosError(context, ErrorRetrievingCredentials));
                }
            }

            @Override
            public void onFailure(Call<MobileApiCredentials> call, Throwable t) {
                callback.onError(new TresOllosError(context, ErrorRetrievingCredentials));
            }
        });
    }

    /**
     * Writes the user and password under the keys user_mqtt and password_mqtt in the default
     * shared preferences. A null context only logs and skips the write.
     */
    private void saveCredentials(MobileApiCredentials credentials, Context context) {

        if (context == null) {
            Log.d(TAG, "No podemos acceder a SharedPreferences");
        } else {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

            sharedPreferences.edit().putString("user_mqtt", credentials.getUser()).apply();
            sharedPreferences.edit().putString("password_mqtt", credentials.getPassword()).apply();
        }
    }

    /**
     * Does nothing unless a configuration with an admin device is stored. The admin device's id is
     * used as the sensor id, and the outcome is only logged.
     */
    public void refreshMqttCredentials(Context context) {
        TresOllosConfigurationData tresOllosConfigurationData = ConfigurationManager.sharedInstance(context).getConfigurationData();
        if (tresOllosConfigurationData != null && tresOllosConfigurationData.getAdminDevice() != null) {
            // getCredentials saves the new credentials itself on success, so this callback only
            // writes a log entry.
            sharedInstance().getCredentials(tresOllosConfigurationData.getAdminDevice().getId(), new TresOllosCallback() {
                @Override
                public void onSuccess(Object object, boolean mustInform) {
                    Log.d(TAG, "getCredentials -> OK");
                }

                @Override
                public void onError(TresOllosError tresOllosError) {
                    Log.d(TAG, "getCredentials -> KO");
                }
            }, context);
        }
    }

    public void getMobileItems(final TresOllosItemsCallback callback, final Context context) {
        apiManager.getMobileItems(context).enqueue(new Callback<List<MobileApiItem>>() {
            @Override
            public void onResponse(Call<List<MobileApiItem>> call, Response<List<MobileApiItem>> response) {
                if (response.isSuccessful()) {
                    callback.onGetMobileItemsSuccess(response.body());
                } else {

                    if (response.code() == 403) {
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    }

                    callback.onErrorResponse(new TresOllosError(context, ErrorRetrievingMobileItems));
                }
            }

            @Override
            public void onFailure(Call<List<MobileApiItem>> call, Throwable t) {
                callback.onError(new TresOllosError(context, ErrorRetrievingMobileItems));
            }
        });
    }

    /**
     * Status for one sensor goes to onGetMobileItemStatusSuccess on the same callback type used by
     * getMobileItems.
     */
    public void getMobileItemStatus(String sensorId, final TresOllosItemsCallback callback, final Context context) {
        apiManager.getMobileItemStatus(sensorId, context).enqueue(new Callback<MobileApiItemStatus>() {
            @Override
            public void onResponse(Call<MobileApiItemStatus> call, Response<MobileApiItemStatus> response) {
                if (response.isSuccessful()) {
                    callback.onGetMobileItemStatusSuccess(response.body());
                } else {

                    if (response.code() == 403) {
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    }

                    callback.onErrorResponse(new TresOllosError(context, ErrorRetrievingMobileItemStatus));
                }
            }

            @Override
            public void onFailure(Call<MobileApiItemStatus> call, Throwable t) {
                callback.onError(new TresOllosError(context, ErrorRetrievingMobileItemStatus));
            }
        });
    }

    /**
     * Lists hubs through the admin client; HTTP errors go to onErrorResponse and transport
     * failures to onError.
     */
    public void getHubs(final TresOllosHubsCallback callback, final Context context) {
        apiManager.getHubs(context).enqueue(new Callback<List<MobileApiHub>>() {
            @Override
            public void onResponse(Call<List<MobileApiHub>> call, Response<List<MobileApiHub>> response) {
                if (response.isSuccessful()) {
                    callback.onGetHubsSuccess(response.body());
                } else {

                    if (response.code() == 403) {
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    }

                    callback.onErrorResponse(new TresOllosError(context, ErrorRetrievingHubs));
                }
            }

            @Override
            public void onFailure(Call<List<MobileApiHub>> call, Throwable t) {
                callback.onError(new TresOllosError(context, ErrorRetrievingHubs));
            }
        });
    }

    /**
     * Returns the service list with missing aliases filled in. HTTP errors reach
     * onGetServicesError and transport failures reach onGetServicesFailure.
     */
    public void getServices(final Context context, final TresOllosServicesCallback callback) {
        apiManager.getServices(context).enqueue(new Callback<List<MobileApiService>>() {
            @Override
            public void onResponse(Call<List<MobileApiService>> call, Response<List<MobileApiService>> response) {
                if(response.isSuccessful()) {
                    callback.onGetServicesSuccess(cleanServices(response.body()));
                }
                else {

                    if (response.code() == 403) {
                        // Service requests pass true, so a 403 here cancels every pending call on
                        // the shared client before the broadcast.
                        sendBroadcastError403(context, call.request().url().toString(), true);
                    }

                    callback.onGetServicesError(new TresOllosError(context, ErrorRetrievingHubServices));
                }
            }

            @Override
            public void onFailure(Call<List<MobileApiService>> call, Throwable t) {
                Log.d(TAG, ON_FAILURE_TAG.concat(Log.getStackTraceString(t)));
                callback.onGetServicesFailure(new TresOllosError(context, ErrorRetrievingHubServices));
            }
        });

    }

    /**
     * Same handling as getServices, but for one service id. The result still arrives as a list
     * through onGetServicesSuccess.
     */
    public void getService(final Context context, String serviceId, final TresOllosServicesCallback callback) {
        apiManager.getService(context, serviceId).enqueue(new Callback<List<MobileApiService>>() {
            @Override
            public void onResponse(Call<List<MobileApiService>> call, Response<List<MobileApiService>> response) {
                if(response.isSuccessful()) {
                    callback.onGetServicesSuccess(cleanServices(response.body()));
                }
                else {

                    if (response.code() == 403) {
                        sendBroadcastError403(context, call.request().url().toString(), true);
                    }

                    callback.onGetServicesError(new TresOllosError(context, ErrorRetrievingHubServices));
                }
            }

            @Override
            public void onFailure(Call<List<MobileApiService>> call, Throwable t) {
                Log.d(TAG, "onLoginFailure: ".concat(Log.getStackTraceString(t)));
                callback.onGetServicesFailure(new TresOllosError(context, ErrorRetrievingHubServices));
            }
        });

    }

    /**
     * Stores the service group in the configuration on success and clears it otherwise. The
     * callback only learns the outcome and must read the group back from the configuration.
     */
    public void getServiceGroup(final Context context, String groupId, final TresOllosServiceGroupCallback callback) {
        apiManager.getServiceGroup(context, groupId)
                .enqueue(new Callback<MobileApiMultiService>() {
                    @Override
                    public void onResponse(Call<MobileApiMultiService> call, Response<MobileApiMultiService> response) {
                        if(response.isSuccessful()) {
                            TresOllosConfigurationData tresOllosConfigurationData = ConfigurationManager.sharedInstance(context).getConfigurationData();
                            // The group is written to the configuration before
                            // onGetServiceGroupSuccess, so the callback can read it from
                            // ConfigurationManager right away.
                            tresOllosConfigurationData.setMobileApiMultiService(response.body());
                            ConfigurationManager.sharedInstance(context).setConfigurationData(tresOllosConfigurationData);

                            Log.d(TAG, "onResponse: " + response.body().getTitle());
                            callback.onGetServiceGroupSuccess();
                        } else {
                            TresOllosConfigurationData tresOllosConfigurationData = ConfigurationManager.sharedInstance(context).getConfigurationData();
                            // Any non-success response clears the stored group, so once a fetch
                            // fails the configuration no longer keeps a group from an earlier
                            // successful call.
                            tresOllosConfigurationData.setMobileApiMultiService(null);
                            ConfigurationManager.sharedInstance(context).setConfigurationData(tresOllosConfigurationData);

                            if (response.code() == 403) {
                                sendBroadcastError403(context, call.request().url().toString(), true);
                                Log.d(TAG, "onResponse: 403 getServiceGroup");
                            }

                            callback.onGetServiceGroupError(new TresOllosError(context, ErrorRetrievingServiceGroup));
                        }
                    }

                    @Override
                    public void onFailure(Call<MobileApiMultiService> call, Throwable t) {
                        Log.d(TAG, "onGetServiceGroupFailure: ".concat(Log.getStackTraceString(t)));

                        TresOllosConfigurationData tresOllosConfigurationData = ConfigurationManager.sharedInstance(context).getConfigurationData();
                        tresOllosConfigurationData.setMobileApiMultiService(null);
                        ConfigurationManager.sharedInstance(context).setConfigurationData(tresOllosConfigurationData);

                        callback.onGetServiceGroupFailure(new TresOllosError(context, ErrorRetrievingServiceGroup));
                    }
        });
    }

    /**
     * Reads the raw body as text and pulls out the range for measureName. HTTP errors reach
     * onGetRangeError and transport failures reach onGetRangeFailure.
     */
    public void getRange(final Context context, String sensorId, final String measureName, final TresOllosRangesCallback callback) {
        apiManager.getRange(context, sensorId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()) {
                    try {
                        // string() reads the whole body into memory. A body that cannot be parsed
                        // still reaches onGetRangeSuccess, with a null range from extractRange.
                        callback.onGetRangeSuccess(extractRange(measureName, response.body().string()));
                    } catch (IOException e) {
                        Log.d(TAG, "Imposible parsear la respuesta");
                        callback.onGetRangeError(new TresOllosError(context, ErrorRetrievingRange));
                    }
                } else {

                    if (response.code() == 403) {
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    }

                    callback.onGetRangeError(new TresOllosError(context, ErrorRetrievingRange));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onGetRangeFailure(new TresOllosError(context, ErrorRetrievingRange));
            }
        });
    }

    /**
     * Expects a body shaped like {measureName: {measureName: {"enabled": ..., "min": ...,
     * "max": ...}}}, and logs the whole body first.
     */
    private MobileApiRange extractRange(String measureName, String rangesJson) {
        Log.d(TAG, "extractRange(" + measureName + ", " + rangesJson + ")");
        MobileApiRange mobileApiRange = null;

        try {
            JSONObject measureJsonObject = new JSONObject(rangesJson);
            // The same measure name is looked up at two nested levels. For "temp", the body
            // {"temp":{"temp":{"enabled":true,"min":10,"max":30}}} gives enabled true, min 10.0
            // and max 30.0.
            JSONObject tempJsonObject = measureJsonObject.getJSONObject(measureName);
            JSONObject rangeJsonObject = tempJsonObject.getJSONObject(measureName);

            boolean enabled = rangeJsonObject.getBoolean("enabled");
            // JSON numbers are read as double and narrowed to float, so a value such as 0.1 is
            // kept only to float precision.
            float min = (float) rangeJsonObject.getDouble("min");
            float max = (float) rangeJsonObject.getDouble("max");

            mobileApiRange = new MobileApiRange(enabled, min, max);
        } catch (JSONException e) {
            // A missing key or a value of the wrong type ends here, and the method returns null
            // instead of throwing.
            Log.d(TAG, "Imposible parsear la respuesta");
        }

        return mobileApiRange;
    }

    /**
     * Sends the range map for one measure as given. HTTP errors reach onUpdateRangeError and
     * transport failures reach onUpdateRangeFailure.
     */
    public void updateRange(final Context context, String sensorId, final String measureName, Map<String, MobileApiRange> range, final TresOllosRangesCallback callback) {
        apiManager.updateRange(context, sensorId, measureName, range).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()) {
                    callback.onUpdateRangeSuccess();
                } else {

                    if (response.code() == 403) {
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    }

                    callback.onUpdateRangeError(new TresOllosError(context, ErrorUpdatingRange));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onUpdateRangeFailure(new TresOllosError(context, ErrorUpdatingRange));
            }
        });
    }

    /**
     * Removes the range of one measure. HTTP errors reach onDeleteRangeError and transport
     * failures reach onDeleteRangeFailure.
     */
    public void deleteRange(final Context context, String sensorId, String measure, final TresOllosRangesCallback callback) {
        apiManager.deleteRange(context, sensorId, measure).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()) {
                    callback.onDeleteRangeSuccess();
                } else {

                    if (response.code() == 403) {
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    }

                    callback.onDeleteRangeError(new TresOllosError(context, ErrorDeletingRange));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onDeleteRangeFailure(new TresOllosError(context, ErrorDeletingRange));
            }
        });
    }

    /**
     * Lists CSV exports. HTTP errors reach OnGetExportsError and transport failures reach
     * OnGetExportsFailure; the other export methods split their errors the same way.
     */
    public void getExports(final Context context, final TresOllosExportsCallback callback) {
        apiManager.getExports(context).enqueue(new Callback<List<MobileApiCsvExport>>() {
            @Override
            public void onResponse(Call<List<MobileApiCsvExport>> call, Response<List<MobileApiCsvExport>> response) {
                if(response.isSuccessful()) {
                    callback.OnGetExportsSuccess(response.body());
                } else {

                    if (response.code() == 403) {
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    }

                    callback.OnGetExportsError(new TresOllosError(context, ErrorRetrievingExports));
                }
            }

            @Override
            public void onFailure(Call<List<MobileApiCsvExport>> call, Throwable t) {
                callback.OnGetExportsFailure(new TresOllosError(context, ErrorRetrievingExports));
            }
        });
    }

    /**
     * Hands the unread ResponseBody to the callback, so the caller is responsible for consuming
     * and closing it, as OkHttp requires for every response body.
     */
    public void getExport(final Context context, String exportsId, final TresOllosExportsCallback callback) {
        apiManager.getExport(context, exportsId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()) {
                    callback.OnGetExportSuccess(response.body());
                } else {

                    if (response.code() == 403) {
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    }

                    callback.OnGetExportError(new TresOllosError(context, ErrorRetrievingExport));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.OnGetExportFailure(new TresOllosError(context, ErrorRetrievingExport));
            }
        });
    }

    /**
     * Creates an export for one sensor from the given request and returns the server's description
     * of it.
     */
    public void createExport(final Context context, String sensorId, MobileApiCsvExportRequest mobileApiCsvExportRequest, final TresOllosExportsCallback callback) {
        apiManager.createExport(context, sensorId, mobileApiCsvExportRequest).enqueue(new Callback<MobileApiCsvExport>() {
            @Override
            public void onResponse(Call<MobileApiCsvExport> call, Response<MobileApiCsvExport> response) {
                if(response.isSuccessful()) {
                    callback.OnCreateExportSuccess(response.body());
                } else {

                    if (response.code() == 403) {
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    }

                    callback.OnCreateExportError(new TresOllosError(context, ErrorCreatingExport));
                }
            }

            @Override
            public void onFailure(Call<MobileApiCsvExport> call, Throwable t) {
                callback.OnCreateExportFailure(new TresOllosError(context, ErrorCreatingExport));
            }
        });
    }

    /**
     * Deletes an export by id and reports success with no payload.
     */
    public void deleteExport(final Context context, String exportId, final TresOllosExportsCallback callback) {
        apiManager.deleteExport(context, exportId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()) {
                    callback.OnDeleteExportSuccess();
                } else {

                    if (response.code() == 403) {
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    }

                    callback.OnDeleteExportError(new TresOllosError(context, ErrorDeletingExport));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.OnDeleteExportFailure(new TresOllosError(context, ErrorDeletingExport));
            }
        });
    }

    /**
     * Downloads an avatar image and decodes it with BitmapFactory. decodeStream returns null when
     * the bytes are not a decodable image, and that null still reaches onGetAvatarSuccess.
     */
    public void getAvatar(final Context context, final String avatarId, final TresOllosGetAvatarCallback callback) {
        apiHeartBeatManager.getAvatar(context, avatarId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()) {
                    callback.onGetAvatarSuccess(avatarId, BitmapFactory.decodeStream(response.body().byteStream()));
                } else {

                    if (response.code() == 403) {
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    }

                    // The avatar id fills both id arguments of the error callback, while
                    // getSensorAvatar passes null as the second one.
                    callback.onGetAvatarError(avatarId, avatarId, new TresOllosError(context, ErrorRetrievingAvatar));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onGetAvatarError(avatarId, avatarId, new TresOllosError(context, ErrorRetrievingAvatar));
            }
        });
    }

    /**
     * Same download and decode as getAvatar, keyed by sensor id. On any error the second id
     * argument is null.
     */
    public void getSensorAvatar(final Context context, final String sensorId, final TresOllosGetAvatarCallback callback) {
        apiHeartBeatManager.getSensorAvatar(context, sensorId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()) {
                    callback.onGetAvatarSuccess(sensorId, BitmapFactory.decodeStream(response.body().byteStream()));
                } else {

                    if (response.code() == 403) {
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    }

                    callback.onGetAvatarError(sensorId, null, new TresOllosError(context, ErrorRetrievingAvatar));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onGetAvatarError(sensorId, null, new TresOllosError(context, ErrorRetrievingAvatar));
            }
        });
    }

    /**
     * Downloads the sensor's marker image. Both HTTP errors and transport failures reach
     * onGetAvatarMarkerError with ErrorRetrievingAvatar.
     */
    public void getSensorAvatarMarker(final Context context, final String sensorId, final TresOllosGetAvatarMarkerCallback callback) {
        apiHeartBeatManager.getSensorAvatarMarker(context, sensorId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()) {
                    callback.onGetAvatarMarkerSuccess(sensorId, BitmapFactory.decodeStream(response.body().byteStream()));
                } else {

                    if (response.code() == 403) {
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    }

                    callback.onGetAvatarMarkerError(sensorId, new TresOllosError(context, ErrorRetrievingAvatar));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onGetAvatarMarkerError(sensorId, new TresOllosError(context, ErrorRetrievingAvatar));
            }
        });
    }

    /**
     * Sends a MobileApiAvatar for the sensor. Every error path reaches onSetAvatarError with
     * ErrorSettingAvatar.
     */
    public void setAvatar(final Context context, String sensorId, MobileApiAvatar mobileApiAvatar, final TresOllosSetAvatarCallback callback) {
        apiHeartBeatManager.setAvatar(context, sensorId, mobileApiAvatar).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()) {
                    callback.onSetAvatarSuccess();
                } else {

                    if (response.code() == 403) {
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    }

                    callback.onSetAvatarError(new TresOllosError(context, ErrorSettingAvatar));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onSetAvatarError(new TresOllosError(context, ErrorSettingAvatar));
            }
        });
    }

    /**
     * Reads the whole file into memory and uploads it as raw bytes. Any read error is reported
     * through the callback without sending a request.
     */
    public void setCustomAvatar(final Context context, String sensorId, File newAvatar, final TresOllosSetAvatarCallback callback) {

        RequestBody requestBody;

        try (InputStream is = new FileInputStream(newAvatar)) {
            // For a local FileInputStream, available() is the number of bytes left in the file,
            // and the array is sized from it.
            byte[] data = new byte[is.available()];
            // An empty buffer would make read() return 0 forever
            //noinspection StatementWithEmptyBody
            while (data.length > 0 && is.read(data) != -1) {
            }
            // The bytes are sent as application/octet-stream, with no image type stated.
            requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), data);
        } catch (IOException e) {
            // FileNotFoundException is an IOException, so a missing or unreadable file also ends
            // here. The stream is closed by the try-with-resources either way.
            Log.d(TAG, e.getLocalizedMessage());
            callback.onSetAvatarError(new TresOllosError(context, ErrorSettingAvatar));
            return;
        }

        apiHeartBeatManager.setCustomAvatar(context, sensorId, requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()) {
                    callback.onSetAvatarSuccess();
                } else {

                    if (response.code() == 403) {
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    }

                    callback.onSetAvatarError(new TresOllosError(context, ErrorSettingAvatar));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onSetAvatarError(new TresOllosError(context, ErrorSettingAvatar));
            }
        });
    }

    /**
     * Fetches the recording intervals between the two given times. HTTP errors and transport
     * failures both reach onGetRecordingIntervalsError.
     */
    public void getRecordingIntervals(final Context context, long from, long to, final TresOllosGetRecordingIntervalsCallback callback) {
        apiManager.getRecordingIntervals(context, from, to).enqueue(new Callback<List<MobileApiRecording>>() {
            @Override
            public void onResponse(Call<List<MobileApiRecording>> call, Response<List<MobileApiRecording>> response) {
                if(response.isSuccessful()) {
                    callback.onGetRecordingIntervalsSuccess(response.body());
                } else {

                    if (response.code() == 403) {
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    }

                    callback.onGetRecordingIntervalsError(new TresOllosError(context,  ErrorRetrievingRecordingIntervals));
                }
            }

            @Override
            public void onFailure(Call<List<MobileApiRecording>> call, Throwable t) {
                callback.onGetRecordingIntervalsError(new TresOllosError(context,  ErrorRetrievingRecordingIntervals));
            }
        });
    }

    /**
     * Fetches Wi-Fi information. HTTP errors and transport failures both reach
     * onGetWifiInformationError with ErrorRetrievingWifiInformation.
     */
    public void getWifiInformation(final Context context, final TresOllosGetWifiInformationCallback callback) {
        apiManager.getWifiInformation(context).enqueue(new Callback<List<MobileApiWifi>>() {
            @Override
            public void onResponse(Call<List<MobileApiWifi>> call, Response<List<MobileApiWifi>> response) {
                if(response.isSuccessful())
                    callback.onGetWifiInformationSuccess(response.body());
                else {

                    if (response.code() == 403) {
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    }

                    callback.onGetWifiInformationError(new TresOllosError(context,  ErrorRetrievingWifiInformation));
                }
            }

            @Override
            public void onFailure(Call<List<MobileApiWifi>> call, Throwable t) {
                callback.onGetWifiInformationError(new TresOllosError(context,  ErrorRetrievingWifiInformation));
            }
        });
    }

    /**
     * Builds the parameter map for a Wi-Fi toggle and sends it through sendDeviceCommand; toggle
     * is stored under the "wifi" key as given.
     */
    public void toggleWifi(Context context, String sensorId, String macAddress, String toggle, long timeInSec, TresOllosSendDeviceCommandCallback callback) {
        Map<String, String> params = new HashMap<>();

        params.put("wifi", toggle);
        // Any value of -1 or less leaves the duration out. For example, 600 adds "600", and 0
        // still adds "0".
        if (timeInSec > -1)
            params.put("duration", Long.toString(timeInSec));

        sendDeviceCommand(context, sensorId, macAddress, params, callback);
    }

    /**
     * Uses the same "ban" command as banDeviceDuring, but without a duration key.
     */
    public void banDeviceForever(Context context, String sensorId, String macAddress, TresOllosSendDeviceCommandCallback callback) {
        Map<String, String> params = new HashMap<>();

        params.put("macAddress", macAddress);

        sendDeviceCommand(context, sensorId, "ban", params, callback);
    }

    /**
     * The duration is sent as a decimal string of seconds; 3600 becomes "3600".
     */
    public void banDeviceDuring(Context context, String sensorId, String macAddress, long timeInSec, TresOllosSendDeviceCommandCallback callback) {
        Map<String, String> params = new HashMap<>();

        params.put("macAddress", macAddress);
        params.put("duration", Long.toString(timeInSec));

        sendDeviceCommand(context, sensorId, "ban", params, callback);
    }

    /**
     * Sends the "unban" command with only the MAC address as a parameter.
     */
    public void unbanDevice(Context context, String sensorId, String macAddress, TresOllosSendDeviceCommandCallback callback) {
        Map<String, String> params = new HashMap<>();

        params.put("macAddress", macAddress);

        sendDeviceCommand(context, sensorId, "unban", params, callback);
    }

    /**
     * Sends the "forget" command with only the MAC address as a parameter.
     */
    public void forgetDevice(Context context, String sensorId, String macAddress, TresOllosSendDeviceCommandCallback callback) {
        Map<String, String> params = new HashMap<>();

        params.put("macAddress", macAddress);

        sendDeviceCommand(context, sensorId, "forget", params, callback);
    }

    /**
     * Sends "refreshNetmap" with an empty parameter map; no device-specific value is needed.
     */
    public void refreshNetMap(Context context, String sensorId, TresOllosSendDeviceCommandCallback callback) {
        sendDeviceCommand(context, sensorId, "refreshNetmap", new HashMap<String, String>(), callback);
    }

    /**
     * The boolean status is sent as the literal string "true" or "false". The SSID and password
     * are sent as given.
     */
    public void configureWifi(Context context, String sensorId, String ssid, String password, boolean status, String countryCode, TresOllosSendDeviceCommandCallback callback) {
        Map<String, String> params = new HashMap<>();

        params.put("ssid", ssid);
        params.put("password", password);
        params.put("wifi", countryCode);
        params.put("status", (status) ? "true" : "false");

        sendDeviceCommand(context, sensorId, "configureWifi", params, callback);
    }

    /**
     * Sends the "set" command with the MAC address and the new alias.
     */
    public void setDeviceAlias(Context context, String sensorId, String macAddress, String alias, TresOllosSendDeviceCommandCallback callback) {
        Map<String, String> params = new HashMap<>();

        params.put("macAddress", macAddress);
        params.put("alias", alias);

        sendDeviceCommand(context, sensorId, "set", params, callback);
    }

    /**
     * Shared sender for every device command above. Success carries no payload, a 403 is broadcast
     * without cancelling other calls, and every error reaches onSendDeviceCommandError.
     */
    private void sendDeviceCommand(final Context context, String sensorId, String deviceCommand, Map<String, String> params, final TresOllosSendDeviceCommandCallback callback) {
        apiManager.sendDeviceCommand(context, sensorId, deviceCommand, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()) {
                    callback.onSendDeviceCommandSuccess();
                } else {

                    if (response.code() == 403) {
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    }

                    callback.onSendDeviceCommandError(new TresOllosError(context, ErrorSendingDeviceCommand));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onSendDeviceCommandError(new TresOllosError(context, ErrorSendingDeviceCommand));
            }
        });
    }

    /**
     * Changes the list in place and returns the same list. Any service without an alias gets the
     * fixed alias "3ollos R", and services that already have one are untouched.
     */
    private List<MobileApiService> cleanServices(List<MobileApiService> body) {
        for (MobileApiService mobileApiService : body) {
            if (mobileApiService.getAlias() == null)
                mobileApiService.setAlias("3ollos R");
        }

        return body;
    }

    /**
     * Broadcasts the action ...ERROR_403_INTENT with two extras: the request URL as
     * ERROR_403_ORIGIN and the flag as ERROR_403_MUST_INFORM.
     */
    private void sendBroadcastError403(Context context, String callUrl, boolean mustInform) {
        if (mustInform) {
            // cancelAll stops every queued and running call on that client's dispatcher. Their
            // Retrofit callbacks then get onFailure, so those callers receive their own error
            // callbacks as well.
            TresOllosOkHttpClient.sharedInstance().dispatcher().cancelAll();
        }

        Intent intent = new Intent();
        intent.setAction("com.melrotra.apps.tresollos.sdk.ERROR_403_INTENT");
        intent.putExtra("com.melrotra.apps.tresollos.sdk.ERROR_403_ORIGIN", callUrl);
        intent.putExtra("com.melrotra.apps.tresollos.sdk.ERROR_403_MUST_INFORM", mustInform);

        // Sent with no target package or component, so any receiver registered for this action
        // gets it.
        context.sendBroadcast(intent);
    }

    /**
     * Logs out the stored admin device and reports completion for any HTTP response; only a
     * transport failure reaches onError.
     */
    public void logout(final Context context, final TresOllosCallback callback) {
        TresOllosConfigurationData tresOllosConfigurationData = ConfigurationManager.sharedInstance(context).getConfigurationData();

        // An admin device must already be stored; otherwise getAdminDevice() is null and the call
        // throws before any request is sent.
        apiManager.logout(context, String.valueOf(tresOllosConfigurationData.getAdminDevice().getId())).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body(), true);
                } else {
                    // Retrofit gives a null body for non-2xx responses, so onSuccess receives null
                    // here. The status code is only logged.
                    callback.onSuccess(response.body(), true);
                    Log.d(TAG, "onResponse: error code".concat(String.valueOf(response.code())));
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: ".concat(Log.getStackTraceString(t)));
                callback.onError(new TresOllosError(context, ErrorOnLogout));
            }
        });
    }

    /**
     * Like obtainToken, this passes the caller's callback straight through, with no 403 handling
     * and no conversion to TresOllosError.
     */
    public void getAuthTokens(MobileApiLoginRequest mobileApiLoginRequest, Callback<MobileApiLoginResponse> callback) {
        Call<MobileApiLoginResponse> call = apiManager.getAuthTokens(mobileApiLoginRequest);
        call.enqueue(callback);
    }
}
