/*
 * After a successful volume set, stores mUseVol as the item's volume and its device-scale value in
 * mRealVolume, using the step and minimum given at construction.
 */
package com.renmeren.roseamp.remote.ui.fragments

import com.renmeren.roseamp.remote.network.DeviceAPICall
import retrofit2.Response

class RA180FragmentVolumeSetListener(
    private val fragment: RA180Fragment,
    private val volstep: Float,
    private val volmin: Int
) : DeviceAPICall.onCallNetworkListener {
    override fun onSuccess(networkResponse: Response<*>?) {
        fragment.mItem?.volume = fragment.mUseVol
        // toInt truncates, so 1.5 * 3 + 2 - 1 = 5.5 gives 5.
        fragment.mRealVolume = (volstep * fragment.mUseVol + volmin - 1).toInt()
    }

    override fun onFail() {

    }
}
