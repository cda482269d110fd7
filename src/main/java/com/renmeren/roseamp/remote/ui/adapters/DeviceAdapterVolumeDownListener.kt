/*
 * After a volume-down command succeeds, waits half a second, reads the amp's volume back and shows
 * it on the row as a seek-bar step. Nothing is updated unless the reply and the row's volmax,
 * volmin and volstep are all present, though only volmin and volstep enter the formula.
 */
package com.renmeren.roseamp.remote.ui.adapters

import android.os.Handler
import com.renmeren.roseamp.remote.network.DeviceAPICall
import com.renmeren.roseamp.remote.network.RoseAmpAPI
import retrofit2.Response

class DeviceAdapterVolumeDownListener (private val adapter: DeviceAdapter, private val position: Int, private val holder: DeviceAdapter.ViewHolder) : DeviceAPICall.onCallNetworkListener {
    override fun onFail() {
    }
    override fun onSuccess(networkResponse: Response<*>?) {
        val handler = Handler()
        // Handler() binds to the calling thread's Looper, so the read-back request and the later
        // view updates start from that thread after 500 ms.
        handler.postDelayed({
            // position is fixed when the listener is made, so the IP used is whatever item sits at
            // that index when the delay ends.
            DeviceAPICall.getVolume(adapter.mContext,adapter.mArr[position].ip,
                object : DeviceAPICall.onCallNetworkListener {
                    override fun onFail() {
                    }
                    override fun onSuccess(networkResponse: Response<*>?) {
                        val volume = networkResponse!!.body() as RoseAmpAPI.Volume?
                        var vol = 0
                        if ((volume?.volume != null) &&
                            adapter.mArr[position].volmax != null &&
                            adapter.mArr[position].volmin != null &&
                            adapter.mArr[position].volstep != null) {
                            // Device volume is mapped to the seek bar scale, clamped at 0
                            if (volume!!.volume!! <= adapter.mArr[position].volmin!!) vol = 0 else
                                vol = ((volume!!.volume!! - adapter.mArr[position].volmin!!)
                                    / adapter.mArr[position].volstep!!).toInt()
                            // Example: volmin 10, volstep 2 and a device volume of 20 give (20 -
                            // 10) / 2 = 5, with any fraction dropped by toInt; a device volume of
                            // 8 gives 0.
                            adapter.mArr[position].volume = vol
                            // The item, bar and label are set directly without notifyItemChanged,
                            // so the holder must still show this row.
                            holder.mSbVol!!.progress = vol
                            holder.tvVolume.text = vol.toString()
                        }
                    }
                })
        }, 500)
    }
}
