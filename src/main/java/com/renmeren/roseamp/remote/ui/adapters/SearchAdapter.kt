/*
 * Shows the found devices in a RecyclerView list, one row per DeviceItem with its hostname, model
 * and IP, plus a picture chosen by model. Every row reads from the single list mArr. setData
 * replaces that list and setDataClear empties it, and both then call notifyDataSetChanged so the
 * shown rows are rebuilt. A tap hands the DeviceItem at the row's current position to the optional
 * listener.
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
import com.renmeren.roseamp.remote.common.Define
import com.renmeren.roseamp.remote.ui.models.DeviceItem

class SearchAdapter(val mContext: Context, val mListener : onClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface onClickListener{
        fun itemClick(pos : DeviceItem)
    }

    /**
     * Binding, item count and the click handler all index this list. A change made to it without a
     * notify call leaves the shown rows out of step with the positions used on click.
     */
    var mArr: ArrayList<DeviceItem> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view : View = LayoutInflater.from(mContext).inflate(R.layout.row_amp_search_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.update(mArr[position])
        }
    }

    override fun getItemCount(): Int {
        return mArr.size
    }

    inner class ViewHolder : RecyclerView.ViewHolder{
        var tvName : TextView
        var tvModel : TextView
        var tvIp : TextView
        var ivImage : ImageView

        constructor(itemView: View) : super(itemView) {
            tvName = itemView.findViewById(R.id.tv_name)
            tvModel = itemView.findViewById(R.id.tv_model)
            tvIp = itemView.findViewById(R.id.tv_ip)
            ivImage = itemView.findViewById(R.id.iv_image)

            itemView.setOnClickListener {
                // The position is read when the tap happens, so a reused holder reports the item
                // it now shows.
                mListener?.itemClick(mArr[adapterPosition])
            }
        }

        fun update(pItem : DeviceItem){
            tvName.text = pItem.hostname
            tvModel.text = pItem.model
            tvIp.text = pItem.ip
            // Only the two known models set a background. Any other model leaves the background as
            // the view last had it.
            when(pItem.model){
                Define.MODEL_RA180 ->{
                    ivImage.setBackgroundResource(R.drawable.ra180)
                }
                Define.MODEL_RA280 ->{
                    ivImage.setBackgroundResource(R.drawable.ra280)
                }
            }
        }
    }

    fun setDataClear(){
        mArr.clear()

        notifyDataSetChanged()

    }

    fun setData(data: ArrayList<DeviceItem>){
        mArr.clear()
        // The items are copied into mArr, so later changes to the caller's list do not reach the
        // adapter until setData is called again.
        mArr.addAll(data)

        notifyDataSetChanged()
    }
}
