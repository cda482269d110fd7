/*
 * Renders and controls one amplifier model. init binds the views and wires the volume, mute and
 * tip controls. Each resume calls getPower. updateData maps the reported volume onto a range index
 * mdB using a threshold array, and setData draws that index along with the input, power, mute,
 * preamp and dimmer state. Volume and mute commands never change the screen directly: on success
 * they wait 200 ms and call getData, so the display follows what the device reports. mItem and mdB
 * are shared by all of these paths.
 */
package com.renmeren.roseamp.remote.ui.fragments

import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.renmeren.roseamp.remote.R
import com.renmeren.roseamp.remote.common.OnCloseListener
import com.renmeren.roseamp.remote.common.PressListener
import com.renmeren.roseamp.remote.common.SharedPrefManager
import com.renmeren.roseamp.remote.common.Utils
import com.renmeren.roseamp.remote.network.DeviceAPICall
import com.renmeren.roseamp.remote.ui.dialog.CustomDialog
import retrofit2.Response

/**
 * Besides the inherited handling, onClick reacts to the tip icon and the mute icon.
 */
class RA280Fragment : AmpBaseFragment(), View.OnClickListener {

    companion object {
        /**
         * These constants select the branch in volumeControl and are also sent unchanged to
         * setVolumeStep as the step direction.
         */
        const val VOLUME_DOWN = 0
        const val VOLUME_UP = 1
    }

    var mTvInput: TextView? = null
    var mTvDb: TextView? = null
    /**
     * Index into mOutputRangeArr, also used as the seek bar progress; it is shown as mdB - 60 dB.
     */
    var mdB: Int = 0
    var mSbdB: SeekBar? = null

    var mIvMute: ImageView? = null
    var mIvVolBottomLine: ImageView? = null
    var mIvDim: ImageView? = null
    var mIvDimmer: ImageView? = null
    var mIvVolUp: ImageView? = null
    var mIvVolDown: ImageView? = null
    var mIvPreAmp: ImageView? = null

    var mRlDetailInfo: RelativeLayout? = null

    var mInputArr: Array<String>? = null

    /**
     * Volume thresholds scanned in order by updateData, which stops at the first threshold the
     * volume does not reach, so they must be ascending.
     */
    var mOutputRangeArr: IntArray? = null
    /**
     * Counts volume-up presses made at the limit; the warning toast appears only when it reaches
     * 1, and onResume resets it.
     */
    var mMaxToastCount: Int = 0
    /**
     * Upper bound for mdB: the stored output range plus 20.
     */
    var mMaxOutputRange: Int = 0

    override fun init() {
        super.init()
        mTvInput = mView.findViewById(R.id.tv_input)
        mTvDb = mView.findViewById(R.id.tv_db)

        mIvMute = mView.findViewById(R.id.iv_ir_mute)
        mIvVolDown = mView.findViewById(R.id.iv_vol_down)
        mIvVolUp = mView.findViewById(R.id.iv_vol_up)
        mIvPreAmp = mView.findViewById(R.id.iv_preamp_switch)
        mIvDimmer = mView.findViewById(R.id.iv_dimmer)
        mIvVolBottomLine = mView.findViewById(R.id.iv_vol_bottom_line)
        mIvDim = mView.findViewById(R.id.iv_dim)
        mSbdB = mView.findViewById(R.id.sb_vol)

        mRlDetailInfo = mView.findViewById(R.id.rl_detail_info)

        pbLoading = mView.findViewById(R.id.pb_loading)
        mView.findViewById<ImageView>(R.id.iv_tip).setOnClickListener(this)
        mView.findViewById<ImageView>(R.id.iv_ir_mute).setOnClickListener(this)

        // On press, the first lambda shows the pressed image and asks for one step down; onClose
        // puts the normal image back.
        mIvVolDown?.setOnTouchListener(
            PressListener(
                {
                    mIvVolDown?.setBackgroundResource(R.drawable.vol_down_press)
                    volumeControl(VOLUME_DOWN)
                },
                object : OnCloseListener {
                    override fun onClose() {
                        mIvVolDown?.setBackgroundResource(R.drawable.vol_down)
                    }
                })
        )

        mIvVolUp?.setOnTouchListener(
            PressListener(
                {
                    mIvVolUp?.setBackgroundResource(R.drawable.vol_up_press)
                    volumeControl(VOLUME_UP)
                },
                object : OnCloseListener {
                    override fun onClose() {
                        mIvVolUp?.setBackgroundResource(R.drawable.vol_up)
                    }
                })
        )
        // Consuming every touch keeps the seek bar display-only; its progress is set only from
        // setData and setPowerOff.
        mSbdB?.setOnTouchListener { _, _ -> true }

        // The array is indexed by the zero-based input that updateData derives.
        mInputArr = mContext?.resources?.getStringArray(R.array.source_type)
        mContext?.let { mOutputRangeArr = it.resources?.getIntArray(R.array.ra280_output_range) }
        mView.findViewById<ImageView>(R.id.iv_img).setBackgroundResource(R.drawable.ra280_img1)
    }

    override fun onResume() {
        super.onResume()
        // Reset so the max-volume toast can appear again once after each resume.
        mMaxToastCount = 0
        getPower()
    }

