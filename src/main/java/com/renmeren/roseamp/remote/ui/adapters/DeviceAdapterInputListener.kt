/*
 * After a successful input-change request, records the new input on the row's item and redraws
 * that row; failures leave the item unchanged.
 */
package com.renmeren.roseamp.remote.ui.adapters

import com.renmeren.roseamp.remote.network.DeviceAPICall
import retrofit2.Response

class DeviceAdapterInputListener(private val adapter: DeviceAdapter, private val position: Int, private val type: Int) : DeviceAPICall.onCallNetworkListener {
    override fun onFail() {
    }
    override fun onSuccess(networkResponse: Response<*>?) {
        // type is zero-based while the stored input is one-based: type 0 is saved as input 1.
        adapter.mArr[position].input = type + 1
        adapter.notifyItemChanged(position)
    }
}
