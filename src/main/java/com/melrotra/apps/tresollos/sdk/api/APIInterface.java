/*
 * Declares the Retrofit description of an HTTP API; Retrofit turns each abstract method into a
 * request at call time. Most methods address a tenant-scoped path under /{tenant}/api/mobile/1 and
 * send the same three headers, Operator, DeviceUuid and token, plus hub, sensor, device or
 * location identifiers as query parameters. Two methods under /wscli send neither the tenant
 * segment nor a token header, and one fetches a caller-supplied URL. Each method returns an
 * unexecuted Call that the caller runs with execute or enqueue. Typed results go through the
 * Retrofit instance's converter, while ResponseBody results come back raw for the caller to read
 * and close.
 */
package com.melrotra.apps.tresollos.sdk.api;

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
import com.melrotra.apps.tresollos.sdk.model.TresOllosSensorConfiguration;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Every path here starts with a slash, so Retrofit keeps only the scheme, host and port of the
 * base URL and drops any path it has. The tenant id fills the {tenant} segment and is URL-encoded
 * by Retrofit because encoded is not set. Retrofit leaves out a header or query parameter whose
 * argument is null, so passing null for an optional id drops that parameter from the request.
 */
public interface APIInterface {
    // Instances
	@GET("/{tenant}/api/mobile/1/devices")
	Call<List<MobileApiDevice>> getDevices(@Path("tenant") String tenantId, @Header("Operator")
	String operator, @Header("DeviceUuid") String deviceUuid, @Header("token") String token);

    /**
     * The relative URL already carries forceLite=true, and Retrofit appends hubId after it, giving
     * ...devices?forceLite=true&hubId=... when hubId is non-null. Unlike the other methods,
     * DeviceUuid comes before Operator in the parameter list, so callers must pass arguments in
     * this order. The request body is serialized by the converter the Retrofit instance was built
     * with.
     */
    @POST("/{tenant}/api/mobile/1/devices?forceLite=true")
    Call<MobileApiAdminDeviceResponse> createDevice(@Path("tenant") String tenantId, @Header
                                            ("DeviceUuid") String deviceUuid, @Header
                                            ("Operator") String name, @Header("token") String token,
                                            @Body MobileApiDeviceRequest mobileApiDeviceRequest,
                                            @Query("hubId") String hubId);

    /**
     * A DELETE request with no body: the device to remove is given only by the deviceId query
     * parameter, and the reply is returned unparsed as a ResponseBody.
     */
    @DELETE("/{tenant}/api/mobile/1/devices/delete")
    Call<ResponseBody> deleteDevice(@Path("tenant") String tenantId,
                                    @Header("Operator") String operator,
                                    @Header ("DeviceUuid") String deviceUuid,
                                    @Header("token") String token,
                                    @Query("deviceId") String deviceId);

    @Headers("Content-Type: application/json")
    @POST("/{tenant}/api/mobile/1/devices/logout")
    Call<ResponseBody> logout(@Path("tenant") String tenantId,@Header("Operator") String operator,
            @Header("DeviceUuid") String deviceUuid,
            @Header("token") String token,
            @Query("deviceId") String deviceId);

    /**
     * A POST with no body, so the hub id in the query string is the only input beyond the standard
     * headers. The reply is converted into a MobileApiActivationCode.
     */
    @Headers("Content-Type: application/json")
    @POST("/{tenant}/api/mobile/1/tokens")
    Call<MobileApiActivationCode> getActivationCode(@Path("tenant") String tenantId,
                                            @Header("Operator") String operator,
                                            @Header("DeviceUuid") String deviceUuid,
                                            @Header("token") String token, @Query("hubId") String hubId);

    /**
     * The whole request URL comes from the argument: an absolute URL is used as is, and a relative
     * one is resolved against the base URL. This method sets no tenant, Operator, DeviceUuid or
     * token values, so any authentication has to come from the URL itself or from the client's
     * interceptors.
     */
    @GET
    Call<TresOllosSensorConfiguration> getConfiguration(@Url String configurationUrl);

    /**
     * The same query key deviceId is used here as in getTimeline, getMobileItemStatus,
     * deleteDevice and logout.
     */
    @GET("/{tenant}/api/mobile/1/devices/credentials")
    Call<MobileApiCredentials> getCredentials(@Path("tenant") String tenantId,
                                              @Header("Operator") String operator,
                                              @Header("DeviceUuid") String deviceUuid,
                                              @Header("token") String token,
                                              @Query("deviceId") String deviceUId);

