/*
 * Lists scanned Wi-Fi access points in a RecyclerView. Each row shows the network name, a
 * signal-strength icon level and a lock icon for secured networks. An entry whose name equals the
 * join_other_network string gets its own row layout. getItemViewType picks the view type by
 * comparing names, onCreateViewHolder inflates the matching layout and onBindViewHolder fills it
 * in. Both row kinds report a tap to the listener only as a position index, and the caller looks
 * the entry up in mArr.
 */
package com.renmeren.roseamp.remote.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renmeren.roseamp.remote.R
import com.renmeren.roseamp.remote.provisioning.WiFiAccessPoint

class WifiListAdapter(val mContext: Context, val mListener : onClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View-type code for the "join other network" row. Every other row uses 0.
     */
    private val Join = 1;

    interface onClickListener{
        fun onItemClick(selectPosition : Int)
    }

    var mArr: ArrayList<WiFiAccessPoint> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var tempViewHolder: RecyclerView.ViewHolder?  = null
        if(viewType == Join){
            val view : View = LayoutInflater.from(mContext).inflate(R.layout.row_join_item, parent, false)
            tempViewHolder = JoinViewHolder(view)
        }else {
            val view: View = LayoutInflater.from(mContext).inflate(R.layout.row_wifi_item, parent, false)
            tempViewHolder = ViewHolder(view)
        }
        return tempViewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is JoinViewHolder){
            holder.update()
        }else if (holder is ViewHolder) {
            holder.update(mArr[position])
        }
    }

    override fun getItemCount(): Int {
        return mArr.size
    }

    override fun getItemViewType(position: Int): Int {
        // A position past the end of mArr falls back to the normal row type. The name match is
        // exact, so it follows whatever text the join_other_network resource holds for the current
        // locale.
        if(mArr.size > position) {
            val wifiName = mArr[position].wifiName
            if (wifiName == mContext.getString(R.string.join_other_network)) {
                return Join
            }
        }
        return 0
    }


    inner class JoinViewHolder : RecyclerView.ViewHolder{

        constructor(itemView: View) : super(itemView) {

            itemView.setOnClickListener {
                if (mListener != null) {
                    // adapterPosition is -1 while the holder has no bound position, for example
                    // just after its item is removed. Skipping that case keeps a negative index
                    // from reaching the listener.
                    if(adapterPosition >= 0)
                        mListener.onItemClick(adapterPosition)
                }
            }
        }

        /**
         * The join row has no per-item data, so nothing is bound here.
         */
        fun update() {

        }
    }

    inner class ViewHolder : RecyclerView.ViewHolder{

        var wifiNameText: TextView
        var rssiImage: ImageView
        var lockImage: ImageView

        constructor(itemView: View) : super(itemView) {
            wifiNameText = itemView.findViewById(R.id.tv_wifi_name)
            rssiImage = itemView.findViewById(R.id.iv_wifi_rssi)
            lockImage = itemView.findViewById(R.id.iv_wifi_security)

            itemView.setOnClickListener {
                if (mListener != null) {
                    if(adapterPosition >= 0)
                        mListener.onItemClick(adapterPosition)
                }
            }

        }

        fun update(pItem: WiFiAccessPoint) {
            wifiNameText.text = pItem.wifiName

            // setImageLevel picks the drawable state for levels 0 to 3 as given by getRssiLevel.
            rssiImage.setImageLevel(getRssiLevel(pItem.rssi))
            // A security value of 0 hides the lock, and any other value shows it.
            if(pItem.security == 0)
                lockImage.visibility = View.GONE
            else
                lockImage.visibility = View.VISIBLE
        }

        private fun getRssiLevel(rssiValue: Int): Int {
            // The RSSI is in dBm and the first test is strict. For example, -50 gives 2, -45 gives
            // 3, -65 gives 1 and -70 gives 0.
            return when {
                rssiValue > -50 -> {
                    3
                }
                rssiValue >= -60 -> {
                    2
                }
                rssiValue >= -67 -> {
                    1
                }
                else -> {
                    0
                }
            }
        }
    }
}
