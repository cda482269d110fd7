/*
 * Smoke test that each activity, fragment and dialog builds its layout without throwing. It runs
 * MainActivity and four fragments once per model, RA180 and RA280, saving that amp first. It then
 * builds the other activities and shows and dismisses each dialog with fixed arguments. It ends by
 * checking that a caller's title reaches the titled dialog and that showToast puts up a non-empty
 * toast.
 */
package com.renmeren.roseamp.remote.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.renmeren.roseamp.remote.AppTestSupport;
import com.renmeren.roseamp.remote.R;
import com.renmeren.roseamp.remote.common.Utils;
import com.renmeren.roseamp.remote.standin.AmpStandIn;
import com.renmeren.roseamp.remote.ui.activities.HiddenMenuActivity;
import com.renmeren.roseamp.remote.ui.activities.MainActivity;
import com.renmeren.roseamp.remote.ui.activities.ProvisionLanding;
import com.renmeren.roseamp.remote.ui.activities.SearchMainActivity;
import com.renmeren.roseamp.remote.ui.activities.TutorialActivity;
import com.renmeren.roseamp.remote.ui.activities.WifiCheckActivity;
import com.renmeren.roseamp.remote.ui.dialog.ApoModeDialog;
import com.renmeren.roseamp.remote.ui.dialog.CustomDialog;
import com.renmeren.roseamp.remote.ui.dialog.CustomListDialog;
import com.renmeren.roseamp.remote.ui.dialog.DetailInfoDialog;
import com.renmeren.roseamp.remote.ui.dialog.IpConnectDialog;
import com.renmeren.roseamp.remote.ui.dialog.PowerModeDialog;
import com.renmeren.roseamp.remote.ui.dialog.PureDirectLockModeDialog;
import com.renmeren.roseamp.remote.ui.dialog.SourceTypeDialog;
import com.renmeren.roseamp.remote.ui.dialog.UpdateDialog;
import com.renmeren.roseamp.remote.ui.dialog.VolumeModeDialog;
import com.renmeren.roseamp.remote.ui.dialog.VuMeterModeDialog;
import com.renmeren.roseamp.remote.ui.fragments.AmpSettingFragment;
import com.renmeren.roseamp.remote.ui.fragments.AmpStatusFragment;
import com.renmeren.roseamp.remote.ui.fragments.AutoDeviceSearch;
import com.renmeren.roseamp.remote.ui.fragments.IpDeviceSearch;
import com.renmeren.roseamp.remote.ui.models.DeviceInfoItem;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestSupport {

    @Test
    public void everyScreenAndDialogInflatesItsLayout() throws Exception {
        // Kept in a variable because the hidden menu, the update dialog and the titled dialog
        // below use the RA280 address.
        AmpStandIn ra280 = startAmp("127.0.0.62", "RA280");
        for (AmpStandIn amp : new AmpStandIn[]{startAmp("127.0.0.61", "RA180"), ra280}) {
            // saveAmp runs before MainActivity is built on each pass, so each pass starts with
            // that model's amp already saved.
            saveAmp(amp);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertNotNull(main.findViewById(R.id.sb_vol));
            for (Fragment fragment : new Fragment[]{new AmpSettingFragment(), new AmpStatusFragment(),
                    new AutoDeviceSearch(), new IpDeviceSearch()}) {
                // Idling the main looper runs the pending fragment transaction, so getView is
                // non-null when checked.
                Utils.Companion.gotoFragment(main, null, fragment);
                shadowOf(Looper.getMainLooper()).idle();
                assertNotNull(fragment.getView());
            }
        }

        Robolectric.buildActivity(SearchMainActivity.class).setup();
        Robolectric.buildActivity(TutorialActivity.class).setup();
        Robolectric.buildActivity(ProvisionLanding.class).setup();
        Robolectric.buildActivity(WifiCheckActivity.class).setup();
        Intent hidden = new Intent(context, HiddenMenuActivity.class).putExtra("ip", ra280.ip()).putExtra("model", "RA280");
        // One host activity serves as the context for every dialog below.
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.buildActivity(HiddenMenuActivity.class, hidden).setup();

        // Gson reads this relaxed JSON, with unquoted names and single quotes, into one
        // DeviceInfoItem that both DetailInfoDialog types share.
        DeviceInfoItem item = new Gson().fromJson("{fw_version:'v1.50',sdk_version:'v4',chip_cores:2,chip_revision:3,"
                + "main_mcu_version:105,front_mcu_version:103,ssid:'Home',password:'pw',rssi:-55,addr:'127.0.0.62',mac:'24:0A'}",
                DeviceInfoItem.class);
        // The func_mode string array gives the list dialog real items, with index 0 selected.
        String[] funcModes = context.getResources().getStringArray(R.array.func_mode);
        for (Dialog dialog : new Dialog[]{new CustomDialog(host, CustomDialog.DialogType.TYPE_DIALOG_AMP_FIND, "amp"),
                new CustomListDialog(host, "title", funcModes, 0), new IpConnectDialog(host),
                new DetailInfoDialog(host, item, "fw", DetailInfoDialog.DialogType.TYPE_DIALOG_VERSION),
                new DetailInfoDialog(host, item, "ip", DetailInfoDialog.DialogType.TYPE_DIALOG_IP),
                new SourceTypeDialog(host, 0), new UpdateDialog(host, ra280.ip(), 1.5f, "http://127.0.0.1/fw.bin"),
                new VolumeModeDialog(host, 3, 10), new VuMeterModeDialog(host, 2, 3), new PowerModeDialog(host, 1),
                new PureDirectLockModeDialog(host, 1), new ApoModeDialog(host, 1, 3)}) {
            // Each dialog is shown and dismissed in turn, so only one is open at a time and the
            // loop stops at the first one that fails to show.
            dialog.show();
            assertTrue(dialog.isShowing());
            dialog.dismiss();
        }
        // This constructor takes a title besides the type and name; the check reads it from the
        // dialog window's decor view.
        CustomDialog titled = new CustomDialog(host, CustomDialog.DialogType.TYPE_DIALOG_AMP_FIND, "RA280-62", "amp");
        assertEquals("a caller's title", "RA280-62", text(titled.getWindow().getDecorView(), R.id.tv_head_title));
        Utils.Companion.showToast(host, R.string.check_ip);
        // Only a non-empty toast is checked, not its text.
        assertTrue(latestToast().length() > 0);
    }
}
