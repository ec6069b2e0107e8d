/*
 * Static entry points that start recording, stop recording and upload audio for a camera over the
 * video REST service. Each method takes the shared service from VideoServiceGenerator, builds a
 * Retrofit call and enqueues it, then returns at once. The outcome reaches the given listener
 * later, through a MyCallback that wraps it.
 */
package com.lanvato.apps.hogar.data.datasources.net.media;

import android.content.Context;

import com.lanvato.apps.hogar.data.datasources.net.ConnectionListener;
import com.lanvato.apps.hogar.data.datasources.net.MyCallback;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;

public class VideoApiCalls {

    /**
     * Throwing here blocks instantiation, even through reflection.
     */
    private VideoApiCalls() {
        throw new IllegalStateException("Utility class");
    }

    public static void startRec(final String key, final ConnectionListener<ResponseBody> listener,
                                Context context) {

        Call<ResponseBody> call = VideoServiceGenerator.getService(context).startRecording(key);
        call.enqueue(new MyCallback<>(listener));
    }

    public static void stopRec(final String key, final ConnectionListener<ResponseBody> listener,
                               Context context) {

        Call<ResponseBody> call = VideoServiceGenerator.getService(context).stopRecording(key);
        call.enqueue(new MyCallback<>(listener));
    }

    public static void postAudio(Map<String, RequestBody> map, String camera,
                                 final ConnectionListener<ResponseBody> listener, Context ctx) {

        Call<ResponseBody> call = VideoServiceGenerator.getService(ctx).uploadAudio(camera, map);
        call.enqueue(new MyCallback<>(listener));
    }

}