    /**
     * The long date is written into the query string as its decimal text, for example
     * 1700000000000 becomes date=1700000000000. The value is not converted to any date format
     * before sending.
     */
    @GET("/{tenant}/api/mobile/1/devices/timeline")
    Call<MobileApiTimeline> getTimeline(@Path("tenant") String tenantId,
                                        @Header("Operator") String operator,
                                        @Header("DeviceUuid") String deviceUuid,
                                        @Header("token") String token,
                                        @Query("deviceId") String deviceUId,
                                        @Query("date") long date);

    // Events

    @GET("/{tenant}/api/mobile/1/events")
    Call<List<MobileApiEvent>> getHubEvents(@Path("tenant") String tenantId, @Header("Operator")
                                        String operator, @Header("DeviceUuid") String deviceUuid,
                                        @Header("token") String token, @Query("hubId") long hubId,
                                        @Query("locale") String locale, @Query("sensor") String sensorId);

    // Rules

    @GET("/{tenant}/api/mobile/1/hubs/rules")
    Call<List<MobileApiRuleList>> getHubRules(@Path("tenant") String tenantId,
                                              @Header("Operator") String operator,
                                              @Header("DeviceUuid") String deviceUuid,
                                              @Header("token") String token,
                                              @Query("hubId") long hubId,
                                              @Query("locale") String locale,
                                              @Query("sensorId") String sensorId);

    // Exports

    @GET("/{tenant}/api/mobile/1/hubs/exports")
    Call<List<MobileApiCsvExport>> getExports(@Path("tenant") String tenantId,
                                              @Header("Operator") String operator,
                                              @Header("DeviceUuid") String deviceUuid,
                                              @Header("token") String token,
                                              @Query("hubId") String hubId);

    /**
     * Here the sensor id goes in the query string next to hubId, while the export settings go in
     * the JSON body. getExports, getExport and deleteExport use the hubs/exports path without the
     * sensors segment.
     */
    @POST("/{tenant}/api/mobile/1/hubs/sensors/exports")
    Call<MobileApiCsvExport> createExport(@Path("tenant") String tenantId,
                                          @Header("Operator") String operator,
                                          @Header("DeviceUuid") String deviceUuid,
                                          @Header("token") String token,
                                          @Query("hubId") String hubId,
                                          @Query("sensorId") String sensorId,
                                          @Body MobileApiCsvExportRequest exportRequest);

    /**
     * Cancels an export through a DELETE with no body. The hub id and export id both go in the
     * query string, and the reply stays unparsed.
     */
    @DELETE("/{tenant}/api/mobile/1/hubs/exports/csv/cancel")
    Call<ResponseBody> deleteExport(@Path("tenant") String tenantId,
                                    @Header("Operator") String operator,
                                    @Header("DeviceUuid") String deviceUuid,
                                    @Header("token") String token, @Query("hubId") String hubId,
                                    @Query("exportId") String exportId);

    /**
     * The reply is returned raw rather than converted, so the caller reads the export content from
     * the ResponseBody stream and must close it.
     */
    @GET("/{tenant}/api/mobile/1/hubs/exports/csv")
    Call<ResponseBody> getExport(@Path("tenant") String tenantId,
                                    @Header("Operator") String operator,
                                    @Header("DeviceUuid") String deviceUuid,
                                    @Header("token") String token, @Query("hubId") String hubId,
                                    @Query("exportId") String exportId);

    // Recordings
    @GET("/{tenant}/api/mobile/1/hubs/cvr/intervals")
    @Headers("Connection:close")
    Call<List<MobileApiRecording>> getRecordingIntervals(@Path("tenant") String tenantId,
                                             @Query("hubId") String hubId,
                                             @Query("from") long from,
                                             @Query("to") long to,
                                             @Header("Operator") String operator,
                                             @Header("DeviceUuid") String deviceUuid,
                                             @Header("token") String token);

    // Services

    @GET("/{tenant}/api/mobile/1/services")
    Call<List<MobileApiService>> getService(@Path("tenant") String tenantId,
                                            @Header("Operator") String operator,
                                            @Header("DeviceUuid") String deviceUuid,
                                            @Header("token") String token,
                                            @Query("serviceid") String serviceId);

    /**
     * Uses the same path as getService but sends no serviceid parameter. getService with a null
     * serviceId produces an identical request, because Retrofit drops null query values.
     */
    @GET("/{tenant}/api/mobile/1/services")
    Call<List<MobileApiService>> getServices(@Path("tenant") String tenantId,
                                             @Header("Operator") String operator,
                                             @Header("DeviceUuid") String deviceUuid,
                                             @Header("token") String token);

