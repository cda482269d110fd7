/*
 * Fills a RecyclerView with one row per AmpItem, and each row shows a localized setting name
 * beside the text for its current value. onCreateViewHolder inflates the row layout with the
 * adapter's context. onBindViewHolder then hands the item at that position to ViewHolder.update,
 * while getItemCount reports the size of mArr. For each item, update picks a title string and a
 * string-array resource by the item's type, then uses the item's integer value as an index into
 * that array.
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
import com.renmeren.roseamp.remote.ui.models.AmpItem
import java.util.ArrayList

class AmpAdapter(val mContext: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Row source: position n binds mArr[n], and the list's size is the row count.
     */
    var mArr: ArrayList<AmpItem> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself, while passing parent
        // still lets the row's layout params be built for it.
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_amp_detail_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever creates this adapter's ViewHolder, so this type check
        // always passes.
        if(holder is ViewHolder) holder.update(mArr[position])
    }

    override fun getItemCount(): Int {
        return mArr.size
    }

    /**
     * Declared inner so update can use the adapter's mContext to load strings and arrays.
     */
    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        var tvValue: TextView = itemView.findViewById(R.id.tv_value)
        var ivLine: ImageView = itemView.findViewById(R.id.iv_line)

        /**
         * The value is an index, not text: a PURE item with value 1 shows the second entry of
         * amp_on_off. An index past the array's end throws ArrayIndexOutOfBoundsException. A null
         * value sets only the title and leaves the value text unchanged, so a reused row keeps the
         * previous item's value text.
         */
        fun update(pItem: AmpItem) {
            when(pItem.type) {
                AmpItem.TYPE.SPK -> {
                    tvTitle.text = mContext.getText(R.string.spk)
                    pItem.value?.let { tvValue.text = mContext.resources.getStringArray(R.array.amp_spk)[it] }
                }
                AmpItem.TYPE.PURE -> {
                    tvTitle.text = mContext.getText(R.string.pure)
                    pItem.value?.let { tvValue.text = mContext.resources.getStringArray(R.array.amp_on_off)[it] }
                }
                AmpItem.TYPE.DIMMER -> {
                    tvTitle.text = mContext.getText(R.string.dimmer)
                    pItem.value?.let { tvValue.text = mContext.resources.getStringArray(R.array.amp_dimmer)[it] }
                }
                AmpItem.TYPE.SUBSONIC -> {
                    tvTitle.text = mContext.getText(R.string.subsonic)
                    pItem.value?.let { tvValue.text = mContext.resources.getStringArray(R.array.amp_on_off)[it] }
                }
                AmpItem.TYPE.ATTENUATOR -> {
                    tvTitle.text = mContext.getText(R.string.attenuator)
                    pItem.value?.let { tvValue.text = mContext.resources.getStringArray(R.array.amp_on_off)[it] }
                }
                AmpItem.TYPE.PREAMP -> {
                    tvTitle.text = mContext.getText(R.string.preamp)
                    pItem.value?.let { tvValue.text = mContext.resources.getStringArray(R.array.amp_preamp)[it] }
                }
                AmpItem.TYPE.TWEETER -> {
                    tvTitle.text = mContext.getText(R.string.tweeter)
                    pItem.value?.let { tvValue.text = mContext.resources.getStringArray(R.array.amp_on_off)[it] }
                }
                AmpItem.TYPE.PHONO -> {
                    tvTitle.text = mContext.getText(R.string.phono)
                    pItem.value?.let { tvValue.text = mContext.resources.getStringArray(R.array.amp_on_off)[it] }
                }
                AmpItem.TYPE.PHONO_BASE -> {
                    tvTitle.text = mContext.getText(R.string.phono_base)
                    pItem.value?.let { tvValue.text = mContext.resources.getStringArray(R.array.amp_phono_base)[it] }
                }
                AmpItem.TYPE.PHONO_TREBLE -> {
                    tvTitle.text = mContext.getText(R.string.phono_treble)
                    pItem.value?.let { tvValue.text = mContext.resources.getStringArray(R.array.amp_phono_treble)[it] }
                }
                AmpItem.TYPE.MM_MC -> {
                    tvTitle.text = mContext.getText(R.string.mmmc)
                    pItem.value?.let { tvValue.text = mContext.resources.getStringArray(R.array.amp_mmmc)[it] }
                }
                AmpItem.TYPE.BTL -> {
                    tvTitle.text = mContext.getText(R.string.btl)
                    pItem.value?.let { tvValue.text = mContext.resources.getStringArray(R.array.amp_btl)[it] }
                }
                else -> {}
            }
        }
    }
}
