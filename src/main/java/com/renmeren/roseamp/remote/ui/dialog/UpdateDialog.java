/*
 * Runs an over-the-air firmware update on a device at a given address and reports whether it took
 * effect. init sends the update request only when both address and URL are set. On success a
 * Handler tick loop advances the seek bar once a second, and when the loop ends it asks the device
 * for its firmware version. The update counts as successful only when the reported version is
 * higher than the one given at construction; a network failure at either step reports UPDATE_FAIL.
 */
package com.renmeren.roseamp.remote.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.renmeren.roseamp.remote.R;
import com.renmeren.roseamp.remote.network.DeviceAPICall;
import com.renmeren.roseamp.remote.network.RoseAmpAPI;

import retrofit2.Response;

public class UpdateDialog extends Dialog {

    /**
     * A Handler message code. It shares the value 0 with UPDATE_FAIL, but one is used as
     * Message.what and the other as the listener status.
     */
    private final int UPDATE_PROGRESS = 0;
    public final int UPDATE_SUCCESS = 1;
    public final int UPDATE_FAIL = 0;

    private Context mContext;
    private SeekBar mSeekBar;

    int mProgress = 0;
    Float mOldVersion = null;
    String mOtaUrl = null;
    String mIp = null;

    private OnFinishListener updateDialogClickListener;

    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_PROGRESS){
                setUiUpdate();
            }
        }
    };

    public interface OnFinishListener {
        void onFinish(int status);
    }

    public UpdateDialog(@NonNull Context context, String ip, Float oldVersion, String otaurl) {
        super(context);
        mContext = context;
        mOldVersion = oldVersion;
        mOtaUrl = otaurl;
        mIp = ip;
    }

    public void setUpdateDialogClickListener(OnFinishListener pListener){
        updateDialogClickListener = pListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init(){
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_update_type);

        mSeekBar = findViewById(R.id.sb_update);

        if (mIp !=null && mOtaUrl != null) {
            setOtaUpdate();
        }

    }

    private void setOtaUpdate(){
        DeviceAPICall.setOtaUpdate(mContext, mIp, mOtaUrl, new DeviceAPICall.onCallNetworkListener() {
            @Override
            public void onSuccess(Response<?> networkResponse) {
                sendHandler(UPDATE_PROGRESS, 0);
            }

            @Override
            public void onFail() {
                updateDialogClickListener.onFinish(UPDATE_FAIL);
            }
        });
    }

    /**
     * Each tick adds one to mProgress while it is at most 60 and schedules the next tick a second
     * later. Starting from 0 that gives 61 steps, about a minute, before mProgress reaches 61 and
     * the version check runs.
     */
    private void setUiUpdate(){
        if (mProgress <= 60){
            mProgress++;
            mSeekBar.setProgress(mProgress);

            sendHandler(UPDATE_PROGRESS, 1000);
        }else{
            getOtaData();
        }
    }

    /**
     * Removing any pending message first keeps at most one tick queued, so repeated calls cannot
     * run two loops at once.
     */
    private void sendHandler(int pMsg, int time){
        mHandler.removeMessages(pMsg);
        mHandler.sendEmptyMessageDelayed(pMsg, time);
    }

    private void getOtaData(){
        DeviceAPICall.getAmpVersion(mContext, mIp, new DeviceAPICall.onCallNetworkListener() {
            @Override
            public void onSuccess(Response<?> networkResponse) {
                RoseAmpAPI.Version result = (RoseAmpAPI.Version) networkResponse.body();
                // The v is stripped before parsing, so a reply of v1.25 becomes 1.25 and is
                // compared numerically with mOldVersion. An equal version counts as failure: old
                // 1.25 and new 1.25 report UPDATE_FAIL.
                Float newVersion = Float.parseFloat(result.getFw_version().replace("v", ""));
                if (newVersion <= mOldVersion) {
                    mHandler.removeMessages(UPDATE_PROGRESS);
                    updateDialogClickListener.onFinish(UPDATE_FAIL);
                }else{
                    mHandler.removeMessages(UPDATE_PROGRESS);
                    updateDialogClickListener.onFinish(UPDATE_SUCCESS);
                }
            }

            @Override
            public void onFail() {
                updateDialogClickListener.onFinish(UPDATE_FAIL);
            }
        });
    }

}
