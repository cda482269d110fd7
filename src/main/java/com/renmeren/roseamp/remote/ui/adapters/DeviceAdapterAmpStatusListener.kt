/*
 * Handles the reply to an amp status request for one device row. On success it turns the returned
 * selector into a fixed list of setting items and hands them to the row's nested adapter, while a
 * failure is ignored.
 */
package com.renmeren.roseamp.remote.ui.adapters

import com.renmeren.roseamp.remote.network.DeviceAPICall
import com.renmeren.roseamp.remote.network.RoseAmpAPI
import com.renmeren.roseamp.remote.ui.models.AmpItem
import retrofit2.Response

class DeviceAdapterAmpStatusListener(private val holder: DeviceAdapter.ViewHolder) : DeviceAPICall.onCallNetworkListener {
    override fun onFail() {
    }

    override fun onSuccess(networkResponse: Response<*>?) {
        // networkResponse must be non-null or !! throws; the body is cast to a nullable Selector,
        // so an empty body still builds every item, each with a null value.
        val response = networkResponse!!.body() as RoseAmpAPI.Selector?
        val items: ArrayList<AmpItem> = ArrayList()
        // Items are added in a fixed order, one per setting, so the nested list always holds
        // twelve entries whatever the response contains.
        items.add(AmpItem(AmpItem.TYPE.SPK, response?.speaker))
        items.add(AmpItem(AmpItem.TYPE.PURE, response?.pure))
        items.add(AmpItem(AmpItem.TYPE.DIMMER, response?.dimmer))
        items.add(AmpItem(AmpItem.TYPE.SUBSONIC, response?.subsonic))
        items.add(AmpItem(AmpItem.TYPE.ATTENUATOR, response?.attenuator))
        items.add(AmpItem(AmpItem.TYPE.PREAMP, response?.preamp))
        items.add(AmpItem(AmpItem.TYPE.TWEETER, response?.tweeter))
        items.add(AmpItem(AmpItem.TYPE.PHONO, response?.phono))
        items.add(AmpItem(AmpItem.TYPE.PHONO_BASE, response?.phono_base))
        items.add(AmpItem(AmpItem.TYPE.PHONO_TREBLE, response?.phono_treble))
        items.add(AmpItem(AmpItem.TYPE.MM_MC, response?.mmmc))
        items.add(AmpItem(AmpItem.TYPE.BTL, response?.btl))
        // The nested list is replaced as a whole, so a full refresh is used rather than per-item
        // notifications.
        holder.mAmpAdapter.mArr = items
        holder.mAmpAdapter.notifyDataSetChanged()
    }
}
