/*
 * Static helpers for the SDK. They pick the MQTT password from the stored configuration or
 * preferences, and append timestamped lines to per-origin daily log files on external storage.
 * They also load geofences saved as JSON in shared preferences, crop and mask bitmaps into square
 * and circular avatars, check whether an id or UUID belongs to the admin device, compare dotted
 * version strings and choose a wifi rule type. The only shared state is DATA_LOCK, which
 * serializes log writes, and getGeofences itself writes a trace line through appendStringToFile.
 */
package com.melrotra.apps.tresollos.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiWifi;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Utils {
    private static final String TAG = "Utils";

    /**
     * These are the values of from that appendStringToFile switches on to choose a log file; the
     * plain literals 1, 3, 4, 5, 6, 8 and 9 it also accepts have no named constant here.
     */
    public static final int REPORT_LOCATION_LOG_CODE = 100;
    public static final int FCM_LOG_CODE = 101;
    public static final int NOTIFICATION_MANAGER_LOG_CODE = 97;
    public static final int NOTIFICATION_PIPE_LOG_CODE = 96;
    public static final int FOREGROUND_SERVICE_LOG_CODE = 98;
    public static final int ERROR_403_LOG_CODE = 403;

    /**
     * A zero-length array serves as a plain monitor object; appendStringToFile holds it while
     * writing so lines from concurrent callers go out one at a time, and since it is public other
     * code can lock on the same object.
     */
    public static final Object[] DATA_LOCK = new Object[0];

    /**
     * The constructor is private and throws, so the class cannot be instantiated even through
     * reflection.
     */
    private Utils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Returns null when there is no configuration or no current user. Admin users get the
     * "password_mqtt" value from the default shared preferences, and a missing or empty value or a
     * null context also gives null. Any other user gets the session token from the configuration
     * instead.
     */
    public static String getMqttPassword(Context context) {
        TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String password = null;
        if (configurationData == null || configurationData.getCurrentUser() == null) {
            return null;
        }
        if (configurationData.getCurrentUser().isAdmin()) {
            if (context == null || PreferenceManager.getDefaultSharedPreferences(context).getString("password_mqtt", "").equals("")) {
                Log.d("Utils.getMqttPassword", "sin token mqtt");
                return null;
            }
            password = PreferenceManager.getDefaultSharedPreferences(context).getString("password_mqtt", "");
        } else {
            password = configurationData.getSessionToken();
        }
        return password;
    }

    /**
     * Every exception is caught and logged, so callers never see a failure and the line is simply
     * lost.
     */
    public static void appendStringToFile(String text, int from) {
            try {
                String segmento = "_log";
                String extensionLog = ".txt";
                // Logs go to a folder named tresollosr_log inside the Download directory of
                // primary external storage; it is created on first use, and a failed mkdirs is
                // only logged.
                String directory = Environment.getExternalStorageDirectory().getPath()
                        .concat("/Download/").concat("tresollosr").concat(segmento);
                File directoryFile = new File(directory);
                if (!directoryFile.exists()) {
                    if(directoryFile.mkdirs()) {
                        Log.d(TAG, "Log Directory Created Trying to Dump Logs");
                    } else {
                        Log.d(TAG, "Error: Failed to Create Log Directory");
                    }
                } else {
                    Log.d(TAG, "Log Directory Exist Trying to Dump Logs");
                }

                // The date stamp gives one file per origin per day, so from = 4 on a given day
                // writes to that date followed by _LOCATION_log.txt.
                String timeStamp = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Calendar.getInstance().getTime());
                File logFile;
                // Each origin code writes to its own daily log file
                switch (from) {
                    case 1:
                        Log.d("Accelerometer",text);
                        logFile = new File(directory, timeStamp + "_ACCELEROMETER" + segmento + extensionLog);
                        break;
                    case NOTIFICATION_MANAGER_LOG_CODE:
                        Log.d("NotificationManager",text);
                        logFile = new File(directory, timeStamp + "_NOTIFICATION_MANAGER" + segmento + extensionLog);
                        break;
                    case NOTIFICATION_PIPE_LOG_CODE:
                        Log.d("NotificationPipe",text);
                        logFile = new File(directory, timeStamp + "_NOTIFICATION_PIPE" + segmento + extensionLog);
                        break;
                    case 3:
                        Log.d("Battery",text);
                        logFile = new File(directory, timeStamp + "_BATTERY" + segmento + extensionLog);
                        break;
                    case FCM_LOG_CODE:
                        Log.d("FCM",text);
                        logFile = new File(directory, timeStamp + "_FCM" + segmento + extensionLog);
                        break;
                    case 5:
                        Log.d("Wifi",text);
                        logFile = new File(directory, timeStamp + "_WIFI" + segmento + extensionLog);
                        break;
                    case 4:
                        Log.d("Location",text);
                        logFile = new File(directory, timeStamp + "_LOCATION" + segmento + extensionLog);
                        break;
                    case REPORT_LOCATION_LOG_CODE:
                        Log.d("ReportLocation",text);
                        logFile = new File(directory, timeStamp + "_REPORT_LOCATION" + segmento + extensionLog);
                        break;
                    case 6:
                        Log.d("HeartBeat",text);
                        logFile = new File(directory, timeStamp + "_HEARTBEAT" + segmento + extensionLog);
                        break;
                    case 8:
                        Log.d("Geofencing",text);
                        logFile = new File(directory, timeStamp + "_GEOFENCING" + segmento + extensionLog);
                        break;
                    case FOREGROUND_SERVICE_LOG_CODE:
                        Log.d("IoTForegroundService",text);
                        logFile = new File(directory, timeStamp + "_FOREGROUND_SERVICE" + segmento + extensionLog);
                        break;
                    case ERROR_403_LOG_CODE:
                        Log.d("Error403",text);
                        logFile = new File(directory, timeStamp + "_ERROR_403" + segmento + extensionLog);
                        break;
                    case 9:
                        Log.d("Activity",text);
                        logFile = new File(directory, timeStamp + "_ACTIVITY" + segmento + extensionLog);
                        break;
                    // Any code not listed, including zero or negative values, lands in this shared
                    // fallback file instead of failing.
                    default:
                        Log.d("UnknownOrigin",text);
                        logFile = new File(directory, timeStamp + "_UNKONWN" + segmento + extensionLog);
                }
                if (!logFile.exists())
                    logFile.createNewFile();

                // Taking the timestamp and writing both happen under the lock. The writer opens in
                // append mode with a 1024-character buffer, and try-with-resources closes it,
                // which flushes the line. Each entry is the dd/MM/yyyy HH:mm:ss time, a space, the
                // text and a newline.
                synchronized (DATA_LOCK) {
                    long time = Calendar.getInstance().getTime().getTime();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
                    // When the file cannot be written, the line is dropped without any log
                    // message.
                    if (logFile.canWrite()) {
                        logFile.createNewFile();
                        try (BufferedWriter logWriter = new BufferedWriter(new FileWriter(
                                logFile, /*append true*/ true), 1024)) {
                            logWriter.write(simpleDateFormat.format(time) + " ".concat(text));
                            logWriter.write("\n");
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Failed to append log line", e);
            }
    }

    /**
     * Writes a trace line to the geofencing log (code 8), then parses the JSON stored under
     * GEOFENCES_LIST in the private GEOFENCES preferences. It returns null, not an empty list,
     * when nothing has been stored. Malformed JSON makes Gson throw, and that exception is not
     * caught here.
     */
    public static List<MobileApiLocation> getGeofences(Context context) {
        Utils.appendStringToFile(TAG + " ".concat("getGeofences"), 8);
        SharedPreferences sharedPreferences = context.getSharedPreferences("GEOFENCES", Context.MODE_PRIVATE);
        String arrayGeofenceList = sharedPreferences.getString("GEOFENCES_LIST", null);
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // MobileApiLocation objects rather than untyped maps.
        Type type = new TypeToken<List<MobileApiLocation>>() {
        }.getType();
        List<MobileApiLocation> geofences = null;
        if (arrayGeofenceList != null) {
            Gson gson = new Gson();
            geofences = gson.fromJson(arrayGeofenceList, type);
        }
        return geofences;
    }

    /**
     * Renders the drawable at its intrinsic size into a new ARGB_8888 bitmap. The drawable must
     * report positive intrinsic width and height, because createBitmap rejects non-positive sizes.
     */
    public static Bitmap getBitmap(int drawableRes, Context context) {
        Drawable drawable = context.getResources().getDrawable(drawableRes);
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        // A drawable paints only inside its bounds, so without this call nothing would land on the
        // bitmap.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Cuts the largest centred square from the image and scales it to 512 by 512. For an 800 by
     * 600 bitmap this branch takes x = 400 - 300 = 100 and a 600 by 600 square, then scales it by
     * 512 / 600, about 0.853, on both axes.
     */
    public static Bitmap cropSquareImage(Bitmap bitmap){
        int finalWidth =   512,finalHeight = 512;
        Bitmap cropImg;

        if (bitmap.getWidth() >= bitmap.getHeight()){

            cropImg = Bitmap.createBitmap(
                    bitmap,
                    bitmap.getWidth()/2 - bitmap.getHeight()/2,
                    0,
                    bitmap.getHeight(),
                    bitmap.getHeight()
            );

        } else {

            // A taller image keeps its full width and is centred vertically, so 600 by 900 gives y
            // = 450 - 300 = 150 and a 600 by 600 square.
            cropImg = Bitmap.createBitmap(
                    bitmap,
                    0,
                    bitmap.getHeight()/2 - bitmap.getWidth()/2,
                    bitmap.getWidth(),
                    bitmap.getWidth()
            );
        }

        float scaleWidth = ((float) finalWidth) / cropImg.getWidth();
        float scaleHeight = ((float) finalHeight) / cropImg.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // Filtering is on, so the scaled pixels are smoothed rather than nearest-neighbour
        // sampled.
        return Bitmap.createBitmap(cropImg, 0, 0, cropImg.getWidth(), cropImg.getHeight(), matrix, true);
    }

    /**
     * Returns an ARGB_8888 image where only pixels inside a circle stay visible and the rest are
     * transparent. The circle is centred with a radius of half the width, so a square input such
     * as the 512 by 512 output of cropSquareImage gets a full inscribed circle.
     */
    public static Bitmap getCircularAvatar(Bitmap bitmap){
        Bitmap output = Bitmap.createBitmap(
                bitmap.getWidth(),
                bitmap.getHeight(),
                Bitmap.Config.ARGB_8888
        );

        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        canvas.drawARGB(0,0,0,0);
        canvas.drawCircle(
                bitmap.getWidth() / 2, bitmap.getHeight() / 2 ,
                bitmap.getWidth() / 2 , paint);
        // SRC_IN keeps source pixels only where the circle already painted opaque ones, so the
        // circle acts as a mask; it must be drawn first for this to work.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        bitmap = output;
        return bitmap;
    }

    /**
     * True only when the current user is an admin and the admin device's UUID equals otherUuid. A
     * null configuration, user, admin device or UUID raises NullPointerException, which is caught
     * and reported as false. A null otherUuid simply fails equals.
     */
    public static boolean isMyDeviceUuid(String otherUuid, Context context) {
        boolean success = false;
        TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(context).getConfigurationData();
        try {
            if (configurationData.getCurrentUser().isAdmin()
                    && configurationData.getAdminDevice().getUuid().equals(otherUuid)) {
                success = true;
            }
        } catch (NullPointerException e) {
            success = false;
        }
        return success;
    }

    /**
     * Applies the same admin-only check as isMyDeviceUuid, against the admin device's id; any null
     * along the chain is caught and gives false.
     */
    public static boolean isMyDeviceId(int otherDeviceId, Context context) {
        TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(context).getConfigurationData();
        boolean success = false;
        try {
            if (configurationData.getCurrentUser().isAdmin()
                    && otherDeviceId == Integer.valueOf(configurationData.getAdminDevice().getId()).intValue()) {
                success = true;
            }
        } catch (NullPointerException e) {
            success = false;
        }
        return success;
    }

    /**
     * Compares dotted numeric versions and returns -1, 0 or 1 for local older, equal or newer.
     * Equal leading parts are skipped and the first differing part is compared as integers, so
     * "1.2.3" against "1.2.10" stops at index 2 and gives -1 because 3 < 10. When one version is a
     * prefix of the other the longer wins, so "1.2" against "1.2.0" gives -1. A non-numeric
     * differing part throws NumberFormatException.
     */
    public static int versionCompare(String local, String server) {
        String[] localVersion = local.split("\\.");
        String[] serverVersion = server.split("\\.");
        int i = 0;
        while (i < localVersion.length && i < serverVersion.length &&
                localVersion[i].equals(serverVersion[i]))
        {
            i++;
        }
        if (i < localVersion.length && i < serverVersion.length)
        {
            int diff = Integer.valueOf(localVersion[i]).compareTo(
                    Integer.valueOf(serverVersion[i]));
            return Integer.signum(diff);
        }
        return Integer.signum(localVersion.length - serverVersion.length);
    }

    /**
     * Defaults to "NSR4" and switches to "NSR6" when the wifi types contain either "24GInvitados"
     * or "5GInvitados".
     */
    public static String getWifiRuleType (MobileApiWifi item) {
        String type = "NSR4";
        if (item.getWifiTypes().contains("24GInvitados") || item.getWifiTypes().contains("5GInvitados"))
            type = "NSR6";
        return type;
    }
}
