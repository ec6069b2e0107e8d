package com.lanvato.apps.hogar.data.datasources.net.media;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

/**
 * Video web service of the cross host. Paths are relative to its base URL. The key is the stream id
 * that the camera's record URLs carry after "live/".
 */
public interface VideoApiService {

    @POST("live/{key}/rec")
    Call<ResponseBody> startRecording(@Path("key") String key);

    @POST("live/{key}/rec_stop")
    Call<ResponseBody> stopRecording(@Path("key") String key);

    @Multipart
    @POST("audio/{camera}")
    Call<ResponseBody> uploadAudio(@Path("camera") String camera, @PartMap Map<String, RequestBody> map);
}
