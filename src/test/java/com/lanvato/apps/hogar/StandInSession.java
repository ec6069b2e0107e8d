package com.lanvato.apps.hogar;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvato.apps.hogar.domain.interactor.SelectedServiceInteractor;
import com.lanvato.apps.hogar.task.LoginTask;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiAdminDeviceResponse;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.model.TresOllosUser;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAccountManager;

import standin.StandInBackend;
import standin.hosts.ProcessHost;

/**
 * Test helper: the stand-in backend, a clean process (the app's singletons start empty, as in a new
 * process), and a session stored the way the app stores it after sign-in or activation.
 */
public final class StandInSession {

    public static final String ADMIN_TOKEN = "standin-token-admin";
    public static final String NOSUB_TOKEN = "standin-token-nosub";
    public static final String COMPANION_TOKEN = "standin-token-companion";
    public static final String ADMIN_UUID = "standin-admin-phone";
    public static final String COMPANION_UUID = "standin-companion-phone";
    public static final String NOSUB_UUID = "standin-nosub-phone";
    public static final String HUB = "1001";
    public static final String SERVICE = "501";
    public static final String NIF = "12345678Z";
    /** The app's API on the operator's host. */
    public static final String APP_API = "https://frontalws.operator.example/controlr/api/mobile/1/";

    private StandInSession() {
    }

    /** A fresh process against a freshly seeded stand-in; call first in @Before. */
    public static Application begin() {
        StandInBackend.start();
        // What the previous test left running ends first, with that test's objects: its late
        // answers would otherwise land in this test's fresh singletons (e.g. a client built
        // without this test's device UUID). Their screens are gone, so what they throw is dropped.
        for (int attempt = 0; attempt < 10; attempt++) {
            try {
                finishBackgroundTasks();
                break;
            } catch (RuntimeException lateCallbackOfThePreviousTest) {
                // the rest of the queue runs in the next attempt
            }
        }
        resetStatics();
        StandInBackend.reset();
        Application app = RuntimeEnvironment.getApplication();
        ProcessHost.install(app);
        return app;
    }

