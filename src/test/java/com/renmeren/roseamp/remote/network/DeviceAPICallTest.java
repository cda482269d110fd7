/*
 * Drives DeviceAPICall.Companion requests against amps on loopback addresses and checks both what
 * reaches the amp and what the listener gets. Every request goes through call, which passes a
 * Result as listener, waits until a callback has set done and requires that callback to run on the
 * main thread. ok additionally requires onSuccess and returns the response body, and put requires
 * that body to be a ResponseState with code 200. Wire text is checked through lastRequest, stored
 * values through get, and the OTA lookup through the firmware server.
 */
package com.renmeren.roseamp.remote.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.renmeren.roseamp.remote.AppTestSupport;
import com.renmeren.roseamp.remote.standin.AmpStandIn;
import com.renmeren.roseamp.remote.ui.models.DeviceInfoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class DeviceAPICallTest extends AppTestSupport {

    private static final DeviceAPICall.Companion API = DeviceAPICall.Companion;

    /**
     * The volatile fields make values written by the callback visible to the thread polling done.
     */
    private static final class Result implements DeviceAPICall.onCallNetworkListener {
        volatile Response<?> response;
        volatile boolean failed;
        volatile boolean done;
        volatile boolean onMain;

        @Override
        public void onSuccess(Response<?> networkResponse) {
            response = networkResponse;
            finish();
        }

        @Override
        public void onFail() {
            failed = true;
            finish();
        }

        /**
         * onMain is written before done, so once call sees done it also sees where the callback
         * ran.
         */
        private void finish() {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }
    }

    private static Result call(Consumer<DeviceAPICall.onCallNetworkListener> request) {
        Result r = new Result();
        request.accept(r);
        // Waiting on done rather than on the response means a failure, which stores no response,
        // also ends the wait.
        idleUntil("the listener", () -> r.done);
        assertTrue("listener called on the main thread", r.onMain);
        return r;
    }

    @SuppressWarnings("unchecked")
    private static <T> T ok(Consumer<DeviceAPICall.onCallNetworkListener> request) {
        Result r = call(request);
        assertFalse("onFail instead of onSuccess", r.failed);
        // The unchecked cast trusts the caller's target type; a body of another type fails with
        // ClassCastException where the result is assigned, not here.
        return (T) r.response.body();
    }

    private static void put(Consumer<DeviceAPICall.onCallNetworkListener> request) {
        RoseAmpServerAPI.ResponseState state = ok(request);
        // The state code is a string, so it is compared with "200", not the number 200.
        assertEquals("200", state.getCode());
    }

    /**
     * Every value written here is read back through getAllInfo, so a setter that never reached the
     * amp shows as a wrong read.
     */
    @Test
    public void settersReachTheAmpAndShowInTheNextRead() throws Exception {
        AmpStandIn amp = startAmp("127.0.0.20", "RA180");
        String ip = amp.ip();

        put(l -> API.setMuteMode(context, ip, 1, l));
        put(l -> API.setPowerMode(context, ip, 2, l));
        put(l -> API.setInputMode(context, ip, 3, l));
        put(l -> API.setVuMode(context, ip, 2, 6, l));
        put(l -> API.setVolMode(context, ip, 1, 0, l));
        put(l -> API.setVolumeSpeed(context, ip, 4, l));
        put(l -> API.setFuncMode(context, ip, 1, l));
        put(l -> API.setApoMode(context, ip, 30, l));
        put(l -> API.setPureDirectLockMode(context, ip, 0, l));
        put(l -> API.setVolumeMin(context, ip, 10, l));
        put(l -> API.setVolumeMax(context, ip, 200, l));
        put(l -> API.setVolumeStep(context, ip, 1, l));
        // setVolumeStep(1) sends a step direction, not a level, so its effect only shows later as
        // a volume above the starting 64.
        assertEquals("PUT volume_step {\"dir\":1}", amp.lastRequest());
        put(l -> API.setFindDevice(context, ip, 5, l));
        assertEquals(Integer.valueOf(5), amp.findDeviceSeconds());
        put(l -> API.setOtaUpdate(context, ip, "http://127.0.0.1/amp_v1.51.bin", l));
        assertEquals("http://127.0.0.1/amp_v1.51.bin", amp.lastOtaUrl());

        DeviceInfoItem info = ok(l -> API.getAllInfo(context, ip, l));
        assertEquals(Integer.valueOf(1), info.getMute());
        assertEquals(Integer.valueOf(2), info.getPowermode());
        assertEquals(Integer.valueOf(3), info.getInput());
        assertEquals(Integer.valueOf(2), info.getVumode());
        assertEquals(Integer.valueOf(6), info.getVuboostdb());
        assertEquals(Integer.valueOf(1), info.getVolmode());
        assertEquals(Integer.valueOf(4), info.getVolspeed());
        assertEquals(Integer.valueOf(1), info.getFuncmode());
        assertEquals(Integer.valueOf(30), info.getApoperiod());
        assertEquals(Integer.valueOf(0), info.getPurelock());
        assertEquals(Integer.valueOf(10), info.getVolmin());
        assertEquals(Integer.valueOf(200), info.getVolmax());
        assertTrue("volume stepped up from 64", info.getVolume() > 64);
        assertEquals("v1.51", info.getFw_version());

        // Power goes to 0 and getAmpPower confirms it, so the powerstate 1 read after the factory
        // reset shows the reset changed it.
        put(l -> API.setPowerState(context, ip, 0, l));
        RoseAmpAPI.Power power = ok(l -> API.getAmpPower(context, ip, l));
        assertEquals(Integer.valueOf(0), power.getState());

        put(l -> API.setFactoryReset(context, ip, 0, l));
        assertEquals("PUT factory_reset {\"dummy\":0}", amp.lastRequest());
        info = ok(l -> API.getAllInfo(context, ip, l));
        assertEquals(Integer.valueOf(0), info.getMute());
        assertEquals(Integer.valueOf(0), info.getVolmin());
        assertEquals(Integer.valueOf(1), info.getPowerstate());
    }

    /**
     * setVolume takes a 0–99 level with a step and the min and max: 0 sends the min 10, 99 the max
     * 200, and 50 sends 105, which the amp then holds.
     */
    @Test
    public void volumeAndModeValuesAreMappedAsTheAmpExpects() throws Exception {
        AmpStandIn amp = startAmp("127.0.0.21", "RA180");
        String ip = amp.ip();

        put(l -> API.setVolume(context, ip, 0, 1.91f, 10, 200, l));
        assertEquals("PUT volume {\"volume\":10}", amp.lastRequest());
        put(l -> API.setVolume(context, ip, 99, 1.91f, 10, 200, l));
        assertEquals("PUT volume {\"volume\":200}", amp.lastRequest());
        put(l -> API.setVolume(context, ip, 50, 1.91f, 10, 200, l));
        assertEquals("PUT volume {\"volume\":105}", amp.lastRequest());
        assertEquals(105, amp.get("volume"));

        // In mode 3 the fixed volume goes out on a 0–65535 range (0→0, 99→65535, 50→33100) while
        // the amp's volfixed then holds 50; mode 2 leaves the volume field out.
        put(l -> API.setVolMode(context, ip, 3, 0, l));
        assertEquals("PUT volume_mode {\"mode\":3,\"volume\":0}", amp.lastRequest());
        put(l -> API.setVolMode(context, ip, 3, 99, l));
        assertEquals("PUT volume_mode {\"mode\":3,\"volume\":65535}", amp.lastRequest());
        put(l -> API.setVolMode(context, ip, 3, 50, l));
        assertEquals("PUT volume_mode {\"mode\":3,\"volume\":33100}", amp.lastRequest());
        assertEquals(50, amp.get("volfixed"));
        put(l -> API.setVolMode(context, ip, 2, 50, l));
        assertEquals("PUT volume_mode {\"mode\":2}", amp.lastRequest());

        // boostdb is sent only with VU mode 2; mode 1 sends the mode alone.
        put(l -> API.setVuMode(context, ip, 2, 3, l));
        assertEquals("PUT vu_mode {\"mode\":2,\"boostdb\":3}", amp.lastRequest());
        put(l -> API.setVuMode(context, ip, 1, 3, l));
        assertEquals("PUT vu_mode {\"mode\":1}", amp.lastRequest());
        assertEquals(1, amp.get("vumode"));
    }

    @Test
    public void readersHandTheAmpsAnswersToTheListener() throws Exception {
        AmpStandIn amp = startAmp("127.0.0.22", "RA280");
        String ip = amp.ip();
        amp.set("volume", 77);
        amp.set("pure", 1);
        amp.set("fw_version", "v2.03");

        RoseAmpAPI.Volume volume = ok(l -> API.getVolume(context, ip, l));
        assertEquals(Integer.valueOf(77), volume.getVolume());
        RoseAmpAPI.Selector selector = ok(l -> API.getAmpSelector(context, ip, l));
        assertEquals(Integer.valueOf(1), selector.getPure());
        // Neither phono_base nor dimmer is set by this test, so these 1s are the RA280's starting
        // values.
        assertEquals(Integer.valueOf(1), selector.getPhono_base());
        assertEquals(Integer.valueOf(1), selector.getDimmer());
        RoseAmpAPI.Power power = ok(l -> API.getAmpPower(context, ip, l));
        assertEquals(Integer.valueOf(1), power.getState());
        RoseAmpAPI.Version version = ok(l -> API.getAmpVersion(context, ip, l));
        assertEquals("v2.03", version.getFw_version());

        RoseAmpAPI.Info who = ok(l -> API.getDeviceInfo(context, ip, l));
        assertEquals(amp.hostname(), who.getHostname());
        assertEquals("RA280", who.getModel());
        assertEquals(ip, who.getIp());

        DeviceInfoItem info = ok(l -> API.getAllInfo(context, ip, l));
        assertEquals(amp.hostname(), info.getName());
        assertEquals(Integer.valueOf(77), info.getVolume());
        // The RA280 volume step is a float, hence the tolerance.
        assertEquals(2.56f, info.getVolstep(), 0.001f);
        assertNull("an RA280 has no function mode", info.getFuncmode());

        // The firmware server is primed first; getAmpOtaData passes the model, recorded as
        // lastProduct, and relays the server's version and URL.
        firmware.setVersion("1.62");
        firmware.setUrl("http://127.0.0.1/amp_v1.62.bin");
        RoseAmpServerAPI.ResponseState ota = ok(l -> API.getAmpOtaData(context, "RA280", l));
        assertEquals("RA280", firmware.lastProduct());
        assertEquals("200", ota.getCode());
        assertEquals("1.62", ota.getVersion());
        assertEquals("http://127.0.0.1/amp_v1.62.bin", ota.getUrl());
    }

    @Test
    public void noAmpOrAnHttpErrorEndsInOnFail() {
        Result none = call(l -> API.getAmpPower(context, "127.0.0.29", l));
        assertTrue("nothing listens on 127.0.0.29", none.failed);
        assertNull(none.response);

        // Removing the scheme and every slash leaves the firmware server's host and port, so the
        // amp request goes to a server that answers it with 404.
        String firmwareHost = firmware.baseUrl().replace("http://", "").replace("/", "");
        Result notFound = call(l -> API.setMuteMode(context, firmwareHost, 1, l));
        assertTrue("a 404 answer", notFound.failed);
        assertNull(notFound.response);
    }
}
