package com.renmeren.roseamp.remote.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.renmeren.roseamp.remote.R;
import com.renmeren.roseamp.remote.standin.AmpStandIn;
import com.renmeren.roseamp.remote.ui.activities.HiddenMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HiddenMenuTest extends SettingsScreenSupport {

    /**
     * Loopback address passed to startAmp; it is expected back as the ip extra in the menu's
     * intent.
     */
    private static final String IP = "127.0.0.42";

    /**
     * Builds the menu with the same ip and model extras the settings screen passes. It then waits
     * until the max field is non-empty, so callers can read or overwrite the fields without racing
     * the first load.
     */
    private HiddenMenuActivity openHiddenMenu(AmpStandIn amp) {
        Intent intent = new Intent(context, HiddenMenuActivity.class).putExtra("ip", amp.ip()).putExtra("model", amp.model());
        HiddenMenuActivity menu = Robolectric.buildActivity(HiddenMenuActivity.class, intent).setup().get();
        idleUntil("volume range", () -> !text(menu.findViewById(android.R.id.content), R.id.et_vol_max).isEmpty());
        return menu;
    }

    @Test
    public void tenTitleTapsShowTheHiddenRowWhichOpensTheMenuForTheAmp() throws Exception {
        AmpStandIn amp = startAmp(IP, "RA280");
        amp.set("volmax", 230);
        openSettings(amp);
        View hidden = screen.findViewById(R.id.rl_hidden_body);
        // Nine taps leave the row hidden and the tenth shows it along with the develop-mode toast,
        // so the threshold is exactly ten.
        tap(screen, R.id.cus_title, 9);
        assertEquals(View.GONE, hidden.getVisibility());
        tap(screen, R.id.cus_title, 1);
        assertEquals(View.VISIBLE, hidden.getVisibility());
        assertEquals(context.getString(R.string.setting_develop_mode), latestToast());

        hidden.performClick();
        // Under Robolectric the click only records the intent. The menu is then built from that
        // same intent, so the ip and model it carries are what gets tested.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HiddenMenuActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(IP, intent.getStringExtra("ip"));
        HiddenMenuActivity menu = Robolectric.buildActivity(HiddenMenuActivity.class, intent).setup().get();
        View root = menu.findViewById(android.R.id.content);
        assertEquals("RA280", text(root, R.id.tv_title));
        idleUntil("volume range", () -> "230".equals(text(root, R.id.et_vol_max)));
        // volmin was never set on the amp here, and the field reads 0 while max shows the 230 set
        // above.
        assertEquals("0", text(root, R.id.et_vol_min));
    }

    @Test
    public void volumeRangeReachesTheAmpAndFactoryResetOnlyAfterConfirming() throws Exception {
        AmpStandIn amp = startAmp(IP, "RA180");
        amp.set("vumode", 3);
        HiddenMenuActivity menu = openHiddenMenu(amp);
        View root = menu.findViewById(android.R.id.content);
        EditText min = menu.findViewById(R.id.et_vol_min);
        EditText max = menu.findViewById(R.id.et_vol_max);

        // Opening reset and cancelling first lets the later check show that cancel sent nothing:
        // the PUT factory_reset count is still 0 below.
        menu.findViewById(R.id.tv_factory_reset).performClick();
        click(latestDialog(), R.id.tv_cancel);
        // Changed on the amp behind the menu's back so the refresh after a set can be seen; max
        // reading 240 proves the menu reloaded.
        amp.set("volmax", 240);
        // The empty min is tapped first, and only one PUT volume_min is counted later, so the
        // empty value is not sent.
        min.setText("");
        menu.findViewById(R.id.tv_vol_min_set).performClick();
        min.setText("12");
        menu.findViewById(R.id.tv_vol_min_set).performClick();
        idleUntil("refresh after min", () -> "240".equals(text(root, R.id.et_vol_max)));
        assertEquals(12, amp.get("volmin"));
        // Same trick for max: volmin changes on the amp, so the refresh after setting max shows up
        // as 5 in the min field.
        amp.set("volmin", 5);
        max.setText("201");
        menu.findViewById(R.id.tv_vol_max_set).performClick();
        idleUntil("refresh after max", () -> "5".equals(text(root, R.id.et_vol_min)));
        assertEquals(201, amp.get("volmax"));
        assertEquals("201", text(root, R.id.et_vol_max));
        assertEquals(1, count(amp, "PUT volume_min"));
        assertEquals(0, count(amp, "PUT factory_reset"));
        // vumode is still 3, so setting the range leaves other settings alone; only the confirmed
        // reset below brings it to 0.
        assertEquals(3, amp.get("vumode"));

        menu.findViewById(R.id.tv_factory_reset).performClick();
        click(latestDialog(), R.id.tv_confirm);
        // After a confirmed reset the range reads back as 0 to 255 and vumode as 0, and no toast
        // is shown on that path.
        idleUntil("reset range", () -> "255".equals(text(root, R.id.et_vol_max)) && "0".equals(text(root, R.id.et_vol_min)));
        assertEquals(0, amp.get("vumode"));
        assertNull(latestToast());
    }
}
