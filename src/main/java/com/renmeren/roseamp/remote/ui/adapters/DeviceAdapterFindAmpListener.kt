/*
 * Confirming the dialog sends a find-device request, with 10 as its numeric argument, to the amp
 * in the holder's row; the reply and a cancel are both ignored.
 */
package com.renmeren.roseamp.remote.ui.adapters

import com.renmeren.roseamp.remote.network.DeviceAPICall
import com.renmeren.roseamp.remote.ui.dialog.CustomDialog
import retrofit2.Response

class DeviceAdapterFindAmpListener(private val adapter: DeviceAdapter, private val holder: DeviceAdapter.ViewHolder) : CustomDialog.CustomDialogListener {
    override fun onConfirm(edit: String?) {
        // The IP is looked up by adapterPosition at confirm time, so it follows the row if the
        // list changed while the dialog was open.
        DeviceAPICall.setFindDevice(adapter.mContext,adapter.mArr[holder.adapterPosition].ip,10,
            object : DeviceAPICall.onCallNetworkListener {
                override fun onFail() {
                }
                override fun onSuccess(networkResponse: Response<*>?) {
                }
            })
    }
    override fun onCancel() {

    }
}
