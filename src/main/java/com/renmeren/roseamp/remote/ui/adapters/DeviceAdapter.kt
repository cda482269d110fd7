/*
 * Shows a list of amplifier devices in a RecyclerView, using a full control row for powered-on
 * devices and a minimal row for all others. Each row's click handlers look up the device at the
 * holder's current adapter position and call DeviceAPICall with that device's ip. Each call gets a
 * listener object built from the adapter, the position and sometimes the holder or the chosen
 * value. The device list lives in mArr, which callers fill and setClear empties. The row type is
 * recomputed from powerstate on every bind, so changing powerstate and notifying the adapter swaps
 * a row's layout.
 */
package com.renmeren.roseamp.remote.ui.adapters

import android.content.Context
import android.content.res.TypedArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renmeren.roseamp.remote.R
import com.renmeren.roseamp.remote.network.DeviceAPICall
import com.renmeren.roseamp.remote.ui.dialog.CustomDialog
import com.renmeren.roseamp.remote.ui.dialog.SourceTypeDialog
import com.renmeren.roseamp.remote.ui.models.AmpItem
import com.renmeren.roseamp.remote.ui.models.DeviceInfoItem

import java.util.concurrent.atomic.AtomicReference

class DeviceAdapter(
    val mContext: Context,
    val mListener: DeviceAdapter.onClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * VIEW_ON_TYPE and VIEW_OFF_TYPE are what getItemViewType returns; POWER_ON and POWER_OFF are
     * both sent to setPowerState and compared against each item's powerstate.
     */
    val VIEW_ON_TYPE = 0
    val VIEW_OFF_TYPE = 1
    val POWER_ON = 1
    val POWER_OFF = 0
    var mArr: ArrayList<DeviceInfoItem> = ArrayList()
    var mVol: Int = 0
    /**
     * Text labels for input sources, loaded once in init and indexed with input - 1 because device
     * inputs are one-based.
     */
    var sourceTypes: TypedArray

    init {
        sourceTypes = mContext.getResources().obtainTypedArray(R.array.source_type)
    }

    interface onClickListener {
        fun powerClick(pos: Int)
    }

    /**
     * Only VIEW_OFF_TYPE inflates the minimal row; any other view type gets the full control row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder

        if (viewType == VIEW_OFF_TYPE) {
            viewHolder = PowerOffViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.row_device_off_item, parent, false)
            )
        } else {
            viewHolder = ViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.row_device_item, parent, false)
            )
        }

        return viewHolder
    }

    /**
     * Dispatches on the holder's class, since each holder type has its own update; a holder of any
     * other class is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.update(mArr.get(position))
        } else if (holder is PowerOffViewHolder) {
            holder.update(mArr.get(position))
        }
    }

    override fun getItemCount(): Int {
        return mArr.size
    }

    /**
     * Only a non-null powerstate equal to POWER_ON gives the full row. For example, powerstate 2
     * or null both give VIEW_OFF_TYPE.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mArr.get(position).powerstate != null && mArr.get(position).powerstate == POWER_ON) VIEW_ON_TYPE else VIEW_OFF_TYPE
    }

    /**
     * Empties the existing list in place and notifies, so every row is removed at once.
     */
    fun setClear() {
        if (mArr != null) {
            mArr.clear()
            notifyDataSetChanged()
        }
    }

    /**
     * Full row for a powered-on device: name, ip, source, volume, mute, power and an expandable
     * amp status list.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var llMore: LinearLayout
        var tvTitle: TextView
        var tvIp: TextView
        var tvSource: TextView
        var tvVolume: TextView
        var tvAmp: TextView
        var ivPower: ImageView
        var ivSetting: ImageView
        var ivIrMute: ImageView
        var mSbVol: SeekBar?
        var mRvAmpList: RecyclerView
        var mAmpAdapter: AmpAdapter

        init {
            llMore = itemView.findViewById(R.id.ll_more)
            tvTitle = itemView.findViewById(R.id.tv_title)
            tvIp = itemView.findViewById(R.id.tv_ip)
            tvSource = itemView.findViewById(R.id.tv_source)
            tvVolume = itemView.findViewById(R.id.tv_vol)
            tvAmp = itemView.findViewById(R.id.tv_amp_status)
            ivPower = itemView.findViewById(R.id.iv_power)
            ivSetting = itemView.findViewById(R.id.iv_setting)
            ivIrMute = itemView.findViewById(R.id.iv_ir_mute)
            mSbVol = itemView.findViewById(R.id.sb_vol)
            mRvAmpList = itemView.findViewById(R.id.rv_amp_status_list)
            // Each holder owns its own nested AmpAdapter, which update refills on every bind.
            mRvAmpList.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            mAmpAdapter = AmpAdapter(mContext)
            mRvAmpList.adapter = mAmpAdapter

            val rlSearch = itemView.findViewById<RelativeLayout>(R.id.rl_search)
            // The device name is read from mArr at click time and formatted into the find-amp
            // dialog text.
            rlSearch.setOnClickListener {
                val dialog = CustomDialog(
                    mContext, CustomDialog.DialogType.TYPE_DIALOG_AMP_FIND,
                    String.format(
                        mContext.getString(R.string.search_amp_content),
                        mArr[adapterPosition].name
                    )
                )

                dialog.setCustomDialogListener(DeviceAdapterFindAmpListener(this@DeviceAdapter, this@ViewHolder))
                dialog.show()

            }

            ivSetting.setOnClickListener {
            }

            // This row is only shown for powered-on devices, so its power button always sends
            // POWER_OFF.
            ivPower.setOnClickListener {
                val pos = adapterPosition
                // adapterPosition is -1 while the holder is not bound to a row, and it can point
                // past the list after removals. This guard, repeated in every handler, stops those
                // clicks from reaching mArr.
                if (mArr.size > 0 && pos != -1 && mArr.size > pos) {

                    DeviceAPICall.setPowerState(
                        mContext,
                        mArr.get(pos).ip,
                        POWER_OFF,
                        DeviceAdapterPowerListener(this@DeviceAdapter, pos))
                }
            }
            val rlSource = itemView.findViewById<RelativeLayout>(R.id.rl_source)
            rlSource.setOnClickListener {

                val pos = adapterPosition
                if (mArr.size > 0 && pos != -1 && mArr.size > pos) {

                    // The dialog takes a zero-based index, so input 3 preselects entry 2. Input
                    // must be non-null here, or the !! throws.
                    val sourceTypeDialog = SourceTypeDialog(
                        mContext,
                        mArr[pos].input!! - 1
                    )

                    // The picked zero-based type is sent back as type + 1, so entry 2 sends input
                    // 3. pos is the position captured when the dialog opened, not when the entry
                    // is picked.
                    sourceTypeDialog.setSourceTypeClickListener { type ->
                        DeviceAPICall.setInputMode(
                            mContext,
                            mArr[pos].ip,
                            type + 1,
                            DeviceAdapterInputListener(this@DeviceAdapter, pos, type))
                    }
                    sourceTypeDialog.show()
                }
            }

            ivIrMute.setOnClickListener {
                val pos = adapterPosition
                if (mArr.size > 0 && pos != -1 && mArr.size > pos) {
                    // toggled mute state, shared with the response listener
                    val mute = AtomicReference<Int?>()
                    // A current mute of 0 becomes 1, and any other value becomes 0: mute 1 sends
                    // 0, and mute 2 also sends 0. A null mute makes the !! throw.
                    mute.set(mArr.get(pos).mute!!)
                    mute.set(if (mute.get() == 0) 1 else 0)
                    DeviceAPICall.setMuteMode(
                        mContext,
                        mArr[pos].ip,
                        mute.get()!!,
                        DeviceAdapterMuteListener(this@DeviceAdapter, pos, mute))
                }
            }
            // The seek bar listener gets both this holder and the adapter. mSbVol must exist in
            // the layout, or the !! throws while the holder is built.
            mSbVol!!.setOnSeekBarChangeListener(DeviceAdapterVolumeSeekBarListener(this@ViewHolder, this@DeviceAdapter))
            val ivVolDown = itemView.findViewById<ImageView>(R.id.iv_vol_down)
            ivVolDown.setOnClickListener {
                val pos = adapterPosition
                if (mArr.size > 0 && pos != -1 && mArr.size > pos) {
                    // Step value 0 asks setVolumeStep for one step down; the up button below sends
                    // 1.
                    DeviceAPICall.setVolumeStep(
                        mContext,
                        mArr[pos].ip,
                        0,
                        DeviceAdapterVolumeDownListener(this@DeviceAdapter, pos, this@ViewHolder))
                }
            }
            val ivVolUp = itemView.findViewById<ImageView>(R.id.iv_vol_up)
            ivVolUp.setOnClickListener {
                val pos = adapterPosition
                if (mArr.size > 0 && pos != -1 && mArr.size > pos) {
                    DeviceAPICall.setVolumeStep(
                        mContext,
                        mArr[pos].ip,
                        1,
                        DeviceAdapterVolumeUpListener(this@DeviceAdapter, pos, this@ViewHolder))
                }
            }
            val rlAmp = itemView.findViewById<RelativeLayout>(R.id.rl_amp_status)
            rlAmp.setOnClickListener {
                val pos = adapterPosition
                if (mArr.size > 0 && pos != -1 && mArr.size > pos) {
                    // The amp selector is only requested when the list is about to expand, that is
                    // while isShow is still false. Collapsing just hides the list.
                    if (!mArr.get(pos).isShow) {

                        DeviceAPICall.getAmpSelector(
                            mContext,
                            mArr[pos].ip,
                            DeviceAdapterAmpStatusListener(this@ViewHolder))
                    }
                    // isShow is stored on the item rather than the holder, so update can restore
                    // the expanded state when the row is rebound.
                    mArr.get(pos).isShow = !mArr.get(pos).isShow
                    if (mArr.get(pos).isShow) {
                        tvAmp.setText(mContext.getText(R.string.current_status))
                        mRvAmpList.visibility = View.VISIBLE
                    } else {
                        tvAmp.setText(mContext.getText(R.string.current_amp_status_value))
                        mRvAmpList.visibility = View.GONE
                    }
                }
            }
        }

        /**
         * Binds one device into the row. volume and input must be non-null, and input must be at
         * least 1 so that input - 1 is a valid sourceTypes index.
         */
        fun update(pItem: DeviceInfoItem) {
            tvTitle.setText(pItem.name)
            tvIp.setText(pItem.ip)
            mSbVol!!.setProgress(pItem.volume!!)
            tvSource.setText(sourceTypes.getText(pItem.input!! - 1))
            tvVolume.setText(pItem.volume.toString())
            // Mute is read from mArr at the holder's position rather than from pItem; the icon is
            // selected only when mute equals 1.
            val bMute = mArr.get(adapterPosition).mute
            ivIrMute.setSelected(bMute != null && bMute == 1)

            // Rebuilds the twelve amp status entries in a fixed order on every bind and replaces
            // the nested adapter's list wholesale.
            if (mArr.size > 0 && adapterPosition != -1 && mArr.size > adapterPosition) {
                val ampItems = ArrayList<AmpItem>()
                ampItems.add(AmpItem(AmpItem.TYPE.SPK, mArr.get(adapterPosition).speaker))
                ampItems.add(AmpItem(AmpItem.TYPE.PURE, mArr.get(adapterPosition).pure))
                ampItems.add(AmpItem(AmpItem.TYPE.DIMMER, mArr.get(adapterPosition).dimmer))
                ampItems.add(AmpItem(AmpItem.TYPE.SUBSONIC, mArr.get(adapterPosition).subsonic))
                ampItems.add(AmpItem(AmpItem.TYPE.ATTENUATOR, mArr.get(adapterPosition).attenuator))
                ampItems.add(AmpItem(AmpItem.TYPE.PREAMP, mArr.get(adapterPosition).preamp))
                ampItems.add(AmpItem(AmpItem.TYPE.TWEETER, mArr.get(adapterPosition).tweeter))
                ampItems.add(AmpItem(AmpItem.TYPE.PHONO, mArr.get(adapterPosition).phono))
                ampItems.add(AmpItem(AmpItem.TYPE.PHONO_BASE, mArr.get(adapterPosition).phono_base))
                ampItems.add(AmpItem(AmpItem.TYPE.PHONO_TREBLE, mArr.get(adapterPosition).phono_treble))
                ampItems.add(AmpItem(AmpItem.TYPE.MM_MC, mArr.get(adapterPosition).mmmc))
                ampItems.add(AmpItem(AmpItem.TYPE.BTL, mArr.get(adapterPosition).btl))
                mAmpAdapter.mArr = ampItems
                mAmpAdapter.notifyDataSetChanged()
            }

            // A recycled holder may still show another row's expanded state, so visibility is set
            // again from this item's isShow.
            if (pItem.isShow) {
                tvAmp.setText(mContext.getText(R.string.current_status))
                mRvAmpList.visibility = View.VISIBLE
            } else {
                tvAmp.setText(mContext.getText(R.string.current_amp_status_value))
                mRvAmpList.visibility = View.GONE
            }
        }
    }

    /**
     * Minimal row for a device that is not powered on; it only shows the name and ip and lets the
     * user power the device on.
     */
    inner class PowerOffViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivPower: ImageView
        var tvTitle: TextView
        var tvIp: TextView

        init {
            ivPower = itemView.findViewById(R.id.iv_power)
            tvTitle = itemView.findViewById(R.id.tv_title)
            tvIp = itemView.findViewById(R.id.tv_ip)

            ivPower.setOnClickListener {
                val pos = adapterPosition
                if (mArr.size > 0 && pos != -1 && mArr.size > pos) {
                    // This row is only used when powerstate is not POWER_ON, so its button always
                    // sends POWER_ON.
                    DeviceAPICall.setPowerState(
                        mContext,
                        mArr.get(pos).ip,
                        POWER_ON,
                        DeviceAdapterPowerListener(this@DeviceAdapter, pos))
                }
            }
        }

        fun update(pItem: DeviceInfoItem) {
            tvTitle.setText(pItem.name)
            tvIp.setText(pItem.ip)
        }
    }
}
