package com.melrotra.apps.tresollos.sdk.api;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDeviceRequest;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiSensorData;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiSlaveDeviceResponse;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit service for the companion (slave) devices' host. A companion is identified by its device
 * UUID and, once activated, by the session token that the activation hands out.
 */
public interface APISlaveInterface {

    /**
     * The hubId query carries the activation code an admin generated.
     */
    @POST("/devices")
    Call<MobileApiSlaveDeviceResponse> createDevice(@Header("DeviceUuid") String deviceUuid,
                                                   @Header("Operator") String operator,
                                                   @Query("hubId") String hubId,
                                                   @Body MobileApiDeviceRequest body);

    @POST("/sensors/data")
    Call<ResponseBody> postSensorData(@Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid,
                                      @Header("token") String token, @Body MobileApiSensorData data);

    @GET("/locations")
    Call<List<MobileApiLocation>> getLocations(@Header("DeviceUuid") String deviceUuid,
                                               @Header("token") String token);
}
