/*
 * On a successful power request it only forwards the row position to the adapter's powerClick
 * callback, if one is set; no item is changed and failures are ignored.
 */
package com.renmeren.roseamp.remote.ui.adapters

import com.renmeren.roseamp.remote.network.DeviceAPICall
import retrofit2.Response

class DeviceAdapterPowerListener(private val adapter: DeviceAdapter, private val position: Int) : DeviceAPICall.onCallNetworkListener {
    override fun onFail() {
    }
    override fun onSuccess(networkResponse: Response<*>?) {
        adapter.mListener?.powerClick(position)
    }
}
