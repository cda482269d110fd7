/*
 * Shows the Wi-Fi notice dialog without a layout of its own, and closes the activity when that
 * dialog is dismissed.
 */
package com.renmeren.roseamp.remote.ui.activities;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renmeren.roseamp.remote.ui.dialog.CustomDialog;

/**
 * Tells that the Wi-Fi connection is lost; confirming closes it.
 */
public class WifiCheckActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CustomDialog dialog = new CustomDialog(this, CustomDialog.DialogType.TYPE_DIALOG_WIFI_NOTI);
        // Back and outside taps cannot dismiss the dialog, so finish() runs only when the dialog
        // itself is dismissed.
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        dialog.show();
    }
}
