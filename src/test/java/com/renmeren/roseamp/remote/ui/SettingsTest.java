/*
 * Checks the settings screen against AmpStandIn amps. Each test starts an amp with chosen fields
 * and opens settings through SettingsScreenSupport. It then either asserts the texts the rows
 * show, or drives a row's dialog and asserts both the row text and the field the amp stored. The
 * firmware server's version decides whether the update button or the up-to-date label shows, and
 * runUpdate walks the OTA dialog to its result toast. One test holds the amp's monitor to keep an
 * info read unanswered while the user leaves the screen.
 */
package com.renmeren.roseamp.remote.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.renmeren.roseamp.remote.R;
import com.renmeren.roseamp.remote.common.SharedPrefManager;
import com.renmeren.roseamp.remote.standin.AmpStandIn;
import com.renmeren.roseamp.remote.ui.activities.MainActivity;
import com.renmeren.roseamp.remote.ui.dialog.UpdateDialog;
import com.renmeren.roseamp.remote.ui.fragments.AmpSettingFragment;
import com.renmeren.roseamp.remote.ui.fragments.AmpStatusFragment;

import it.beppi.knoblibrary.Knob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends SettingsScreenSupport {

    /**
     * Two addresses, so an RA180 and an RA280 can both serve during one test.
     */
    private static final String RA180_IP = "127.0.0.40";
    private static final String RA280_IP = "127.0.0.41";

    /**
     * Opens a row's dialog, taps list item position and confirms. A choice that raises a further
     * dialog, such as pure direct lock 0, leaves that dialog open for the caller.
     */
    private void choose(int rowId, int position) {
        screen.findViewById(rowId).performClick();
        Dialog d = latestDialog();
        row(d, position).performClick();
        click(d, R.id.tv_confirm);
    }

    private void waitRow(int id, String expected) {
        idleUntil(expected, () -> expected.equals(text(screen, id)));
    }

    @Test
    public void rowsShowWhatTheAmpAndTheServerReportPerModel() throws Exception {
        // Server 1.51 is above the amp's default v1.50, so the RA180 is offered the update. The
        // RA280 part later sets 1.50, an equal version, and sees the up-to-date label instead.
        firmware.setVersion("1.51");
        AmpStandIn ra180 = startAmp(RA180_IP, "RA180");
        ra180.set("volmode", 3);
        ra180.set("vumode", 2);
        ra180.set("vuboostdb", 5);
        ra180.set("powermode", 2);
        ra180.set("purelock", 2);
        ra180.set("apoperiod", 3);
        ra180.set("funcmode", 1);
        openSettings(ra180);
        // lastProduct shows that the firmware check named the connected model.
        assertEquals("RA180", firmware.lastProduct());
        assertEquals(RA180_IP, text(screen, R.id.tv_ip));
        assertEquals("Fixed volume", text(screen, R.id.tv_vol_on_off_mode));
        assertEquals("Boost(5dB)", text(screen, R.id.tv_vu_mode));
        assertEquals("Quick start", text(screen, R.id.tv_power_mode));
        assertEquals("Follow the amp switch", text(screen, R.id.tv_pure_lock_mode));
        assertEquals("3 h", text(screen, R.id.tv_apo_mode));
        assertEquals("Power amp", text(screen, R.id.tv_func_mode));
        // volspeed keeps its default 7, and the row shows 8, one more than the amp's value.
        assertEquals("8", text(screen, R.id.tv_vol_speed));
        assertEquals("32 dB", text(screen, R.id.tv_output_range));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_update).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_new_version).getVisibility());

        firmware.setVersion("1.50");
        AmpStandIn ra280 = startAmp(RA280_IP, "RA280");
        ra280.set("apoperiod", 5);
        // Opening again builds a new activity, so main and screen now point at the RA280's screen.
        openSettings(ra280);
        assertEquals("RA280", firmware.lastProduct());
        assertEquals("50 min", text(screen, R.id.tv_apo_mode));
        assertEquals("0 dB", text(screen, R.id.tv_output_range));
        // These rows are hidden for an RA280, which also reports no funcmode or front_mcu_version.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_vol_speed_body).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_pure_lock_mode_body).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_func_mode_body).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_update).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_new_version).getVisibility());
        // RA280 periods 6.. are hours (period - 5)
        screen.findViewById(R.id.rl_apo_info).performClick();
        Dialog apo = latestDialog();
        assertEquals("50 min", text(row(apo, 1), R.id.tv_db_title));
        tapInRow(apo, 1, R.id.iv_db_up, 1);
        assertEquals("1 h", text(row(apo, 1), R.id.tv_db_title));
        click(apo, R.id.tv_confirm);
        waitRow(R.id.tv_apo_mode, "1 h");
        // Worked: one step up from 50 min gives period 6, shown as 6 - 5 = 1 h.
        assertEquals(6, ra280.get("apoperiod"));
    }

    @Test
    public void eachModeDialogChoiceReachesTheAmpAndTheRowShowsIt() throws Exception {
        AmpStandIn amp = startAmp(RA180_IP, "RA180");
        openSettings(amp);

        screen.findViewById(R.id.rl_vol_on_off_info).performClick();
        Dialog vol = latestDialog();
        row(vol, 3).performClick();
        // Row 3 is fixed volume. Three ups and one down give level 2. The app sends level*662,
        // here 1324, which the amp rounds back to 2.
        tapInRow(vol, 3, R.id.iv_fixed_up, 3);
        tapInRow(vol, 3, R.id.iv_fixed_down, 1);
        assertEquals("2", text(row(vol, 3), R.id.tv_fixed));
        click(vol, R.id.tv_confirm);
        waitRow(R.id.tv_vol_on_off_mode, "Fixed volume");
        assertEquals(3, amp.get("volmode"));
        assertEquals(2, amp.get("volfixed"));
        choose(R.id.rl_vol_on_off_info, 3);   // unchanged: nothing is sent

        screen.findViewById(R.id.rl_vu_info).performClick();
        Dialog vu = latestDialog();
        row(vu, 2).performClick();
        tapInRow(vu, 2, R.id.iv_db_up, 3);
        click(vu, R.id.tv_confirm);
        waitRow(R.id.tv_vu_mode, "Boost(3dB)");
        assertEquals(2, amp.get("vumode"));
        assertEquals(3, amp.get("vuboostdb"));
        // Exactly one volume_mode PUT shows that the repeated, unchanged choice sent nothing.
        assertEquals(1, count(amp, "PUT volume_mode"));

        choose(R.id.rl_power_mode_info, 0);
        waitRow(R.id.tv_power_mode, "Low power");
        assertEquals(0, amp.get("powermode"));

        screen.findViewById(R.id.rl_apo_info).performClick();
        Dialog apo = latestDialog();
        row(apo, 1).performClick();
        // Down once, then up twice, nets the row to 3 h, period 3. The next choice, row 0, turns
        // the setting back to Off with period 0.
        tapInRow(apo, 1, R.id.iv_db_down, 1);
        tapInRow(apo, 1, R.id.iv_db_up, 2);
        assertEquals("3 h", text(row(apo, 1), R.id.tv_db_title));
        click(apo, R.id.tv_confirm);
        waitRow(R.id.tv_apo_mode, "3 h");
        assertEquals(3, amp.get("apoperiod"));
        choose(R.id.rl_apo_info, 0);
        waitRow(R.id.tv_apo_mode, "Off");
        assertEquals(0, amp.get("apoperiod"));

        choose(R.id.rl_func_mode_info, 1);
        waitRow(R.id.tv_func_mode, "Power amp");
        assertEquals(1, amp.get("funcmode"));

        // volume speed: a jump of more than 3 is cut to +2; the amp gets the shown value - 1
        SeekBar speed = screen.findViewById(R.id.sb_vol_speed);
        SeekBar.OnSeekBarChangeListener speedListener = shadowOf(speed).getOnSeekBarChangeListener();
        // Reads are counted first, so the wait below needs a new info read rather than the earlier
        // one.
        long reads = count(amp, "GET device_info");
        speed.setProgress(15);
        // Calls the listener directly with fromUser true, between start and stop tracking, as a
        // user drag would.
        speedListener.onStartTrackingTouch(speed);
        speedListener.onProgressChanged(speed, 15, true);
        speedListener.onStopTrackingTouch(speed);
        idleUntil("refresh", () -> count(amp, "GET device_info") > reads
                && screen.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
        // Worked: the row showed 8 (volspeed 7). Moving to 15 is a jump of 7, so it is cut to 8 +
        // 2 = 10, and the amp stores 10 - 1 = 9.
        assertEquals(9, amp.get("volspeed"));
        assertEquals("10", text(screen, R.id.tv_vol_speed));

        SeekBar range = screen.findViewById(R.id.sb_output_range);
        SeekBar.OnSeekBarChangeListener rangeListener = shadowOf(range).getOnSeekBarChangeListener();
        range.setProgress(20);
        rangeListener.onStartTrackingTouch(range);
        rangeListener.onProgressChanged(range, 20, true);
        rangeListener.onStopTrackingTouch(range);
        assertEquals("20 dB", text(screen, R.id.tv_output_range));
        assertEquals(20, SharedPrefManager.getOutputRange(context));

        // an info read the amp answers with an error closes the screen
        amp.setFailingPath("device_info");
        // Only device_info fails; the power_mode PUT itself is still answered 200.
        choose(R.id.rl_power_mode_info, 1);
        idleUntil("settings closed", () -> !(current() instanceof AmpSettingFragment));
    }

    // leaving the screen while its info read is under way: the late answer is dropped, nothing moves back again
    @Test
    public void leavingSettingsDropsItsInfoReadStillUnderWay() throws Exception {
        AmpStandIn amp = startAmp(RA180_IP, "RA180");
        // Launches by hand instead of calling openSettings, which would wait for settings rows
        // that cannot fill while the amp's answer is held back.
        saveAmp(amp);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Exactly one read so far, so the count of 2 below can only be the settings screen's read.
        idleUntil("control screen data", () -> count(amp, "GET device_info") == 1
                && main.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
        synchronized (amp) { // the stand-in answers under its monitor: the settings' info read waits
            main.findViewById(R.id.iv_set).performClick();
            // The amp logs a request before calling its synchronized answer method, so the count
            // reaches 2 while the answer still waits on this lock.
            idleUntil("settings info read", () -> count(amp, "GET device_info") == 2);
            // set is synchronized too, and the lock is reentrant. With powerstate 0, the held read
            // answers {"errno":1} once released.
            amp.set("powerstate", 0);
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            // Clears the toasts shown so far, so the null check below sees only what the late
            // answer could cause.
            ShadowToast.reset();
        }
        // Leaving the block lets the amp answer; the settle gives that reply time to come back to
        // the app.
        settle(1000);
        assertNull(latestToast());
        assertFalse(current() instanceof AmpSettingFragment);
    }

    /**
     * Null when the container holds no fragment.
     */
    private Object current() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void pureDirectLockZeroIsSentOnlyAfterTheCautionIsConfirmed() throws Exception {
        AmpStandIn amp = startAmp(RA180_IP, "RA180");
        openSettings(amp);

        // Choosing Locked (0) raises the caution dialog instead of sending; cancelling it must
        // leave the amp alone.
        choose(R.id.rl_pure_lock_mode_info, 0);
        Dialog caution = latestDialog();
        assertEquals(context.getString(R.string.caution_content), text(caution.getWindow().getDecorView(), R.id.tv_content));
        click(caution, R.id.tv_cancel);
        choose(R.id.rl_pure_lock_mode_info, 2);
        waitRow(R.id.tv_pure_lock_mode, "Follow the amp switch");
        // Only the choice of 2 reached the amp; the cancelled 0 sent no PUT.
        assertEquals(1, count(amp, "PUT pure_direct_lock"));

        choose(R.id.rl_pure_lock_mode_info, 0);
        click(latestDialog(), R.id.tv_confirm);
        waitRow(R.id.tv_pure_lock_mode, "Locked");
        assertEquals(0, amp.get("purelock"));
    }

    private void runUpdate(int openId, String expectedToast) {
        // Reset so that the wait below matches a toast from this run, not one left over from an
        // earlier update.
        ShadowToast.reset();
        screen.findViewById(openId).performClick();
        click(latestDialog(), R.id.tv_confirm);
        Dialog update = latestDialog();
        assertTrue(update instanceof UpdateDialog);
        SeekBar progress = update.findViewById(R.id.sb_update);
        idleUntil("update started", () -> progress.getProgress() > 0);
        // Advances the main looper's clock by 62 seconds, so delayed tasks the update posted in
        // that span run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        idleUntil(expectedToast, () -> expectedToast.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(update.isShowing());
    }

    @Test
    public void updateSucceedsOnlyWhenTheAmpsVersionRises() throws Exception {
        firmware.setVersion("1.51");
        AmpStandIn amp = startAmp(RA180_IP, "RA180");
        // With this false, the amp answers the OTA PUT with 200 but keeps v1.50, so the app
        // reports failure.
        amp.setOtaRaisesVersion(false);
        openSettings(amp);

        runUpdate(R.id.tv_update, context.getString(R.string.update_fail));
        assertEquals("http://127.0.0.1/amp_v1.50.bin", amp.lastOtaUrl());

        amp.setOtaRaisesVersion(true);
        runUpdate(R.id.tv_update, context.getString(R.string.update_success));
        // Worked: the amp adds 0.01 to v1.50, giving v1.51. That now equals the server's version,
        // so the labels swap.
        waitRow(R.id.tv_fw, "v1.51");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_new_version).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_update).getVisibility());

        runUpdate(R.id.rl_manual_update_body, context.getString(R.string.update_success));
        assertTrue(amp.lastOtaUrl().endsWith("/amp_v1.57_F19M19_20220622101321.bin"));
        // The amp adds 0.01 whatever URL it is sent, so the manual file still yields v1.51 + 0.01
        // = v1.52.
        waitRow(R.id.tv_fw, "v1.52");
    }

    @Test
    public void detailDialogsAndCurrentStatusShowTheAmpsValues() throws Exception {
        AmpStandIn amp = startAmp(RA180_IP, "RA180");
        amp.set("sdk_version", "v4.4.7");
        amp.set("rssi", -61);
        amp.set("preamp", 1);
        amp.set("tweeter", 1);
        amp.set("phono_base", 4);
        amp.set("phono_treble", 2);
        openSettings(amp);

        screen.findViewById(R.id.rl_fw_info).performClick();
        Dialog fw = latestDialog();
        // Rows in order: sdk_version set above, then the defaults chip_cores 2, chip_revision 3,
        // fw_version v1.50, main_mcu_version 105 and front_mcu_version 103.
        String[] fwRows = {"v4.4.7", "2", "3", "v1.50", "105", "103"};
        for (int i = 0; i < fwRows.length; i++) {
            assertEquals(fwRows[i], text(row(fw, i), R.id.tv_value));
        }
        assertEquals(context.getString(R.string.front_mcu), text(row(fw, 5), R.id.tv_title));
        click(fw, R.id.tv_confirm);

        screen.findViewById(R.id.rl_ip_info).performClick();
        Dialog ip = latestDialog();
        // ssid, the rssi set above, the address, and the MAC the amp derives from the last byte of
        // its address.
        String[] ipRows = {"Home", "-61", RA180_IP, amp.getString("mac")};
        for (int i = 0; i < ipRows.length; i++) {
            assertEquals(ipRows[i], text(row(ip, i), R.id.tv_value));
        }
        click(ip, R.id.tv_confirm);

        screen.findViewById(R.id.rl_current_status).performClick();
        idleUntil("status screen", () -> main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof AmpStatusFragment);
        View status = ((AmpStatusFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container)).mView;
        idleUntil("status", () -> status.findViewById(R.id.iv_preamp_switch).isSelected());
        assertTrue(status.findViewById(R.id.iv_twiter_switch).isSelected());
        assertFalse(status.findViewById(R.id.iv_phono).isSelected());
        // phono_base is 1-based on the amp, so 4 turns the knob to state 3, while phono_treble 2
        // shows as 2 unchanged.
        assertEquals(3, ((Knob) status.findViewById(R.id.phono_base_konb)).getState());
        assertEquals(2, ((Knob) status.findViewById(R.id.phono_treble_konb)).getState());
    }
}
