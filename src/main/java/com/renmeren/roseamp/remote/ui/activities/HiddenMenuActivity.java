/*
 * Hidden settings screen that loads the amp's volume limits, lets the user edit and send them, and
 * offers a factory reset after confirmation. onCreate reads the amp's ip and model from the
 * launching Intent, wires the back button and the three actions to onClick, and loads the current
 * values through getData. Each command goes through DeviceAPICall with mRefreshListener. On
 * success, that listener reloads the values through getData so the fields show what the amp now
 * reports. On failure, it shows a toast naming the ip.
 */
package com.renmeren.roseamp.remote.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renmeren.roseamp.remote.R;
import com.renmeren.roseamp.remote.common.Utils;
import com.renmeren.roseamp.remote.network.DeviceAPICall;
import com.renmeren.roseamp.remote.ui.dialog.CustomDialog;
import com.renmeren.roseamp.remote.ui.models.DeviceInfoItem;
import com.renmeren.roseamp.remote.ui.view.CusTitleView;

import retrofit2.Response;

/**
 * Developer menu (ten taps on the settings title): volume minimum / maximum and factory reset.
 */
public class HiddenMenuActivity extends AppCompatActivity implements View.OnClickListener {

    private String mIp;
    private EditText mEtVolMin;
    private EditText mEtVolMax;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden_menu);

        // The "ip" extra is read once here; mIp addresses every request and fills the error toast.
        mIp = getIntent().getStringExtra("ip");

        CusTitleView cusTitle = findViewById(R.id.cus_title);
        cusTitle.setTitle(getIntent().getStringExtra("model"));

        RelativeLayout rlBack = findViewById(R.id.rl_back);
        rlBack.setVisibility(View.VISIBLE);
        rlBack.setOnClickListener(this);

        mEtVolMin = findViewById(R.id.et_vol_min);
        mEtVolMax = findViewById(R.id.et_vol_max);
        findViewById(R.id.tv_vol_min_set).setOnClickListener(this);
        findViewById(R.id.tv_vol_max_set).setOnClickListener(this);
        findViewById(R.id.tv_factory_reset).setOnClickListener(this);

        getData();
    }

    private void getData() {
        DeviceAPICall.getAllInfo(this, mIp, new DeviceAPICall.onCallNetworkListener() {
            @Override
            public void onSuccess(Response<?> networkResponse) {
                // The cast expects getAllInfo to answer with a DeviceInfoItem body. The fields are
                // filled only when both limits are present, so a partial answer leaves whatever
                // they showed before.
                DeviceInfoItem item = (DeviceInfoItem) networkResponse.body();
                if (item != null && item.getVolmin() != null && item.getVolmax() != null) {
                    mEtVolMin.setText(String.valueOf(item.getVolmin()));
                    mEtVolMax.setText(String.valueOf(item.getVolmax()));
                }
            }

            @Override
            public void onFail() {
                onError();
            }
        });
    }

    private void onError() {
        Utils.Companion.showToast(this, String.format(getString(R.string.amp_api_error), mIp));
    }

    /**
     * The volume-limit and factory-reset commands share this listener. Reloading after a success
     * replaces the typed text with the values the amp reports afterwards.
     */
    private final DeviceAPICall.onCallNetworkListener mRefreshListener = new DeviceAPICall.onCallNetworkListener() {
        @Override
        public void onSuccess(Response<?> networkResponse) {
            getData();
        }

        @Override
        public void onFail() {
            onError();
        }
    };

    private void setVolume(EditText editText, boolean isMin) {
        int volume;
        // Text that is not an int does nothing, with no message: for example an empty field, "abc"
        // or "99999999999" fails parseInt and returns. Any int that parses is sent with no range
        // check here.
        try {
            volume = Integer.parseInt(editText.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        if (isMin) {
            DeviceAPICall.Companion.setVolumeMin(this, mIp, volume, mRefreshListener);
        } else {
            DeviceAPICall.Companion.setVolumeMax(this, mIp, volume, mRefreshListener);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_vol_min_set:
                setVolume(mEtVolMin, true);
                break;
            case R.id.tv_vol_max_set:
                setVolume(mEtVolMax, false);
                break;
            case R.id.tv_factory_reset:
                // The reset request is sent only from onConfirm; onCancel leaves the amp
                // untouched.
                CustomDialog dialog = new CustomDialog(this, CustomDialog.DialogType.TYPE_DIALOG_FACTORY_RESET);
                dialog.setCustomDialogListener(new CustomDialog.CustomDialogListener() {
                    @Override
                    public void onConfirm(String result) {
                        DeviceAPICall.setFactoryReset(HiddenMenuActivity.this, mIp, 0, mRefreshListener);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.show();
                break;
        }
    }
}
