/*
 * Sends the pure-direct lock mode given at construction to the amp at the fragment's mIp when the
 * dialog is confirmed. AmpSettingRefreshListener then reloads the fragment or reports the error.
 */
package com.renmeren.roseamp.remote.ui.fragments

import android.content.Context

import com.renmeren.roseamp.remote.network.DeviceAPICall
import com.renmeren.roseamp.remote.ui.dialog.CustomDialog

class AmpSettingLockModeListener(
    private val context: Context, private val fragment: AmpSettingFragment, private val mode: Int) :
    CustomDialog.CustomDialogListener {
    override fun onConfirm(value: String?) {
        DeviceAPICall.setPureDirectLockMode(
            context, fragment.mIp, mode, AmpSettingRefreshListener(fragment)
        )
    }

    override fun onCancel() {
        // do nothing
    }
}
