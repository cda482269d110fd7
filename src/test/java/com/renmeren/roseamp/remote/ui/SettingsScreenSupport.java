/*
 * Base for the settings tests. openSettings drives MainActivity from launch, through the control
 * screen's first info read, to the settings fragment, and keeps the activity and the fragment's
 * view in main and screen for the tests. The static helpers tap views and fetch dialogs and list
 * rows. They idle the main looper after each step, so posted UI work has run before the caller
 * asserts.
 */
package com.renmeren.roseamp.remote.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renmeren.roseamp.remote.AppTestSupport;
import com.renmeren.roseamp.remote.R;
import com.renmeren.roseamp.remote.standin.AmpStandIn;
import com.renmeren.roseamp.remote.ui.activities.MainActivity;
import com.renmeren.roseamp.remote.ui.fragments.AmpSettingFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Opens the settings screen as the app does (control screen, then its settings icon) and reads its dialogs. */
public abstract class SettingsScreenSupport extends AppTestSupport {

    /**
     * Set by openSettings; each call builds a new activity and replaces both fields.
     */
    protected MainActivity main;
    protected View screen;

    protected AmpSettingFragment openSettings(AmpStandIn amp) {
        saveAmp(amp);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View loading = main.findViewById(R.id.pb_loading);
        idleUntil("control screen data", () -> amp.requests().contains("GET device_info")
                && loading.getVisibility() == View.GONE);
        main.findViewById(R.id.iv_set).performClick();
        idleUntil("settings screen", () -> main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof AmpSettingFragment);
        AmpSettingFragment fragment = (AmpSettingFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        screen = fragment.mView;
        // Once the firmware row matches the amp's fw_version, the settings screen's own info read
        // has been answered and bound, so callers can assert row texts at once.
        idleUntil("settings rows", () -> amp.getString("fw_version").equals(text(screen, R.id.tv_fw)));
        return fragment;
    }

    /** Number of requests the amp received that start with the prefix, e.g. "PUT apo". */
    protected static long count(AmpStandIn amp, String prefix) {
        return amp.requests().stream().filter(r -> r.startsWith(prefix)).count();
    }

    /**
     * Idles first so that a dialog shown by a posted task counts; if nothing new was shown, this
     * may be an older dialog.
     */
    protected static Dialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Row i of the dialog's list, laid out. */
    protected static View row(Dialog dialog, int i) {
        RecyclerView rv = dialog.findViewById(R.id.rv_list);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
        // The list may not be laid out yet, so no holder exists. Measuring it 1000 px wide and at
        // most 4000 px tall, then laying it out, binds the rows that fit. A row beyond that height
        // still has no holder, and holder.itemView then throws.
        if (holder == null) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            rv.layout(0, 0, 1000, rv.getMeasuredHeight());
            holder = rv.findViewHolderForAdapterPosition(i);
        }
        return holder.itemView;
    }

    protected static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view of row i (fetched again each time: a changed row may get a new holder). */
    protected static void tapInRow(Dialog dialog, int i, int id, int times) {
        // times 0 taps nothing; the row is fetched again after each idle because a rebound row may
        // sit in a different holder.
        for (int n = 0; n < times; n++) {
            row(dialog, i).findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Like tapInRow, but for a view outside any list; the view is looked up again before each tap.
     */
    protected static void tap(View root, int id, int times) {
        for (int n = 0; n < times; n++) {
            root.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
