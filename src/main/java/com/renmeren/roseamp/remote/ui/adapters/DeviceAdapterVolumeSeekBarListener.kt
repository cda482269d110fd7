/*
 * Sends volume changes from a row's seek bar to its amp. Touch start records the bar's position in
 * the adapter-wide mVol, each user move is limited against it and sent with the row's step, min
 * and max, and a successful reply writes mVol back into the item, bar and label. mVol is a single
 * adapter field, so all rows' bars share it.
 */
package com.renmeren.roseamp.remote.ui.adapters

import android.widget.SeekBar
import com.renmeren.roseamp.remote.network.DeviceAPICall
import retrofit2.Response

class DeviceAdapterVolumeSeekBarListener(private val holder: DeviceAdapter.ViewHolder, private val adapter: DeviceAdapter) : SeekBar.OnSeekBarChangeListener {
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // the jump limit counts from this row's own volume
        seekBar?.let { adapter.mVol = it.progress }
    }
    override fun onStopTrackingTouch(bar: SeekBar?) {
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromuser: Boolean) {
        val adapterPosition = holder.adapterPosition
        // Only user moves pass; the programmatic progress set by the clamp below arrives with
        // fromuser false, so it does not send a second request.
        if (adapter.mArr.size > 0 && adapterPosition != -1 && adapter.mArr.size > adapterPosition && fromuser) {
            var progress = progress
            // A jump of more than 7 steps is limited to 5 steps above the current volume
            if (progress > adapter.mVol + 7) {
                // Example: with mVol 20, moving to 30 is cut to 25, while moving to 27 passes
                // unchanged.
                progress = adapter.mVol + 5
                holder.mSbVol!!.progress = progress
            }
            // mVol becomes the base for the next move, so a drag can still climb in repeated
            // limited jumps.
            adapter.mVol = progress


            // volstep, volmin and volmax must be non-null for this row or !! throws.
            DeviceAPICall.setVolume(
                adapter.mContext,
                adapter.mArr[adapterPosition].ip,adapter.mVol, adapter.mArr[adapterPosition].volstep!!,
                adapter.mArr[adapterPosition].volmin!!,adapter.mArr[adapterPosition].volmax!!,
                object : DeviceAPICall.onCallNetworkListener {
                    override fun onFail() {}
                    override fun onSuccess(networkResponse: Response<*>?) {
                        // mVol is read when the reply arrives, not when the request was sent, so a
                        // later move's value may be the one saved.
                        adapter.mArr[adapterPosition].volume = adapter.mVol
                        holder.mSbVol!!.progress = adapter.mVol
                        holder.tvVolume.text = adapter.mVol.toString()
                        adapter.notifyItemChanged(adapterPosition)
                    }
                }
            )
        }
    }
}
