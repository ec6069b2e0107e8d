/*
 * Wraps a Retrofit interface for endpoints that need no session token, on a host of its own but
 * with the same OkHttp client as the other managers. getInstance lazily creates one shared
 * instance, though the public constructor also allows separate ones. The raw interface is exposed
 * for calls this class does not wrap, and getEula builds a Call from three fixed literals only.
 */
package com.melrotra.apps.tresollos.sdk.api;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiEula;
import com.melrotra.apps.tresollos.sdk.database.TresOllosOkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIPublicManager {

    private static APIPublicManager instance;

    private APIPublicInterface apiInterface;

    /**
     * First call creates the instance; later calls return that same object.
     */
    public static APIPublicManager getInstance() {
        if (instance == null) {
            instance = new APIPublicManager();
        }
        return instance;
    }

    public APIPublicManager() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://controlr.isp.example")
                .client(TresOllosOkHttpClient.sharedInstance())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        apiInterface = retrofit.create(APIPublicInterface.class);
    }

    /**
     * Lets callers use interface methods that have no wrapper here.
     */
    public APIPublicInterface getApiInterface() {
        return apiInterface;
    }

    public Call<MobileApiEula> getEula() {
        // Sends fixed literals only: no device UUID or token.
        Call<MobileApiEula> call = apiInterface.getEula("controlr", "R", "es");
        return call;
    }
}
