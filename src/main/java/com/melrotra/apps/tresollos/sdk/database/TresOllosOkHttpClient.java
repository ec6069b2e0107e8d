/*
 * Lazily builds one process-wide OkHttpClient with HTTP logging, timeouts and connection-failure
 * retry, then returns that same instance on every later call.
 */
package com.melrotra.apps.tresollos.sdk.database;

import com.melrotra.tresollos.BuildConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class TresOllosOkHttpClient {


    private static OkHttpClient sharedInstance;


    private TresOllosOkHttpClient() {

    }


    /**
     * Synchronized so that two threads calling this at the same time cannot each build their own
     * client.
     */
    public synchronized static OkHttpClient sharedInstance() {

        if (sharedInstance == null) {

            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            // Debug builds use BODY, which logs complete request and response bodies;
            // other builds log nothing. All three timeouts are
            // BuildConfig.TIMEOUT seconds.
            httpLoggingInterceptor.setLevel(BuildConfig.DEBUG
                    ? HttpLoggingInterceptor.Level.BODY
                    : HttpLoggingInterceptor.Level.NONE);

            // retryOnConnectionFailure lets OkHttp transparently retry when a connection fails,
            // before any callback sees an error.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(BuildConfig.TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(BuildConfig.TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(BuildConfig.TIMEOUT, TimeUnit.SECONDS)
                    .addInterceptor(httpLoggingInterceptor)
                    .retryOnConnectionFailure(true);

            sharedInstance = builder.build();
        }

        return sharedInstance;
    }

}