     /**
      * The argument named serviceId is sent under the query key groupId, and the reply is a single
      * MobileApiMultiService rather than a list.
      */
     @GET("/{tenant}/api/mobile/1/services/groups")
    Call<MobileApiMultiService> getServiceGroup(@Path("tenant") String tenantId,
                                            @Header("Operator") String operator,
                                            @Header("DeviceUuid") String deviceUuid,
                                            @Header("token") String token,
                                            @Query("groupId") String serviceId);

    /**
     * Sits outside the tenant path and sends none of the Operator, DeviceUuid or token headers;
     * the login request body is its only input. The trailing comma in the header array is legal
     * Java and adds no entry.
     */
    @POST("/wscli/auth/tokens/")
    @Headers({
            "Content-Type: application/json",
            "Accept-Version: 2",
            "cache-control: no-cache",
    })
    Call<MobileApiLoginResponse> getAuthTokens(@Body MobileApiLoginRequest
                                            mobileApiLoginRequest);

    /**
     * Lists the Wi-Fi entries for one hub, identified by the hubId query parameter.
     */
    @GET("/{tenant}/api/mobile/1/hubs/wifis")
    Call<List<MobileApiWifi>> getWifiInformation(@Path("tenant") String tenantId,
                                                 @Header("Operator") String operator,
                                                 @Header("DeviceUuid") String deviceUuid,
                                                 @Header("token") String token,
                                                 @Query("hubId") String hubId);

    /**
     * Takes no query parameters, so the tenant segment and the three headers alone select which
     * hubs are returned.
     */
    @GET("/{tenant}/api/mobile/1/hubs")
    Call<List<MobileApiHub>> getHubs(@Path("tenant") String tenantId,
                                     @Header("Operator") String operator,
                                     @Header("DeviceUuid") String deviceUuid,
                                     @Header("token") String token);

    /**
     * Returns the locations for the hub given by hubId. When hubId is null, Retrofit drops the
     * parameter and the request carries no hub filter.
     */
    @GET("/{tenant}/api/mobile/1/locations")
    Call<List<MobileApiLocation>> getLocations(@Path("tenant") String tenantId,
                                               @Header("Operator") String operator,
                                               @Header("DeviceUuid") String deviceUuid,
                                               @Header("token") String token,
                                               @Query("hubId") String hubId);

    /**
     * Creation uses the plural locations path, while deleteLocation and updateLocation use the
     * singular location path. sensorIds is sent as one query string in whatever form the caller
     * builds it.
     */
    @POST("/{tenant}/api/mobile/1/locations/create")
    Call<ResponseBody> addLocation(@Path("tenant") String tenantId,
                                @Header("Operator") String operator,
                                @Header("DeviceUuid") String deviceUuid,
                                @Header("token") String token,
                                @Query("hubId") String hubId,
                                @Query("sensorIds") String sensorIds,
                                @Query("locale") String locale,
                                @Body MobileApiLocationRequest mobileApiLocationRequest);

    /**
     * The location id is an int, unlike the String hub id, and Retrofit writes it into the query
     * string as decimal text.
     */
    @DELETE("/{tenant}/api/mobile/1/location/delete")
    Call<ResponseBody> deleteLocation(@Path("tenant") String tenantId,
                                      @Header("Operator") String operator,
                                      @Header("DeviceUuid") String deviceUuid,
                                      @Header("token") String token, @Query("hubId") String
                                              hubId, @Query("locationId") int locationId);

    /**
     * Has the same query keys as deleteLocation, plus locale, and the updated location travels in
     * the body, as it does for addLocation.
     */
    @PUT("/{tenant}/api/mobile/1/location/update")
    Call<ResponseBody> updateLocation(@Path("tenant") String tenantId,
                                       @Header("Operator") String operator,
                                       @Header("DeviceUuid") String deviceUuid,
                                       @Header("token") String token,
                                       @Query("hubId") String hubId,
                                       @Query("locationId") int locationId,
                                       @Query("locale") String locale,
                                       @Body MobileApiLocationRequest mobileApiLocationRequest);

