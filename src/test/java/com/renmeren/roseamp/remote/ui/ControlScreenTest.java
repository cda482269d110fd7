/*
 * Exercises MainActivity's control screen against amps on loopback addresses: what it shows, what
 * its buttons, touches and drags send, and how it handles errors, lost Wi-Fi, back presses and
 * answers arriving after it is destroyed. Most tests save an amp, build MainActivity and wait with
 * shows until the power button reflects the state and loading is gone. main is reassigned for each
 * new activity, and view, shown and current all read from it. settleUntil advances the main looper
 * clock while the amp's threads answer; results are checked through amp.requests() and amp.get.
 */
package com.renmeren.roseamp.remote.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.renmeren.roseamp.remote.AppTestSupport;
import com.renmeren.roseamp.remote.R;
import com.renmeren.roseamp.remote.common.SharedPrefManager;
import com.renmeren.roseamp.remote.standin.AmpStandIn;
import com.renmeren.roseamp.remote.ui.activities.MainActivity;
import com.renmeren.roseamp.remote.ui.activities.SearchMainActivity;
import com.renmeren.roseamp.remote.ui.activities.WifiCheckActivity;
import com.renmeren.roseamp.remote.ui.fragments.AmpSettingFragment;
import com.renmeren.roseamp.remote.ui.fragments.RA180Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ControlScreenTest extends AppTestSupport {

    /**
     * Every view helper reads from this, so each test must set it before using them.
     */
    private MainActivity main;

    // saved RA180 -> its control screen with name, IP, volume and input from the amp
    @Test
    public void startShowsTheSavedRa180WithWhatTheAmpReports() throws Exception {
        AmpStandIn amp = startAmp("127.0.0.30", "RA180");
        amp.set("volume", 128);
        amp.set("input", 4);
        start(amp);

        assertEquals("RA180-30", shown(R.id.tv_amp_name));
        assertEquals("127.0.0.30", shown(R.id.tv_amp_ip));
        // Raw volume 128 shows as 50, and input 4 as Phono.
        assertEquals("50", shown(R.id.tv_vol));
        assertEquals("Phono", shown(R.id.tv_input));
        assertTrue(view(R.id.iv_input_phono).isSelected());
    }

    // volume up, mute and input reach the amp and show
    @Test
    public void ra180VolumeUpMuteAndInputReachTheAmpAndShow() throws Exception {
        AmpStandIn amp = startAmp("127.0.0.31", "RA180");
        start(amp);
        // A fresh RA180 shows 25 (raw 64); one click of volume up makes the display 26 and the amp
        // 67.
        assertEquals("25", shown(R.id.tv_vol));

        view(R.id.iv_vol_up).performClick();
        settleUntil("volume 26", () -> "26".equals(shown(R.id.tv_vol)));
        assertEquals(67, amp.get("volume"));

        view(R.id.iv_ir_mute).performClick();
        settleUntil("mute shown", () -> view(R.id.iv_ir_mute).isSelected());
        assertEquals(1, amp.get("mute"));

        view(R.id.iv_input_line3).performClick();
        // Label and selection change before the amp answers, so they are checked without waiting;
        // only the amp's value is waited for.
        assertEquals("Line 3", shown(R.id.tv_input));
        assertTrue(view(R.id.iv_input_line3).isSelected());
        assertFalse(view(R.id.iv_input_line1).isSelected());
        settleUntil("input 3 on the amp", () -> amp.get("input") == 3);
    }

    // output range step 4 caps the volume at raw 39 (display, up button, seek bar)
    @Test
    public void outputRangeCapsTheRa180Volume() throws Exception {
        assertEquals("no amp saved yet", 0, SharedPrefManager.getOutputRange(context));
        AmpStandIn amp = startAmp("127.0.0.32", "RA180");
        saveAmp(amp);
        SharedPrefManager.setOutputRange(context, 4);
        open();
        // The amp starts at raw 64, above the cap of 39, so the display already reads the top of
        // the range, 99.
        assertEquals("99", shown(R.id.tv_vol));

        // At the cap the up button must not send a step; the last assertion checks that no
        // volume_step went out during the whole test.
        view(R.id.iv_vol_up).performClick();
        drag(view(R.id.sb_vol), false);
        settleUntil("volume 0 on the amp", () -> amp.get("volume") == 0);
        assertEquals("0", shown(R.id.tv_vol));

        // Dragging right past the end asks for the top of the bar, which lands on raw 39, not on
        // the amp's maximum.
        drag(view(R.id.sb_vol), true);
        settleUntil("volume at the cap", () -> amp.get("volume") == 39);
        assertEquals("99", shown(R.id.tv_vol));
        assertFalse(amp.requests().stream().anyMatch(r -> r.startsWith("PUT volume_step")));
    }

    // dB from the thresholds, hold-to-repeat, refusal past the max output (-21 dB here)
    @Test
    public void ra280ShowsDbHoldsToRepeatAndStopsAtTheMaxOutput() throws Exception {
        AmpStandIn amp = startAmp("127.0.0.33", "RA280");
        // Raw 162 shows -22dB; with output range 19 the next level up, raw 167 at -21dB, is the
        // highest allowed.
        amp.set("volume", 162);
        saveAmp(amp);
        SharedPrefManager.setOutputRange(context, 19);
        open();
        assertEquals("-22dB", shown(R.id.tv_db));

        View up = view(R.id.iv_vol_up);
        touch(up, MotionEvent.ACTION_DOWN);
        // Holding for 500 ms of looper time repeats the step, giving two volume_step PUTs that end
        // at 167.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        touch(up, MotionEvent.ACTION_UP);
        settleUntil("-21dB", () -> "-21dB".equals(shown(R.id.tv_db)) && amp.get("volume") == 167);
        assertEquals(2, steps(amp));

        touch(up, MotionEvent.ACTION_DOWN);
        // At the max the press itself is refused with this toast, and the pause below confirms no
        // further step goes out.
        assertEquals(context.getString(R.string.check_for_setting_amp_max_db), latestToast());
        touch(up, MotionEvent.ACTION_UP);
        settle(500);
        assertEquals(2, steps(amp));
        assertEquals(167, amp.get("volume"));
    }

    // power off/on reach the amp and show; settings only when on; low-power-mode toasts
    @Test
    public void powerOffAndOnReachTheAmpAndLowPowerModeWarns() throws Exception {
        AmpStandIn amp = startAmp("127.0.0.34", "RA180");
        start(amp);

        view(R.id.iv_power).performClick();
        settleUntil("power off shown", () -> amp.get("powerstate") == 0 && shows(false));
        assertEquals(context.getString(R.string.no_selection), shown(R.id.tv_input));
        assertEquals(View.VISIBLE, view(R.id.iv_dim).getVisibility());
        // While off, the settings button leaves RA180Fragment in the container.
        view(R.id.iv_set).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current() instanceof RA180Fragment);

        view(R.id.iv_power).performClick();
        settleUntil("power on shown", () -> amp.get("powerstate") == 1 && "Line 1".equals(shown(R.id.tv_input)));
        assertTrue(view(R.id.iv_power).isSelected());
        assertEquals(View.GONE, view(R.id.iv_dim).getVisibility());

        // powermode 0 is only picked up once the refresh reads device_info again; clearing
        // requests makes that read the one waited for.
        amp.set("powermode", 0);
        amp.clearRequests();
        view(R.id.rl_refresh).performClick();
        settleUntil("refreshed", () -> amp.requests().contains("GET device_info") && shows(true));
        view(R.id.iv_power).performClick();
        // In low power mode the warning shows, yet power off still goes through.
        assertEquals(context.getString(R.string.power_mode_low_power), latestToast());
        settleUntil("power off in low power mode", () -> amp.get("powerstate") == 0 && shows(false));

        view(R.id.iv_power).performClick();
        // Once off in low power mode, power on is refused with a toast; 2.5 s later the amp is
        // still off.
        assertEquals(context.getString(R.string.power_state_off_low_mode), latestToast());
        settle(2500);
        assertEquals(0, amp.get("powerstate"));
    }

    // an amp that stops answering -> error toast and the search
    @Test
    public void anAmpThatStopsAnsweringGivesTheErrorAndOpensTheSearch() throws Exception {
        AmpStandIn amp = startAmp("127.0.0.35", "RA180");
        start(amp);
        // Stopping the amp after the screen loaded makes the refresh the first request to fail.
        amp.stop();

        view(R.id.rl_refresh).performClick();
        String error = String.format(context.getString(R.string.amp_api_error), "127.0.0.35");
        idleUntil("error toast", () -> error.equals(latestToast()));
        assertFalse(view(R.id.iv_power).isSelected());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchMainActivity.class.getName(), next.getComponent().getClassName());
    }

    // a power or info read the amp answers with an error -> error toast, nothing left loading;
    // an info answer with an error number is asked again after a pause, not at once
    @Test
    public void ampErrorAnswersGiveTheErrorAndAnErrorNumberIsAskedAgainAfterAPause() throws Exception {
        AmpStandIn amp = startAmp("127.0.0.39", "RA180");
        saveAmp(amp);
        String error = String.format(context.getString(R.string.amp_api_error), "127.0.0.39");
        // Each pass makes one path fail and builds a new MainActivity, so a failing power read and
        // a failing device_info read are each seen from a fresh start.
        for (String path : new String[]{"power", "device_info"}) {
            amp.setFailingPath(path);
            // Clears recorded toasts so the previous pass's toast cannot end this wait.
            ShadowToast.reset();
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            idleUntil(path + " error toast", () -> error.equals(latestToast()));
            assertEquals(View.GONE, view(R.id.pb_loading).getVisibility());
        }

        amp.setFailingPath(null);
        // A non-zero errno with no failing path gives the error-number case; requests are cleared
        // so only reads from the new activity count.
        amp.set("errno", 1);
        amp.clearRequests();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil("info read", () -> amp.requests().contains("GET device_info"));
        int reads = powerReads(amp);
        // Real time passes (25 × 20 ms) while the looper clock stays still, so an unchanged count
        // shows the re-ask waits on the looper clock.
        for (int i = 0; i < 25; i++) { // no clock time passes
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("not asked again at once", reads, powerReads(amp));
        // 200 ms of looper time is enough for the delayed power read to go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        idleUntil("power read after the pause", () -> powerReads(amp) > reads);
    }

    // Wi-Fi lost -> notice once (not over itself); its confirm closes it
    @Test
    public void wifiLostOpensTheNoticeOnceAndItsConfirmClosesIt() throws Exception {
        start(startAmp("127.0.0.36", "RA180"));

        wifiBroadcast(NetworkInfo.State.CONNECTED);
        assertNull(shadowOf(main).getNextStartedActivity());
        wifiBroadcast(NetworkInfo.State.DISCONNECTED);
        Intent notice = shadowOf(main).getNextStartedActivity();
        assertEquals(WifiCheckActivity.class.getName(), notice.getComponent().getClassName());

        // With WifiCheckActivity as the top task, the second disconnect finds the notice already
        // up and starts nothing.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(context, WifiCheckActivity.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        wifiBroadcast(NetworkInfo.State.DISCONNECTED);
        assertNull(shadowOf(main).getNextStartedActivity());

        WifiCheckActivity check = Robolectric.buildActivity(WifiCheckActivity.class, notice).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The notice is a dialog inside WifiCheckActivity; its confirm button finishes that
        // activity.
        assertEquals(context.getString(R.string.wifi_noti_content), text(dialog.getWindow().getDecorView(), R.id.tv_content));
        dialog.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(check.isFinishing());
    }

    // back from settings returns to the control screen; back twice exits
    @Test
    public void backFromSettingsReturnsAndBackTwiceExits() throws Exception {
        start(startAmp("127.0.0.37", "RA180"));

        view(R.id.iv_set).performClick();
        settleUntil("settings loaded", () -> current() instanceof AmpSettingFragment && "v1.50".equals(shown(R.id.tv_fw)));

        // The first back from settings restores RA180Fragment, and shows(true) waits for its
        // reload.
        main.onBackPressed();
        settleUntil("control screen again", () -> current() instanceof RA180Fragment && shows(true));

        main.onBackPressed();
        // A first back on the control screen only shows this toast and keeps the activity.
        assertEquals(context.getString(R.string.back_app_destory), latestToast());
        assertFalse(main.isFinishing());

        SecurityManager old = System.getSecurityManager();
        // The second back calls System.exit; this manager allows every other permission check but
        // turns checkExit into an exception, so the JVM survives and the status can be checked.
        System.setSecurityManager(new SecurityManager() {
            // Allowing every permission keeps setSecurityManager(old) in the finally block from
            // being refused.
            @Override public void checkPermission(Permission perm) { }

            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            main.onBackPressed();
            fail("second back did not exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
        assertTrue(main.isFinishing());
    }

    // a power read and a delayed power-on that end after the control screen is gone are dropped
    @Test
    public void aClosedControlScreenIgnoresLateAnswers() throws Exception {
        AmpStandIn amp = startAmp("127.0.0.38", "RA180");
        saveAmp(amp);
        synchronized (amp) { // the stand-in answers under its monitor: the power read is answered while this waits
            ActivityController<MainActivity> loading = Robolectric.buildActivity(MainActivity.class).setup();
            // Once the power request is recorded, the activity is destroyed before the main looper
            // runs again, so the answer's callback can only arrive afterwards and no device_info
            // read may follow.
            while (!amp.requests().contains("GET power")) {
                amp.wait(20);
            }
            loading.pause().stop().destroy();
        }
        settle(500);
        assertFalse("nothing more asked of the amp", amp.requests().contains("GET device_info"));

        // A power-on is started and then abandoned by destroying the screen and stopping the amp;
        // the test passes if the 3 s of settling that follows raises nothing.
        ActivityController<MainActivity> poweringOn = openOff(amp);
        view(R.id.iv_power).performClick();
        poweringOn.pause().stop().destroy();
        amp.stop();
        settle(3000);
    }

    /**
     * Forces the amp off before building MainActivity so the screen loads in the off state; the
     * controller is returned so the caller can destroy it.
     */
    private ActivityController<MainActivity> openOff(AmpStandIn amp) {
        amp.set("powerstate", 0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idleUntil("power off shown", () -> shows(false));
        return controller;
    }

    private void start(AmpStandIn amp) { saveAmp(amp); open(); }

    private void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the power button to show on, so every test starting through open expects a
        // powered amp.
        idleUntil("control screen data", () -> shows(true));
    }

    private boolean shows(boolean on) {
        View power = view(R.id.iv_power);
        // The power view is null until the fragment's layout exists, which the null check
        // tolerates while waiting.
        return power != null && power.isSelected() == on && view(R.id.pb_loading).getVisibility() == View.GONE;
    }

    private Object current() { return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container); }

    private View view(int id) { return main.findViewById(id); }

    private String shown(int id) { return text(main.getWindow().getDecorView(), id); }

    private static int powerReads(AmpStandIn amp) {
        return Collections.frequency(amp.requests(), "GET power");
    }

    private static long steps(AmpStandIn amp) {
        // Counts only upward steps, those with direction 1.
        return amp.requests().stream().filter(r -> r.startsWith("PUT volume_step {\"dir\":1}")).count();
    }

    private void wifiBroadcast(NetworkInfo.State state) {
        // DetailedState has constants named CONNECTED and DISCONNECTED, so the state's name maps
        // straight across.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        context.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        // Idling lets the receiver run before the caller checks for a started activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View v, int action) {
        // Dispatched at (1, 1), inside the view, stamped with the current uptime.
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    private static void drag(View bar, boolean toRight) {
        long t = SystemClock.uptimeMillis();
        // Starts mid-bar and moves 50 px past the chosen edge, so the bar is pulled fully to its
        // end whatever its width.
        float y = bar.getHeight() / 2f, from = bar.getWidth() / 2f, to = toRight ? bar.getWidth() + 50 : -50;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, y, 0));
    }

    private static void settleUntil(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            // Up to 1500 rounds, each 50 ms of looper time (75 s in all) plus 10 ms of real sleep
            // so network threads can answer between rounds.
            assertTrue("timed out waiting for " + what, i < 1500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
