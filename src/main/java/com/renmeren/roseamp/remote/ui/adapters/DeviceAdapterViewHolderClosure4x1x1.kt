package com.renmeren.roseamp.remote.ui.adapters

import com.renmeren.roseamp.remote.network.DeviceAPICall
import com.renmeren.roseamp.remote.ui.models.DeviceInfoItem
import retrofit2.Response

class DeviceAdapterViewHolderClosure4x1x1(private val adapter: DeviceAdapter, private val position: Int, private val pos: Int) : DeviceAPICall.onCallNetworkListener {
    override fun onFail() {
    }
    override fun onSuccess(networkResponse: Response<*>?) {
        (adapter.mArr[position] as DeviceInfoItem).input = pos + 1
        adapter.notifyItemChanged(position)
    }
}
