/*
 * Tests the two search fragments inside MainActivity. AutoDeviceSearch lists amps announced over
 * NSD and lets each row change input, mute, volume and power; IpDeviceSearch has an address field.
 * Amps are announced through nsdFound and nsdResolve while the main looper is advanced by hand, so
 * each step waits with idleUntil for the amp's state or the row to change. Later tests pin down
 * order: one resolve at a time, a new search dropping answers meant for the old list, an ended
 * discovery dropping late resolves, retries before the empty text, and a per-row volume jump
 * limit.
 */
package com.renmeren.roseamp.remote.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.nsd.NsdServiceInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renmeren.roseamp.remote.AppTestSupport;
import com.renmeren.roseamp.remote.R;
import com.renmeren.roseamp.remote.common.Utils;
import com.renmeren.roseamp.remote.standin.AmpStandIn;
import com.renmeren.roseamp.remote.ui.activities.MainActivity;
import com.renmeren.roseamp.remote.ui.dialog.SourceTypeDialog;
import com.renmeren.roseamp.remote.ui.fragments.AutoDeviceSearch;
import com.renmeren.roseamp.remote.ui.fragments.IpDeviceSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentsTest extends AppTestSupport {

    /**
     * Set by show; each call builds a new activity, so list and visibility look at the latest
     * screen.
     */
    private MainActivity main;

    /**
     * Idling the main looper lets the fragment transaction commit before the test acts.
     */
    private void show(Fragment fragment) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Utils.Companion.gotoFragment(main, null, fragment);
        shadowOf(getMainLooper()).idle();
    }

    private RecyclerView list() {
        return main.findViewById(R.id.rv_list);
    }

    /**
     * Waits until the row for ip exists and contains idShown, then looks it up again. Tests pass
     * tv_vol to wait for a powered-on row, and iv_power for a row that may be the powered-off kind
     * without tv_vol.
     */
    private View waitRow(String ip, int idShown) {
        idleUntil("row " + ip, () -> row(list(), ip) != null && row(list(), ip).findViewById(idShown) != null);
        return row(list(), ip);
    }

    private int visibility(int id) {
        return main.findViewById(id).getVisibility();
    }

    /**
     * Counts NSD discovery listeners for the _http._tcp. type; a null list means none is
     * registered and counts as 0.
     */
    private int discoveries() {
        List<?> running = nsd().getDiscoveryListeners("_http._tcp.");
        return running == null ? 0 : running.size();
    }

    /**
     * Finds and resolves each amp in turn, so one resolve completes before the next amp is found.
     */
    private void announce(AmpStandIn... amps) throws Exception {
        for (AmpStandIn amp : amps) {
            nsdResolve(nsdFound(amp), amp);
        }
    }

    @Test
    public void autoSearchListsAnnouncedAmpsAndRowControlsReachThem() throws Exception {
        AmpStandIn on = startAmp("127.0.0.55", "RA180");
        AmpStandIn off = startAmp("127.0.0.56", "RA280");
        off.set("powerstate", 0);
        show(new AutoDeviceSearch());

        NsdServiceInfo foundOn = nsdFound(on);
        NsdServiceInfo foundOff = nsdFound(off);
        // Both services are found, but no resolve listener exists for the second while the first
        // is unresolved, so resolves run one at a time.
        assertNull("one resolve at a time", nsd().getResolveListeners(foundOff));
        nsdResolve(foundOn, on);
        nsdResolve(foundOff, off);
        // Five seconds of looper time let the discovery end and each amp's reads be answered
        // before rows are checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));

        View row = waitRow("127.0.0.55", R.id.tv_vol);
        assertEquals("roseHifi-ROSEAMP-55", text(row, R.id.tv_title));
        assertEquals("25", text(row, R.id.tv_vol));
        assertEquals(25, ((SeekBar) row.findViewById(R.id.sb_vol)).getProgress());
        assertEquals("Line 1", text(row, R.id.tv_source));
        View offRow = waitRow("127.0.0.56", R.id.iv_power);
        assertEquals("roseHifi-ROSEAMP-56", text(offRow, R.id.tv_title));
        assertNull("power-off row", offRow.findViewById(R.id.tv_vol));

        // Picking Phono and confirming sets input 4 on the amp, and the row shows Phono once that
        // change is back.
        row.findViewById(R.id.rl_source).performClick();
        SourceTypeDialog source = (SourceTypeDialog) ShadowDialog.getLatestDialog();
        source.findViewById(R.id.iv_phono).performClick();
        source.findViewById(R.id.tv_confirm).performClick();
        idleUntil("input on amp", () -> on.get("input") == 4);
        idleUntil("input shown", () -> "Phono".equals(text(row(list(), "127.0.0.55"), R.id.tv_source)));

        row(list(), "127.0.0.55").findViewById(R.id.iv_ir_mute).performClick();
        idleUntil("mute on amp", () -> on.get("mute") == 1);
        idleUntil("mute shown", () -> row(list(), "127.0.0.55").findViewById(R.id.iv_ir_mute).isSelected());

        row(list(), "127.0.0.55").findViewById(R.id.iv_vol_up).performClick();
        // One up tap puts the amp at 67 while the row reads 26, so the amp's value and the shown
        // number are on different scales. The extra 500 ms lets the shown value catch up.
        idleUntil("volume step on amp", () -> on.get("volume") == 67);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        idleUntil("volume shown", () -> "26".equals(text(row(list(), "127.0.0.55"), R.id.tv_vol)));

        // Powering off from a row starts a new search. The list empties, the amps are announced
        // again, and the now-off amp returns as a power-off row after a second power read.
        row(list(), "127.0.0.55").findViewById(R.id.iv_power).performClick();
        idleUntil("power off on amp", () -> on.get("powerstate") == 0);
        idleUntil("list searched again", () -> list().getAdapter().getItemCount() == 0);
        announce(on, off);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        idleUntil("power read again", () -> Collections.frequency(on.requests(), "GET power") == 2);
        shadowOf(getMainLooper()).idle();
        assertNull("now a power-off row", waitRow("127.0.0.55", R.id.iv_power).findViewById(R.id.tv_vol));

        // The power button on an off row turns that amp on.
        waitRow("127.0.0.56", R.id.iv_power).findViewById(R.id.iv_power).performClick();
        idleUntil("power on on amp", () -> off.get("powerstate") == 1);
    }

    // a drag on one row's volume bar counts its jump limit from that row, not from the row dragged before
    @Test
    public void allAmpsVolumeDragCountsFromItsOwnRow() throws Exception {
        AmpStandIn first = startAmp("127.0.0.57", "RA180");
        AmpStandIn second = startAmp("127.0.0.58", "RA180");
        // The first row is dragged from 25 to 31 and lands at 79, and the second from 50 to 56 and
        // lands at 143. A limit counted from the first row's 31 would have cut the second drag
        // short.
        second.set("volume", 128);
        show(new AutoDeviceSearch());
        announce(first, second);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Both rows must be bound before either bar is dragged.
        waitRow("127.0.0.58", R.id.tv_vol);

        drag(waitRow("127.0.0.57", R.id.tv_vol).findViewById(R.id.sb_vol), 25, 31);
        idleUntil("first amp set", () -> first.requests().stream().anyMatch(r -> r.startsWith("PUT volume ")));
        assertEquals(79, first.get("volume"));
        drag(row(list(), "127.0.0.58").findViewById(R.id.sb_vol), 50, 56);
        idleUntil("second amp set", () -> second.requests().stream().anyMatch(r -> r.startsWith("PUT volume ")));
        assertEquals("56, not capped at 31 + 5", 143, second.get("volume"));
    }

    /** Drags the bar's thumb from one progress to another. */
    private static void drag(SeekBar bar, int from, int to) {
        // The usable track width excludes padding, and y is the bar's vertical middle, so each
        // touch lands on the track.
        float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight(), y = bar.getHeight() / 2f;
        // Progress maps linearly onto the track; for example, with max 100, width 200 and left
        // padding 10, progress 25 sits at x 60.
        float x0 = bar.getPaddingLeft() + width * from / bar.getMax(), x1 = bar.getPaddingLeft() + width * to / bar.getMax();
        // Down, move and up share one down time, with event times 10 ms apart, so the bar sees a
        // single drag that ends at x1.
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y, 0));
    }

    // a power tap searches again: answers still coming for the list before are dropped, not put on the new list
    @Test
    public void aNewSearchDropsTheAnswersOfTheOneBefore() throws Exception {
        AmpStandIn first = startAmp("127.0.0.67", "RA180");
        AmpStandIn second = startAmp("127.0.0.68", "RA180");
        show(new AutoDeviceSearch());
        announce(first, second);
        synchronized (first) { // the stand-in answers under its monitor: the first amp's power read waits
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
            // While the first amp's monitor is held its power read stays unanswered, and the
            // second amp's power button starts a new search meanwhile.
            waitRow("127.0.0.68", R.id.tv_vol).findViewById(R.id.iv_power).performClick();
            idleUntil("list searched again", () -> second.get("powerstate") == 0 && list().getAdapter().getItemCount() == 0);
            announce(second);
        }
        // Counted after the held answer is released. An unchanged count after settle shows that
        // this old-search answer started no device_info read.
        long reads = Collections.frequency(second.requests(), "GET device_info");
        settle(2000);
        assertEquals("no read from the old list's answer", reads, Collections.frequency(second.requests(), "GET device_info"));
        assertNull("now a power-off row", waitRow("127.0.0.68", R.id.iv_power).findViewById(R.id.tv_vol));
    }

    // an ended discovery drops the resolves still to come; an amp that does not answer ends the spinner with the error
    @Test
    public void anEndedDiscoveryDropsLateResolvesAndAnAmpThatFailsGivesTheError() throws Exception {
        AmpStandIn silent = new AmpStandIn("127.0.0.64", "RA180"); // never started: nothing answers there
        AmpStandIn late = new AmpStandIn("127.0.0.65", "RA180");
        // late and queued are never started either; they only need addresses so they can be found
        // and resolved.
        AmpStandIn queued = new AmpStandIn("127.0.0.66", "RA180");
        AutoDeviceSearch search = new AutoDeviceSearch();
        show(search);
        announce(silent);
        NsdServiceInfo foundLate = nsdFound(late);
        NsdServiceInfo foundQueued = nsdFound(queued);
        // Five seconds end the discovery while late is found but unresolved, so its resolve
        // arrives after the end.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        nsdResolve(foundLate, late);
        assertNull("no resolve once the discovery ended", nsd().getResolveListeners(foundQueued));
        // Only silent's resolve reached the list; late's came after the discovery ended and queued
        // never got a resolve listener.
        assertEquals(1, search.getMArr().size());
        String error = String.format(context.getString(R.string.amp_api_error), "127.0.0.64");
        // silent never answers, so its address shows in the amp_api_error toast and the spinner is
        // hidden.
        idleUntil("error toast", () -> error.equals(latestToast()));
        assertEquals(View.GONE, visibility(R.id.device_search_progress_indicator));

        // an amp that answers its power read with an error: the same
        AmpStandIn erring = startAmp("127.0.0.69", "RA180");
        // This amp is running but its power path fails; the same toast and hidden spinner follow.
        erring.setFailingPath("power");
        show(new AutoDeviceSearch());
        announce(erring);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        String refused = String.format(context.getString(R.string.amp_api_error), "127.0.0.69");
        idleUntil("error toast", () -> refused.equals(latestToast()));
        assertEquals(View.GONE, visibility(R.id.device_search_progress_indicator));
    }

    /**
     * With no amp announced, discovery restarts. At 5 s a retry runs and at 7.5 s the third still
     * runs; by 8.5 s none is left and the empty text replaces the spinner.
     */
    @Test
    public void autoSearchRetriesThreeTimesThenShowsEmpty() {
        show(new AutoDeviceSearch());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("retry runs", 1, discoveries());
        assertEquals(View.GONE, visibility(R.id.tv_empty));

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("third retry runs", 1, discoveries());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, discoveries());
        assertEquals(View.VISIBLE, visibility(R.id.tv_empty));
        assertEquals(View.GONE, visibility(R.id.device_search_progress_indicator));
    }

    /**
     * An append that would add any character other than a digit or dot is rejected whole, so "x"
     * and " 7" leave the text as it was. A rejected setText leaves the field empty instead.
     */
    @Test
    public void ipEntryLetsOnlyDigitsAndDotsIn() {
        show(new IpDeviceSearch());
        EditText ip = main.findViewById(R.id.et_ip);
        ip.setText("192.168");
        ip.append("x");
        ip.append(".1.20");
        ip.append(" 7");
        assertEquals("192.168.1.20", ip.getText().toString());
        ip.setText("10.0.0.1a");
        assertEquals("", ip.getText().toString());
    }
}
