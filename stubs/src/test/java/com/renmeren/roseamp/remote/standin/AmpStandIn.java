/*
 * STAND-IN for a Rose RA180 / RA280 amplifier (a hardware device, not rebuilt here).
 * A small HTTP server on ip:80 that answers the amp's HTTP API as the app uses it
 * (network/RoseAmpAPI.java) and the Wi-Fi provisioning calls of the provisioning stand-in
 * (GET /prov/scan, POST /prov/config). It keeps one amp's state so every PUT shows in the
 * next GET. Used by Robolectric tests and by the start command; JDK HttpServer + Gson only.
 */
package com.renmeren.roseamp.remote.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AmpStandIn {

    /** A Wi-Fi network the amp "sees" (security: 0 open, 1 WEP, 2 WPA, 3 WPA2, 4 WPA/WPA2). */
    public static class Network {
        public final String ssid;
        public final int rssi;
        public final int security;

        public Network(String ssid, int rssi, int security) {
            this.ssid = ssid;
            this.rssi = rssi;
            this.security = security;
        }
    }

    /** The app turns this prefix of the hostname into the model name. */
    public static final String HOSTNAME_PREFIX = "roseHifi-ROSEAMP";

    private static final Gson GSON = new Gson();
    private static final String[] SELECTOR_KEYS = {"speaker", "pure", "preamp", "tweeter", "phono",
            "phono_base", "phono_treble", "dimmer", "subsonic", "attenuator", "mmmc", "btl"};

    private final String ip;
    private final String model;
    private final Map<String, Object> state = new LinkedHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private List<Network> networks = Arrays.asList(
            new Network("Home", -55, 3), new Network("Office", -67, 4), new Network("Cafe-Free", -80, 0));
    private boolean otaRaisesVersion = true;
    private boolean refuseCredentials = false;
    private String lastOtaUrl;
    private String provSsid;
    private String provPassword;
    private Integer findDeviceSeconds;
    private volatile String failingPath;
    private HttpServer server;
    private ExecutorService executor;

    /** @param model "RA180" or "RA280" */
    public AmpStandIn(String ip, String model) {
        this.ip = ip;
        this.model = model;
        resetState();
    }

    // ---- life cycle ----

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(ip), 80), 0);
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
        server = null;
        executor = null;
    }

    // ---- test accessors ----

    public String ip() { return ip; }

    public String model() { return model; }

    public String hostname() {
        return HOSTNAME_PREFIX + "-" + ip.substring(ip.lastIndexOf('.') + 1);
    }

    /** A numeric device-info field (volume, powerstate, input, ...); volstep is truncated. */
    public synchronized int get(String key) {
        Object v = state.get(key);
        if (!(v instanceof Number)) throw new IllegalArgumentException("no numeric field " + key + " (" + v + ")");
        return ((Number) v).intValue();
    }

    /** Whether the amp reports this field (an RA280 has no funcmode / front_mcu_version). */
    public synchronized boolean has(String key) {
        return state.containsKey(key);
    }

    /** A text device-info field (fw_version, ssid, password, ...). */
    public synchronized String getString(String key) {
        Object v = state.get(key);
        return v == null ? null : v.toString();
    }

    /** Sets a device-info field (as the amp's own buttons would); null removes it. */
    public synchronized void set(String key, Object value) {
        if (value == null) state.remove(key);
        else state.put(key, value);
    }

    /** Received requests in order, e.g. "GET device_info", "PUT volume {"volume":128}". */
    public List<String> requests() {
        synchronized (requests) { return new ArrayList<>(requests); }
    }

    public String lastRequest() {
        synchronized (requests) { return requests.isEmpty() ? null : requests.get(requests.size() - 1); }
    }

    public void clearRequests() { requests.clear(); }

    /** false: PUT ota answers 200 but the version stays (a failed update). */
    public synchronized void setOtaRaisesVersion(boolean raises) { otaRaisesVersion = raises; }

    public synchronized String lastOtaUrl() { return lastOtaUrl; }

    public synchronized Integer findDeviceSeconds() { return findDeviceSeconds; }

    public synchronized void setNetworks(Network... list) { networks = Arrays.asList(list); }

    /** true: POST /prov/config answers {"status":"fail"} and keeps nothing. */
    public synchronized void setRefuseCredentials(boolean refuse) { refuseCredentials = refuse; }

    /** This path (e.g. "power"), null for none, is answered with HTTP 500: the amp's own error. */
    public void setFailingPath(String path) { failingPath = path; }

    public synchronized String provisionedSsid() { return provSsid; }

    public synchronized String provisionedPassword() { return provPassword; }

    // ---- state ----

    private synchronized void resetState() {
        boolean ra180 = "RA180".equals(model);
        String last = ip.substring(ip.lastIndexOf('.') + 1);
        state.clear();
        state.put("name", hostname());
        state.put("fw_version", "v1.50");
        state.put("sdk_version", "v4.4.2");
        state.put("chip_cores", 2);
        state.put("chip_revision", 3);
        state.put("main_mcu_version", 105);
        if (ra180) state.put("front_mcu_version", 103);
        state.put("ssid", "Home");
        state.put("password", "homepass123");
        state.put("rssi", -55);
        state.put("addr", ip);
        state.put("mac", String.format("24:0A:C4:12:34:%02X", Integer.parseInt(last) & 0xff));
        state.put("volmin", 0);
        state.put("volmax", 255);
        state.put("volstep", volstep(0, 255));
        state.put("ip", ip);
        state.put("vumode", 0);
        state.put("vuboostdb", 0);
        state.put("volspeed", 7);
        state.put("volmode", 0);
        state.put("volfixed", 0);
        state.put("powerstate", 1);
        state.put("powermode", 1);
        state.put("input", 1);          // 1-based on the amp (the app subtracts 1)
        state.put("volume", 64);
        state.put("speaker", 1);
        state.put("pure", 0);
        state.put("preamp", 0);
        state.put("tweeter", 0);
        state.put("phono", 0);
        state.put("phono_base", 1);     // 1-based on the amp
        state.put("phono_treble", 0);
        state.put("dimmer", 1);         // 1..3
        state.put("subsonic", 0);
        state.put("attenuator", 0);
        state.put("mmmc", 0);
        state.put("btl", 0);
        state.put("mute", 0);
        state.put("purelock", 1);
        state.put("apoperiod", 0);
        if (ra180) state.put("funcmode", 0);
    }

    /** Raw volume per step of the app's 0..99 scale (the app computes it the same way). */
    private static float volstep(int min, int max) {
        return (max - min + 1) / 100f;
    }

    private void stepVolume(int dir) {
        int min = get("volmin"), max = get("volmax");
        float step = volstep(min, max);
        int vol = get("volume");
        int index = vol >= max ? 99 : (int) ((vol - min) / step);
        index = Math.max(0, Math.min(99, index + (dir == 1 ? 1 : -1)));
        int target = index >= 99 ? max : min + (int) Math.ceil(index * step);
        state.put("volume", Math.max(min, Math.min(max, target)));
    }

    private static String raiseVersion(String v) {
        try {
            float f = Float.parseFloat(v.replace("v", "")) + 0.01f;
            return String.format(java.util.Locale.US, "v%.2f", f);
        } catch (NumberFormatException e) {
            return v + ".1";
        }
    }

    private Map<String, Object> pick(String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) if (state.containsKey(k)) m.put(k, state.get(k));
        return m;
    }

    private static Integer intOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsInt();
    }

    private static String strOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            String body = readBody(ex.getRequestBody()).trim();
            requests.add(method + " " + path + (body.isEmpty() ? "" : " " + body));
            if (path.equals(failingPath)) {
                send(ex, 500, "{\"code\":\"500\"}");
                return;
            }
            JsonObject in = body.isEmpty() ? new JsonObject() : GSON.fromJson(body, JsonObject.class);
            Object out = answer(method, path, in == null ? new JsonObject() : in);
            if (out == null) {
                send(ex, 404, "{\"code\":\"404\"}");
            } else {
                send(ex, 200, GSON.toJson(out));
            }
        } catch (RuntimeException e) {
            send(ex, 400, "{\"code\":\"400\"}");
        }
    }

    private synchronized Object answer(String method, String path, JsonObject in) {
        Map<String, Object> ok = new LinkedHashMap<>();
        ok.put("code", "200");
        if ("GET".equals(method)) {
            switch (path) {
                case "info": {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("hostname", hostname());
                    m.put("model", model);
                    m.put("ip", ip);
                    return m;
                }
                case "device_info":
                    if (get("powerstate") == 0) return Collections.singletonMap("errno", 1);
                    return new LinkedHashMap<>(state);
                case "power": return Collections.singletonMap("state", state.get("powerstate"));
                case "version": return pick("fw_version");
                case "volume": return pick("volume");
                case "selector": return pick(SELECTOR_KEYS);
                case "prov/scan": {
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (Network n : networks) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("ssid", n.ssid);
                        m.put("rssi", n.rssi);
                        m.put("security", n.security);
                        list.add(m);
                    }
                    return list;
                }
                default: return null;
            }
        }
        if ("POST".equals(method) && "prov/config".equals(path)) {
            if (refuseCredentials) return Collections.singletonMap("status", "fail");
            provSsid = strOf(in, "ssid");
            provPassword = strOf(in, "password");
            state.put("ssid", provSsid);
            state.put("password", provPassword);
            return Collections.singletonMap("status", "ok");
        }
        if (!"PUT".equals(method)) return null;
        Integer v;
        switch (path) {
            case "power": if ((v = intOf(in, "state")) != null) state.put("powerstate", v); break;
            case "power_mode": if ((v = intOf(in, "mode")) != null) state.put("powermode", v); break;
            case "input": if ((v = intOf(in, "input")) != null) state.put("input", v); break;
            case "volume":
                if ((v = intOf(in, "volume")) != null) {
                    state.put("volume", Math.max(get("volmin"), Math.min(get("volmax"), v)));
                }
                break;
            case "volume_step": if ((v = intOf(in, "dir")) != null) stepVolume(v); break;
            case "volume_speed": if ((v = intOf(in, "speed")) != null) state.put("volspeed", v); break;
            case "volume_min":
            case "volume_max":
                if ((v = intOf(in, "volume")) != null) {
                    state.put(path.equals("volume_min") ? "volmin" : "volmax", v);
                    state.put("volstep", volstep(get("volmin"), get("volmax")));
                    state.put("volume", Math.max(get("volmin"), Math.min(get("volmax"), get("volume"))));
                }
                break;
            case "volume_mode":
                if ((v = intOf(in, "mode")) != null) state.put("volmode", v);
                Integer fixed = intOf(in, "volume");
                // the app sends level*662 (99 -> 65535) and reads volfixed back as the 0..99 level
                if (fixed != null) state.put("volfixed", Math.max(0, Math.min(99, Math.round(fixed / 662f))));
                break;
            case "vu_mode":
                if ((v = intOf(in, "mode")) != null) state.put("vumode", v);
                if ((v = intOf(in, "boostdb")) != null) state.put("vuboostdb", v);
                break;
            case "mute": if ((v = intOf(in, "state")) != null) state.put("mute", v); break;
            case "pure_direct_lock": if ((v = intOf(in, "state")) != null) state.put("purelock", v); break;
            case "func_mode": // RA180 only; an RA280 accepts and ignores it
                if ((v = intOf(in, "mode")) != null && "RA180".equals(model)) state.put("funcmode", v);
                break;
            case "apo": if ((v = intOf(in, "period")) != null) state.put("apoperiod", v); break;
            case "find_device": findDeviceSeconds = intOf(in, "seconds"); break;
            case "factory_reset": {
                // defaults again; the firmware and the Wi-Fi it joined stay (else it would be unreachable)
                Object fw = state.get("fw_version"), ssid = state.get("ssid"), pw = state.get("password");
                resetState();
                state.put("fw_version", fw);
                state.put("ssid", ssid);
                state.put("password", pw);
                break;
            }
            case "ota":
                lastOtaUrl = strOf(in, "url");
                if (otaRaisesVersion) state.put("fw_version", raiseVersion(getString("fw_version")));
                break;
            default: return null;
        }
        return ok;
    }

    private static String readBody(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) > 0) bos.write(buf, 0, n);
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
