/*
 * Stand-in for Espressif's ESP provisioning library (com.espressif.provisioning), which no
 * package registry here serves. It talks to the amp's plain HTTP provisioning endpoints
 * (GET /prov/scan, POST /prov/config on port 80 of the amp's provisioning address) instead of
 * Espressif's protocomm/Security1 protocol.
 */
package com.renmeren.roseamp.remote.provisioning;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The amp being provisioned. The network work runs on a background thread; every listener
 * is called on the main thread.
 *
 * The amp's address is the system property "roseamp.provision.address" (read at each call),
 * by default the amp's own access-point address 192.168.4.1; the port is 80.
 */
public class ESPDevice {

    private static final String ADDRESS_PROPERTY = "roseamp.provision.address";
    private static final String DEFAULT_ADDRESS = "192.168.4.1";

    private static final int PORT = 80;
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int READ_TIMEOUT_MS = 20000;

    public interface ConnectionListener {
        void onConnected();

        void onConnectionFailed(Exception e);
    }

    public interface WiFiScanListener {
        void onWifiListReceived(ArrayList<WiFiAccessPoint> wifiList);

        void onWiFiScanFailed(Exception e);
    }

    /**
     * In this stub the interface has only final success and failure. The real library's
     * ProvisionListener also has callbacks for the intermediate steps, such as session creation
     * and the Wi-Fi config being sent and applied.
     */
    public interface ProvisionListener {
        void deviceProvisioningSuccess();

        void onProvisioningFailed(Exception e);
    }

    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "esp-provisioning");
            thread.setDaemon(true);
            return thread;
        }
    });

    ESPDevice() {
    }

    /** Checks that the amp's provisioning address answers on port 80. */
    public void connect(final ConnectionListener listener) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // This stub only opens a TCP socket to port 80 within five seconds and then closes
                // it. The real library reports a connection through EventBus events rather than a
                // listener, and sets up its secure session as part of connecting.
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(address(), PORT), CONNECT_TIMEOUT_MS);
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            listener.onConnected();
                        }
                    });
                } catch (final Exception e) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            listener.onConnectionFailed(e);
                        }
                    });
                }
            }
        });
    }

    /** GET /prov/scan: the Wi-Fi networks the amp sees. */
    public void scanNetworks(final WiFiScanListener listener) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray array = new JSONArray(request("GET", "/prov/scan", null));
                    final ArrayList<WiFiAccessPoint> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        WiFiAccessPoint ap = new WiFiAccessPoint();
                        ap.setWifiName(item.optString("ssid", ""));
                        ap.setRssi(item.optInt("rssi", 0));
                        ap.setSecurity(item.optInt("security", 0));
                        list.add(ap);
                    }
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            listener.onWifiListReceived(list);
                        }
                    });
                } catch (final Exception e) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            listener.onWiFiScanFailed(e);
                        }
                    });
                }
            }
        });
    }

    /** POST /prov/config {"ssid","password"}: success only when the amp answers status "ok". */
    public void provision(final String ssid, final String password, final ProvisionListener listener) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject body = new JSONObject();
                    body.put("ssid", ssid);
                    body.put("password", password == null ? "" : password);
                    JSONObject answer = new JSONObject(request("POST", "/prov/config", body.toString()));
                    final String status = answer.optString("status");
                    if (!"ok".equals(status)) {
                        throw new IOException("amp refused the Wi-Fi config: status " + status);
                    }
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            listener.deviceProvisioningSuccess();
                        }
                    });
                } catch (final Exception e) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProvisioningFailed(e);
                        }
                    });
                }
            }
        });
    }

    /** Runs the callback on the main thread (the main looper of the moment). */
    private static void deliver(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static String address() {
        return System.getProperty(ADDRESS_PROPERTY, DEFAULT_ADDRESS);
    }

    private static String request(String method, String path, String jsonBody) throws IOException {
        URL url = new URL("http", address(), PORT, path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setRequestMethod(method);
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            conn.setUseCaches(false);
            if (jsonBody != null) {
                byte[] bytes = jsonBody.getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                conn.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException(method + " " + path + " answered HTTP " + code);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            conn.disconnect();
        }
    }
}