    /** The phone's ANDROID_ID, which the app sends as its device UUID. */
    public static void setDeviceUuid(String uuid) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, uuid);
    }

    /** The authenticator app installed, with the admin's account and token in it. */
    public static void installAuthenticator(String nif, String token) {
        AccountManager accountManager = AccountManager.get(RuntimeEnvironment.getApplication());
        ShadowAccountManager shadow = shadowOf(accountManager);
        shadow.addAuthenticator(LoginTask.ACCOUNT_TYPE);
        if (nif != null) {
            Account account = new Account(nif, LoginTask.ACCOUNT_TYPE);
            shadow.addAccount(account);
            accountManager.setAuthToken(account, LoginTask.AUTHORIZATION_TOKEN_TYPE, token);
        }
    }

    /** An admin signed in and registered on hub 1001 (service 501), as the registration job leaves it. */
    public static void signInAdmin() {
        signInAdmin(ADMIN_UUID, ADMIN_TOKEN, "6001", "3101", SERVICE, HUB);
    }

    /** The non-subscriber customer's admin (service 502, hub 1002). */
    public static void signInNonSubscriber() {
        signInAdmin(NOSUB_UUID, NOSUB_TOKEN, "6101", "3201", "502", "1002");
    }

    private static void signInAdmin(String uuid, String token, String deviceId, String sensorId, String serviceId,
                                    String hubId) {
        Application app = RuntimeEnvironment.getApplication();
        setDeviceUuid(uuid);
        TresOllosUser user = new TresOllosUser();
        user.setAdmin(true);
        user.setAlias("Ana");
        user.setNifUser(NIF);
        MobileApiAdminDeviceResponse device = new MobileApiAdminDeviceResponse();
        device.setId(deviceId);
        device.setAlias("Ana");
        device.setNotificationsEnabled(true);
        device.setUuid(uuid);
        device.setHubId(hubId);
        device.setBackendSensorId(sensorId);
        TresOllosConfigurationData data = new TresOllosConfigurationData();
        data.setCurrentUser(user);
        data.setSessionToken(token);
        data.setHubId(hubId);
        data.setServiceId(serviceId);
        data.setSensorId(sensorId);
        data.setAdminDevice(device);
        data.setAcceptedEula(true);
        ConfigurationManager.sharedInstance(app).setConfigurationData(data);
        MobileApiService service = service(serviceId);
        if (service != null) {
            new SelectedServiceInteractor().setSelectedService(app, service);
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("enableMqtt", false).apply();
    }

    /** A companion phone activated with a code (what the activation job stores). */
    public static void activateCompanion() {
        Application app = RuntimeEnvironment.getApplication();
        setDeviceUuid(COMPANION_UUID);
        TresOllosUser user = new TresOllosUser();
        user.setAdmin(false);
        user.setAlias("Leo");
        TresOllosConfigurationData data = new TresOllosConfigurationData();
        data.setCurrentUser(user);
        data.setSessionToken(COMPANION_TOKEN);
        data.setSensorId("3102");
        data.setAcceptedEula(true);
        ConfigurationManager.sharedInstance(app).setConfigurationData(data);
    }

    /** The service as the stand-in's seed holds it. */
    public static MobileApiService service(String id) {
        for (JsonElement s : state().getAsJsonArray("services")) {
            if (id.equals(s.getAsJsonObject().get("id").getAsString())) {
                return new Gson().fromJson(s, MobileApiService.class);
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 15000);
    }

    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Runs the main looper for a while, for answers that are awaited but not checked. */
    public static void settle(long ms) {
        waitFor(() -> false, ms);
    }

    /** The stand-in's current state. */
    public static JsonObject state() {
        return JsonParser.parseString(StandInBackend.state()).getAsJsonObject();
    }

    /** The admin's hub as the stand-in holds it. */
    public static JsonObject hub() {
        return state().getAsJsonObject("hubs").getAsJsonObject(HUB);
    }

    /** The requests the stand-in has answered, in order. */
    public static JsonArray requests() {
        return JsonParser.parseString(StandInBackend.requests()).getAsJsonArray();
    }

    /** The requests whose method is the given one and whose path contains the given text. */
    public static List<JsonObject> requests(String method, String pathPart) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : requests()) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("method").getAsString().equals(method) && r.get("path").getAsString().contains(pathPart)) {
                found.add(r);
            }
        }
        return found;
    }

    /**
     * What a sensor of the admin's hub reports, with the event it records when event is not null:
     * the stand-in stores the measure and publishes it.
     */
    public static void hubMeasure(String sensorId, String name, String value, String event) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("hubId", HUB);
        body.addProperty("sensorId", sensorId);
        body.addProperty("name", name);
        body.addProperty("value", value);
        if (event != null) {
            body.addProperty("event", event);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(StandInBackend.ADMIN + "measure").openConnection();
        c.setRequestMethod("POST");
        if (send(c, body.toString()) != 200) {
            throw new AssertionError("the stand-in refused the measure " + body);
        }
    }

    /** A call to the app's API as another phone of the account makes it; its HTTP status. */
    public static int callAsAnotherPhone(String method, String url, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Operator", "R");
        c.setRequestProperty("Token", ADMIN_TOKEN);
        c.setRequestProperty("DeviceUuid", "standin-other-phone");
        return json == null ? c.getResponseCode() : send(c, json);
    }

    private static int send(HttpURLConnection c, String json) throws IOException {
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return c.getResponseCode();
    }

    /** Waits until the stand-in has answered such a request. */
    public static boolean waitForRequest(String method, String pathPart) {
        return waitFor(() -> !requests(method, pathPart).isEmpty());
    }

    /**
     * The app's singletons and static flags back to their initial values, as in a new process:
     * Robolectric reuses loaded classes between tests.
     */
    public static void resetStatics() {
        // The previous test's process ends: its trigger pipe's consumer thread stops (it waits for a
        // callback on a main looper that no longer runs, and would spin on a core meanwhile).
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith("com.melrotra.apps.tresollos.sdk.database.TresOllosNotificationPipe")) {
                    thread.getKey().interrupt();
                    break;
                }
            }
        }
        String[][] fields = {
                {"com.lanvato.apps.hogar.data.MemCache", "instance"},
                {"com.lanvato.apps.hogar.controller.Controller", "instance"},
                {"com.lanvato.apps.hogar.data.datasources.net.ServiceGenerator", "mService"},
                {"com.lanvato.apps.hogar.data.datasources.net.media.VideoServiceGenerator", "mService"},
                {"com.lanvato.apps.hogar.data.datasources.net.ImageGenerator", "picasso"},
                {"com.lanvato.apps.hogar.data.datasources.disk.DiskCache", "pref"},
                {"com.lanvato.apps.hogar.data.datasources.net.ApiCalls", "locale"},
                {"com.melrotra.apps.tresollos.sdk.manager.TresOllosManager", "sharedInstance"},
                {"com.melrotra.apps.tresollos.sdk.database.DataBaseManager", "sharedInstance"},
                {"com.melrotra.apps.tresollos.sdk.database.TresOllosNotificationManager", "instance"},
                {"com.melrotra.apps.tresollos.sdk.api.APIPublicManager", "instance"},
                {"com.melrotra.apps.tresollos.sdk.iot.IoTManager", "instance"},
                {"com.melrotra.apps.tresollos.sdk.iot.IoTGeofencingService", "mAPIClientListener"},
                {"com.melrotra.apps.tresollos.sdk.iot.IoTGeofencingService", "mLocations"},
                {"com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager", "sharedInstance"},
                {"com.lanvato.apps.hogar.presentation.presenter.EditModesPresenter", "currentSchedules"},
                {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
                {"com.google.android.material.snackbar.SnackbarManager", "snackbarManager"},
        };
        for (String[] f : fields) {
            set(f[0], f[1], null);
        }
        set("com.lanvato.apps.hogar.controller.Controller", "tryLogin", false);
        set("com.lanvato.apps.hogar.presentation.view.HomeFragment", "reloadData", false);
        set("com.lanvato.apps.hogar.presentation.view.RuleDetailFragment", "isAssistant", false);
        set("com.lanvato.apps.hogar.presentation.view.RulesFragment", "flagReloadData", false);
        set("com.lanvato.apps.hogar.presentation.view.custom.FABScrollBehavior", "enableFab", true);
        set("com.lanvato.apps.hogar.fcm.MyFcmListenerService", "lastWakeupCommandTimestamp", 0L);
        set("com.lanvato.apps.hogar.controller.DrawerHandler", "UPDATE_MODE", false);
        set("com.lanvato.apps.hogar.controller.DrawerHandler", "isUpdateMode", false);
        // ButterKnife's click debounce: re-enabled by a main-looper post that a test's end discards.
        set("butterknife.internal.DebouncingOnClickListener", "enabled", true);
        com.lanvato.apps.hogar.controller.PagesImpl.stack.clear();
        com.lanvato.apps.hogar.controller.PagesImpl.stack.add(com.lanvato.apps.hogar.controller.PagesImpl.TARGET_HOME);
        com.lanvato.apps.hogar.presentation.view.RulesFragment.filters = new ArrayList<>();
        EventBus.clearCaches();
        standin.hosts.ShadowMapView.reset();
        standin.hosts.ShadowPlaces.reset();
    }

    private static void set(String className, String field, Object value) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className + "." + field, e);
        }
    }

    /**
     * Lets the work a test started end inside that test (call it in @After): the AsyncTasks already
     * started (they run one at a time) and the stand-in's answers still on their way, until no new
     * request has reached the stand-in for a moment. Otherwise a late callback (a sign-in, a logout,
     * a device registration) writes into the next test's fresh configuration.
     */
    public static void finishBackgroundTasks() {
        int seen = -1;
        for (int round = 0; round < 20; round++) {
            java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
            android.os.AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            try {
                done.await(15, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            settle(250);
            int now = requests().size();
            if (now == seen) {
                return;
            }
            seen = now;
        }
    }
}
