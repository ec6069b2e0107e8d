/*
 * Stores and reads app data in shared preferences through one Prefser instance held in a static
 * field, created lazily by getPref. Lists are written wrapped in TTL objects under string keys.
 * Reads pass their result to a listener synchronously instead of returning it. The locale is kept
 * as a plain string.
 */
package com.lanvato.apps.hogar.data.datasources.disk;

import android.content.Context;

import com.github.pwittchen.prefser.library.Prefser;
import com.github.pwittchen.prefser.library.TypeToken;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.lanvato.apps.hogar.data.TTL;
import com.lanvato.apps.hogar.domain.model.HubVO;

import java.util.List;

public class DiskCache {
    // Put here the constants KEY for preferences
    public static final String SERVICES = "services_v2";
    public static final String TEMPLATES = "templates_v2";
    public static final String LOCALE = "locale_v2";
    public static final String SELECTED_HUB = "hubSelected_v2";
    public static final String SELECTED_SERVICE = "serviceSelected_v2";
    public static final String DEFAULT_LOCALE = "es";

    /**
     * Built on the first getPref call from whichever Context is passed, and contexts given on
     * later calls are not used to rebuild it.
     */
    private static Prefser pref;

    public static <T> void putList(String type, TTL<List<T>> object, TypeToken typeToken, Context context) {
        getPref(context).put(type, object, typeToken);
    }

    public static <T> void getList(String type, TypeToken typeToken, DiskListListener<T> listener,
                                   Context context) {
        // When the key is absent, the listener gets a TTL with null data rather than null. Check
        // isValid, because that default TTL is freshly born and isAlive returns true for three
        // minutes.
        TTL<List<T>> disk = (TTL<List<T>>) getPref(context).get(type, typeToken, new TTL<List<T>>(null));
        listener.onDiskResponse(disk);
    }

    public static void clear(Context context) {
        getPref(context).clear();
    }

    public static <T> void getUserData(String type, DiskUserDataListener<T> listener, Context
            context) {
        // Only the two selected-item keys are handled, and any other type leaves the listener
        // uncalled.
        if (SELECTED_HUB.equals(type)) {
            T disk = (T) getPref(context).get(type, HubVO.class, null);
            listener.onDiskResponse(disk);
        } else if (SELECTED_SERVICE.equals(type)) {
            T disk = (T) getPref(context).get(type, MobileApiService.class, null);
            listener.onDiskResponse(disk);
        }
    }

    public static <T> void getData(String type, Class<T> c, DiskUserDataListener<T> listener,
                                   Context context) {
        // The listener receives null when nothing is stored under the key.
        T disk = getPref(context).get(type, c, null);
        listener.onDiskResponse(disk);
    }

    public static <T> void putUserData(String type, T object, TypeToken typeToken, Context context) {
        getPref(context).put(type, object, typeToken);
    }

    public static Prefser getPref(Context context) {
        if (pref == null) {
            pref = new Prefser(context);
        }
        return pref;
    }

    public static void putLocale(String locale, Context context) {
        getPref(context).put(DiskCache.LOCALE, locale);
    }

    public static String getLocale(Context context) {
        // Returns DEFAULT_LOCALE when no locale has been stored yet.
        return getPref(context).get(DiskCache.LOCALE, String.class, DiskCache.DEFAULT_LOCALE);
    }


    public interface DiskListListener<T> {

        void onDiskResponse(TTL<List<T>> listTTL);
    }


    public interface DiskUserDataListener<T> {

        void onDiskResponse(T response);
    }

}
