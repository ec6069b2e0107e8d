package com.melrotra.apps.tresollos.sdk.api;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiEula;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service for the public calls, made before any login: no token is sent.
 */
public interface APIPublicInterface {

    @GET("/{tenant}/api/public/1/eula")
    Call<MobileApiEula> getEula(@Path("tenant") String tenantId, @Header("Operator") String operator,
                                @Query("lang") String language);
}
