/*
 * After a successful mute request, copies the mute mode held in the shared reference into the
 * row's item and redraws that row.
 */
package com.renmeren.roseamp.remote.ui.adapters

import com.renmeren.roseamp.remote.network.DeviceAPICall
import java.util.concurrent.atomic.AtomicReference
import retrofit2.Response

class DeviceAdapterMuteListener(private val adapter: DeviceAdapter, private val position: Int, private val muteMode: AtomicReference<Int?>) : DeviceAPICall.onCallNetworkListener {
    override fun onFail() {
    }
    override fun onSuccess(networkResponse: Response<*>?) {
        // The reference is read when the reply arrives, not when the listener was made, and must
        // hold a non-null value then or !! throws.
        adapter.mArr[position].mute = muteMode.get()!!
        adapter.notifyItemChanged(position)
    }
}
