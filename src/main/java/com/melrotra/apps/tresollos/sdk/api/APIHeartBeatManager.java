/*
 * Builds a Retrofit client for a heartbeat and avatar REST service on top of the shared OkHttp
 * client, then wraps each endpoint in a method that returns an unexecuted Call, which the caller
 * must execute or enqueue. Every wrapper passes the fixed "R" value and the device UUID from
 * SdkConstants. The avatar wrappers also pass the session token from ConfigurationManager and the
 * fixed "controlr" value.
 */
package com.melrotra.apps.tresollos.sdk.api;

import android.content.Context;
import android.util.Log;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiAvatar;
import com.melrotra.apps.tresollos.sdk.database.TresOllosOkHttpClient;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.SdkConstants;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIHeartBeatManager {
   /**
    * Set once in the constructor; every wrapper delegates to it.
    */
   private APIHeartBeatInterface apiInterface;

   public APIHeartBeatManager() {
      OkHttpClient client = TresOllosOkHttpClient.sharedInstance();
      // The Gson converter serializes MobileApiAvatar bodies, while RequestBody and ResponseBody
      // pass through Retrofit unconverted.
      Retrofit retrofit = new Retrofit.Builder().baseUrl("https://heartbeat-api.example").client(client).addConverterFactory(GsonConverterFactory.create()).build();
      this.apiInterface = retrofit.create(APIHeartBeatInterface.class);
   }

   public Call<ResponseBody> sendHeartbeat(Context context, String appId) {
      // The heartbeat is the only call that sends no session token.
      return this.apiInterface.sendHearbeat("R", SdkConstants.getDeviceUuid(context), appId);
   }

   public Call<ResponseBody> getSensorAvatar(Context context, String sensorId) {
      return this.apiInterface.getSensorAvatar("R", SdkConstants.getDeviceUuid(context), this.getToken(context), sensorId, "controlr");
   }

   public Call<ResponseBody> getSensorAvatarMarker(Context context, String sensorId) {
      return this.apiInterface.getSensorAvatarMarker("R", SdkConstants.getDeviceUuid(context), this.getToken(context), sensorId, "controlr");
   }

   public Call<ResponseBody> getAvatar(Context context, String sensorId) {
      return this.apiInterface.getAvatar("R", SdkConstants.getDeviceUuid(context), this.getToken(context), sensorId, "controlr");
   }

   public Call<ResponseBody> setAvatar(Context context, String sensorId, MobileApiAvatar avatar) {
      return this.apiInterface.setAvatar("R", SdkConstants.getDeviceUuid(context), this.getToken(context), sensorId, "controlr", avatar);
   }

   /**
    * The caller builds imageFile, including its media type, before passing it in.
    */
   public Call<ResponseBody> setCustomAvatar(Context context, String sensorId, RequestBody imageFile) {
      return this.apiInterface.setCustomAvatar("R", SdkConstants.getDeviceUuid(context), this.getToken(context), sensorId, "controlr", imageFile);
   }

   /**
    * The token is read again on each call, so the next request uses whatever token the
    * configuration holds at that moment.
    */
   private String getToken(Context context) {
      ConfigurationManager configManager = ConfigurationManager.sharedInstance(context);
      TresOllosConfigurationData data = configManager.getConfigurationData();

      String token;
      // A null configuration makes getSessionToken throw NullPointerException, which is logged
      // here. The method then returns null, so the request is still built with a null token
      // instead of failing at this point.
      try {
         token = data.getSessionToken();
      } catch (NullPointerException e) {
         String TAG = this.getClass().getSimpleName();
         Log.d(TAG, e.getLocalizedMessage());
         token = null;
      }

      return token;
   }
}
