package com.renmeren.roseamp.remote.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renmeren.roseamp.remote.AppTestSupport;
import com.renmeren.roseamp.remote.R;
import com.renmeren.roseamp.remote.standin.AmpStandIn;
import com.renmeren.roseamp.remote.ui.activities.ProvisionLanding;
import com.renmeren.roseamp.remote.ui.activities.SearchMainActivity;
import com.renmeren.roseamp.remote.ui.activities.TutorialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProvisionTest extends AppTestSupport {

    /**
     * Started fresh in setUpAmp before each test; tests read back the SSID and password it was
     * provisioned with.
     */
    private AmpStandIn amp;

    @Before
    public void setUpAmp() throws Exception {
        amp = startAmp("127.0.0.60", "RA180");
        // Two networks in this order. The list test expects them as the first two rows, with
        // Home's lock icon shown and Cafe's hidden.
        amp.setNetworks(new AmpStandIn.Network("Home", -55, 3), new AmpStandIn.Network("Cafe", -80, 0));
        // Set before any test builds ProvisionLanding, which openLanding relies on to list this
        // amp's networks.
        System.setProperty("roseamp.provision.address", amp.ip());
    }

    @Test
    public void registerIconLeadsThroughTheTutorialPagesToProvisioning() {
        SearchMainActivity search = Robolectric.buildActivity(SearchMainActivity.class).setup().get();
        search.findViewById(R.id.iv_device_register).performClick();
        Intent tutorial = shadowOf(search).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());

        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class, tutorial).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        LinearLayout dots = activity.findViewById(R.id.ll_moving_dot);
        // Three pages with one dot each. On each page only the current dot is drawn from circle_1
        // and the rest from circle_2.
        assertEquals(3, dots.getChildCount());
        int[] steps = {R.string.tutorial_step_1, R.string.tutorial_step_2, R.string.tutorial_step_3};
        for (int page = 0; page < 3; page++) {
            assertEquals(page, pager.getCurrentItem());
            for (int dot = 0; dot < 3; dot++) {
                int drawable = shadowOf(((ImageView) dots.getChildAt(dot)).getDrawable()).getCreatedFromResId();
                assertEquals(dot == page ? R.drawable.circle_1 : R.drawable.circle_2, drawable);
            }
            // page() finds the page whose first text view holds this step, and its next button
            // advances the pager. settle lets the page change finish before the next round of
            // checks.
            page(pager, activity.getString(steps[page])).findViewById(R.id.rl_next).performClick();
            settle(1000);
        }
        // Next on the last page starts ProvisionLanding and finishes the tutorial.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProvisionLanding.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void networksTheAmpSeesAreListedAndThePasswordReachesTheAmp() {
        ProvisionLanding landing = openLanding();
        RecyclerView list = landing.findViewById(R.id.rv_wifi_list);
        assertEquals("Home", text(list.getChildAt(0), R.id.tv_wifi_name));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_wifi_security).getVisibility());
        assertEquals("Cafe", text(list.getChildAt(1), R.id.tv_wifi_name));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.iv_wifi_security).getVisibility());
        // Three items: the two networks plus the join-other-network row.
        assertEquals(3, list.getAdapter().getItemCount());

        // Tapping a network opens the password dialog that sendPassword fills; the SSID comes from
        // the tapped row.
        list.getChildAt(0).performClick();
        sendPassword("secret-1");

        // The landing finishes once the amp answers; only then are the provisioned values and the
        // toast checked.
        idleUntil("provisioning answer", () -> landing.isFinishing());
        assertEquals("Home", amp.provisionedSsid());
        assertEquals("secret-1", amp.provisionedPassword());
        assertEquals(context.getString(R.string.provision_success), latestToast());
        Intent search = shadowOf(landing).getNextStartedActivity();
        // On success it hands back to SearchMainActivity with open_type set to its ACTIVITY_TYPE.
        assertEquals(SearchMainActivity.ACTIVITY_TYPE, search.getStringExtra("open_type"));
    }

    @Test
    public void refusedCredentialsOnAnotherNetworkGiveTheFailureToast() {
        // The amp refuses whatever credentials arrive, so the failure toast follows even though a
        // name and password were sent.
        amp.setRefuseCredentials(true);
        ProvisionLanding landing = openLanding();
        RecyclerView list = landing.findViewById(R.id.rv_wifi_list);

        list.getChildAt(2).performClick(); // join other network: name and password
        // The other-network dialog holds both fields. The SSID is typed here and the password by
        // sendPassword, which fills the same latest dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_wifi_ssid)).setText("Hidden");
        sendPassword("wrong");

        idleUntil("provisioning answer", () -> landing.isFinishing());
        assertEquals(context.getString(R.string.provision_fail), latestToast());
    }

    /**
     * Builds the landing screen and waits until all three rows are bound. It then checks that the
     * third row's first child holds the join-other-network text, so callers can index rows 0 to 2.
     */
    private ProvisionLanding openLanding() {
        ProvisionLanding landing = Robolectric.buildActivity(ProvisionLanding.class).setup().get();
        RecyclerView list = landing.findViewById(R.id.rv_wifi_list);
        idleUntil("the amp's networks", () -> list.getChildCount() == 3);
        assertEquals(context.getString(R.string.join_other_network),
                ((TextView) ((ViewGroup) list.getChildAt(2)).getChildAt(0)).getText().toString());
        return landing;
    }

    /**
     * Fills the password in whichever dialog was shown last and presses its positive button;
     * callers must open that dialog first.
     */
    private void sendPassword(String password) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_wifi_password)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Returns the pager child whose first child is a TextView showing step. When none matches it
     * throws AssertionError naming the missing step, so the test fails with that text.
     */
    private static View page(ViewPager pager, String step) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) pager.getChildAt(i);
            if (((TextView) page.getChildAt(0)).getText().toString().equals(step)) {
                return page;
            }
        }
        throw new AssertionError("no page " + step);
    }
}
