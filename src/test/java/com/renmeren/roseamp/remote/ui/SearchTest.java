/*
 * Tests SearchMainActivity, which finds amps both over NSD and by scanning the phone's subnet,
 * lists them, and saves the picked amp to SharedPrefManager before finishing. finishSearch
 * advances the looper past the NSD phase and waits for the result status, so later assertions see
 * the complete list. Tests cover an amp found both ways being asked for info only once, refresh
 * with an empty result, a new subnet after the Wi-Fi address changes, pause and resume during a
 * scan, and connecting by a typed IP with its validation toasts.
 */
package com.renmeren.roseamp.remote.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.renmeren.roseamp.remote.AppTestSupport;
import com.renmeren.roseamp.remote.R;
import com.renmeren.roseamp.remote.common.SharedPrefManager;
import com.renmeren.roseamp.remote.standin.AmpStandIn;
import com.renmeren.roseamp.remote.ui.activities.SearchMainActivity;
import com.renmeren.roseamp.remote.ui.dialog.IpConnectDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestSupport {

    /**
     * Set by openSearch, or directly when a test keeps the controller; the helpers below read from
     * it.
     */
    private SearchMainActivity search;

    private SearchMainActivity openSearch() {
        search = Robolectric.buildActivity(SearchMainActivity.class).setup().get();
        return search;
    }

    private RecyclerView list() {
        return search.findViewById(R.id.rv_list);
    }

    private int visibility(int id) {
        return search.findViewById(id).getVisibility();
    }

    // NSD runs for 1 s, then the subnet scan asks 127.0.0.1-255; waits for the result screen
    private void finishSearch() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The status switching to amp_search_result marks the end, so no fixed time is assumed for
        // the scan.
        idleUntil("search result", () -> text(search.getWindow().getDecorView(), R.id.tv_amp_search_status)
                .equals(search.getString(R.string.amp_search_result)));
    }

    /**
     * Counts GET info requests the amp received; tests use it to show each address is asked only
     * once.
     */
    private static int infoRequests(AmpStandIn amp) {
        return Collections.frequency(amp.requests(), "GET info");
    }

    @Test
    public void searchFindsAmpsOverNsdAndScanAndPickingOneSavesIt() throws Exception {
        AmpStandIn ra180 = startAmp("127.0.0.51", "RA180");
        AmpStandIn ra280 = startAmp("127.0.0.52", "RA280");
        openSearch();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));

        nsdResolve(nsdFound(ra180), ra180);
        idleUntil("NSD amp listed", () -> row(list(), "127.0.0.51") != null);
        // The scan has not started: the amp found only by scanning has had no request yet, while
        // the NSD amp is listed and the percent counter is visible.
        assertTrue(ra280.requests().isEmpty());
        assertEquals(View.VISIBLE, visibility(R.id.tv_amp_search_cnt));

        finishSearch();
        // Found both over NSD and by scan, the first amp is still asked for info only once.
        assertEquals("NSD amp asked once", 1, infoRequests(ra180));
        assertEquals(1, infoRequests(ra280));
        View row180 = row(list(), "127.0.0.51");
        assertEquals("RA180-51", text(row180, R.id.tv_name));
        assertEquals("RA180", text(row180, R.id.tv_model));
        View row280 = row(list(), "127.0.0.52");
        assertEquals("RA280-52", text(row280, R.id.tv_name));
        assertEquals("RA280", text(row280, R.id.tv_model));
        // The counter keeps its last percent text even though it is hidden after the search.
        assertTrue(text(search.getWindow().getDecorView(), R.id.tv_amp_search_cnt).matches("\\d+%"));
        assertEquals(View.GONE, visibility(R.id.tv_amp_search_cnt));
        assertEquals(View.GONE, visibility(R.id.tv_empty));

        // Picking a row saves ip, name, model and an output range, 40 for RA280, then finishes the
        // screen.
        row280.performClick();
        assertEquals("127.0.0.52", SharedPrefManager.getRoseAmpIp(context));
        assertEquals("RA280-52", SharedPrefManager.getRoseAmpName(context));
        assertEquals("RA280", SharedPrefManager.getRoseAmpModel(context));
        assertEquals(40, SharedPrefManager.getOutputRange(context));
        assertTrue(search.isFinishing());
    }

    @Test
    public void refreshSearchesAgainAndNoAmpShowsEmptyText() throws Exception {
        AmpStandIn amp = startAmp("127.0.0.53", "RA180");
        openSearch();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        finishSearch();
        assertNotNull(row(list(), "127.0.0.53"));
        assertEquals(View.VISIBLE, visibility(R.id.rl_refresh));
        assertEquals(View.VISIBLE, visibility(R.id.ll_ip_connect));

        // Stopping the amp makes the refresh find nothing. During the search, refresh and IP
        // connect are hidden and the status reads amp_searching.
        amp.stop();
        search.findViewById(R.id.rl_refresh).performClick();
        assertEquals(search.getString(R.string.amp_searching),
                text(search.getWindow().getDecorView(), R.id.tv_amp_search_status));
        assertEquals(View.GONE, visibility(R.id.rl_refresh));
        assertEquals(View.GONE, visibility(R.id.ll_ip_connect));
        finishSearch();
        assertNull(row(list(), "127.0.0.53"));
        assertEquals(View.VISIBLE, visibility(R.id.tv_empty));
        assertEquals(View.GONE, visibility(R.id.rv_list));

        // the phone moved to another subnet: the next refresh scans that one
        startAmp("127.0.1.53", "RA180");
        setWifiAddress("127.0.1.1");
        search.findViewById(R.id.rl_refresh).performClick();
        finishSearch();
        assertNotNull(row(list(), "127.0.1.53"));
    }

    // paused and resumed while the scan runs: that scan goes on, each address asked once
    @Test
    public void resumingDuringAScanLetsItFinish() throws Exception {
        AmpStandIn amp = startAmp("127.0.0.63", "RA180");
        // The controller is kept so the activity can be paused and resumed mid-scan.
        ActivityController<SearchMainActivity> controller = Robolectric.buildActivity(SearchMainActivity.class).setup();
        search = controller.get();
        synchronized (amp) { // the stand-in answers under its monitor: the scan waits for this amp
            // 1.5 s passes the 1 s NSD phase, so the scan has reached this amp and is blocked on
            // its answer when pause and resume run.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
            idleUntil("amp asked", () -> infoRequests(amp) == 1);
            controller.pause().resume();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
            settle(500);
        }
        // Once the monitor is released the same scan completes; the single GET info shows resume
        // started no second scan.
        finishSearch();
        settle(2000); // no second scan comes later either
        assertNotNull(row(list(), "127.0.0.63"));
        assertEquals(1, infoRequests(amp));
    }

    /**
     * Opens the IP dialog from the search screen, types the address and confirms; for each caller
     * the dialog closes on confirm, valid address or not.
     */
    private void connectByIp(String typed) {
        search.findViewById(R.id.ll_ip_connect).performClick();
        IpConnectDialog dialog = (IpConnectDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_ip)).setText(typed);
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void connectByIpSavesTheAmpOrToastsWhy() throws Exception {
        AmpStandIn amp = startAmp("127.0.0.54", "RA180");
        openSearch();

        search.findViewById(R.id.ll_ip_connect).performClick();
        EditText field = ShadowDialog.getLatestDialog().findViewById(R.id.et_ip);
        // A letter is rejected as it is typed: the field empties and check_ip is toasted before
        // any confirm.
        field.setText("127.0.0.5a");
        assertEquals("", field.getText().toString());
        assertEquals(search.getString(R.string.check_ip), latestToast());
        ShadowDialog.getLatestDialog().dismiss();

        // Clears recorded toasts so the next check_ip must come from the confirm and not from the
        // earlier one.
        ShadowToast.reset();
        // Three groups fail the check; checkIp also rejects a group of 256 and accepts 255.
        connectByIp("1.2.3");
        assertEquals(search.getString(R.string.check_ip), latestToast());
        assertFalse("a group above 255", IpConnectDialog.checkIp("127.0.0.256"));
        assertTrue(IpConnectDialog.checkIp("127.0.0.255"));

        // A well-formed address with no amp behind it toasts no_search_amp and the screen stays
        // open.
        connectByIp("127.0.0.59");
        idleUntil("no amp toast", () -> search.getString(R.string.no_search_amp).equals(latestToast()));
        assertFalse(search.isFinishing());

        // A reachable amp is saved with output range 32 for RA180. A power_mode PUT with mode 1
        // then reaches it, and its info is requested only once.
        connectByIp("127.0.0.54");
        idleUntil("amp saved", search::isFinishing);
        assertEquals("127.0.0.54", SharedPrefManager.getRoseAmpIp(context));
        assertEquals("RA180-54", SharedPrefManager.getRoseAmpName(context));
        assertEquals("RA180", SharedPrefManager.getRoseAmpModel(context));
        assertEquals(32, SharedPrefManager.getOutputRange(context));
        idleUntil("power mode sent", () -> amp.requests().contains("PUT power_mode {\"mode\":1}"));
        assertEquals(1, infoRequests(amp));
    }
}
