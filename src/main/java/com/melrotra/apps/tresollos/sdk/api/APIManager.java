/*
 * Wraps a Retrofit-generated APIInterface, bound to one fixed host and the client from
 * TresOllosOkHttpClient.sharedInstance(), and turns each app action into a ready-to-run Call. Most
 * methods take the same path: read the current configuration from ConfigurationManager, get the
 * session token and, where the endpoint needs it, the hub id through the null-tolerant helpers at
 * the end, then pass these with the device UUID from SdkConstants and fixed literal arguments to
 * the matching interface method. Nothing is sent here; the caller executes or enqueues the
 * returned Call, and cancelAll stops in-flight work on the client. obtainToken, getConfiguration
 * and getAuthTokens do not use the stored configuration. Because the token and hub id are read
 * when the Call is built, a Call keeps the values stored at that moment.
 */
package com.melrotra.apps.tresollos.sdk.api;

import android.content.Context;
import android.util.Log;

import com.melrotra.apps.tresollos.sdk.api.model.FrontalWSLoginRequest;
import com.melrotra.apps.tresollos.sdk.api.model.FrontalWSLoginResponse;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiActivationCode;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiAdminDeviceResponse;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCredentials;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCsvExport;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCsvExportRequest;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDeviceRequest;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiEvent;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiHub;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItem;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItemStatus;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocationRequest;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLoginRequest;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLoginResponse;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiMultiService;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiRange;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiRecording;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiRuleList;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiSensorData;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiTimeline;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiWifi;
import com.melrotra.apps.tresollos.sdk.database.TresOllosOkHttpClient;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.model.TresOllosSensorConfiguration;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.SdkConstants;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIManager {

    /**
     * Generated proxy created once in the constructor and never reassigned; every public method
     * builds its Call through it.
     */
    private APIInterface apiInterface;

    public APIManager() {
        // Each APIManager builds its own Retrofit and proxy, but the HTTP client comes from the
        // same accessor the other managers use. The Gson converter maps request bodies and
        // responses to the model classes.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://frontalws.isp.example")
                .client(TresOllosOkHttpClient.sharedInstance())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Retrofit generates the implementation from the interface's annotations, so the
        // positional arguments in every call below must follow that interface's parameter order.
        apiInterface = retrofit.create(APIInterface.class);
    }

    /**
     * Cancels every queued and running call on the client's dispatcher. If the accessor returns
     * one shared instance, requests started through APIPublicManager and APISlaveManager are
     * cancelled as well, not just those from this class.
     */
    public void cancelAll() {
        TresOllosOkHttpClient.sharedInstance().dispatcher().cancelAll();
    }

    /**
     * Needs no stored session, so it can run before any token exists. Only a fixed literal, the
     * device UUID and the caller's body are sent.
     */
    public Call<FrontalWSLoginResponse> obtainToken(FrontalWSLoginRequest body, Context context) {
        Call<FrontalWSLoginResponse> call = apiInterface.
                obtainToken("R", SdkConstants.getDeviceUuid(context), body);
        return call;
    }

    /**
     * Token and hub id come from the stored configuration. If that configuration is null, both
     * helpers return null and the Call is still built with null values.
     */
    public Call<MobileApiAdminDeviceResponse> createDevice(MobileApiDeviceRequest body, Context context) {

        // Configuration is fetched again on every call rather than cached in a field, so a token
        // saved after a login is picked up by the next Call built.
        TresOllosConfigurationData data = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = getToken(data);
        String hubId = getHubId(data);

        // In this method the device UUID comes before the "R" literal, unlike most others. Keep
        // each argument in the position the interface declares.
        Call<MobileApiAdminDeviceResponse> call = apiInterface.createDevice("controlr",
                SdkConstants.getDeviceUuid(context), "R", sessionToken, body, hubId);
        return call;
    }

    /**
     * Posts a fixed panic payload through the same interface method as sendTrigger, using the
     * sensor id from the configuration. With no configuration, the sensor id, token and hub id are
     * all null.
     */
    public Call<ResponseBody> sendPanicAlert(Context context) {

        TresOllosConfigurationData data = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = getToken(data);
        String hubId = getHubId(data);
        String sensorId = getSensorId(data);
        // Both event strings are the same literal; only the sensor id varies between devices.
        MobileApiSensorData panicData = new MobileApiSensorData(sensorId, "SOSAlert", "SOSAlert");

        Call<ResponseBody> call = apiInterface.postSensorData("controlr", "R",
                SdkConstants.getDeviceUuid(context), sessionToken, hubId, panicData);
        return call;
    }

    /**
     * Same request as sendPanicAlert, but the caller supplies the whole sensor payload.
     */
    public Call<ResponseBody> sendTrigger(MobileApiSensorData data, Context context) {

        TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = getToken(configurationData);
        String hubId = getHubId(configurationData);

        Call<ResponseBody> call = apiInterface.postSensorData("controlr", "R", SdkConstants.getDeviceUuid(context),
                sessionToken, hubId, data);
        return call;
    }

    /**
     * Scoped to the stored hub id, which is passed beside the session token.
     */
    public Call<List<MobileApiLocation>> getLocations(Context context) {

        TresOllosConfigurationData data = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = getToken(data);
        String hubId = getHubId(data);

        Call<List<MobileApiLocation>> call = apiInterface.getLocations("controlr", "R",
                SdkConstants.getDeviceUuid(context), sessionToken, hubId);
        return call;
    }

    /**
     * The location name and criticalId travel as separate arguments next to the body, in that
     * order after the hub id.
     */
    public Call<ResponseBody> addLocation(MobileApiLocationRequest body, String locationName,
                                          String criticalId, Context context) {
        TresOllosConfigurationData data = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = getToken(data);
        String hubId = getHubId(data);

        Call<ResponseBody> call = apiInterface.addLocation("controlr", "R",
                SdkConstants.getDeviceUuid(context), sessionToken, hubId, locationName, criticalId, body);
        return call;
    }

    /**
     * locationId identifies the existing location. The new name is a separate argument from the
     * body.
     */
    public Call<ResponseBody> updateLocation(MobileApiLocationRequest body, int locationId,
                                             String name, Context context) {
        TresOllosConfigurationData data = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = getToken(data);
        String hubId = getHubId(data);

        Call<ResponseBody> call = apiInterface.updateLocation("controlr", "R",
                SdkConstants.getDeviceUuid(context), sessionToken, hubId, locationId, name, body);
        return call;
    }

    /**
     * Deletes by numeric id within the stored hub.
     */
    public Call<ResponseBody> deleteLocation(int id, Context context) {

        TresOllosConfigurationData data = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = getToken(data);
        String hubId = getHubId(data);

        Call<ResponseBody> call = apiInterface.deleteLocation("controlr", "R",
                SdkConstants.getDeviceUuid(context), sessionToken, hubId, id);
        return call;
    }

    /**
     * Sends only the token, with no hub id.
     */
    public Call<List<MobileApiDevice>> getDevices(Context context) {

        TresOllosConfigurationData data = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = getToken(data);

        Call<List<MobileApiDevice>> call = apiInterface.getDevices("controlr", "R",
                SdkConstants.getDeviceUuid(context), sessionToken);
        return call;
    }

    /**
     * Unlike getDevices, needs a deviceId from the caller, and like it sends no hub id.
     */
    public Call<ResponseBody> deleteDevice(String deviceId, Context context) {

        TresOllosConfigurationData data = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = getToken(data);

        Call<ResponseBody> call = apiInterface.deleteDevice("controlr", "R",
                SdkConstants.getDeviceUuid(context), sessionToken, deviceId);
        return call;
    }

    /**
     * lastLoadedId and productType are forwarded unchanged after the token; no hub id is sent.
     */
    public Call<MobileApiTimeline> getTimeline(String lastLoadedId, long productType, Context context) {

        TresOllosConfigurationData data = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = getToken(data);

        Call<MobileApiTimeline> call = apiInterface.getTimeline("controlr", "R",
                SdkConstants.getDeviceUuid(context), sessionToken, lastLoadedId, productType);
        return call;
    }

    /**
     * Takes no Context, token or device UUID. It hands an absolute URL on a different host to the
     * interface instead of using the base URL given to Retrofit.
     */
    public Call<TresOllosSensorConfiguration> getConfiguration() {
        String url = "https://fdweb.isp.example/mobile/features.json";
        Call<TresOllosSensorConfiguration> call = apiInterface.getConfiguration(url);
        return call;
    }

    /**
     * Requires both token and hub id from the stored configuration.
     */
    public Call<MobileApiActivationCode> getActivationCode(Context context) {

        TresOllosConfigurationData data = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = getToken(data);
        String hubId = getHubId(data);

        Call<MobileApiActivationCode> call = apiInterface.getActivationCode("controlr", "R",
                SdkConstants.getDeviceUuid(context), sessionToken, hubId);
        return call;
    }

    /**
     * timestamp, sl1 and su1 are forwarded unchanged in that order after the token; no hub id is
     * sent.
     */
    public Call<List<MobileApiEvent>> getEvents(long timestamp, String sl1, String su1, Context context) {

        TresOllosConfigurationData data = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = getToken(data);

        Call<List<MobileApiEvent>> call = apiInterface.getHubEvents("controlr", "R",
                SdkConstants.getDeviceUuid(context), sessionToken, timestamp, sl1, su1);
        return call;
    }

    /**
     * Same argument layout as getEvents, but calls the rules endpoint and parses the response as a
     * list of MobileApiRuleList.
     */
    public Call<List<MobileApiRuleList>> getRules(long timestamp, String sl1, String su1, Context context) {

        TresOllosConfigurationData data = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = getToken(data);

        Call<List<MobileApiRuleList>> call = apiInterface.getHubRules("controlr", "R",
                SdkConstants.getDeviceUuid(context), sessionToken, timestamp, sl1, su1);
        return call;
    }

    /**
     * Carries only the stored token and device UUID, with no body.
     */
    public Call<ResponseBody> acceptEula(Context context) {

        TresOllosConfigurationData data = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = getToken(data);

        Call<ResponseBody> call = apiInterface.acceptEula("controlr", "R",
                SdkConstants.getDeviceUuid(context), sessionToken);
        return call;
    }

    /**
     * deviceId goes after the token; no hub id is sent.
     */
    public Call<MobileApiCredentials> getCredentials(String deviceId, Context context) {

        TresOllosConfigurationData data = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = getToken(data);

        Call<MobileApiCredentials> call = apiInterface.getCredentials("controlr", "R",
                SdkConstants.getDeviceUuid(context), sessionToken, deviceId);
        return call;
    }

    /**
     * Token-only request for the account's item list.
     */
    public Call<List<MobileApiItem>> getMobileItems(Context context) {

        TresOllosConfigurationData data = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = getToken(data);

        Call<List<MobileApiItem>> call = apiInterface.getMobileItems("controlr", "R",
                SdkConstants.getDeviceUuid(context), sessionToken);
        return call;
    }

    /**
     * itemId selects the item whose status is returned.
     */
    public Call<MobileApiItemStatus> getMobileItemStatus(String itemId, Context context) {

        TresOllosConfigurationData data = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = getToken(data);

        Call<MobileApiItemStatus> call = apiInterface.getMobileItemStatus("controlr", "R",
                SdkConstants.getDeviceUuid(context), sessionToken, itemId);
        return call;
    }

    /**
     * Sends only the token.
     */
    public Call<List<MobileApiHub>> getHubs(Context context) {

        TresOllosConfigurationData data = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = getToken(data);

        Call<List<MobileApiHub>> call = apiInterface.getHubs("controlr", "R",
                SdkConstants.getDeviceUuid(context), sessionToken);
        return call;
    }

    public Call<List<MobileApiService>> getServices(Context context) {

        TresOllosConfigurationData data = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = getToken(data);

        Call<List<MobileApiService>> call = apiInterface.getServices("controlr", "R",
                SdkConstants.getDeviceUuid(context), sessionToken);
        return call;
    }

    /**
     * Takes a serviceId, yet the response type is still a list of MobileApiService.
     */
    public Call<List<MobileApiService>> getService(Context context, String serviceId) {

        TresOllosConfigurationData data = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = getToken(data);

        Call<List<MobileApiService>> call = apiInterface.getService("controlr", "R",
                SdkConstants.getDeviceUuid(context), sessionToken, serviceId);
        return call;
    }

    /**
     * groupId selects the group; the response is parsed as one MobileApiMultiService.
     */
    public Call<MobileApiMultiService> getServiceGroup(Context context, String groupId) {

        TresOllosConfigurationData data = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = getToken(data);

        Call<MobileApiMultiService> call = apiInterface.getServiceGroup("controlr", "R",
                SdkConstants.getDeviceUuid(context), sessionToken, groupId);
        return call;
    }

    /**
     * Returns the raw ResponseBody, so the caller parses it and must close it, as OkHttp requires.
     */
    public Call<ResponseBody> getRange(Context context, String rangeId) {

        TresOllosConfigurationData data = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = getToken(data);
        String hubId = getHubId(data);

        Call<ResponseBody> call = apiInterface.getRange("controlr", "R",
                SdkConstants.getDeviceUuid(context), sessionToken, hubId, rangeId);
        return call;
    }

    /**
     * In this method timeRanges comes before rangeId, which is the reverse of deleteRange's
     * parameter order. The body maps string keys to MobileApiRange values.
     */
    public Call<ResponseBody> updateRange(Context context, String timeRanges, String rangeId, Map<String, MobileApiRange> body) {

        TresOllosConfigurationData data = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = getToken(data);
        String hubId = getHubId(data);

        Call<ResponseBody> call = apiInterface.updateRange("controlr", "R",
                SdkConstants.getDeviceUuid(context), sessionToken, hubId, timeRanges, rangeId, body);
        return call;
    }

    /**
     * Parameters are (rangeId, timeRanges), and they are forwarded in that same order after the
     * hub id.
     */
    public Call<ResponseBody> deleteRange(Context context, String rangeId, String timeRanges) {

        TresOllosConfigurationData data = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = getToken(data);
        String hubId = getHubId(data);

        Call<ResponseBody> call = apiInterface.deleteRange("controlr", "R",
                SdkConstants.getDeviceUuid(context), sessionToken, hubId, rangeId, timeRanges);
        return call;
    }

    /**
     * Lists exports for the stored hub.
     */
    public Call<List<MobileApiCsvExport>> getExports(Context context) {

        TresOllosConfigurationData data = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = getToken(data);
        String hubId = getHubId(data);

        Call<List<MobileApiCsvExport>> call = apiInterface.getExports("controlr", "R",
                SdkConstants.getDeviceUuid(context), sessionToken, hubId);
        return call;
    }

    /**
     * Returns the export's raw ResponseBody; the caller reads the content and closes the body.
     */
    public Call<ResponseBody> getExport(Context context, String exportId) {

        TresOllosConfigurationData data = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = getToken(data);
        String hubId = getHubId(data);

        Call<ResponseBody> call = apiInterface.getExport("controlr", "R",
                SdkConstants.getDeviceUuid(context), sessionToken, hubId, exportId);
        return call;
    }

    /**
     * since is forwarded beside the request body; the created export is parsed from the response.
     */
    public Call<MobileApiCsvExport> createExport(Context context, String since, MobileApiCsvExportRequest body) {

        TresOllosConfigurationData data = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = getToken(data);
        String hubId = getHubId(data);

        Call<MobileApiCsvExport> call = apiInterface.createExport("controlr", "R",
                SdkConstants.getDeviceUuid(context), sessionToken, hubId, since, body);
        return call;
    }

    /**
     * Removes one export of the stored hub by its id.
     */
    public Call<ResponseBody> deleteExport(Context context, String exportId) {

        TresOllosConfigurationData data = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = getToken(data);
        String hubId = getHubId(data);

        Call<ResponseBody> call = apiInterface.deleteExport("controlr", "R",
                SdkConstants.getDeviceUuid(context), sessionToken, hubId, exportId);
        return call;
    }

    /**
     * Hub-scoped request returning a list of MobileApiWifi entries.
     */
    public Call<List<MobileApiWifi>> getWifiInformation(Context context) {

        TresOllosConfigurationData data = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = getToken(data);
        String hubId = getHubId(data);

        Call<List<MobileApiWifi>> call = apiInterface.getWifiInformation("controlr", "R",
                SdkConstants.getDeviceUuid(context), sessionToken, hubId);
        return call;
    }

    /**
     * deviceId and command are separate arguments. The map body carries string key/value pairs
     * unchanged.
     */
    public Call<ResponseBody> sendDeviceCommand(Context context, String deviceId, String command,
                                                Map<String, String> body) {

        TresOllosConfigurationData data = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = getToken(data);
        String hubId = getHubId(data);

        Call<ResponseBody> call = apiInterface.sendDeviceCommand("controlr", "R",
                SdkConstants.getDeviceUuid(context), sessionToken, hubId, deviceId, command, body);
        return call;
    }

    /**
     * The hub id comes from the caller rather than from the stored configuration, so any hub id
     * can be passed; the token still comes from storage.
     */
    public Call<ResponseBody> logout(Context context, String hubId) {

        TresOllosConfigurationData data = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = getToken(data);

        Call<ResponseBody> call = apiInterface.logout("controlr", "R",
                SdkConstants.getDeviceUuid(context), sessionToken, hubId);
        return call;
    }

    /**
     * Reads the token and hub id straight from the configuration object instead of through the
     * helpers. A null configuration therefore raises NullPointerException here rather than
     * yielding null values.
     */
    public Call<List<MobileApiRecording>> getRecordingIntervals(Context context, long since, long until) {

        TresOllosConfigurationData data = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String sessionToken = data.getSessionToken();
        String hubId = data.getHubId();

        // Here the hub id and the since/until bounds come before the "R" literal, and the device
        // UUID and token come last.
        Call<List<MobileApiRecording>> call = apiInterface.getRecordingIntervals("controlr", hubId, since, until,
                "R", SdkConstants.getDeviceUuid(context), sessionToken);
        return call;
    }

    /**
     * Only the caller's body is passed, with no stored token or device UUID, so it works without a
     * session.
     */
    public Call<MobileApiLoginResponse> getAuthTokens(MobileApiLoginRequest body) {

        Call<MobileApiLoginResponse> call = apiInterface.getAuthTokens(body);
        return call;
    }

    /**
     * Internal methods
     */

    private String getToken(TresOllosConfigurationData configurationData) {
        // Returns the stored session token, or null when the configuration object itself is null.
        // The resulting NullPointerException is caught and logged at debug level instead of being
        // propagated, so Call building never fails at this step.
        String sessionToken = null;
        try {
            sessionToken = configurationData.getSessionToken();
        } catch (NullPointerException npe) {
            Log.d(this.getClass().getSimpleName(), npe.getLocalizedMessage());
        }
        return sessionToken;
    }

    private String getHubId(TresOllosConfigurationData configurationData) {
        // Same null-tolerant pattern as getToken: a null configuration gives a null hub id. What
        // the request then contains depends on how the interface declares that parameter.
        String hubId = null;
        try {
            hubId = configurationData.getHubId();
        } catch (NullPointerException npe) {
            Log.d(this.getClass().getSimpleName(), npe.getLocalizedMessage());
        }
        return hubId;
    }

    private String getSensorId(TresOllosConfigurationData configurationData) {
        // Used only by sendPanicAlert. A null configuration yields a null sensor id inside the
        // panic payload.
        String sensorId = null;
        try {
            sensorId = configurationData.getSensorId();
        } catch (NullPointerException npe) {
            Log.d(this.getClass().getSimpleName(), npe.getLocalizedMessage());
        }
        return sensorId;
    }
}
