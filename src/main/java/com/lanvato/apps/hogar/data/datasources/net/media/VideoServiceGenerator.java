/*
 * Builds and caches one Retrofit implementation of VideoApiService. It is backed by an OkHttp
 * client with three-minute timeouts and an interceptor that adds headers to every request.
 * getService creates the service lazily on the first call and returns the same instance
 * afterwards, and clear drops it so the next getService rebuilds it. The session token and device
 * uuid are read once, while the client is built, so a changed session is only picked up after
 * clear.
 */
package com.lanvato.apps.hogar.data.datasources.net.media;

import android.content.Context;

import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.SdkConstants;
import com.lanvato.apps.hogar.data.datasources.net.ApiEnvironmentHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VideoServiceGenerator {

    /**
     * Shared cache; it is null until the first getService and again after clear.
     */
    private static VideoApiService mService;

    private VideoServiceGenerator() {
        throw new IllegalStateException("Utility class");
    }

    public static VideoApiService getService(Context context) {
        // The context and base path are used only when the cache is empty; later calls ignore the
        // context passed in.
        if (mService == null)
            mService = createService(VideoApiService.class,
                    ApiEnvironmentHelper.getCrossEnvironmentBasePath(), context);

        return mService;
    }

    public static void clear() {
        mService = null;
    }

    /**
     * Genera un servicio REST basado en la clase de servicio.
     * @param serviceClass clase servicio
     * @param baseUrl base
     * @param context context
     * @param <S> generics
     * @return service
     */
    private static <S> S createService(Class<S> serviceClass, String baseUrl, Context context) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(
                        GsonConverterFactory.create())
                .client(getClient(context))
                .build();
        return retrofit.create(serviceClass);
    }

    /**
     * Genera un objeto OkHttpClient con timeouts. Al cliente se le añade cabeceras para
     * el token y el uuid del dispositivo si están definidos.
     * @param context context
     */
    private static OkHttpClient getClient(Context context) {

        // The token is null when no configuration data is stored yet. Both values are captured
        // here and reused by the interceptor for the whole life of the client.
        final String tokenId = ConfigurationManager.sharedInstance(context).getConfigurationData() == null
                ? null
                : ConfigurationManager.sharedInstance(context).getConfigurationData().getSessionToken();
        final String uuid = SdkConstants.getDeviceUuid(context);

        OkHttpClient httpClient = new OkHttpClient();

        OkHttpClient.Builder client = httpClient.newBuilder();
        // Connect, read and write each may take up to three minutes before the call fails with a
        // timeout.
        client.connectTimeout(3, TimeUnit.MINUTES);
        client.readTimeout(3, TimeUnit.MINUTES);
        client.writeTimeout(3, TimeUnit.MINUTES);

        client.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {

                Request original = chain.request();
                Request.Builder requestBuilder = original.newBuilder()
                        .addHeader("Operator", "R");// Operator header

                // Both user headers are added together, and only when a non-empty token exists and
                // the uuid is non-empty. Otherwise the request goes out with just Operator.
                if (tokenId != null && !"".equals(tokenId) && !"".equals(uuid)) // Headers for requests with user
                    requestBuilder.addHeader("token", tokenId)
                            .addHeader("DeviceUuid", uuid);

                Request request = requestBuilder.build();
                return chain.proceed(request);

            }
        });

        return client.build();
    }

}
