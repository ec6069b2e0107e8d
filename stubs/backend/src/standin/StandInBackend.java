// Stand-in backend (not the real servers, which command real hubs and cameras): one HTTPS server for every host the code calls, plus its MQTT broker.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Starts the stand-in once per JVM: HTTPS on 127.0.0.1:443 (all hosts of stubs/backend/hosts, routed
 * by Host header, method and path) and MQTT over TLS on 127.0.0.1:6158. Its state lives in memory,
 * seeded from standin-seed.json. Tests run in several class loaders, so they reach the running
 * instance only over HTTPS, through the admin endpoints on https://standin.example/__admin/ that the
 * static helpers below call.
 */
public final class StandInBackend {

    public static final String ADMIN = "https://standin.example/__admin/";
    static final String PASSWORD = "standin";
    static final String PING = "stand-in backend";
    static final int PORT = 443;

    /** The instance started by this class loader, if it was this one that bound the port. */
    private static StandInBackend running;

    private final HttpsServer server;
    private final StandInState state;
    private final StandInApi api;
    private final StandInMqtt mqtt;

    private StandInBackend(File dir) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir, "standin-server.p12"))) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(address(), PORT), 0);
        state = new StandInState(dir);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-https");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
        StandInMqtt broker;
        try {
            broker = new StandInMqtt(keyManagers, state);
        } catch (Exception e) {
            server.stop(0);
            throw e;
        }
        mqtt = broker;
        api = new StandInApi(state, mqtt);
    }

    /**
     * Starts the stand-in unless it already runs in this JVM (or on this machine): when the port is
     * already bound and the bound server answers the admin ping, this does nothing.
     */
    public static synchronized void start() {
        if (running != null) {
            return;
        }
        try {
            running = new StandInBackend(baseDir());
        } catch (BindException e) {
            if (!isUp()) {
                throw new IllegalStateException("stand-in: port " + PORT + " is taken by something else", e);
            }
        } catch (Exception e) {
            if (isUp()) {
                return;
            }
            throw new IllegalStateException("stand-in: cannot start", e);
        }
    }

    /** Starts the stand-in and blocks: the start command of the README. */
    public static void main(String[] args) throws Exception {
        start();
        if (running == null) {
            System.out.println("stand-in backend: already running on this machine");
            return;
        }
        System.out.println("stand-in backend: HTTPS on 127.0.0.1:" + PORT + ", MQTT (TLS) on 127.0.0.1:"
                + StandInMqtt.PORT + ", admin " + ADMIN);
        Thread.currentThread().join();
    }

    // ---- helpers for tests (they go over HTTPS, so they reach the instance of any class loader) ----

    /** Reloads the seed, clears the request log. */
    public static void reset() {
        admin("POST", "reset", "");
    }

    /** The request log as a JSON array: method, host, path, query, headers, body. */
    public static String requests() {
        return admin("GET", "requests", null);
    }

    /** The current state as JSON. */
    public static String state() {
        return admin("GET", "state", null);
    }

    /** Publishes one MQTT message from the stand-in. */
    public static void publish(String topic, String payload) {
        admin("POST", "publish?topic=" + URLEncoder.encode(topic, StandardCharsets.UTF_8), payload);
    }

    private static boolean isUp() {
        try {
            return PING.equals(admin("GET", "ping", null));
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String admin(String method, String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(ADMIN + path).openConnection();
            c.setRequestMethod(method);
            c.setConnectTimeout(5000);
            c.setReadTimeout(30000);
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = c.getResponseCode();
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (code >= 400) {
                throw new IllegalStateException("stand-in admin " + path + ": " + code + " " + text);
            }
            return text;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in admin " + path + ": " + e, e);
        }
    }

    /**
     * stubs/backend: from the property standin.dir, else beside the trust store that the JVM
     * settings name (stubs/backend/standin.p12), else relative to the working directory.
     */
    /** The loopback address the hosts file (jdk.net.hosts.file) gives the stand-in's names. */
    static String address() {
        try {
            return InetAddress.getByName("standin.example").getHostAddress();
        } catch (UnknownHostException e) {
            return "127.0.0.1";
        }
    }

    private static File baseDir() {
        String dir = System.getProperty("standin.dir");
        if (dir != null) {
            return new File(dir);
        }
        String trustStore = System.getProperty("javax.net.ssl.trustStore");
        if (trustStore != null && new File(trustStore).getParentFile() != null
                && new File(new File(trustStore).getParentFile(), "standin-server.p12").isFile()) {
            return new File(trustStore).getParentFile();
        }
        return new File("stubs/backend");
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange exchange) throws IOException {
        StandInApi.Answer answer;
        StandInApi.Call call = null;
        try {
            call = read(exchange);
            if ("standin.example".equals(call.host)) {
                answer = admin(call);
            } else {
                state.log(call);
                answer = api.handle(call);
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = StandInApi.Answer.error(500, "stand-in: " + e);
        }
        for (Map.Entry<String, String> h : answer.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        if (answer.type != null) {
            exchange.getResponseHeaders().set("Content-Type", answer.type);
        }
        boolean noBody = answer.body.length == 0 || (call != null && "HEAD".equals(call.method));
        exchange.sendResponseHeaders(answer.status, noBody ? -1 : answer.body.length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer.body);
            }
        }
        exchange.close();
    }

    private static StandInApi.Call read(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                query.putIfAbsent(key, value);
            }
        }
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            headers.put(h.getKey().toLowerCase(), String.join(",", h.getValue()));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        return new StandInApi.Call(exchange.getRequestMethod().toUpperCase(), host,
                exchange.getRequestURI().getPath(), query, headers, body.toByteArray());
    }

    private StandInApi.Answer admin(StandInApi.Call call) {
        switch (call.path) {
            case "/__admin/ping":
                return StandInApi.Answer.text(PING);
            case "/__admin/reset":
                synchronized (state) {
                    state.reset();
                }
                return StandInApi.Answer.text("ok");
            case "/__admin/requests":
                if ("DELETE".equals(call.method)) {
                    state.clearLog();
                    return StandInApi.Answer.text("ok");
                }
                return StandInApi.Answer.json(state.logJson());
            case "/__admin/state":
                synchronized (state) {
                    return StandInApi.Answer.json(state.root());
                }
            case "/__admin/publish":
                String topic = call.query.get("topic");
                if (topic == null || topic.isEmpty()) {
                    return StandInApi.Answer.error(400, "topic missing");
                }
                mqtt.publish(topic, call.text());
                return StandInApi.Answer.text("ok");
            case "/__admin/measure":
                synchronized (state) {
                    return api.adminMeasure(call);
                }
            default:
                return StandInApi.Answer.error(404, "stand-in admin: no such endpoint " + call.path);
        }
    }
}
