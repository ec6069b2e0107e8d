// Stand-in backend (not the real servers, which command real hubs and cameras): the calls of every host, routed by host, method and path.
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import static standin.StandInState.GSON;
import static standin.StandInState.arr;
import static standin.StandInState.find;
import static standin.StandInState.obj;
import static standin.StandInState.remove;
import static standin.StandInState.str;

/**
 * GETs answer from the state, POST/PUT/DELETE change it and publish on MQTT what changed. Every
 * authenticated call needs a token the state knows (header Token/token, or the token query of
 * media URLs), else 403. The app API answers of a customer marked nonSubscriber carry the header
 * "non-subscriber: true".
 */
final class StandInApi {

    /** The app's and the SDK's API path; the host tells them apart. */
    private static final String MOBILE = "/controlr/api/mobile/1/";
    private static final String VIDEO = "/cross/webservice/";
    private static final long DAY = 86_400_000L;

    private final StandInState state;
    private final StandInMqtt mqtt;
    private final ScheduledExecutorService later = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "standin-later");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, byte[]> images = new LinkedHashMap<>();

    StandInApi(StandInState state, StandInMqtt mqtt) {
        this.state = state;
        this.mqtt = mqtt;
    }

    Answer handle(Call call) {
        synchronized (state) {
            switch (call.host) {
                case "frontalws.operator.example":
                    return call.path.startsWith(MOBILE) ? app(call, call.path.substring(MOBILE.length())) : notFound(call);
                case "frontalws.isp.example":
                    if (call.path.startsWith("/wscli/")) {
                        return login(call);
                    }
                    return call.path.startsWith(MOBILE) ? sdk(call, call.path.substring(MOBILE.length())) : notFound(call);
                case "fdweb.isp.example":
                    return "/mobile/features.json".equals(call.path) && call.is("GET")
                            ? Answer.json(state.root().get("features")) : notFound(call);
                case "controlr.isp.example":
                    return "/controlr/api/public/1/eula".equals(call.path) && call.is("GET")
                            ? Answer.json(state.root().get("eula")) : notFound(call);
                case "heartbeat-api.example":
                    return heartbeat(call);
                case "fdapi.isp.example":
                    return slave(call);
                case "cross.operator.example":
                    return call.path.startsWith(VIDEO) ? video(call, call.path.substring(VIDEO.length())) : notFound(call);
                default:
                    return notFound(call);
            }
        }
    }

    // =============================================================================================
    // Session
    // =============================================================================================

    /** Who calls: the customer of a known token, with the slave device when it is a companion's. */
    private static final class Session {
        final JsonObject customer;
        final JsonObject slave;

        Session(JsonObject customer, JsonObject slave) {
            this.customer = customer;
            this.slave = slave;
        }

        List<String> hubIds() {
            List<String> ids = new ArrayList<>();
            if (slave != null) {
                ids.add(str(slave, "hubId"));
            } else {
                for (JsonElement e : arr(customer, "hubIds")) {
                    ids.add(e.getAsString());
                }
            }
            return ids;
        }
    }

    private Session session(Call call) {
        String token = call.header("token");
        if (token == null) {
            token = call.query.get("token");
        }
        if (token == null || token.isEmpty()) {
            return null;
        }
        JsonObject customer = find(arr(state.root(), "customers"), "token", token);
        if (customer != null) {
            return new Session(customer, null);
        }
        JsonObject slave = find(arr(state.root(), "slaveSessions"), "password", token);
        if (slave != null) {
            return new Session(find(arr(state.root(), "customers"), "id", str(slave, "customerId")), slave);
        }
        return null;
    }

    /** The hub of the hubId query, when it belongs to the caller; else null. */
    private JsonObject hub(Session s, Call call) {
        String hubId = call.query.get("hubId");
        if (hubId == null || !s.hubIds().contains(hubId)) {
            return null;
        }
        return state.hub(hubId);
    }

    // =============================================================================================
    // App API: https://frontalws.operator.example/controlr/api/mobile/1/
    // =============================================================================================

    private Answer app(Call call, String path) {
        Session s = session(call);
        if (s == null) {
            return Answer.error(403, "unknown token");
        }
        Answer answer = appRoute(call, path, s);
        if (answer.status < 300 && s.customer.has("nonSubscriber") && s.customer.get("nonSubscriber").getAsBoolean()) {
            answer.headers.put("non-subscriber", "true");
        }
        return answer;
    }

    private Answer appRoute(Call call, String path, Session s) {
        String route = call.method + " " + path;
        if ("GET hubs".equals(route)) {
            JsonArray hubs = new JsonArray();
            for (String id : s.hubIds()) {
                hubs.add(obj(state.hub(id), "info"));
            }
            return Answer.json(hubs);
        }
        if ("GET configuration/sensors/templates".equals(route)) {
            return Answer.json(obj(state.root(), "sensorTemplates"));
        }
        if ("GET devices/credentials".equals(route)) {
            return credentials(s, call);
        }
        JsonObject hub = hub(s, call);
        if (hub == null) {
            return Answer.error(404, "hub not found");
        }
        String hubId = call.query.get("hubId");
        String sensorId = call.query.get("sensorId");
        switch (route) {
            // ---- thermostat ----
            case "GET thermostat":
                return thermostat(hub, sensorId) == null ? Answer.error(404, "no thermostat")
                        : Answer.json(obj(thermostat(hub, sensorId), "state"));
            case "GET thermostat/schedule":
                return thermostat(hub, sensorId) == null ? Answer.error(404, "no thermostat")
                        : Answer.json(obj(thermostat(hub, sensorId), "schedule"));
            case "PUT thermostat/schedule/update":
                return thermostatSchedule(hubId, hub, sensorId, call.json());
            case "POST thermostat/operations/fixed":
            case "POST thermostat/operations/manual":
                return thermostatOperation(hubId, hub, sensorId, path.endsWith("manual"), call.json());
            // ---- cameras, sensors, measures ----
            case "GET hubs/cameras":
                return Answer.json(arr(hub, "cameras"));
            case "GET hubs/sensors":
                return Answer.json(arr(hub, "sensors"));
            case "PUT hubs/sensors/update":
                return alias(hub, sensorId, call.json());
            case "GET hubs/sensors/measures/data":
                return measures(hubId, hub, call);
            case "POST hubs/sensors/commands":
                return command(hubId, hub, sensorId, call.query.get("commandName"), call.json());
            // ---- wizard, scenarios ----
            case "GET hubs/wizard":
                return Answer.json(obj(hub, "wizard"));
            case "GET hubs/scenarios":
                return Answer.json(arr(hub, "scenarios"));
            case "GET hubs/scenarios/id":
                return scenario(hub, call.query.get("scenarioId"));
            // ---- mode, automatic mode, weekly schedule ----
            case "GET hubs/mode":
                return Answer.json(obj(hub, "mode"));
            case "PUT hubs/mode":
                return changeMode(hubId, hub, call.json());
            case "GET hubs/schedule/status":
                return Answer.json(obj(hub, "autoMode"));
            case "POST hubs/schedule":
                return autoMode(hubId, hub, call.query.get("status"));
            case "GET hubs/schedule":
                return Answer.json(arr(hub, "schedule"));
            case "PUT hubs/schedule":
            case "PUT hubs/schedule/day":
            case "PUT hubs/schedule/day/slot":
                return schedule(hubId, hub, path, call);
            // ---- events and recordings ----
            case "GET events":
                return Answer.json(events(hub, call));
            case "GET events/count":
                return eventCount(hub, call);
            case "PUT hubs/recordings/pin":
            case "DELETE hubs/recordings/pin":
            case "DELETE hubs/recordings/delete":
                return recording(hub, call.query.get("recordingId"), route);
            // ---- rules ----
            case "GET hubs/rules":
                return Answer.json(rulesFor(hub, sensorId));
            case "GET hubs/rules/templates":
                return Answer.json(arr(hub, "ruleTemplates"));
            case "GET hubs/rules/filters":
                return Answer.json(arr(hub, "ruleFilters"));
            case "POST hubs/rules":
            case "PUT hubs/rules":
            case "DELETE hubs/rules":
                return rule(hub, call.method, call.query.get("ruleId"), call);
            case "POST hubs/rules/enable":
            case "POST hubs/rules/disable":
                return ruleEnabled(hub, call.query.get("ruleId"), path.endsWith("enable"));
            // ---- support session, address book ----
            case "GET hubs/support/session":
                return Answer.json(obj(hub, "support"));
            case "POST hubs/support/session":
                return supportOpen(hub);
            case "DELETE hubs/support/session":
                hub.add("support", new JsonObject());
                return Answer.ok();
            case "GET hubs/addressbook/entries":
                return Answer.json(arr(hub, "addressBook"));
            case "POST hubs/addressbook/entries/create":
            case "PUT hubs/addressbook/entries/change":
            case "DELETE hubs/addressbook/entries/delete":
                return addressBook(hub, call);
            default:
                return notFound(call);
        }
    }

    // =============================================================================================
    // SDK API: https://frontalws.isp.example/controlr/api/mobile/1/
    // =============================================================================================

    private Answer sdk(Call call, String path) {
        Session s = session(call);
        if (s == null) {
            return Answer.error(403, "unknown token");
        }
        String route = call.method + " " + path;
        switch (route) {
            case "GET devices":
                return Answer.json(devices(s));
            case "POST devices":
                return createAdminDevice(s, call);
            case "DELETE devices/delete":
                return deleteDevice(s, call.query.get("deviceId"));
            case "POST devices/logout":
                return logout(s, call.query.get("deviceId"));
            case "GET devices/credentials":
                return credentials(s, call);
            case "GET devices/timeline":
                return timeline(s, call);
            case "GET services":
                return services(s, call.query.get("serviceid"));
            case "GET services/groups":
                JsonObject group = obj(state.root(), "serviceGroups").has(orEmpty(call.query.get("groupId")))
                        ? obj(state.root(), "serviceGroups").getAsJsonObject(call.query.get("groupId")) : null;
                return group == null ? Answer.error(404, "no such group") : Answer.json(group);
            case "GET hubs":
                JsonArray hubs = new JsonArray();
                for (String id : s.hubIds()) {
                    hubs.add(obj(state.hub(id), "sdkHub"));
                }
                return Answer.json(hubs);
            case "GET map":
                return Answer.json(mapItems(s));
            case "GET map/details":
                return itemStatus(s, call.query.get("deviceId"));
            case "POST eula/accept":
                s.customer.addProperty("eulaAccepted", true);
                return Answer.ok();
            default:
                break;
        }
        JsonObject hub = hub(s, call);
        if (hub == null) {
            return Answer.error(404, "hub not found");
        }
        String hubId = call.query.get("hubId");
        String sensorId = call.query.get("sensorId");
        switch (route) {
            case "POST tokens":
                return activationCode(hubId);
            case "GET events":
                return Answer.json(sdkEvents(hub, call.query.get("sensor")));
            case "GET hubs/rules":
                return Answer.json(rulesFor(hub, sensorId));
            case "GET hubs/exports":
                return Answer.json(arr(hub, "exports"));
            case "POST hubs/sensors/exports":
                return createExport(hubId, hub, sensorId, call.json());
            case "DELETE hubs/exports/csv/cancel":
                return remove(arr(hub, "exports"), "id", call.query.get("exportId")) ? Answer.ok() : Answer.error(404, "no such export");
            case "GET hubs/exports/csv":
                return downloadExport(hubId, hub, call.query.get("exportId"));
            case "GET hubs/cvr/intervals":
                return Answer.json(cvr(hub, call.longQuery("from", 0), call.longQuery("to", Long.MAX_VALUE)));
            case "GET hubs/wifis":
                return Answer.json(arr(hub, "wifis"));
            case "GET locations":
                return Answer.json(arr(hub, "locations"));
            case "POST locations/create":
            case "PUT location/update":
            case "DELETE location/delete":
                return location(hub, call);
            case "POST hubs/sensors/measures/data/publish":
                return publishSensorData(hubId, hub, call.json());
            case "POST hubs/sensors/commands":
                return command(hubId, hub, sensorId, call.query.get("commandName"), call.json());
            case "GET hubs/sensors/ranges":
                return Answer.json(obj(obj(hub, "ranges"), orEmpty(sensorId)));
            case "PUT hubs/sensors/ranges/update":
            case "DELETE hubs/sensors/ranges/delete":
                return range(hubId, hub, sensorId, call.query.get("measureName"), call);
            default:
                return notFound(call);
        }
    }

    /** The two login calls of the SDK (no token yet): the body's user and password against the seed. */
    private Answer login(Call call) {
        JsonObject body = call.json().isJsonObject() ? call.json().getAsJsonObject() : new JsonObject();
        String user = str(body, "usuario").isEmpty() ? str(body, "identificadorIdentidad") : str(body, "usuario");
        String password = str(body, "password").isEmpty() ? str(body, "clave") : str(body, "password");
        JsonObject customer = null;
        for (JsonElement e : arr(state.root(), "customers")) {
            JsonObject c = e.getAsJsonObject();
            if (!user.isEmpty() && user.equals(str(c, "nif")) && password.equals(str(c, "password"))) {
                customer = c;
            }
        }
        if (!call.is("POST") || customer == null) {
            return Answer.error(401, "wrong user or password");
        }
        JsonObject answer = new JsonObject();
        if ("/wscli/sso/login/".equals(call.path)) {
            answer.addProperty("token", str(customer, "token"));
        } else {
            JsonObject token = new JsonObject();
            token.addProperty("token", str(customer, "token"));
            answer.add("token", token);
        }
        return Answer.json(answer);
    }

    // =============================================================================================
    // Heart-beat and avatars: https://heartbeat-api.example
    // =============================================================================================

    private Answer heartbeat(Call call) {
        if ("/heartbeat".equals(call.path) && call.is("POST")) {
            JsonObject beat = new JsonObject();
            beat.addProperty("uuid", orEmpty(call.header("deviceuuid")));
            beat.addProperty("appId", orEmpty(call.query.get("appId")));
            beat.addProperty("date", System.currentTimeMillis());
            arr(state.root(), "heartbeats").add(beat);
            return Answer.ok();
        }
        String prefix = "/controlr/avatars/sensors/";
        if (!call.path.startsWith(prefix)) {
            return notFound(call);
        }
        String[] parts = call.path.substring(prefix.length()).split("/");
        String id = parts[0];
        String kind = parts.length > 1 ? parts[1] : "";
        // The catalogue's avatars (a GET of the name alone) need no session: a companion's alias
        // screen shows them before it has one.
        if (session(call) == null && !(call.is("GET") && kind.isEmpty())) {
            return Answer.error(403, "unknown token");
        }
        JsonObject avatars = obj(state.root(), "avatars");
        if (call.is("PUT")) {
            if ("image".equals(kind)) {
                images.put("custom:" + id, call.body);
                avatars.addProperty(id, "user_defined_avatar");
            } else {
                JsonObject body = call.json().isJsonObject() ? call.json().getAsJsonObject() : new JsonObject();
                avatars.addProperty(id, firstText(body));
            }
            return Answer.ok();
        }
        if (!call.is("GET")) {
            return notFound(call);
        }
        String name = avatars.has(id) ? avatars.get(id).getAsString() : id;
        byte[] custom = images.get("custom:" + id);
        if ("user_defined_avatar".equals(name) && custom != null && !"marker".equals(kind)) {
            return new Answer(200, "image/png", custom);
        }
        return new Answer(200, "image/png", png(name + ("marker".equals(kind) ? ":marker" : ""),
                "marker".equals(kind) ? 84 : 128));
    }

    // =============================================================================================
    // Companion (slave) devices: https://fdapi.isp.example
    // =============================================================================================

    private Answer slave(Call call) {
        if ("/devices".equals(call.path) && call.is("POST")) {
            return createSlaveDevice(call);
        }
        Session s = session(call);
        if (s == null || s.slave == null) {
            return Answer.error(403, "unknown token");
        }
        JsonObject hub = state.hub(str(s.slave, "hubId"));
        if ("/sensors/data".equals(call.path) && call.is("POST")) {
            return publishSensorData(str(s.slave, "hubId"), hub, call.json());
        }
        if ("/locations".equals(call.path) && call.is("GET")) {
            return Answer.json(arr(hub, "locations"));
        }
        return notFound(call);
    }

    // =============================================================================================
    // Video control and media: https://cross.operator.example/cross/webservice/
    // =============================================================================================

    private Answer video(Call call, String path) {
        if (path.startsWith("logos/") && call.is("GET")) {
            return new Answer(200, "image/png", png(path, 256));
        }
        Session s = session(call);
        if (s == null) {
            return Answer.error(403, "unknown token");
        }
        if (call.is("POST") && path.matches("live/[^/]+/rec(_stop)?")) {
            String key = path.substring("live/".length(), path.lastIndexOf('/'));
            return manualRecording(s, key, path.endsWith("rec"));
        }
        if (call.is("POST") && path.startsWith("audio/")) {
            if (!new String(call.body, StandardCharsets.ISO_8859_1).contains("name=\"file\"; filename=\"")) {
                return Answer.error(400, "no file part");
            }
            return camera(s, "urlAudio", "audio/" + path.substring("audio/".length())) == null
                    ? Answer.error(404, "no such camera") : Answer.ok();
        }
        if (call.is("GET") && path.endsWith(".m3u8")) {
            // One segment beside the playlist; its URL carries the playlist's query (the session).
            StringBuilder segment = new StringBuilder(path.substring(path.lastIndexOf('/') + 1).replace(".m3u8", ".ts"));
            for (Map.Entry<String, String> q : call.query.entrySet()) {
                segment.append(segment.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(q.getKey(), StandardCharsets.UTF_8))
                        .append('=').append(URLEncoder.encode(q.getValue(), StandardCharsets.UTF_8));
            }
            // Every playlist this serves, a camera's live one included, lists one 2-second segment
            // and ends with EXT-X-ENDLIST, so an HLS player treats even a live stream as a
            // finished 2-second clip; a live HLS playlist leaves that tag out and keeps adding
            // segments.
            return new Answer(200, "application/vnd.apple.mpegurl",
                    ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXTINF:2.0,\n" + segment + "\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));
        }
        if (call.is("GET") && path.endsWith(".ts")) {
            return new Answer(200, "video/mp2t", transportStream());
        }
        if (call.is("GET") && path.endsWith(".png")) {
            return new Answer(200, "image/png", png(path, 160));
        }
        if (call.is("GET") && path.endsWith(".mp4")) {
            // The body is a line of UTF-8 text under the video/mp4 type, not an MP4 container, so
            // a player that tries to decode this recording finds no video in it.
            return new Answer(200, "video/mp4", ("stand-in recording " + path).getBytes(StandardCharsets.UTF_8));
        }
        return notFound(call);
    }

    /** The camera of the caller's hubs whose field contains the text, with its hub id; or null. */
    private Object[] camera(Session s, String field, String contains) {
        for (String hubId : s.hubIds()) {
            for (JsonElement c : arr(state.hub(hubId), "cameras")) {
                if (str(c.getAsJsonObject(), field).contains(contains)) {
                    return new Object[]{hubId, c.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    /** rec starts a manual recording; rec_stop ends it and files it as a new event with its recording. */
    private Answer manualRecording(Session s, String key, boolean start) {
        Object[] found = camera(s, "urlRec", "live/" + key + "/rec");
        if (found == null) {
            return Answer.error(404, "no such stream");
        }
        String hubId = (String) found[0];
        JsonObject camera = (JsonObject) found[1];
        JsonObject hub = state.hub(hubId);
        if (start) {
            camera.addProperty("manualRecordingSince", System.currentTimeMillis());
            return Answer.ok();
        }
        long since = camera.has("manualRecordingSince") ? camera.get("manualRecordingSince").getAsLong() : System.currentTimeMillis();
        camera.remove("manualRecordingSince");
        String eventId = state.newId("");
        JsonObject recording = new JsonObject();
        recording.addProperty("id", "rec" + eventId);
        recording.addProperty("available", true);
        recording.addProperty("pinned", false);
        recording.addProperty("length", (int) Math.max(1, (System.currentTimeMillis() - since) / 1000));
        recording.addProperty("url", "https://cross.operator.example/cross/webservice/recordings/rec" + eventId + ".m3u8");
        recording.addProperty("thumbnail", "https://cross.operator.example/cross/webservice/thumbnails/rec" + eventId + ".png");
        recording.addProperty("cameraId", str(camera, "id"));
        addEvent(hubId, hub, eventId, str(camera, "id"), "Grabación manual de " + str(camera, "name"), recording);
        return Answer.ok();
    }

    // =============================================================================================
    // Thermostat
    // =============================================================================================

    private JsonObject thermostat(JsonObject hub, String sensorId) {
        JsonObject all = obj(hub, "thermostats");
        return sensorId != null && all.has(sensorId) ? all.getAsJsonObject(sensorId) : null;
    }

    /** A calendar body (it has the entries) replaces the schedule; any other body is merged into the state. */
    private Answer thermostatSchedule(String hubId, JsonObject hub, String sensorId, JsonElement body) {
        JsonObject thermostat = thermostat(hub, sensorId);
        if (thermostat == null || !body.isJsonObject()) {
            return Answer.error(404, "no thermostat");
        }
        JsonObject b = body.getAsJsonObject();
        JsonObject st = obj(thermostat, "state");
        if (b.has("scheduleEntries")) {
            thermostat.add("schedule", b);
            publish("hubs/" + hubId + "/thermostats/" + sensorId + "/schedule", withMeasure(b.deepCopy(), sensorId, "ThermostatSchedule"));
        }
        if (b.has("scheduleEnabled")) {
            boolean enabled = b.get("scheduleEnabled").getAsBoolean();
            st.addProperty("scheduleEnabled", enabled);
            obj(thermostat, "schedule").addProperty("scheduleEnabled", enabled);
            if (enabled) {
                st.addProperty("mode", "SCHEDULE");
            } else if ("SCHEDULE".equals(str(st, "mode"))) {
                st.addProperty("mode", "FIXED");
            }
            publish("hubs/" + hubId + "/thermostats/" + sensorId, withMeasure(st.deepCopy(), sensorId, "Thermostat"));
        }
        return Answer.ok();
    }

    private Answer thermostatOperation(String hubId, JsonObject hub, String sensorId, boolean manual, JsonElement body) {
        JsonObject thermostat = thermostat(hub, sensorId);
        if (thermostat == null) {
            return Answer.error(404, "no thermostat");
        }
        JsonObject st = obj(thermostat, "state");
        JsonObject b = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        long now = System.currentTimeMillis();
        Double temperature = firstNumber(b, "temperature", "setPoint", "value");
        if (temperature != null) {
            st.addProperty("setPoint", (int) Math.round(temperature));
        }
        st.addProperty("mode", manual ? "MANUAL" : "FIXED");
        Double minutes = firstNumber(b, "modeTtlInMinutes", "duration", "minutes");
        st.addProperty("modeTtlInTimeStamp", manual && minutes != null ? now + (long) (minutes * 60_000L) : 0L);
        st.addProperty("committed", true);
        st.addProperty("heating", st.has("measuredTemperature") && st.get("setPoint").getAsDouble() > st.get("measuredTemperature").getAsDouble());
        publish("hubs/" + hubId + "/thermostats/" + sensorId, withMeasure(st.deepCopy(), sensorId, "Thermostat"));
        JsonObject answer = new JsonObject();
        answer.addProperty("estimatedExecution", now + 60_000L);
        return Answer.json(answer);
    }

    // =============================================================================================
    // Sensors: alias, measures, commands, ranges
    // =============================================================================================

    private Answer alias(JsonObject hub, String id, JsonElement body) {
        String alias = body.isJsonObject() ? firstText(body.getAsJsonObject()) : body.isJsonPrimitive() ? body.getAsString() : "";
        JsonObject sensor = find(arr(hub, "sensors"), "id", id);
        if (sensor != null) {
            sensor.addProperty("alias", alias);
            return Answer.ok();
        }
        JsonObject camera = find(arr(hub, "cameras"), "id", id);
        if (camera != null) {
            camera.addProperty("name", alias);
            return Answer.ok();
        }
        return Answer.error(404, "no such sensor");
    }

    private Answer measures(String hubId, JsonObject hub, Call call) {
        String sensorId = call.query.get("sensorId");
        String name = call.query.get("measureName");
        JsonObject sensor = find(arr(hub, "sensors"), "id", sensorId);
        if (sensor == null || name == null) {
            return Answer.error(404, "no such sensor");
        }
        NavigableMap<Long, String> points = state.series(hubId, sensorId, name);
        if (points.isEmpty()) {
            JsonObject info = find(arr(sensor, "measures"), "name", name);
            if (info != null && arr(info, "measureDataList").size() > 0) {
                JsonObject last = arr(info, "measureDataList").get(0).getAsJsonObject();
                points = new TreeMap<>(Map.of(last.get("date").getAsLong(), str(last, "value")));
            }
        }
        String from = call.query.get("from");
        String to = call.query.get("to");
        if (from != null && to != null) {
            points = points.subMap(Long.parseLong(from), true, Long.parseLong(to), true);
        }
        String granularity = call.query.get("granularity");
        List<Map.Entry<Long, String>> list = new ArrayList<>(aggregate(points, granularity).descendingMap().entrySet());
        if (from == null && granularity == null && list.size() > 25) {
            list = list.subList(0, 25);
        }
        JsonArray answer = new JsonArray();
        for (Map.Entry<Long, String> p : list) {
            JsonObject o = new JsonObject();
            o.addProperty("value", p.getValue());
            o.addProperty("date", p.getKey());
            answer.add(o);
        }
        Answer a = Answer.json(answer);
        JsonObject info = find(arr(sensor, "measures"), "name", name);
        JsonObject range = info != null && info.has("range") && info.get("range").isJsonObject() ? info.getAsJsonObject("range") : null;
        if (range != null && !str(range, "min").isEmpty() && !str(range, "max").isEmpty()) {
            a.headers.put("data-range-min", str(range, "min"));
            a.headers.put("data-range-max", str(range, "max"));
        }
        return a;
    }

    /** Buckets of 15 min, hour, day or month: the mean of numbers, the last of texts. */
    private static NavigableMap<Long, String> aggregate(NavigableMap<Long, String> points, String granularity) {
        if (granularity == null || points.isEmpty()) {
            return points;
        }
        TreeMap<Long, List<String>> buckets = new TreeMap<>();
        Calendar c = Calendar.getInstance();
        for (Map.Entry<Long, String> p : points.entrySet()) {
            c.setTimeInMillis(p.getKey());
            switch (granularity) {
                case "15m":
                case "quarter-hour":
                    c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) / 15 * 15);
                    break;
                case "month":
                    c.set(Calendar.DAY_OF_MONTH, 1);
                    // fall through
                case "day":
                    c.set(Calendar.HOUR_OF_DAY, 0);
                    // fall through
                default:
                    c.set(Calendar.MINUTE, 0);
                    break;
            }
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            buckets.computeIfAbsent(c.getTimeInMillis(), k -> new ArrayList<>()).add(p.getValue());
        }
        TreeMap<Long, String> out = new TreeMap<>();
        for (Map.Entry<Long, List<String>> b : buckets.entrySet()) {
            List<String> values = b.getValue();
            try {
                double sum = 0;
                for (String v : values) {
                    sum += Double.parseDouble(v);
                }
                out.put(b.getKey(), String.format(Locale.ROOT, "%.2f", sum / values.size()));
            } catch (NumberFormatException e) {
                out.put(b.getKey(), values.get(values.size() - 1));
            }
        }
        return out;
    }

    /** Sets a measure's current value (and its history), then publishes it on measure/{hub}/{sensor}/{name}. */
    void setMeasure(String hubId, JsonObject hub, String sensorId, String fullName, String value) {
        long now = System.currentTimeMillis();
        JsonObject sensor = find(arr(hub, "sensors"), "id", sensorId);
        if (sensor != null) {
            JsonObject info = find(arr(sensor, "measures"), "name", fullName);
            if (info != null) {
                JsonArray list = arr(info, "measureDataList");
                JsonObject point = new JsonObject();
                point.addProperty("value", value);
                point.addProperty("date", now);
                if (list.size() == 0) {
                    list.add(point);
                } else {
                    list.set(0, point);
                }
            }
        }
        state.series(hubId, sensorId, fullName).put(now, value);
        String group = fullName.contains(".") ? fullName.substring(0, fullName.indexOf('.')) : fullName;
        String valueName = fullName.contains(".") ? fullName.substring(fullName.indexOf('.') + 1) : fullName;
        JsonObject payload = withMeasure(new JsonObject(), sensorId, group);
        JsonObject v = new JsonObject();
        v.addProperty("name", valueName);
        v.addProperty("value", value);
        payload.getAsJsonObject("measure").getAsJsonArray("values").add(v);
        publish("measure/" + hubId + "/" + sensorId + "/" + group, payload);
    }

    /** The body's parameters as text (OperationParameterVO of the app or the SDK's flat map). */
    private static Map<String, String> params(JsonElement body) {
        Map<String, String> p = new LinkedHashMap<>();
        if (body.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) {
                if (!e.getValue().isJsonNull()) {
                    p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        }
        return p;
    }

    /**
     * SwitchOn/SwitchOff set the switch measure, ResetEnergy zeroes the energy, Toggle flips the
     * relay; the network sensor's commands change its LAN map and Wi-Fis; any other operation the
     * sensor lists is accepted. An unknown one gets 400.
     */
    private Answer command(String hubId, JsonObject hub, String sensorId, String name, JsonElement body) {
        JsonObject sensor = find(arr(hub, "sensors"), "id", sensorId);
        if (sensor == null || name == null) {
            return Answer.error(404, "no such sensor");
        }
        Map<String, String> p = params(body);
        String mac = p.containsKey("macAddress") ? p.get("macAddress") : p.get("mac");
        long now = System.currentTimeMillis();
        switch (name) {
            case "SwitchOn":
            case "SwitchOff":
                String measure = str(sensor, "switchMeasure").isEmpty() ? "SwitchStatus.SwitchStatus" : str(sensor, "switchMeasure");
                setMeasure(hubId, hub, sensorId, measure, "SwitchOn".equals(name) ? "True" : "False");
                return Answer.ok();
            case "ResetEnergy":
                setMeasure(hubId, hub, sensorId, "Energy.Energy", "0");
                return Answer.ok();
            case "Toggle": {
                JsonObject relay = find(arr(sensor, "measures"), "name", "RelayStatus.RelayStatus");
                String now0 = relay == null || arr(relay, "measureDataList").size() == 0 ? "false"
                        : str(arr(relay, "measureDataList").get(0).getAsJsonObject(), "value");
                setMeasure(hubId, hub, sensorId, "RelayStatus.RelayStatus", "true".equalsIgnoreCase(now0) ? "False" : "True");
                return Answer.ok();
            }
            case "refreshNetmap":
                setMeasure(hubId, hub, sensorId, "LocalnetMap.LocalnetMap", netmap(sensor).toString());
                return Answer.ok();
            case "ban":
            case "unban":
            case "forget":
            case "set": {
                JsonArray lan = netmap(sensor);
                JsonObject pc = find(lan, "mac", mac);
                if (pc == null) {
                    return Answer.error(404, "no such LAN device");
                }
                if ("ban".equals(name)) {
                    pc.addProperty("banned", true);
                    pc.addProperty("connected", false);
                    pc.addProperty("bannedUntil", p.containsKey("duration") ? now + Long.parseLong(p.get("duration")) * 1000L : 0L);
                } else if ("unban".equals(name)) {
                    pc.addProperty("banned", false);
                    pc.addProperty("bannedUntil", 0L);
                } else if ("forget".equals(name)) {
                    remove(lan, "mac", mac);
                } else {
                    pc.addProperty("alias", p.containsKey("alias") ? p.get("alias") : "");
                    pc.addProperty("known", true);
                }
                setMeasure(hubId, hub, sensorId, "LocalnetMap.LocalnetMap", lan.toString());
                return Answer.ok();
            }
            case "switchOnWifi":
            case "switchOffWifi":
            case "configureWifi": {
                String type = p.get("wifi");
                JsonObject wifi = null;
                for (JsonElement w : arr(hub, "wifis")) {
                    for (JsonElement t : arr(w, "wifiTypes")) {
                        if (t.getAsString().equals(type)) {
                            wifi = w.getAsJsonObject();
                        }
                    }
                }
                if (wifi == null) {
                    return Answer.error(404, "no such Wi-Fi");
                }
                if ("configureWifi".equals(name)) {
                    wifi.addProperty("ssid", orEmpty(p.get("ssid")));
                    wifi.addProperty("password", orEmpty(p.get("password")));
                    wifi.addProperty("active", "true".equals(p.get("status")));
                } else {
                    wifi.addProperty("active", "switchOnWifi".equals(name));
                }
                return Answer.ok();
            }
            default:
                for (JsonElement op : arr(sensor, "operations")) {
                    if (name.equals(str(op.getAsJsonObject(), "name"))) {
                        return Answer.ok();
                    }
                }
                return Answer.error(400, "unknown command " + name);
        }
    }

    /** The network sensor's LAN devices: the JSON list held as text in its LocalnetMap measure. */
    private static JsonArray netmap(JsonObject sensor) {
        JsonObject info = find(arr(sensor, "measures"), "name", "LocalnetMap.LocalnetMap");
        if (info == null || arr(info, "measureDataList").size() == 0) {
            return new JsonArray();
        }
        JsonObject point = arr(info, "measureDataList").get(0).getAsJsonObject();
        JsonArray lan = JsonParser.parseString(str(point, "value")).getAsJsonArray();
        // kept parsed in the state so that the next command sees this change
        point.addProperty("value", lan.toString());
        return lan;
    }

    private Answer range(String hubId, JsonObject hub, String sensorId, String measureName, Call call) {
        if (find(arr(hub, "sensors"), "id", sensorId) == null || measureName == null) {
            return Answer.error(404, "no such sensor");
        }
        JsonObject ranges = obj(obj(hub, "ranges"), sensorId);
        if (call.is("PUT")) {
            ranges.add(measureName, call.json());
        } else {
            ranges.remove(measureName);
        }
        publish("hubs/" + hubId + "/ranges/" + sensorId, withMeasure(ranges.deepCopy(), sensorId, "Range"));
        return Answer.ok();
    }

    /**
     * A phone's measures (admin's or companion's): battery, location, Wi-Fi, movement go to its map
     * item and status; an SOS alert and a place entered or left are filed as events.
     */
    private Answer publishSensorData(String hubId, JsonObject hub, JsonElement body) {
        JsonObject b = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String sensorId = str(b, "sensorId");
        JsonObject device = find(arr(hub, "devices"), "backendSensorId", sensorId);
        if (device == null) {
            return Answer.error(404, "no such sensor");
        }
        arr(hub, "publishedData").add(b);
        String deviceId = str(device, "id");
        List<JsonObject> targets = new ArrayList<>();
        if (obj(hub, "itemStatus").has(deviceId)) {
            targets.add(obj(hub, "itemStatus").getAsJsonObject(deviceId));
        }
        JsonObject item = find(arr(hub, "mapItems"), "id", deviceId);
        if (item != null) {
            targets.add(item);
        }
        Map<String, String> values = new LinkedHashMap<>();
        for (JsonElement v : allValues(b)) {
            values.put(str(v.getAsJsonObject(), "name"), str(v.getAsJsonObject(), "value"));
        }
        String type = str(b, "type");
        if ("SOSAlert".equals(type) || values.containsKey("SOSAlert")) {
            addEvent(hubId, hub, state.newId(""), sensorId, "Alerta SOS enviada por " + str(device, "alias"), null);
        }
        if ("GeofenceEvent".equals(type) && values.containsKey("Geofence")) {
            JsonObject place = find(arr(hub, "locations"), "id", values.get("Geofence"));
            String name = place == null ? values.get("Geofence") : str(place, "name");
            String action = values.getOrDefault("Action", "");
            addEvent(hubId, hub, state.newId(""), sensorId, str(device, "alias")
                    + ("Exit".equals(action) ? " ha salido de " : "Dwell".equals(action) ? " sigue en " : " ha llegado a ") + name, null);
            for (JsonObject t : targets) {
                t.addProperty("geofenceId", "Exit".equals(action) ? 0 : parseInt(values.get("Geofence")));
                t.addProperty("geofenceName", "Exit".equals(action) ? "" : name);
            }
        }
        for (JsonObject t : targets) {
            t.addProperty("alive", true);
            try {
                if (values.containsKey("BatteryLevel") && t.has("batteryLevel")) {
                    t.addProperty("batteryLevel", (int) Double.parseDouble(values.get("BatteryLevel")));
                }
                if (values.containsKey("Latitude") && values.containsKey("Longitude")) {
                    t.addProperty("lat", Double.parseDouble(values.get("Latitude")));
                    t.addProperty("lng", Double.parseDouble(values.get("Longitude")));
                }
                if (values.containsKey("Radius")) {
                    t.addProperty("radius", (int) Double.parseDouble(values.get("Radius")));
                }
            } catch (NumberFormatException e) {
                // a value that is not a number leaves the field as it was
            }
            if (values.containsKey("UserMovementStatus")) {
                t.addProperty("movementStatus", values.get("UserMovementStatus"));
                t.addProperty("movementStatusDate", System.currentTimeMillis());
            }
            if (values.containsKey("SSID") && t.has("wifi")) {
                t.addProperty("wifi", values.get("SSID"));
            }
        }
        return Answer.ok();
    }

    private static int parseInt(String s) {
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /** Every {name, value} object found in the body, at any depth. */
    private static List<JsonElement> allValues(JsonElement e) {
        List<JsonElement> out = new ArrayList<>();
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.addAll(allValues(x));
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("name") && o.has("value") && o.get("value").isJsonPrimitive()) {
                out.add(o);
            }
            for (Map.Entry<String, JsonElement> x : o.entrySet()) {
                out.addAll(allValues(x.getValue()));
            }
        }
        return out;
    }

    /** Admin: {"hubId", "sensorId", "name": "Group.Value", "value", "event": "text"} sets a measure (and files an event). */
    Answer adminMeasure(Call call) {
        JsonObject b = call.json().getAsJsonObject();
        String hubId = str(b, "hubId");
        JsonObject hub = state.hub(hubId);
        if (hub == null) {
            return Answer.error(404, "hub not found");
        }
        setMeasure(hubId, hub, str(b, "sensorId"), str(b, "name"), str(b, "value"));
        if (!str(b, "event").isEmpty()) {
            addEvent(hubId, hub, state.newId(""), str(b, "sensorId"), str(b, "event"), null);
        }
        return Answer.text("ok");
    }

    // =============================================================================================
    // Scenarios, mode, schedule
    // =============================================================================================

    private Answer scenario(JsonObject hub, String scenarioId) {
        JsonObject scenario = find(arr(hub, "scenarios"), "scenarioId", scenarioId);
        if (scenario == null) {
            return Answer.error(404, "no such scenario");
        }
        JsonArray sensors = new JsonArray();
        for (JsonElement id : arr(scenario, "sensorIds")) {
            JsonObject sensor = find(arr(hub, "sensors"), "id", id.getAsString());
            if (sensor != null) {
                sensors.add(sensor);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("sensorList", sensors);
        return Answer.json(answer);
    }

    private Answer changeMode(String hubId, JsonObject hub, JsonElement body) {
        String mode = body.isJsonObject() ? str(body.getAsJsonObject(), "mode") : "";
        if (!"IN".equals(mode) && !"OUT".equals(mode) && !"NIGHT".equals(mode)) {
            return Answer.error(400, "unknown mode");
        }
        obj(hub, "mode").addProperty("mode", mode);
        String hubSensor = str(obj(hub, "info"), "sensorId");
        setMeasure(hubId, hub, hubSensor, "OperationMode.OperationMode", mode);
        addEvent(hubId, hub, state.newId(""), hubSensor, "Modo cambiado a " + mode, null);
        return Answer.ok();
    }

    private Answer autoMode(String hubId, JsonObject hub, String status) {
        if (!"enable".equals(status) && !"disable".equals(status)) {
            return Answer.error(400, "status must be enable or disable");
        }
        obj(hub, "autoMode").addProperty("enabled", "enable".equals(status));
        publishSchedule(hubId, hub);
        return Answer.json(obj(hub, "autoMode"));
    }

    private void publishSchedule(String hubId, JsonObject hub) {
        JsonObject payload = new JsonObject();
        payload.addProperty("isEnabled", obj(hub, "autoMode").has("enabled") && obj(hub, "autoMode").get("enabled").getAsBoolean());
        publish("mode/" + hubId + "/schedule", payload);
    }

    /** The whole week, one day (day 1..7) or one half-hour slot (0..47) of a day, whose body names the mode. */
    private Answer schedule(String hubId, JsonObject hub, String path, Call call) {
        JsonArray week = arr(hub, "schedule");
        JsonElement body = call.json();
        if ("hubs/schedule".equals(path)) {
            if (!body.isJsonArray() || body.getAsJsonArray().size() != 7) {
                return Answer.error(400, "a week has 7 days");
            }
            hub.add("schedule", body);
        } else {
            int day = (int) call.longQuery("day", 0) - 1;
            if (day < 0 || day >= week.size()) {
                return Answer.error(400, "day out of range");
            }
            if (path.endsWith("slot")) {
                int slot = (int) call.longQuery("slot", -1);
                String mode = body.isJsonPrimitive() ? body.getAsString() : call.text().replace("\"", "").trim();
                if (slot < 0 || slot > 47) {
                    return Answer.error(400, "slot out of range");
                }
                for (JsonElement m : week.get(day).getAsJsonArray()) {
                    JsonObject o = m.getAsJsonObject();
                    arr(o, "schedule").set(slot, new JsonPrimitive(mode.equals(str(o, "value")) ? 1 : 0));
                }
            } else {
                if (!body.isJsonArray()) {
                    return Answer.error(400, "a day is a list of modes");
                }
                week.set(day, body);
            }
        }
        publishSchedule(hubId, hub);
        return Answer.json(arr(hub, "schedule"));
    }

    // =============================================================================================
    // Events and recordings
    // =============================================================================================

    /** The hub's events, newest first, filtered by the query (from/to, sensor, date, havingRecordings) and paged (1-based). */
    private JsonArray events(JsonObject hub, Call call) {
        List<JsonObject> list = sortedEvents(hub);
        long from = call.longQuery("from", Long.MIN_VALUE);
        long to = call.longQuery("to", Long.MAX_VALUE);
        if (call.query.containsKey("date")) {
            from = call.longQuery("date", 0);
            to = from + DAY - 1;
        }
        String sensor = call.query.get("sensor");
        boolean withRecordings = "true".equals(call.query.get("havingRecordings"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : list) {
            long date = e.get("date").getAsLong();
            if (date < from || date > to || (sensor != null && !sensor.equals(str(e, "sensor")))) {
                continue;
            }
            if (withRecordings && recordingCount(e) == 0) {
                continue;
            }
            out.add(e);
        }
        if (call.query.containsKey("page") || call.query.containsKey("maxResults") || !call.query.containsKey("from")) {
            int size = (int) call.longQuery("maxResults", call.header("max-results") != null ? Long.parseLong(call.header("max-results")) : 25);
            int page = (int) Math.max(1, call.longQuery("page", 1));
            int start = Math.min(out.size(), (page - 1) * size);
            out = out.subList(start, Math.min(out.size(), start + size));
        }
        JsonArray a = new JsonArray();
        out.forEach(a::add);
        return a;
    }

    private static List<JsonObject> sortedEvents(JsonObject hub) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(hub, "events")) {
            list.add(e.getAsJsonObject());
        }
        list.sort((a, b) -> Long.compare(b.get("date").getAsLong(), a.get("date").getAsLong()));
        return list;
    }

    private static int recordingCount(JsonObject event) {
        return event.has("recordings") && event.get("recordings").isJsonObject()
                ? arr(event.getAsJsonObject("recordings"), "recordingList").size() : 0;
    }

    /** Counts per local day "yyyy-MM-dd" between startingDate and endingDate. */
    private Answer eventCount(JsonObject hub, Call call) {
        long from = call.longQuery("startingDate", 0);
        long to = call.longQuery("endingDate", Long.MAX_VALUE);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        JsonObject answer = new JsonObject();
        for (JsonObject e : sortedEvents(hub)) {
            long date = e.get("date").getAsLong();
            if (date < from || date > to) {
                continue;
            }
            JsonObject count = obj(answer, day.format(new Date(date)));
            count.addProperty("events", (count.has("events") ? count.get("events").getAsInt() : 0) + 1);
            count.addProperty("eventsWithRecording", (count.has("eventsWithRecording") ? count.get("eventsWithRecording").getAsInt() : 0)
                    + (recordingCount(e) > 0 ? 1 : 0));
        }
        return Answer.json(answer);
    }

    /** Files a new event (newest first) and publishes it on event/{hub}/{sensor}/complete. */
    private void addEvent(String hubId, JsonObject hub, String id, String sensorId, String message, JsonObject recording) {
        JsonObject event = new JsonObject();
        event.addProperty("id", id);
        event.addProperty("sensor", sensorId);
        event.addProperty("message", message);
        event.addProperty("date", System.currentTimeMillis());
        JsonObject notifications = new JsonObject();
        notifications.add("EMAIL", new JsonArray());
        notifications.add("MOBILE", new JsonArray());
        event.add("notifications", notifications);
        JsonObject recordings = new JsonObject();
        recordings.addProperty("pinnedCount", 0);
        recordings.addProperty("count", recording == null ? 0 : 1);
        JsonArray list = new JsonArray();
        if (recording != null) {
            list.add(recording);
        }
        recordings.add("recordingList", list);
        event.add("recordings", recordings);
        arr(hub, "events").add(event);

        // The payload the app's event topic parses (EventMQTT), with a measure so MqttClient's parse holds.
        JsonObject payload = withMeasure(new JsonObject(), sensorId, "Event");
        payload.addProperty("id", id);
        JsonObject verbalizations = new JsonObject();
        for (String lang : new String[]{"es", "gl", "eu"}) {
            JsonObject v = new JsonObject();
            v.addProperty("subject", message);
            v.addProperty("content", message);
            verbalizations.add(lang, v);
        }
        JsonObject datos = new JsonObject();
        datos.add("verbalizations", verbalizations);
        payload.add("datos", datos);
        JsonObject grabaciones = new JsonObject();
        grabaciones.addProperty("numeroGrabaciones", recording == null ? 0 : 1);
        grabaciones.addProperty("grabacionesFijadas", 0);
        JsonArray g = new JsonArray();
        if (recording != null) {
            JsonObject r = new JsonObject();
            r.addProperty("id", str(recording, "id"));
            r.addProperty("camara", str(recording, "cameraId"));
            r.addProperty("estado", "AVAILABLE");
            r.addProperty("fijado", false);
            g.add(r);
        }
        grabaciones.add("grabaciones", g);
        payload.add("grabaciones", grabaciones);
        publish("event/" + hubId + "/" + sensorId + "/complete", payload);
    }

    private Answer recording(JsonObject hub, String recordingId, String route) {
        for (JsonElement e : arr(hub, "events")) {
            JsonObject event = e.getAsJsonObject();
            if (!event.has("recordings") || !event.get("recordings").isJsonObject()) {
                continue;
            }
            JsonObject recordings = event.getAsJsonObject("recordings");
            JsonObject recording = find(arr(recordings, "recordingList"), "id", recordingId);
            if (recording == null) {
                continue;
            }
            if (route.endsWith("delete")) {
                remove(arr(recordings, "recordingList"), "id", recordingId);
            } else {
                recording.addProperty("pinned", route.startsWith("PUT"));
            }
            int pinned = 0;
            for (JsonElement r : arr(recordings, "recordingList")) {
                pinned += r.getAsJsonObject().has("pinned") && r.getAsJsonObject().get("pinned").getAsBoolean() ? 1 : 0;
            }
            recordings.addProperty("pinnedCount", pinned);
            recordings.addProperty("count", arr(recordings, "recordingList").size());
            return Answer.ok();
        }
        return Answer.error(404, "no such recording");
    }

    /** The SDK's events: the hub's events of that sensor, newest first. */
    private JsonArray sdkEvents(JsonObject hub, String sensor) {
        JsonArray a = new JsonArray();
        for (JsonObject e : sortedEvents(hub)) {
            if (sensor == null || sensor.equals(str(e, "sensor"))) {
                a.add(e);
            }
        }
        return a;
    }

    /** The continuous-recording intervals that overlap [from, to], per camera and local day. */
    private JsonArray cvr(JsonObject hub, long from, long to) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        JsonArray answer = new JsonArray();
        for (Map.Entry<String, JsonElement> camera : obj(hub, "cvr").entrySet()) {
            Map<String, JsonArray> days = new TreeMap<>();
            for (JsonElement i : camera.getValue().getAsJsonArray()) {
                JsonObject interval = i.getAsJsonObject();
                long start = interval.get("start").getAsLong();
                long end = interval.get("end").getAsLong();
                if (end < from || start > to) {
                    continue;
                }
                days.computeIfAbsent(day.format(new Date(start)), k -> new JsonArray()).add(interval);
            }
            JsonObject recording = new JsonObject();
            recording.addProperty("cameraId", camera.getKey());
            JsonArray daily = new JsonArray();
            for (Map.Entry<String, JsonArray> d : days.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("day", d.getKey());
                o.add("intervals", d.getValue());
                daily.add(o);
            }
            recording.add("dailyIntervals", daily);
            answer.add(recording);
        }
        return answer;
    }

    // =============================================================================================
    // Rules
    // =============================================================================================

    /** The hub's rule groups, or the same groups holding only the rules that name the sensor. */
    private JsonArray rulesFor(JsonObject hub, String sensorId) {
        JsonArray groups = arr(hub, "rules");
        if (sensorId == null) {
            return groups;
        }
        JsonArray out = new JsonArray();
        for (JsonElement g : groups) {
            JsonObject copy = g.getAsJsonObject().deepCopy();
            JsonArray kept = new JsonArray();
            for (JsonElement r : arr(copy, "ruleList")) {
                if (namesSensor(r.getAsJsonObject(), sensorId)) {
                    kept.add(r);
                }
            }
            copy.add("ruleList", kept);
            out.add(copy);
        }
        return out;
    }

    /** True when a parameter value of the rule (a list "a,b" or an array) holds the sensor id. */
    private static boolean namesSensor(JsonObject rule, String sensorId) {
        for (String list : new String[]{"conditionParameters", "actionParameters"}) {
            for (JsonElement p : arr(rule, list)) {
                JsonElement value = p.getAsJsonObject().get("value");
                if (value == null || value.isJsonNull()) {
                    continue;
                }
                String text = value.isJsonPrimitive() ? value.getAsString() : value.toString().replaceAll("[\\[\\]\"]", "");
                for (String part : text.split(",")) {
                    if (part.trim().equals(sensorId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private JsonObject findRule(JsonObject hub, String ruleId) {
        for (JsonElement g : arr(hub, "rules")) {
            JsonObject r = find(arr(g, "ruleList"), "id", ruleId);
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    /**
     * POST files a rule from its template (the body names the template's type and carries the
     * parameter values); PUT changes a rule's values; DELETE removes it.
     */
    private Answer rule(JsonObject hub, String method, String ruleId, Call call) {
        if ("DELETE".equals(method)) {
            for (JsonElement g : arr(hub, "rules")) {
                if (remove(arr(g, "ruleList"), "id", ruleId)) {
                    return Answer.ok();
                }
            }
            return Answer.error(404, "no such rule");
        }
        JsonObject body = call.json().isJsonObject() ? call.json().getAsJsonObject() : null;
        if (body == null) {
            return Answer.error(400, "rule body missing");
        }
        JsonObject rule;
        if ("PUT".equals(method)) {
            rule = findRule(hub, ruleId);
            if (rule == null) {
                return Answer.error(404, "no such rule");
            }
        } else {
            String type = str(body, "type");
            JsonObject template = find(arr(hub, "ruleTemplates"), "type", type);
            if (template == null) {
                return Answer.error(400, "unknown rule template " + type);
            }
            rule = template.deepCopy();
            rule.addProperty("richName", str(template, "name"));
            rule.remove("name");
            rule.addProperty("id", state.newId(""));
            rule.addProperty("enabled", true);
            rule.addProperty("system", false);
            JsonArray groups = arr(hub, "rules");
            if (groups.size() == 0) {
                JsonObject group = new JsonObject();
                group.add("ruleList", new JsonArray());
                groups.add(group);
            }
            arr(groups.get(0), "ruleList").add(rule);
        }
        applyRuleValues(rule, body);
        return Answer.ok();
    }

    /** Copies the body's enabled flag and its parameter values (RuleVO: lists of {id, value}) into the rule. */
    private static void applyRuleValues(JsonObject rule, JsonObject body) {
        if (body.has("enabled") && !body.get("enabled").isJsonNull()) {
            rule.add("enabled", body.get("enabled"));
        }
        for (String list : new String[]{"conditionParameters", "actionParameters"}) {
            Map<String, JsonElement> values = new LinkedHashMap<>();
            if (body.has(list)) {
                collectValues(body.get(list), values);
            }
            for (JsonElement p : arr(rule, list)) {
                JsonObject param = p.getAsJsonObject();
                String id = str(param, "id");
                if (values.containsKey(id)) {
                    param.add("value", values.remove(id));
                }
            }
            // values the template has no parameter for are kept as plain text parameters
            for (Map.Entry<String, JsonElement> v : values.entrySet()) {
                JsonObject param = new JsonObject();
                param.addProperty("id", v.getKey());
                param.addProperty("name", v.getKey());
                param.addProperty("type", "STRING");
                param.add("value", v.getValue());
                param.add("suitableValues", new JsonArray());
                arr(rule, list).add(param);
            }
        }
    }

    /** Every parameter value of the body, by parameter id: objects {id, value} or a map id -> value. */
    private static void collectValues(JsonElement e, Map<String, JsonElement> out) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                collectValues(x, out);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id") && o.has("value")) {
                out.put(str(o, "id"), o.get("value"));
            }
            for (Map.Entry<String, JsonElement> x : o.entrySet()) {
                if (x.getKey().endsWith("arameters") && x.getValue().isJsonObject()) {
                    for (Map.Entry<String, JsonElement> kv : x.getValue().getAsJsonObject().entrySet()) {
                        out.put(kv.getKey(), kv.getValue());
                    }
                }
                collectValues(x.getValue(), out);
            }
        }
    }

    private Answer ruleEnabled(JsonObject hub, String ruleId, boolean enabled) {
        JsonObject rule = findRule(hub, ruleId);
        if (rule == null) {
            return Answer.error(404, "no such rule");
        }
        rule.addProperty("enabled", enabled);
        return Answer.ok();
    }

    // =============================================================================================
    // Support session and address book
    // =============================================================================================

    private Answer supportOpen(JsonObject hub) {
        long now = System.currentTimeMillis();
        JsonObject support = new JsonObject();
        support.addProperty("token", String.format(Locale.ROOT, "%06d", state.newNumber() % 1_000_000 + 100_000));
        support.addProperty("issuedAt", now);
        // A window of a few hours, shown as times of day.
        support.addProperty("validUntil", now + 4 * 3_600_000L);
        hub.add("support", support);
        return Answer.json(support);
    }

    private Answer addressBook(JsonObject hub, Call call) {
        JsonArray book = arr(hub, "addressBook");
        JsonObject body = call.json().isJsonObject() ? call.json().getAsJsonObject() : new JsonObject();
        if (call.is("POST")) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", state.newId(""));
            entry.addProperty("value", firstText(body));
            entry.addProperty("enabled", true);
            entry.addProperty("external", false);
            book.add(entry);
            return Answer.json(entry);
        }
        String id = call.query.get("entryId");
        JsonObject entry = find(book, "id", id);
        if (entry == null) {
            return Answer.error(404, "no such entry");
        }
        if (call.is("DELETE")) {
            remove(book, "id", id);
            return Answer.ok();
        }
        if (body.has("value")) {
            entry.add("value", body.get("value"));
        }
        if (body.has("enabled")) {
            entry.add("enabled", body.get("enabled"));
        }
        return Answer.json(entry);
    }

    // =============================================================================================
    // Devices, activation codes, credentials, map, timeline, services
    // =============================================================================================

    private JsonArray devices(Session s) {
        JsonArray a = new JsonArray();
        for (String hubId : s.hubIds()) {
            arr(state.hub(hubId), "devices").forEach(a::add);
        }
        return a;
    }

    private Object[] device(Session s, String key, String value) {
        for (String hubId : s.hubIds()) {
            JsonObject d = find(arr(state.hub(hubId), "devices"), key, value);
            if (d != null) {
                return new Object[]{hubId, d};
            }
        }
        return null;
    }

    /** Creates or updates the admin's phone (the body's uuid, else the DeviceUuid header) in the hub of the query. */
    private Answer createAdminDevice(Session s, Call call) {
        String hubId = call.query.get("hubId");
        if (hubId == null || hubId.isEmpty()) {
            hubId = s.hubIds().isEmpty() ? null : s.hubIds().get(0);
        }
        if (hubId == null || !s.hubIds().contains(hubId)) {
            return Answer.error(404, "hub not found");
        }
        JsonObject body = call.json().isJsonObject() ? call.json().getAsJsonObject() : new JsonObject();
        String uuid = str(body, "uuid").isEmpty() ? orEmpty(call.header("deviceuuid")) : str(body, "uuid");
        Object[] found = device(s, "uuid", uuid);
        JsonObject device;
        if (found != null) {
            device = (JsonObject) found[1];
            device.remove("loggedOut");
            if (!hubId.equals(found[0])) {
                remove(arr(state.hub((String) found[0]), "devices"), "uuid", uuid);
                device.addProperty("hubId", hubId);
                arr(state.hub(hubId), "devices").add(device);
            }
        } else {
            device = new JsonObject();
            device.addProperty("id", String.valueOf(state.newNumber()));
            device.addProperty("backendSensorId", String.valueOf(state.newNumber()));
            device.addProperty("createdAt", System.currentTimeMillis());
            device.addProperty("hubId", hubId);
            device.addProperty("kind", "ADMIN");
            device.addProperty("uuid", uuid);
            arr(state.hub(hubId), "devices").add(device);
        }
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getValue().isJsonNull() && !"id".equals(e.getKey()) && !"uuid".equals(e.getKey())) {
                device.add(e.getKey(), e.getValue());
            }
        }
        return Answer.json(device);
    }

    private Answer deleteDevice(Session s, String deviceId) {
        Object[] found = device(s, "id", deviceId);
        if (found == null) {
            return Answer.error(404, "no such device");
        }
        JsonObject hub = state.hub((String) found[0]);
        remove(arr(hub, "devices"), "id", deviceId);
        // It leaves the map and its status too.
        remove(arr(hub, "mapItems"), "id", deviceId);
        obj(hub, "itemStatus").remove(deviceId);
        remove(arr(state.root(), "mqttCredentials"), "deviceId", deviceId);
        return Answer.ok();
    }

    private Answer logout(Session s, String deviceId) {
        Object[] found = device(s, "id", deviceId);
        if (found == null) {
            return Answer.error(404, "no such device");
        }
        ((JsonObject) found[1]).addProperty("loggedOut", true);
        remove(arr(state.root(), "mqttCredentials"), "deviceId", deviceId);
        return Answer.ok();
    }

    /** Hands out (and remembers, for the broker) the MQTT user and password of one of the caller's devices. */
    private Answer credentials(Session s, Call call) {
        String deviceId = call.query.get("deviceId");
        Object[] found = device(s, "id", deviceId);
        if (found == null) {
            return Answer.error(404, "no such device");
        }
        JsonObject credentials = find(arr(state.root(), "mqttCredentials"), "deviceId", deviceId);
        if (credentials == null) {
            credentials = new JsonObject();
            credentials.addProperty("deviceId", deviceId);
            credentials.addProperty("user", "device-" + deviceId);
            credentials.addProperty("password", "mqtt-" + Long.toHexString(state.newNumber() * 2654435761L));
            arr(state.root(), "mqttCredentials").add(credentials);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("user", str(credentials, "user"));
        answer.addProperty("password", str(credentials, "password"));
        return Answer.json(answer);
    }

    private Answer activationCode(String hubId) {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        long n = state.newNumber() * 7_919L + 104_729L;
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            code.append(alphabet.charAt((int) (n % alphabet.length())));
            n = n / alphabet.length() + (long) i * 31L;
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("token", code.toString());
        entry.addProperty("hubId", hubId);
        entry.addProperty("used", false);
        arr(state.root(), "activationCodes").add(entry);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", code.toString());
        return Answer.json(answer);
    }

    /** A companion joins with an admin's unused activation code (the hubId query); a wrong or used code gets 404. */
    private Answer createSlaveDevice(Call call) {
        String code = call.query.get("hubId");
        JsonObject entry = find(arr(state.root(), "activationCodes"), "token", code);
        if (entry == null || entry.get("used").getAsBoolean()) {
            return Answer.error(404, "unknown activation code");
        }
        entry.addProperty("used", true);
        String hubId = str(entry, "hubId");
        JsonObject hub = state.hub(hubId);
        JsonObject body = call.json().isJsonObject() ? call.json().getAsJsonObject() : new JsonObject();
        JsonObject device = body.deepCopy();
        device.addProperty("id", String.valueOf(state.newNumber()));
        device.addProperty("backendSensorId", String.valueOf(state.newNumber()));
        device.addProperty("createdAt", System.currentTimeMillis());
        device.addProperty("hubId", hubId);
        device.addProperty("kind", "SLAVE");
        device.addProperty("uuid", orEmpty(call.header("deviceuuid")));
        arr(hub, "devices").add(device);
        // Its map item and status, as the seeded phones have: no place nor position until it reports.
        JsonObject item = new JsonObject();
        item.addProperty("alive", false);
        item.addProperty("id", Long.parseLong(str(device, "id")));
        item.addProperty("kind", "SLAVE");
        item.addProperty("name", str(device, "alias"));
        item.addProperty("geofenceName", "");
        item.addProperty("thumbnailUrl", "");
        arr(hub, "mapItems").add(item);
        JsonObject status = item.deepCopy();
        status.addProperty("batteryLevel", 0);
        status.addProperty("model", str(device, "model"));
        status.addProperty("wifi", "");
        obj(hub, "itemStatus").add(str(device, "id"), status);
        String customerId = "";
        for (JsonElement c : arr(state.root(), "customers")) {
            for (JsonElement h : arr(c, "hubIds")) {
                if (h.getAsString().equals(hubId)) {
                    customerId = str(c.getAsJsonObject(), "id");
                }
            }
        }
        JsonObject session = new JsonObject();
        session.addProperty("password", "slave-" + Long.toHexString(state.newNumber() * 2654435761L));
        session.addProperty("deviceId", str(device, "id"));
        session.addProperty("hubId", hubId);
        session.addProperty("customerId", customerId);
        arr(state.root(), "slaveSessions").add(session);
        JsonObject answer = new JsonObject();
        answer.addProperty("password", str(session, "password"));
        answer.addProperty("sensorId", str(device, "backendSensorId"));
        answer.addProperty("id", str(device, "id"));
        answer.addProperty("hubId", hubId);
        return Answer.json(answer);
    }

    private JsonArray mapItems(Session s) {
        JsonArray a = new JsonArray();
        for (String hubId : s.hubIds()) {
            arr(state.hub(hubId), "mapItems").forEach(a::add);
        }
        return a;
    }

    private Answer itemStatus(Session s, String deviceId) {
        for (String hubId : s.hubIds()) {
            JsonObject all = obj(state.hub(hubId), "itemStatus");
            if (deviceId != null && all.has(deviceId)) {
                return Answer.json(all.get(deviceId));
            }
        }
        return Answer.error(404, "no such device");
    }

    /**
     * The device's day (local) that holds the date query: the seed's steps are minutes of a day
     * ("fromMinute", "toMinute"), laid on that day; days after today have no steps.
     */
    private Answer timeline(Session s, Call call) {
        String deviceId = call.query.get("deviceId");
        if (device(s, "id", deviceId) == null) {
            return Answer.error(404, "no such device");
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(call.longQuery("date", System.currentTimeMillis()));
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long dayStart = c.getTimeInMillis();
        long now = System.currentTimeMillis();
        JsonArray steps = new JsonArray();
        for (String hubId : s.hubIds()) {
            JsonObject all = obj(state.hub(hubId), "timelines");
            if (!all.has(deviceId)) {
                continue;
            }
            for (JsonElement e : arr(all.get(deviceId), "steps")) {
                JsonObject step = e.getAsJsonObject().deepCopy();
                long from = dayStart + step.get("fromMinute").getAsLong() * 60_000L;
                long to = dayStart + step.get("toMinute").getAsLong() * 60_000L;
                if (from > now) {
                    continue;
                }
                step.remove("fromMinute");
                step.remove("toMinute");
                step.addProperty("from", from);
                step.addProperty("to", Math.min(to, now));
                steps.add(step);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("from", dayStart);
        answer.add("steps", steps);
        return Answer.json(answer);
    }

    private Answer services(Session s, String serviceId) {
        JsonArray a = new JsonArray();
        for (JsonElement id : arr(s.customer, "serviceIds")) {
            JsonObject service = find(arr(state.root(), "services"), "id", id.getAsString());
            if (service != null && (serviceId == null || serviceId.equals(id.getAsString()))) {
                a.add(service);
            }
        }
        return Answer.json(a);
    }

    // =============================================================================================
    // Places (locations)
    // =============================================================================================

    private Answer location(JsonObject hub, Call call) {
        JsonArray locations = arr(hub, "locations");
        String id = call.query.get("locationId");
        if (call.is("DELETE")) {
            return remove(locations, "id", id) ? Answer.ok() : Answer.error(404, "no such location");
        }
        JsonObject body = call.json().isJsonObject() ? call.json().getAsJsonObject() : null;
        if (body == null) {
            return Answer.error(400, "location body missing");
        }
        JsonObject location;
        if (call.is("PUT")) {
            location = find(locations, "id", id);
            if (location == null) {
                return Answer.error(404, "no such location");
            }
        } else {
            location = new JsonObject();
            location.addProperty("id", state.newNumber());
            locations.add(location);
            String sensorIds = call.query.get("sensorIds");
            JsonArray ids = new JsonArray();
            if (sensorIds != null && !sensorIds.isEmpty()) {
                for (String sid : sensorIds.split(",")) {
                    ids.add(sid);
                }
            }
            location.add("sensorIds", ids);
        }
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!"id".equals(e.getKey())) {
                location.add(e.getKey(), e.getValue());
            }
        }
        return Answer.ok();
    }

    // =============================================================================================
    // Exports
    // =============================================================================================

    /** Files the export as PROCESSING; it turns AVAILABLE a moment later (announced on MQTT reportorders). */
    private Answer createExport(String hubId, JsonObject hub, String sensorId, JsonElement body) {
        JsonObject sensor = find(arr(hub, "sensors"), "id", sensorId);
        if (sensor == null || !body.isJsonObject()) {
            return Answer.error(404, "no such sensor");
        }
        JsonObject b = body.getAsJsonObject();
        String measure = str(b, "measureType") + (str(b, "valueName").isEmpty() ? "" : "." + str(b, "valueName"));
        if (!measure.contains(".")) {
            measure = measure + "." + measure;
        }
        JsonObject export = new JsonObject();
        long id = state.newNumber();
        export.addProperty("id", id);
        export.addProperty("hubId", Long.parseLong(hubId));
        export.addProperty("sensorId", Long.parseLong(sensorId));
        export.addProperty("initDate", b.has("initDate") ? b.get("initDate").getAsLong() : 0L);
        export.addProperty("endDate", b.has("endDate") ? b.get("endDate").getAsLong() : System.currentTimeMillis());
        export.addProperty("granularity", str(b, "granularity"));
        // The app reads the record's measure by its full name (type.value), as its sensor lists it.
        export.addProperty("measureType", str(b, "measureType").isEmpty() ? "" : measure);
        export.addProperty("valueName", str(b, "valueName"));
        export.addProperty("measureDate", measure);
        export.addProperty("requestDate", System.currentTimeMillis());
        export.addProperty("status", "PROCESSING");
        export.addProperty("downloaded", false);
        JsonArray exports = new JsonArray();
        exports.add(export);
        exports.addAll(arr(hub, "exports"));
        hub.add("exports", exports);
        long delay = state.root().has("exportDelayMillis") ? state.root().get("exportDelayMillis").getAsLong() : 2000L;
        later.schedule(() -> {
            synchronized (state) {
                JsonObject current = state.hub(hubId) == null ? null : find(arr(state.hub(hubId), "exports"), "id", String.valueOf(id));
                if (current != null && "PROCESSING".equals(str(current, "status"))) {
                    current.addProperty("status", "AVAILABLE");
                    publish("hubs/" + hubId + "/reportorders/" + id, current.deepCopy());
                }
            }
        }, delay, TimeUnit.MILLISECONDS);
        return Answer.json(export);
    }

    /** The CSV of an AVAILABLE export, made from the stored measures of its sensor, range and granularity. */
    private Answer downloadExport(String hubId, JsonObject hub, String exportId) {
        JsonObject export = find(arr(hub, "exports"), "id", exportId);
        if (export == null) {
            return Answer.error(404, "no such export");
        }
        if (!"AVAILABLE".equals(str(export, "status"))) {
            return Answer.error(409, "export not ready");
        }
        String sensorId = str(export, "sensorId");
        JsonObject sensor = find(arr(hub, "sensors"), "id", sensorId);
        String measure = str(export, "measureDate");
        String granularity = str(export, "granularity");
        NavigableMap<Long, String> points = aggregate(state.series(hubId, sensorId, measure)
                        .subMap(export.get("initDate").getAsLong(), true, export.get("endDate").getAsLong(), true),
                granularity.isEmpty() ? null : granularity);
        StringBuilder csv = new StringBuilder("fecha;sensor;medida;valor\n");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
        for (Map.Entry<Long, String> p : points.entrySet()) {
            csv.append(format.format(new Date(p.getKey()))).append(';').append(str(sensor, "alias"))
                    .append(';').append(measure).append(';').append(p.getValue()).append('\n');
        }
        export.addProperty("downloaded", true);
        return new Answer(200, "text/csv; charset=utf-8", csv.toString().getBytes(StandardCharsets.UTF_8));
    }

    // =============================================================================================
    // MQTT payloads, images, helpers
    // =============================================================================================

    /**
     * Adds the "measure" object that MqttClient parses on every topic it does not route itself
     * (so its measure.type check holds for thermostat, range and event messages too).
     */
    private static JsonObject withMeasure(JsonObject payload, String sensorId, String type) {
        JsonObject measure = new JsonObject();
        measure.addProperty("sensorId", sensorId);
        measure.addProperty("name", type);
        measure.addProperty("type", type);
        measure.addProperty("timestamp", System.currentTimeMillis());
        measure.add("values", new JsonArray());
        payload.add("measure", measure);
        return payload;
    }

    /** Published from the stand-in's own thread, in order, after the state lock is released. */
    private void publish(String topic, JsonElement payload) {
        String text = GSON.toJson(payload);
        later.execute(() -> mqtt.publish(topic, text));
    }

    /**
     * A camera's MPEG-TS segment, as small as it goes: PAT, PMT (one H.264 stream on PID 0x100) and
     * one PES with the stream's parameter sets (Baseline 640x480), padded to five packets. It holds
     * no picture: decoding video is a host's work here.
     */
    private static byte[] transportStream() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        tsPacket(out, 0, section(new int[]{0x00, 0xb0, 13, 0, 1, 0xc1, 0, 0, 0, 1, 0xf0, 0x00}));
        tsPacket(out, 0x1000, section(new int[]{0x02, 0xb0, 18, 0, 1, 0xc1, 0, 0, 0xe1, 0x00, 0xf0, 0, 0x1b, 0xe1, 0x00, 0xf0, 0}));
        tsPacket(out, 0x100, new int[]{0, 0, 1, 0xe0, 0, 0, 0x80, 0x80, 5, 0x21, 0, 1, 0, 1,
                0, 0, 0, 1, 0x09, 0xf0, 0, 0, 0, 1, 0x67, 0x42, 0xc0, 0x1e, 0xda, 0x02, 0x80, 0xf6, 0x40,
                0, 0, 0, 1, 0x68, 0xce, 0x3c, 0x80, 0, 0, 0, 1, 0x09, 0xf0});
        tsPacket(out, 0x1fff, new int[0]);
        tsPacket(out, 0x1fff, new int[0]);
        return out.toByteArray();
    }

    /** A PSI section behind its pointer field, with its CRC-32/MPEG-2. */
    private static int[] section(int[] table) {
        int crc = 0xffffffff;
        for (int b : table) {
            crc ^= b << 24;
            for (int i = 0; i < 8; i++) {
                crc = crc < 0 ? crc << 1 ^ 0x04c11db7 : crc << 1;
            }
        }
        int[] out = new int[table.length + 5];
        System.arraycopy(table, 0, out, 1, table.length);
        for (int i = 0; i < 4; i++) {
            out[table.length + 1 + i] = crc >>> (24 - 8 * i) & 0xff;
        }
        return out;
    }

    /** One 188-byte transport packet that starts its payload; an adaptation field stuffs the rest. */
    private static void tsPacket(ByteArrayOutputStream out, int pid, int[] payload) {
        int stuffing = 184 - payload.length;
        out.write(0x47);
        out.write((payload.length > 0 ? 0x40 : 0) | pid >> 8);
        out.write(pid & 0xff);
        out.write(payload.length > 0 ? 0x30 : 0x20);
        out.write(stuffing - 1);
        if (stuffing > 1) {
            out.write(0);
        }
        for (int i = 2; i < stuffing; i++) {
            out.write(0xff);
        }
        for (int b : payload) {
            out.write(b);
        }
    }

    /** A small PNG, its colour from the name: a disc for avatars and markers, a landscape for the rest. */
    private byte[] png(String name, int size) {
        return images.computeIfAbsent(name + "@" + size, k -> {
            BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            Color color = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.55f, 0.85f);
            g.setColor(color);
            if (name.contains("thumbnails/") || name.contains("logos/")) {
                g.fillRect(0, 0, size, size);
                g.setColor(color.darker());
                g.fillPolygon(new int[]{0, size / 3, size / 2, size * 3 / 4, size}, new int[]{size, size / 2, size * 2 / 3, size / 3, size}, 5);
            } else {
                g.fillOval(2, 2, size - 4, size - 4);
                g.setColor(Color.WHITE);
                g.fillOval(size * 3 / 8, size / 5, size / 4, size / 4);
                g.fillOval(size / 4, size / 2, size / 2, size / 3);
            }
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }

    private static String firstText(JsonObject o) {
        for (String key : new String[]{"alias", "value", "name", "avatar", "email"}) {
            if (o.has(key) && o.get(key).isJsonPrimitive()) {
                return o.get(key).getAsString();
            }
        }
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isString()) {
                return e.getValue().getAsString();
            }
        }
        return "";
    }

    private static Double firstNumber(JsonObject o, String... keys) {
        for (String key : keys) {
            if (o.has(key) && o.get(key).isJsonPrimitive()) {
                try {
                    return o.get(key).getAsDouble();
                } catch (NumberFormatException e) {
                    // not a number: try the next key
                }
            }
        }
        return null;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static Answer notFound(Call call) {
        return Answer.error(404, "stand-in: no route for " + call.method + " " + call.host + call.path);
    }

    // =============================================================================================
    // Request and answer
    // =============================================================================================

    static final class Call {
        final String method;
        final String host;
        final String path;
        final Map<String, String> query;
        /** Header names in lower case. */
        final Map<String, String> headers;
        final byte[] body;

        Call(String method, String host, String path, Map<String, String> query, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        boolean is(String m) {
            return method.equals(m);
        }

        String header(String name) {
            return headers.get(name.toLowerCase());
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        boolean isText() {
            String type = orEmpty(header("content-type")).toLowerCase();
            return body.length == 0 || type.contains("json") || type.startsWith("text") || type.isEmpty() && body.length < 4096
                    && !text().contains("\uFFFD");
        }

        /** The body as JSON (JsonNull when empty or not JSON). */
        JsonElement json() {
            try {
                JsonElement e = JsonParser.parseString(text());
                return e == null ? JsonNull.INSTANCE : e;
            } catch (RuntimeException e) {
                return JsonNull.INSTANCE;
            }
        }

        long longQuery(String name, long otherwise) {
            try {
                return query.containsKey(name) ? Long.parseLong(query.get(name)) : otherwise;
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }
    }

    static final class Answer {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Answer json(JsonElement e) {
            return new Answer(200, "application/json; charset=utf-8",
                    GSON.toJson(e == null ? JsonNull.INSTANCE : e).getBytes(StandardCharsets.UTF_8));
        }

        static Answer text(String s) {
            return new Answer(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }

        static Answer ok() {
            return json(new JsonObject());
        }

        static Answer error(int status, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("error", message);
            return new Answer(status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }
    }
}
