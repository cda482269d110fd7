/*
 * Handles the back key for an activity. If a fragment other than an AmpBaseFragment sits in the
 * fragment container, that fragment is removed. Otherwise a first press shows a toast, and a
 * second press within 2000 ms closes every activity in the task and ends the process. The time of
 * the last toast press in backKeyPressedTime is the only state kept between calls.
 */
package com.renmeren.roseamp.remote.common;

import android.app.Activity;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renmeren.roseamp.remote.R;
import com.renmeren.roseamp.remote.ui.activities.MainActivity;
import com.renmeren.roseamp.remote.ui.fragments.AmpBaseFragment;

public class BackPressClose {

    /**
     * Zero makes the very first press count as later than two seconds, so it only shows the toast.
     */
    private long backKeyPressedTime = 0;
    private Activity mActivity;

    public BackPressClose(Activity pContext){
        mActivity = pContext;
    }

    public void onBackPressed() {

        if (Utils.Companion.checkFgContainer(mActivity)) {
            // This branch casts to MainActivity, so the activity given to the constructor must be
            // one whenever checkFgContainer returns true.
            FragmentManager fragmentManager = ((MainActivity) mActivity).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fgContainer = ((MainActivity) mActivity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);

            if( fgContainer != null && !(fgContainer instanceof AmpBaseFragment) ) {
                fragmentTransaction.remove(fgContainer);
                fragmentTransaction.commitNow();     // will process transactions immediately
            } else {
                exitFunction();
            }
        } else {
            exitFunction();
        }
    }

    private void exitFunction(){
        // Example: a press at 10000 ms stores 10000 and shows the toast. A press at 11500 ms is
        // within 12000, so it shuts down, while a press at 12500 ms would start a new window
        // instead.
        if (isAfter2Seconds()) {
            backKeyPressedTime = System.currentTimeMillis();
            Utils.Companion.showToast(mActivity, R.string.back_app_destory);
            return;
        }
        /* 2초 안에 다시 누르면 종료 */
        if (isBefore2Seconds()) {
            programShutdown();
        }
    }

    private Boolean isAfter2Seconds(){
        return System.currentTimeMillis() > backKeyPressedTime + 2000;
    }
    private Boolean isBefore2Seconds(){
        return System.currentTimeMillis() <= backKeyPressedTime + 2000;
    }

    private void programShutdown(){
        ActivityCompat.finishAffinity(mActivity);
        System.exit(0);
    }
}
