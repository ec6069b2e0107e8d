package com.lanvato.apps.hogar.presentation;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.StandInSession;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.mqtt.MqttClient;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper of the sensor jobs: the admin's MainActivity against the stand-in, the home's sensor
 * cards, and the views of the screens that open from them.
 */
public final class SensorScreens {

    private SensorScreens() {
    }

    /** The admin signed in and the app started as the launcher would route it, with home loaded. */
    public static MainActivity startAdminHome() {
        return startAdminHome(false);
    }

    /** With mqtt, the phone also holds the broker credentials the registration stored, and MQTT is on. */
    public static MainActivity startAdminHome(boolean mqtt) {
        StandInSession.begin();
        enableButterKnifeClicks();
        StandInSession.signInAdmin();
        StandInSession.installAuthenticator(StandInSession.NIF, StandInSession.ADMIN_TOKEN);
        if (mqtt) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putBoolean("enableMqtt", true)
                    .putString(MqttClient.USER_MQTT, "device-6001")
                    .putString(MqttClient.PASSWORD_MQTT, "mqtt-standin-6001").apply();
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (!StandInSession.waitFor(() -> homeList(activity) != null && homeList(activity).getAdapter() != null
                && homeList(activity).getAdapter().getItemCount() > 3)) {
            throw new AssertionError("home did not list the sensors");
        }
        return activity;
    }

    /**
     * ButterKnife's click debounce is a static flag that a main-looper message sets back; a test
     * that ends before that message runs would leave the next test's first click ignored.
     */
    private static void enableButterKnifeClicks() {
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                    .getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static RecyclerView homeList(MainActivity activity) {
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("home");
        return home == null || home.getView() == null ? null : home.getView().findViewById(R.id.listItems);
    }

    /** The home card of the sensor with this title (scrolled into view), or null. */
    public static View homeCard(MainActivity activity, String title) {
        RecyclerView list = homeList(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.textViewNameSensor);
            if (name != null && title.equalsIgnoreCase(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            StandInSession.settle(0);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                TextView name = holder.itemView.findViewById(R.id.textViewNameSensor);
                if (name != null && title.equalsIgnoreCase(name.getText().toString())) {
                    return holder.itemView;
                }
            }
        }
        return null;
    }

    /** Taps the home card of the sensor with this title, as the user opens its detail. */
    public static void openFromHome(MainActivity activity, String title) {
        View card = homeCard(activity, title);
        if (card == null) {
            throw new AssertionError("no home card " + title);
        }
        card.findViewById(R.id.sensor_container).performClick();
        StandInSession.settle(0);
    }

    /** The page of the sensor detail pager that shows this sensor, once it is built. */
    public static Fragment detailPage(MainActivity activity, String sensorId) {
        Fragment detail = activity.getSupportFragmentManager().findFragmentByTag("sensors_detail");
        if (detail == null || !detail.isAdded()) {
            return null;
        }
        for (Fragment f : detail.getChildFragmentManager().getFragments()) {
            Object model = f.getArguments() == null ? null : f.getArguments().containsKey("param1")
                    ? f.getArguments().get("param1") : f.getArguments().get("SENSOR_VIEW_MODEL");
            if (model instanceof SensorViewModel && sensorId.equals(((SensorViewModel) model).getId())
                    && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    /** Every shown view under root that the test accepts, depth first. */
    public static <T extends View> List<T> views(View root, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        collect(root, type, test, found);
        return found;
    }

    private static <T extends View> void collect(View v, Class<T> type, Predicate<T> test, List<T> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(v) && test.test(type.cast(v))) {
            found.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, test, found);
            }
        }
    }

    /** The shown TextView under root whose text is this one, or null. */
    public static TextView text(View root, String text) {
        List<TextView> found = views(root, TextView.class, t -> text.contentEquals(t.getText()));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The text of the snackbar on screen, or null. */
    public static String snackbarText(Activity activity) {
        List<TextView> found = views(activity.getWindow().getDecorView(), TextView.class,
                t -> t.getId() == com.google.android.material.R.id.snackbar_text);
        return found.isEmpty() ? null : found.get(0).getText().toString();
    }

    /** The stand-in's answer (JSON) to a GET of its request log, asked again. */
    public static JsonElement answerOf(JsonObject request) {
        return JsonParser.parseString(answerTextOf(request));
    }

    /** The stand-in's answer to a GET of its request log, asked again with the same query and headers. */
    public static String answerTextOf(JsonObject request) {
        StringBuilder url = new StringBuilder("https://").append(request.get("host").getAsString())
                .append(request.get("path").getAsString());
        char sep = '?';
        for (Map.Entry<String, JsonElement> q : request.getAsJsonObject("query").entrySet()) {
            url.append(sep).append(q.getKey()).append('=')
                    .append(URLEncoder.encode(q.getValue().getAsString(), StandardCharsets.UTF_8));
            sep = '&';
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
            for (Map.Entry<String, JsonElement> h : request.getAsJsonObject("headers").entrySet()) {
                c.setRequestProperty(h.getKey(), h.getValue().getAsString());
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(url.toString(), e);
        }
    }
}