    /**
     * Posts sensor data for the hub named in hubId, with the MobileApiSensorData body serialized
     * by the Retrofit converter.
     */
    @POST("/{tenant}/api/mobile/1/hubs/sensors/measures/data/publish")
    Call<ResponseBody> postSensorData(@Path("tenant") String tenantId,
                                      @Header("Operator") String operator,
                                      @Header("DeviceUuid") String deviceUuid,
                                      @Header("token") String token,
                                      @Query("hubId") String hubId,
                                      @Body MobileApiSensorData mobileApiSensorData);

    /**
     * The target sensor and the command name go in the query string, while the command parameters
     * go in the body as a flat map of string keys to string values. An empty map still sends a
     * body, serialized by the converter.
     */
    @POST("/{tenant}/api/mobile/1/hubs/sensors/commands")
    Call<ResponseBody> sendDeviceCommand(@Path("tenant") String tenantId,
                                         @Header("Operator") String operator,
                                         @Header("DeviceUuid") String deviceUuid,
                                         @Header("token") String token,
                                         @Query("hubId") String hubId,
                                         @Query("sensorId") String sensorId,
                                         @Query("commandName") String commandName,
                                         @Body Map<String, String> parameters);

    /**
     * The reply is handed back as a raw ResponseBody, so the caller parses the range data and
     * closes the body; unlike updateRange, nothing here maps it to MobileApiRange.
     */
    @GET("/{tenant}/api/mobile/1/hubs/sensors/ranges")
    Call<ResponseBody> getRange(@Path("tenant") String tenantId,
                           @Header("Operator") String operator,
                           @Header("DeviceUuid") String deviceUuid,
                           @Header("token") String token,
                           @Query("hubId") String hubId,
                           @Query("sensorId") String sensorId);

    /**
     * The measureName query parameter picks the measure, and the body maps string keys to
     * MobileApiRange values, serialized by the converter.
     */
    @PUT("/{tenant}/api/mobile/1/hubs/sensors/ranges/update")
    Call<ResponseBody> updateRange(@Path("tenant") String tenantId,
                                   @Header("Operator") String operator,
                                   @Header("DeviceUuid") String deviceUuid,
                                   @Header("token") String token,
                                   @Query("hubId") String hubId,
                                   @Query("sensorId") String sensorId,
                                   @Query("measureName") String measureName,
                                   @Body Map<String, MobileApiRange> body);

    /**
     * Deletes the range for one hub, sensor and measure, all given as query parameters, with no
     * request body.
     */
    @DELETE("/{tenant}/api/mobile/1/hubs/sensors/ranges/delete")
    Call<ResponseBody> deleteRange(@Path("tenant") String tenantId,
                                   @Header("Operator") String operator,
                                   @Header("DeviceUuid") String deviceUuid,
                                   @Header("token") String token,
                                   @Query("hubId") String hubId,
                                   @Query("sensorId") String sensorId,
                                   @Query("measureName") String measureName);

    /**
     * Takes only the tenant and the standard headers and returns a list of MobileApiItem;
     * getMobileItemStatus fetches the detail for a single deviceId under the same map path.
     */
    @GET("/{tenant}/api/mobile/1/map")
    Call<List<MobileApiItem>> getMobileItems(@Path("tenant") String tenantId,
                                             @Header("Operator") String operator,
                                             @Header("DeviceUuid") String deviceUuid,
                                             @Header("token") String token);

    /**
     * Returns one MobileApiItemStatus for the device given by the deviceId query parameter.
     */
    @GET("/{tenant}/api/mobile/1/map/details")
    Call<MobileApiItemStatus> getMobileItemStatus(@Path("tenant") String tenantId,
                                                  @Header("Operator") String operator,
                                                  @Header("DeviceUuid") String deviceUuid,
                                                  @Header("token") String token,
                                                  @Query("deviceId") String deviceId);

    /**
     * As with logout, the Content-Type header is fixed even though no body is sent.
     */
    @Headers("Content-Type: application/json")
    @POST("/{tenant}/api/mobile/1/eula/accept")
    Call<ResponseBody> acceptEula(@Path("tenant") String tenantId,
                                  @Header("Operator") String operator,
                                  @Header("DeviceUuid") String deviceUuid,
                                  @Header("token") String token);

    /**
     * Like getAuthTokens, this uses the /wscli prefix with no tenant segment and no token header,
     * but it does send the Operator and DeviceUuid headers along with the login body.
     */
    @POST("/wscli/sso/login/")
    Call<FrontalWSLoginResponse> obtainToken(@Header("Operator") String operator,
                                   @Header("DeviceUuid") String deviceUuid,
                                   @Body FrontalWSLoginRequest frontalWSLoginRequest);
}
