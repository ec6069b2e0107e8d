// Stand-in backend (not the real servers, which command real hubs and cameras): its state in memory, seeded from data/standin-seed.json.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The whole state is one JSON tree (the seed, with every "xxxAgoMinutes" key turned into "xxx" =
 * now minus those minutes, and measure values given as JSON turned into text), plus the measure
 * series generated from the seed's "series" specs.
 * Callers hold the lock of this object while they read or change it.
 */
final class StandInState {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int LOG_LIMIT = 5000;

    private final File dir;
    private JsonObject root;
    /** hubId/sensorId/measureName -> date -> value */
    private final Map<String, TreeMap<Long, String>> series = new LinkedHashMap<>();
    private final List<JsonObject> log = new ArrayList<>();
    private long nextId;

    StandInState(File dir) throws IOException {
        this.dir = dir;
        reset();
    }

    synchronized void reset() {
        String seed = readSeed();
        root = JsonParser.parseString(seed).getAsJsonObject();
        long now = System.currentTimeMillis();
        relativeDates(root, now);
        nextId = root.has("nextId") ? root.get("nextId").getAsLong() : 1000;
        series.clear();
        for (Map.Entry<String, JsonElement> hub : hubs().entrySet()) {
            // a measure value written as JSON in the seed (the LAN map) is text for the app
            for (JsonElement sensor : arr(hub.getValue(), "sensors")) {
                for (JsonElement measure : arr(sensor, "measures")) {
                    for (JsonElement point : arr(measure, "measureDataList")) {
                        JsonElement value = point.getAsJsonObject().get("value");
                        if (value != null && !value.isJsonPrimitive() && !value.isJsonNull()) {
                            point.getAsJsonObject().addProperty("value", GSON.toJson(value));
                        }
                    }
                }
            }
            JsonObject specs = obj(hub.getValue(), "series");
            for (Map.Entry<String, JsonElement> sensor : specs.entrySet()) {
                for (Map.Entry<String, JsonElement> measure : sensor.getValue().getAsJsonObject().entrySet()) {
                    series.put(hub.getKey() + "/" + sensor.getKey() + "/" + measure.getKey(),
                            generate(measure.getValue().getAsJsonObject(), now));
                }
            }
        }
        clearLog();
    }

    private String readSeed() {
        try (InputStream in = StandInState.class.getResourceAsStream("/standin-seed.json")) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            return new String(Files.readAllBytes(new File(dir, "data/standin-seed.json").toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in: cannot read standin-seed.json", e);
        }
    }

    /** Replaces every key "xAgoMinutes" by "x" = now - minutes (milliseconds), at any depth. */
    private static void relativeDates(JsonElement element, long now) {
        if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) {
                relativeDates(e, now);
            }
        } else if (element.isJsonObject()) {
            JsonObject o = element.getAsJsonObject();
            for (String key : new ArrayList<>(o.keySet())) {
                if (key.endsWith("AgoMinutes") && o.get(key).isJsonPrimitive()) {
                    long minutes = o.get(key).getAsLong();
                    o.remove(key);
                    o.addProperty(key.substring(0, key.length() - "AgoMinutes".length()), now - minutes * 60_000L);
                } else {
                    relativeDates(o.get(key), now);
                }
            }
        }
    }

    /**
     * A series spec: {"days", "stepMinutes", "base", "amplitude", "periodHours", "decimals"} for
     * numbers, or {"days", "stepMinutes", "values": [..]} for a cycle of texts.
     */
    private static TreeMap<Long, String> generate(JsonObject spec, long now) {
        TreeMap<Long, String> points = new TreeMap<>();
        long step = spec.get("stepMinutes").getAsLong() * 60_000L;
        long from = now - spec.get("days").getAsLong() * 86_400_000L;
        long first = from - from % step;
        int i = 0;
        for (long t = first; t <= now; t += step, i++) {
            if (spec.has("values")) {
                JsonArray values = spec.getAsJsonArray("values");
                points.put(t, values.get(i % values.size()).getAsString());
            } else {
                double period = spec.get("periodHours").getAsDouble() * 3_600_000d;
                double v = spec.get("base").getAsDouble()
                        + spec.get("amplitude").getAsDouble() * Math.sin(2 * Math.PI * (t % (long) period) / period);
                int decimals = spec.has("decimals") ? spec.get("decimals").getAsInt() : 1;
                points.put(t, decimals == 0 ? String.valueOf(Math.round(v))
                        : String.format(java.util.Locale.ROOT, "%." + decimals + "f", v));
            }
        }
        return points;
    }

    // ---- access ----

    JsonObject root() {
        return root;
    }

    JsonObject hubs() {
        return obj(root, "hubs");
    }

    /** The hub's state object, or null. */
    JsonObject hub(String hubId) {
        return hubId == null || !hubs().has(hubId) ? null : hubs().getAsJsonObject(hubId);
    }

    /** The measure points of one measure, oldest first (created empty when missing). */
    TreeMap<Long, String> series(String hubId, String sensorId, String measureName) {
        return series.computeIfAbsent(hubId + "/" + sensorId + "/" + measureName, k -> new TreeMap<>());
    }

    String newId(String prefix) {
        return prefix + (nextId++);
    }

    long newNumber() {
        return nextId++;
    }

    /** True when this user/password pair was handed out by devices/credentials (or seeded). */
    synchronized boolean mqttPasswordOk(String user, String password) {
        for (JsonElement c : arr(root, "mqttCredentials")) {
            JsonObject o = c.getAsJsonObject();
            if (str(o, "user").equals(user) && str(o, "password").equals(password)) {
                return true;
            }
        }
        return false;
    }

    // ---- request log ----

    synchronized void log(StandInApi.Call call) {
        JsonObject entry = new JsonObject();
        entry.addProperty("time", System.currentTimeMillis());
        entry.addProperty("method", call.method);
        entry.addProperty("host", call.host);
        entry.addProperty("path", call.path);
        entry.add("query", GSON.toJsonTree(call.query));
        entry.add("headers", GSON.toJsonTree(call.headers));
        entry.addProperty("body", call.isText() ? call.text() : "<" + call.body.length + " bytes>");
        log.add(entry);
        if (log.size() > LOG_LIMIT) {
            log.remove(0);
        }
    }

    synchronized void clearLog() {
        log.clear();
    }

    synchronized JsonArray logJson() {
        JsonArray a = new JsonArray();
        for (JsonObject o : log) {
            a.add(o);
        }
        return a;
    }

    // ---- small JSON helpers ----

    /** The object under key, created empty when missing. */
    static JsonObject obj(JsonElement parent, String key) {
        JsonObject o = parent.getAsJsonObject();
        if (!o.has(key) || !o.get(key).isJsonObject()) {
            o.add(key, new JsonObject());
        }
        return o.getAsJsonObject(key);
    }

    /** The array under key, created empty when missing. */
    static JsonArray arr(JsonElement parent, String key) {
        JsonObject o = parent.getAsJsonObject();
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    /** The value under key as text ("" when missing or null). */
    static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? ""
                : o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : o.get(key).toString();
    }

    /** The first object of the array whose key has this text value, or null. */
    static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (e.isJsonObject() && value != null && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Removes the objects of the array whose key has this text value; true when one was removed. */
    static boolean remove(JsonArray array, String key, String value) {
        boolean removed = false;
        for (Iterator<JsonElement> it = array.iterator(); it.hasNext(); ) {
            JsonElement e = it.next();
            if (e.isJsonObject() && value != null && value.equals(str(e.getAsJsonObject(), key))) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }
}
