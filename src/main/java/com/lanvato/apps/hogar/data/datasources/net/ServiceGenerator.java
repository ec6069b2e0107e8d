/*
 * Lazily creates and caches one Retrofit APIService on the current environment base path, with
 * Gson for JSON and an OkHttp client that stamps headers on each request. The session token and
 * device UUID are read once, when the client is built, so a token that changes later is not seen
 * until clear drops the cached service and the next getService rebuilds it. The first build is not
 * synchronized, so callers racing on the first call may each build a service. With no
 * configuration data the token is empty and only the Operator header is sent.
 */
package com.lanvato.apps.hogar.data.datasources.net;

import android.content.Context;

import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.SdkConstants;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    /**
     * Cached service shared by every ApiCalls method; it is null before first use and after clear.
     */
    private static APIService mService;

    private ServiceGenerator(){
        throw new IllegalStateException("Utility class");
    }

    public static APIService getService(Context context) {
        if (mService == null) {
            mService = createService(APIService.class, ApiEnvironmentHelper.getCurrentEnvironmentBasePath(), context);
        }
        return mService;
    }

    /**
     * Only drops the reference; nothing is shut down, and the next getService creates a new client
     * and service.
     */
    public static void clear() {
        mService = null;
    }

    /**
     * Generic builder that binds an interface to the base URL with the Gson converter and the
     * header-stamping client.
     */
    private static <S> S createService(
            Class<S> serviceClass, String baseUrl, Context context) {
        Retrofit.Builder builder =
                new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create());

        OkHttpClient client = getClient(context);

        builder.client(client);

        return builder
                .build()
                .create(serviceClass);
    }

    private static OkHttpClient getClient(Context context ){

        final String tokenId;
        TresOllosConfigurationData tresOllosConfigurationData = ConfigurationManager.sharedInstance(context)
                .getConfigurationData();

        // With no configuration data the token becomes empty, which the interceptor treats as
        // unauthenticated and so adds no auth headers.
        if(tresOllosConfigurationData != null){
            tokenId = tresOllosConfigurationData.getSessionToken();
        }else{
            tokenId = "";
        }
        final String uuid = SdkConstants.getDeviceUuid(context);

        // Builder for managing Retrofit service
        OkHttpClient.Builder httpClient =
                new OkHttpClient().newBuilder();
        // Each of the three timeouts is three minutes long.
        httpClient.connectTimeout(3, TimeUnit.MINUTES);
        httpClient.readTimeout(3, TimeUnit.MINUTES);
        httpClient.writeTimeout(3, TimeUnit.MINUTES);
        // Adds headers to request

        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder request = chain.request().newBuilder();

                request.addHeader("Operator", "R");

                // Token, Max-Results and DeviceUuid are added together, and only when both the
                // token and the UUID are non-empty. Unauthenticated requests therefore carry no
                // result limit of 25.
                if (tokenId != null && !"".equals(tokenId) && !"".equals(uuid)) {
                    request.addHeader("Token", tokenId);
                    request.addHeader("Max-Results", "25");
                    request.addHeader("DeviceUuid", uuid);
                }

                return chain.proceed(request.build());
            }
        });

        // Builds the client
        return httpClient.build();
    }

}
