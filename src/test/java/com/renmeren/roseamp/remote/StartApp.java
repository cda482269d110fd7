/*
 * Runs the app from its launcher intent under Robolectric with two amps listening on loopback
 * addresses, then walks its first screens: the launcher, whatever activity it starts next, and the
 * launcher again after the first listed entry is clicked. Each step goes through show, which
 * prints every visible non-empty text in the window tree via printTexts and writes the drawn
 * window as a PNG under target/.
 */
package com.renmeren.roseamp.remote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): the manifest's launcher activity under Robolectric, with an RA180 and an
 * RA280 stand-in amp on loopback, the firmware stand-in and Wi-Fi on 127.0.0.1. It prints the visible
 * texts of each screen the app opens and saves a PNG of it in target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        startAmp("127.0.0.2", "RA180");
        startAmp("127.0.0.3", "RA280");

        // The intent comes from the package manager, so the run follows whichever activity the
        // manifest marks as launcher instead of naming one.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<? extends Activity> launcher = open(launch);
        settle(3000);
        show(launcher.get(), "start-1");

        // the launcher opened the amp search: show it, then pick the first amp found
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        // Null when the launcher started nothing; then only start-1 is written.
        if (next != null) {
            Activity search = open(next).get();
            settle(6000);
            show(search, "start-2");
            ViewGroup list = search.findViewById(R.id.rv_list);
            // With no child rows no amp was listed, and the run ends after start-2.
            if (list.getChildCount() > 0) {
                list.getChildAt(0).performClick();
                // Pausing and resuming drives the launcher through onResume again, as returning to
                // it from the search would.
                launcher.pause().resume();
                settle(3000);
                show(launcher.get(), "start-3");
            }
        }
    }

    private ActivityController<? extends Activity> open(Intent intent) throws Exception {
        // The target class is resolved by name from the intent's component, so the intent must be
        // explicit; asSubclass throws if that class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    private void show(Activity activity, String name) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Bitmap.createBitmap rejects a zero width or height, so a window not yet laid out still
        // gets a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = "target/" + name + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(screenshot: " + file + ")");
    }

    private void printTexts(View view) {
        // Returning here also skips the children, since a hidden view hides its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
