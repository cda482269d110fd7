/*
 * Hands a request's outcome back to AmpSettingFragment. Success reloads its data through getData
 * and ignores the response body; failure calls onError.
 */
package com.renmeren.roseamp.remote.ui.fragments

import com.renmeren.roseamp.remote.network.DeviceAPICall

import retrofit2.Response

class AmpSettingRefreshListener internal constructor(private val fragment: AmpSettingFragment) :
    DeviceAPICall.onCallNetworkListener {
    override fun onSuccess(networkResponse: Response<*>?) {
        fragment.getData()
    }

    override fun onFail() {
        fragment.onError()
    }
}
