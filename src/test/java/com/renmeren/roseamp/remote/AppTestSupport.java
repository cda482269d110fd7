package com.renmeren.roseamp.remote;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.renmeren.roseamp.remote.common.SharedPrefManager;
import com.renmeren.roseamp.remote.common.Utils;
import com.renmeren.roseamp.remote.network.ServerServiceGenerator;
import com.renmeren.roseamp.remote.standin.AmpStandIn;
import com.renmeren.roseamp.remote.standin.FirmwareServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNsdManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared set-up of the Robolectric tests: Wi-Fi on 127.0.0.1, stand-in amps and firmware server on loopback. */
public abstract class AppTestSupport {

    protected Context context;
    protected FirmwareServerStandIn firmware;
    private final List<AmpStandIn> amps = new ArrayList<>();

    @Before
    public void setUpNetwork() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The sToast held by Utils.Companion is static and outlives each test's application, so it
        // is reset here.
        Utils.Companion.setSToast(null);

        // Wi-Fi connected with address 127.0.0.1: the subnet scan stays on 127.0.0.1-255
        setWifiAddress("127.0.0.1");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is reported as connected, matching the address set just above.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        firmware = new FirmwareServerStandIn("1.50", "http://127.0.0.1/amp_v1.50.bin");
        firmware.start();
        System.setProperty(ServerServiceGenerator.SERVER_URL_PROPERTY, firmware.baseUrl());
        // the provisioning stand-in talks to this machine only
        System.setProperty("roseamp.provision.address", "127.0.0.1");
    }

    /** The phone's Wi-Fi address (keep it on loopback: the subnet scan asks its x.y.z.1-255). */
    protected void setWifiAddress(String ip) throws Exception {
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName(ip));
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
    }

    @After
    public void tearDownNetwork() {
        // Stops every amp registered by startAmp, then the firmware server, so no server outlives
        // the test.
        for (AmpStandIn amp : amps) {
            amp.stop();
        }
        firmware.stop();
    }

    /** Starts a stand-in amp on ip:80. */
    protected AmpStandIn startAmp(String ip, String model) throws Exception {
        AmpStandIn amp = new AmpStandIn(ip, model);
        amp.start();
        // An amp is registered only after start returns, so tearDown stops only amps that started.
        amps.add(amp);
        return amp;
    }

    /** Saves the amp as the search screen does. */
    protected void saveAmp(AmpStandIn amp) {
        SharedPrefManager.setRoseAmpIp(context, amp.ip());
        SharedPrefManager.setRoseAmpName(context, amp.hostname().replace(AmpStandIn.HOSTNAME_PREFIX, amp.model()));
        SharedPrefManager.setRoseAmpModel(context, amp.model());
        // The output range is stored last, from getMaxOutputModelValue(context), after the model
        // is saved.
        SharedPrefManager.setOutputRange(context, Utils.Companion.getMaxOutputModelValue(context));
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time, because network answers come from real threads, not
        // from looper time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // idle runs only tasks already due. Posted delays are not advanced here; settle does
            // that.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // This sleep gives network threads time to deliver answers between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Lets time pass on the main looper (posted delays) and lets network answers arrive. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Each round moves the looper clock 100 ms while at least 20 ms of real time pass.
            // settle(500) therefore advances it up to about 2.5 s.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Text of the latest toast, plain or the app's CustomToastView. */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast was shown.
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        // A toast with a view is read from its tv_msg. Otherwise the shadow's recorded text is
        // used.
        if (view != null) {
            return ((TextView) view.findViewById(R.id.tv_msg)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    public static String text(View root, int id) {
        // Throws NullPointerException if root has no view with this id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Robolectric's NsdManager, where a test plays the network's DNS-SD answers. */
    protected ShadowNsdManager nsd() {
        return shadowOf((NsdManager) context.getSystemService(Context.NSD_SERVICE));
    }

    /** The running "_http._tcp." discovery finds the amp's service; returns what it found. */
    protected NsdServiceInfo nsdFound(AmpStandIn amp) {
        NsdServiceInfo found = new NsdServiceInfo();
        found.setServiceName(amp.hostname());
        found.setServiceType("_http._tcp.");
        // Expects the app to have started a "_http._tcp." discovery already. The first listener
        // gets the find.
        nsd().getDiscoveryListeners("_http._tcp.").get(0).onServiceFound(found);
        return found;
    }

    /** The latest resolve of the found service answers with the amp's address. */
    protected void nsdResolve(NsdServiceInfo found, AmpStandIn amp) throws Exception {
        NsdServiceInfo resolved = new NsdServiceInfo();
        resolved.setServiceName(found.getServiceName());
        resolved.setServiceType(found.getServiceType());
        resolved.setHost(InetAddress.getByName(amp.ip()));
        List<NsdManager.ResolveListener> resolves = nsd().getResolveListeners(found);
        if (resolves == null) {
            throw new AssertionError("no resolve of " + found.getServiceName() + " was started");
        }
        // The most recent resolve answers, so a retried resolve gets the address rather than an
        // older one.
        resolves.get(resolves.size() - 1).onServiceResolved(resolved);
    }

    /** Lays the list out and returns its row showing this IP in tv_ip (null if none). */
    public static View row(RecyclerView list, String ip) {
        // Layout at 1080 x 6000 px attaches the rows as children. Only attached rows are searched,
        // so a row past 6000 px returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        RecyclerView.LayoutManager lm = list.getLayoutManager();
        for (int i = 0; i < lm.getChildCount(); i++) {
            TextView tv = lm.getChildAt(i).findViewById(R.id.tv_ip);
            // contentEquals, because getText returns a CharSequence and not necessarily a String.
            if (tv != null && ip.contentEquals(tv.getText())) {
                return lm.getChildAt(i);
            }
        }
        return null;
    }
}
