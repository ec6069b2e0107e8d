package com.melrotra.apps.tresollos.sdk.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Reverse geocoding of a location into a postal address with android.location.Geocoder.
 */
public class LocationUtils {

    /**
     * Receives the result of getAddressFromLocation on the main thread.
     */
    public interface LocationUtilsCallback {
        void onReverseGeocodeSuccess(Address address);
        void onReverseGeocodeError(String errorMessage);
    }

    /**
     * The lookup can go to the network, so it runs on its own thread. The callback gets the first
     * address found, or an error when the lookup fails or finds nothing.
     */
    public void getAddressFromLocation(final Location location, final Context context, final LocationUtilsCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());

        new Thread(new Runnable() {
            @Override
            public void run() {
                String errorMessage = null;
                Address address = null;

                // Without a geocoding service on the device, getFromLocation throws IOException.
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                try {
                    List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses == null || addresses.isEmpty()) {
                        errorMessage = "No address found";
                    } else {
                        address = addresses.get(0);
                    }
                } catch (IOException | IllegalArgumentException e) {
                    errorMessage = String.valueOf(e.getLocalizedMessage());
                }

                final Address result = address;
                final String error = errorMessage;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onReverseGeocodeSuccess(result);
                        } else {
                            callback.onReverseGeocodeError(error);
                        }
                    }
                });
            }
        }).start();
    }
}
