/*
 * Keeps one lazily built Picasso instance whose downloader is an OkHttp client that adds headers
 * to each image request. The session token and device UUID are read once, when that client is
 * built, and the interceptor reuses those captured values. After the token changes, clear must be
 * called so that the next getService builds a new client with the current token. The timeouts and
 * header rules match ServiceGenerator's, except that this client sends no result-limit header and
 * uses the lowercase header name "token", which HTTP treats the same because header names are
 * case-insensitive.
 */
package com.lanvato.apps.hogar.data.datasources.net;

import android.content.Context;

import com.squareup.picasso.OkHttp3Downloader;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.SdkConstants;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageGenerator {

    private static Picasso picasso;

    private ImageGenerator(){
        throw new IllegalStateException("Utility class");
    }

    public static Picasso getService(Context context) {
        // Lazy initialisation is not synchronized, so two threads making the first call together
        // could each build an instance.
        if (picasso == null) {
            picasso = new Picasso.Builder(context)
                    .downloader(new OkHttp3Downloader(getClient(context)))
                    .build();
        }
        return picasso;
    }

    /**
     * Shuts the old instance down before dropping it, so the next getService starts fresh with
     * newly read credentials.
     */
    public static void clear() {
        if (picasso != null) {
            picasso.shutdown();
        }
        picasso = null;
    }

    private static OkHttpClient getClient(Context context) {
        // The token is null when the configuration manager has no data yet; in that case no token
        // or UUID header is added.
        final String tokenId = ConfigurationManager.sharedInstance(context)
                .getConfigurationData() != null
                ? ConfigurationManager.sharedInstance(context)
                .getConfigurationData().getSessionToken()
                : null;
        final String uuid = SdkConstants.getDeviceUuid(context);

        // Builder for the image download client
        OkHttpClient.Builder httpClient =
                new OkHttpClient().newBuilder();
        // Timeouts of three minutes apply separately to connecting, reading and writing.
        httpClient.connectTimeout(3, TimeUnit.MINUTES);
        httpClient.readTimeout(3, TimeUnit.MINUTES);
        httpClient.writeTimeout(3, TimeUnit.MINUTES);
        // Adds headers to request

        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder ongoing = chain.request().newBuilder();

                ongoing.addHeader("Operator", "R");

                // The auth headers are added only when the token is non-empty and the UUID is not
                // the empty string; otherwise only the Operator header is sent.
                if (tokenId != null && !"".equals(tokenId) && !"".equals(uuid)) {
                    ongoing.addHeader("token", tokenId);
                    ongoing.addHeader("DeviceUuid", uuid);
                }

                return chain.proceed(ongoing.build());
            }
        });

        // Builds the client
        return httpClient.build();
    }
}
