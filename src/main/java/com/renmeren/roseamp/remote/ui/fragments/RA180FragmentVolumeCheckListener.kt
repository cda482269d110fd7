/*
 * Checks the volume the amp reports against the fragment's chosen mUseVol. When they differ, or
 * the reported value converts to null, it sends mUseVol back to the device and, on success,
 * records it in mItem and mRealVolume.
 */
package com.renmeren.roseamp.remote.ui.fragments

import com.renmeren.roseamp.remote.network.DeviceAPICall
import com.renmeren.roseamp.remote.network.RoseAmpAPI
import retrofit2.Response

class RA180FragmentVolumeCheckListener(private val fragment: RA180Fragment) : DeviceAPICall.onCallNetworkListener {
    override fun onSuccess(networkResponse: Response<*>?) {
        // The !! throws if the response itself is null, while a null body just ends the check.
        val volume = networkResponse!!.body() as RoseAmpAPI.Volume?
        volume?.getVolume()?.let { vol ->
            fragment.mItem?.volmin?.let { volMin ->
                fragment.mItem?.volstep?.let { volStep ->
                    val volume = fragment.getVolume(volMin, fragment.mOutputRangeMaxVolume, vol, fragment.getVolumeStep(fragment.mOutputRangeMaxVolume, volMin))
                    // A null conversion result also forces a resend.
                    if (volume == null || volume != fragment.mUseVol) {
                        DeviceAPICall.setVolume(fragment.mContext, fragment.mAmpIP, fragment.mUseVol, volStep, volMin, fragment.mOutputRangeMaxVolume, object : DeviceAPICall.onCallNetworkListener {
                            override fun onSuccess(networkResponse: Response<*>?) {
                                fragment.mItem?.volume = fragment.mUseVol
                                // For example, volStep 0.5, mUseVol 10 and volMin 1 give 5.0 + 1 -
                                // 1 = 5.
                                fragment.mRealVolume = (volStep * fragment.mUseVol + volMin - 1).toInt()
                            }

                            override fun onFail() {

                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * A failed check changes no state.
     */
    override fun onFail() {

    }
}