    override fun updateData() {
        mItem?.let { item ->
            mMaxOutputRange = SharedPrefManager.getOutputRange(context) + 20
            item.input?.let {
                // Shifts the device input down by one so that setData can use it directly as an
                // index into mInputArr.
                mItem?.input = it - 1
                mOutputRangeArr?.let { arr ->
                    item.volume?.let { volume ->
                        // highest range index whose threshold the volume reaches
                        var i = 0
                        loop@ for (k in arr) {
                            if (volume >= k) {
                                mdB = i
                            } else {
                                break@loop
                            }
                            i++
                        }
                        // Reached only when the input, the threshold array and the volume are all
                        // non-null; otherwise the screen is not redrawn.
                        setData()
                    }
                }
            }
        }
    }

    fun setData() {
        mContext?.let {
            mItem?.let { item ->
                if ((mdB - 60) == -60) {
                    mTvDb?.text = "-\u221e"
                } else {
                    mTvDb?.text = "${mdB - 60}dB"
                }
                mSbdB?.progress = mdB
                item.input?.let { input ->
                    mInputArr?.let { arr ->
                        mTvInput?.text = arr[input]
                    }
                }
                mIvPower?.isSelected = item.powerstate == 1
                mIvMute?.isSelected = item.mute == 1
                // Preamp is shown selected when the device reports 0, the opposite sense from
                // power and mute.
                mIvPreAmp?.isSelected = item.preamp == 0
                // Dimmer levels 1 to 3 each pick a drawable; any other value leaves the current
                // background as it is.
                when (item.dimmer) {
                    1 -> {
                        mIvDimmer?.setBackgroundResource(R.drawable.set_b_on)
                    }

                    2 -> {
                        mIvDimmer?.setBackgroundResource(R.drawable.set_b_on1)
                    }

                    3 -> {
                        mIvDimmer?.setBackgroundResource(R.drawable.set_b_off)
                    }
                }
                // Shows the detail area and hides the dim overlay, the reverse of setPowerOff.
                mRlDetailInfo?.visibility = View.VISIBLE
                mIvVolBottomLine?.visibility = View.VISIBLE
                mIvDim?.visibility = View.GONE
                pbLoading?.visibility = View.GONE
            }
        }
    }

    private fun volumeControl(type: Int) {
        mContext?.let { context ->
            when (type) {
                VOLUME_DOWN -> {
                    mItem?.let { item ->
                        item.volmin?.let { volMin ->
                            mItem?.let { item ->
                                item.volume?.let { vol ->
                                    if (mIsAmpPower) {
                                        // A step down is sent while the device volume is above
                                        // volmin or the index is above 0; with the amp powered off
                                        // nothing is sent.
                                        if (volMin < vol || mdB > 0) {
                                            setVolume(VOLUME_DOWN)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                VOLUME_UP -> {
                    mItem?.let { item ->
                        item.volmax?.let { volMax ->
                            mItem?.let { item ->
                                item.volume?.let { vol ->
                                    if (mIsAmpPower) {
                                        // Below the index limit, the step is sent. When the limit
                                        // equals the model's maximum output value, the device
                                        // volume must also be below volmax. At or above the limit,
                                        // only the first press shows a toast.
                                        if (mdB < mMaxOutputRange) {
                                            if (mMaxOutputRange == Utils.getMaxOutputModelValue(context)) {
                                                if (vol < volMax) setVolume(VOLUME_UP)
                                            } else {
                                                setVolume(VOLUME_UP)
                                            }
                                        } else {
                                            mMaxToastCount += 1
                                            if (mMaxToastCount == 1)
                                                Utils.showToast(mContext, R.string.check_for_setting_amp_max_db)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Sends one volume step. A failure goes to setError; success re-reads the device state after a
     * delay.
     */
    private fun setVolume(state: Int) {
        mContext?.let { context ->
            DeviceAPICall.setVolumeStep(context, mAmpIP, state, object : DeviceAPICall.onCallNetworkListener {
                override fun onSuccess(networkResponse: Response<*>?) {
                    // The 200 ms delay comes before getData fetches state, which updateData then
                    // turns into mdB.
                    Handler().postDelayed(
                        {
                            getData()
                        }, 200
                    )
                }

                override fun onFail() {
                    setError()
                }
            })
        }
    }

    /**
     * Puts the screen in its powered-off look: no input name, empty dB text, the seek bar at 0,
     * and the detail area replaced by the dim overlay.
     */
    override fun setPowerOff() {
        mTvInput?.text = mContext.getText(R.string.no_selection)
        mTvDb?.text = ""
        mSbdB?.progress = 0
        mIvMute?.isSelected = false
        mRlDetailInfo?.visibility = View.GONE
        mIvVolBottomLine?.visibility = View.GONE
        mIvDim?.visibility = View.VISIBLE
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        mContext?.let {
            // Clicks are ignored while the loading indicator is visible; super.onClick runs either
            // way.
            if (pbLoading?.visibility == View.GONE) {
                when (v?.id) {
                    R.id.iv_ir_mute -> {
                        if (mIsAmpPower) {
                            mItem?.let { item ->
                                item.mute?.let { mute ->
                                    DeviceAPICall.setMuteMode(it, mAmpIP, if (mute == 0) 1 else 0, object : DeviceAPICall.onCallNetworkListener {
                                        override fun onSuccess(networkResponse: Response<*>?) {
                                            Handler().postDelayed(
                                                {
                                                    getData()
                                                }, 200
                                            )
                                        }

                                        override fun onFail() {
                                            setError()
                                        }
                                    })
                                }
                            }
                        }
                    }
                    R.id.iv_tip ->
                        CustomDialog(it, CustomDialog.DialogType.TYPE_DIALOG_DB_MODE).show()
                }
            }
        }
    }

    /**
     * Layout inflated for this amplifier model.
     */
    override fun getInfoResourceId(): Int = R.layout.fragment_amp_ra280
}
