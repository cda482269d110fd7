/*
 * Handles a confirm on a custom dialog by running an over-the-air update in a non-cancelable
 * update dialog, showing a toast with the result and asking the fragment to reload its OTA data.
 */
package com.renmeren.roseamp.remote.ui.fragments

import android.content.Context
import android.widget.Toast

import com.renmeren.roseamp.remote.R
import com.renmeren.roseamp.remote.ui.dialog.CustomDialog
import com.renmeren.roseamp.remote.ui.dialog.UpdateDialog

class AmpSettingDefaultUpdateDialogListener(
    private val context: Context, private val ip: String?,
    private val ampOtaVer: Float, private val fragment: AmpSettingFragment
) : CustomDialog.CustomDialogListener {
    override fun onConfirm(value: String?) {
        val dialog = UpdateDialog(context, ip, ampOtaVer,
            "http://files.vendor.example/otaUpload/2022/07/07/amp_v1.57_F19M19_20220622101321.bin")
        dialog.setUpdateDialogClickListener { flag: Int ->
            dialog.dismiss()
            // Any flag other than UPDATE_SUCCESS counts as a failure.
            if (flag == dialog.UPDATE_SUCCESS) {
                Toast.makeText(context, R.string.update_success, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, R.string.update_fail, Toast.LENGTH_SHORT).show()
            }
            // Runs after either outcome, so the fragment refreshes its OTA data whether the update
            // succeeded or failed.
            fragment.getOtaData()
        }
        // Back presses and outside touches cannot close it.
        dialog.setCancelable(false)
        dialog.show()
    }

    override fun onCancel() {}
}
