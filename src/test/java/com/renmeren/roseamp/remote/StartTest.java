/*
 * Checks that MainActivity, built without any amp saved by the test, at once starts
 * SearchMainActivity with SearchMainActivity.ACTIVITY_TYPE under the open_type extra.
 */
package com.renmeren.roseamp.remote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renmeren.roseamp.remote.ui.activities.MainActivity;
import com.renmeren.roseamp.remote.ui.activities.SearchMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void startWithNoAmpOpensTheSearchAsTheAppsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // setup has already run the activity through onResume, so the start request is recorded by
        // the time it is read.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SearchMainActivity.ACTIVITY_TYPE, next.getStringExtra("open_type"));
    }
}
