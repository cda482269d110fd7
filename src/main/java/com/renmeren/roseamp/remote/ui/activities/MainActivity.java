/*
 * Chooses and shows the control screen for the saved amp every time the activity resumes. onResume
 * reads the model and ip from SharedPrefManager, builds an RA180Fragment or RA280Fragment for a
 * known model, and otherwise opens SearchMainActivity. mShownAmp keeps the model+ip string last
 * shown, so resuming with the same amp keeps the current fragment instead of replacing it. Back
 * first pops fragment back-stack entries and only then hands off to BackPressClose.
 */
package com.renmeren.roseamp.remote.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.renmeren.roseamp.remote.R;
import com.renmeren.roseamp.remote.common.BackPressClose;
import com.renmeren.roseamp.remote.common.Define;
import com.renmeren.roseamp.remote.common.SharedPrefManager;
import com.renmeren.roseamp.remote.ui.fragments.RA180Fragment;
import com.renmeren.roseamp.remote.ui.fragments.RA280Fragment;

public class MainActivity extends AppCompatActivity {

    private BackPressClose mBackPressClose;
    // amp (model + ip) whose control screen is shown
    private String mShownAmp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mBackPressClose = new BackPressClose(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        String model = SharedPrefManager.getRoseAmpModel(this);
        String amp = model + SharedPrefManager.getRoseAmpIp(this);
        Fragment fragment = null;
        if (Define.MODEL_RA180.equals(model)) {
            fragment = new RA180Fragment();
        } else if (Define.MODEL_RA280.equals(model)) {
            fragment = new RA280Fragment();
        }

        if (fragment == null) {
            // no amp saved: the search is the app's screen, back there exits
            Intent intent = new Intent(this, SearchMainActivity.class);
            intent.putExtra(Define.CLOSE_TYPE, SearchMainActivity.ACTIVITY_TYPE);
            startActivity(intent);
        } else if (!amp.equals(mShownAmp)) {
            mShownAmp = amp;
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            mBackPressClose.onBackPressed();
        }
    }
}
