/*
 * Declares the heart-beat host's calls as a Retrofit interface: one POST that reports the device,
 * plus reads and writes of a sensor's avatar under a tenant. Each method returns an unrun
 * Call<ResponseBody>, so no request goes out until the caller runs execute or enqueue, and each
 * raw body is the caller's to read and close. The paths start with a slash, so Retrofit resolves
 * them from the host root and drops any path on the base URL.
 */
package com.melrotra.apps.tresollos.sdk.api;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiAvatar;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service for the heart-beat host: the device's heart-beat and the sensors' avatars (PNG
 * bodies). Operator, DeviceUuid and token go as headers, like in APIInterface.
 */
public interface APIHeartBeatInterface {

    /**
     * Unlike the avatar calls, it sends no token header and no tenant segment; the app travels
     * only as the appId query.
     */
    @POST("/heartbeat")
    Call<ResponseBody> sendHearbeat(@Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid,
                                    @Query("appId") String appId);

    /**
     * Retrofit fills {tenant} and {sensorId} by name, so the parameter order, with sensorId before
     * tenant, does not change the URL.
     */
    @GET("/{tenant}/avatars/sensors/{sensorId}")
    Call<ResponseBody> getAvatar(@Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid,
                                 @Header("token") String token, @Path("sensorId") String sensorId,
                                 @Path("tenant") String tenantId);

    @GET("/{tenant}/avatars/sensors/{sensorId}/image")
    Call<ResponseBody> getSensorAvatar(@Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid,
                                       @Header("token") String token, @Path("sensorId") String sensorId,
                                       @Path("tenant") String tenantId);

    /**
     * Same headers and path as getSensorAvatar, with /marker in place of /image.
     */
    @GET("/{tenant}/avatars/sensors/{sensorId}/marker")
    Call<ResponseBody> getSensorAvatarMarker(@Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid,
                                             @Header("token") String token, @Path("sensorId") String sensorId,
                                             @Path("tenant") String tenantId);

    /**
     * Gson turns the MobileApiAvatar into the JSON body, unlike setCustomAvatar.
     */
    @PUT("/{tenant}/avatars/sensors/{sensorId}")
    Call<ResponseBody> setAvatar(@Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid,
                                 @Header("token") String token, @Path("sensorId") String sensorId,
                                 @Path("tenant") String tenantId, @Body MobileApiAvatar avatar);

    /**
     * Retrofit sends a RequestBody as it is, without the converter, so the caller sets its media
     * type and bytes.
     */
    @PUT("/{tenant}/avatars/sensors/{sensorId}/image")
    Call<ResponseBody> setCustomAvatar(@Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid,
                                       @Header("token") String token, @Path("sensorId") String sensorId,
                                       @Path("tenant") String tenantId, @Body RequestBody imageFile);
}
