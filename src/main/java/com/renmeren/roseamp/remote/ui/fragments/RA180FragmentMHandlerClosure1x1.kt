package com.renmeren.roseamp.remote.ui.fragments

import com.renmeren.roseamp.remote.network.DeviceAPICall
import com.renmeren.roseamp.remote.network.RoseAmpAPI
import retrofit2.Response

class RA180FragmentMHandlerClosure1x1(private val fragment: RA180Fragment) : DeviceAPICall.onCallNetworkListener {
    override fun onSuccess(networkResponse: Response<*>?) {
        val volume = networkResponse!!.body() as RoseAmpAPI.Volume?
        volume?.getVolume()?.let { vol ->
            fragment.getMItem()?.getVolmin()?.let { volMin ->
                fragment.getMItem()?.getVolstep()?.let { volStep ->
                    val volume = fragment.getVolume(volMin, fragment.getMOutputRangeMaxVolume(), vol, fragment.getVolumeStep(fragment.getMOutputRangeMaxVolume(), volMin))
                    if (volume == null || volume != fragment.getMUseVol()) {
                        DeviceAPICall.setVolume(fragment.mContext, fragment.getMAmpIP(), fragment.getMUseVol(), volStep, volMin, fragment.getMOutputRangeMaxVolume(), object : DeviceAPICall.onCallNetworkListener {
                            override fun onSuccess(networkResponse: Response<*>?) {
                                fragment.getMItem()?.setVolume(fragment.getMUseVol())
                                fragment.setMRealVolume((volStep * fragment.getMUseVol() + volMin - 1).toInt())
                            }

                            override fun onFail() {

                            }
                        })
                    }
                }
            }
        }
    }

    override fun onFail() {

    }
}
