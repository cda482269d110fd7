/*
 * Drives the control screen for one amplifier model: it binds the layout's views, paints the
 * device state held in mItem, and turns taps and seekbar drags into DeviceAPICall requests to
 * mAmpIP. Device data comes in through updateData, which rescales the raw volume to a 0–99 display
 * value and shifts the input to a 0-based index before setData paints the views. After mute or
 * volume-step commands succeed, the code waits 200 ms and calls getData, so the screen is redrawn
 * from the device rather than from the tap. Seekbar drags are throttled while moving, and a
 * delayed GET_AMP_VOL message reads the volume back after release.
 */
package com.renmeren.roseamp.remote.ui.fragments

import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.renmeren.roseamp.remote.R
import com.renmeren.roseamp.remote.common.SharedPrefManager
import com.renmeren.roseamp.remote.common.Utils
import com.renmeren.roseamp.remote.network.DeviceAPICall
import it.beppi.knoblibrary.Knob
import retrofit2.Response

/**
 * Relies on AmpBaseFragment for mView, mContext, mItem, mAmpIP, mIsAmpPower, pbLoading, mIvPower
 * and the getData, getPower and setError calls; this fragment is itself the click listener for the
 * mute, volume-step and input views.
 */
class RA180Fragment : AmpBaseFragment(), View.OnClickListener {
    /** Amp Device Control Parameter Field  */
    var mIvMute: ImageView? = null
    var mIvVolDown: ImageView? = null
    var mIvVolUp: ImageView? = null
    var mSbVol: SeekBar? = null
    var mTvVol: TextView? = null
    var mIvInputLine1: ImageView? = null
    var mIvInputLine2: ImageView? = null
    var mIvInputLine3: ImageView? = null
    var mIvInputPhono: ImageView? = null
    var mIvInputBalance: ImageView? = null
    var mTvInput: TextView? = null
    var mKonbInput: Knob? = null
    var mIvPreAmp: ImageView? = null
    var mIvTweeter: ImageView? = null
    var mIvPhono: ImageView? = null
    var mIvMmmc: ImageView? = null
    var mIvSub: ImageView? = null
    var mIvAtten: ImageView? = null
    var mIvPure: ImageView? = null
    var mIvBtl: ImageView? = null
    var mIvSpeak: ImageView? = null
    var mIvDimmer: ImageView? = null
    var mKonbPhonobase: Knob? = null
    var mKonbPhonoTreble: Knob? = null
    var mRlDetailInfo: RelativeLayout? = null
    var mIvDim: ImageView? = null
    /**
     * Volume on the 0–99 display scale, shared by the seekbar, the volume text and the vol-up and
     * vol-down guards.
     */
    var mUseVol = 0
    var mIvVolBottomLine: ImageView? = null
    /**
     * Index read from SharedPrefManager; it picks an entry of mOutputRangeArr unless it equals
     * Utils.getMaxOutputModelValue, in which case the device's volmax is used.
     */
    var mMaxOutputRange: Int? = null
    /**
     * Device-scale volume ceiling for the chosen output range; it keeps its previous value (0 at
     * first) when updateData cannot resolve it.
     */
    var mOutputRangeMaxVolume = 0
    /**
     * Device volume clamped to mOutputRangeMaxVolume; vol-up is sent only while this is below that
     * ceiling.
     */
    var mRealVolume = 0
    /**
     * Input names indexed by the 0-based input position, so positions 0–4 need at least five
     * entries.
     */
    var mInputArr: Array<String>? = null
    var mOutputRangeArr: IntArray? = null

    /**
     * Must run before setData or any click, since every view field and both resource arrays are
     * filled here; the seekbar gets mVolListener while the mute, volume and input views route to
     * onClick.
     */
    override fun init() {
        super.init()
        mTvInput = mView.findViewById(R.id.tv_input)
        mTvVol = mView.findViewById(R.id.tv_vol)

        mIvInputLine1 = mView.findViewById(R.id.iv_input_line1)
        mIvInputLine2 = mView.findViewById(R.id.iv_input_line2)
        mIvInputLine3 = mView.findViewById(R.id.iv_input_line3)
        mIvInputPhono = mView.findViewById(R.id.iv_input_phono)
        mIvInputBalance = mView.findViewById(R.id.iv_input_balance)

        mIvMute = mView.findViewById(R.id.iv_ir_mute)
        mIvVolDown = mView.findViewById(R.id.iv_vol_down)
        mIvVolUp = mView.findViewById(R.id.iv_vol_up)

        mIvPreAmp = mView.findViewById(R.id.iv_preamp_switch)
        mIvTweeter = mView.findViewById(R.id.iv_twiter_switch)
        mIvPhono = mView.findViewById(R.id.iv_phono)
        mIvMmmc = mView.findViewById(R.id.iv_mmmc)
        mIvPure = mView.findViewById(R.id.iv_pure)
        mIvBtl = mView.findViewById(R.id.iv_btl)
        mIvSpeak = mView.findViewById(R.id.iv_speak)
        mIvDimmer = mView.findViewById(R.id.iv_dimmer)
        mIvSub = mView.findViewById(R.id.iv_sub)
        mIvAtten = mView.findViewById(R.id.iv_atten)
        mIvVolBottomLine = mView.findViewById(R.id.iv_vol_bottom_line)
        mIvDim = mView.findViewById(R.id.iv_dim)

        mSbVol = mView.findViewById(R.id.sb_vol)
        mKonbInput = mView.findViewById(R.id.input_konb)
        mKonbPhonobase = mView.findViewById(R.id.phono_base_konb)
        mKonbPhonoTreble = mView.findViewById(R.id.phono_treble_konb)
        mRlDetailInfo = mView.findViewById(R.id.rl_detail_info)
        pbLoading = mView.findViewById(R.id.pb_loading)

        mView.findViewById<SeekBar>(R.id.sb_vol).setOnSeekBarChangeListener(mVolListener)
        mView.findViewById<ImageView>(R.id.iv_ir_mute).setOnClickListener(this)
        mView.findViewById<ImageView>(R.id.iv_vol_down).setOnClickListener(this)
        mView.findViewById<ImageView>(R.id.iv_vol_up).setOnClickListener(this)

        mView.findViewById<ImageView>(R.id.iv_input_line1).setOnClickListener(this)
        mView.findViewById<ImageView>(R.id.iv_input_line2).setOnClickListener(this)
        mView.findViewById<ImageView>(R.id.iv_input_line3).setOnClickListener(this)
        mView.findViewById<ImageView>(R.id.iv_input_phono).setOnClickListener(this)
        mView.findViewById<ImageView>(R.id.iv_input_balance).setOnClickListener(this)

        // Stays null if mContext is null, in which case setData and putInput skip the input label.
        mInputArr = mContext?.resources?.getStringArray(R.array.source_type)

        mView.findViewById<ImageView>(R.id.iv_img).setBackgroundResource(R.drawable.ra180_img1)

        mContext?.let {
            mOutputRangeArr = it.resources?.getIntArray(R.array.ra180_output_range)
        }
    }

    /**
     * Each return to the foreground asks for the power state again through getPower.
     */
    override fun onResume() {
        super.onResume()

        getPower()
    }

    /** Handler Field */
    val mHandler: Handler =Handler(Handler.Callback { msg ->
        if (msg.what == GET_AMP_VOL) {
            // Reads the volume back from the device once a seekbar drag has settled; returning
            // true marks the message as handled, and any other what-code is consumed with no
            // effect.
            DeviceAPICall.getVolume(mContext!!, mAmpIP, RA180FragmentVolumeCheckListener(this))
        }
        true
    })

    override fun getInfoResourceId(): Int {
        return R.layout.fragment_amp_ra180
    }

    /**
     * Size of one display step in device units: the range max-min+1 split into 100 steps, e.g. max
     * 80 and min 0 give 81/100 = 0.81.
     */
    fun getVolumeStep(max: Int, min: Int): Float {
        return (max - min + 1).toFloat() / 100
    }

    /**
     * Maps a device volume onto 0–99: at or above max gives 99, at or below min gives 0, otherwise
     * (vol-min)/step truncated, e.g. vol 40, min 0, step 0.81 gives 49.38, so 49.
     */
    fun getVolume(min: Int, max: Int, vol: Int, step: Float): Int? {
        return when {
            vol >= max -> 99
            vol <= min -> 0
            else -> ((vol - min) / step).toInt()
        }
    }

    /**
     * Rewrites mItem in place from device form to display form before painting, so after this call
     * its input and volume no longer hold the raw device values.
     */
    override fun updateData() {
        if (mItem != null) {
            mMaxOutputRange = SharedPrefManager.getOutputRange(context)
            val intArray = mOutputRangeArr

            if (intArray != null && mMaxOutputRange != null && mItem!!.volmax != null) {
                // Example: a stored index of 2 that differs from the model maximum gives a ceiling
                // of mOutputRangeArr[2], so the index must lie inside that array.
                mOutputRangeMaxVolume = if (mMaxOutputRange == Utils.getMaxOutputModelValue(mContext!!)) {
                    mItem!!.volmax!!
                } else {
                    intArray[mMaxOutputRange!!]
                }
            }

            // The device counts inputs from 1 and the screen from 0, so input 3 becomes index 2
            // and setInput adds the 1 back; run is inline, so each return below leaves updateData
            // without calling setData.
            mItem!!.input?.run {
                mItem?.input = this - 1
                val vol: Int = mItem!!.volume ?: return
                // Clamps to the ceiling, e.g. a device volume of 90 with a ceiling of 80 is
                // treated as 80.
                mRealVolume = if (vol > mOutputRangeMaxVolume) mOutputRangeMaxVolume else vol
                val min: Int = mItem!!.volmin ?: return

                // Kept on mItem because seekbar writes pass volstep and volmin back into
                // DeviceAPICall.setVolume.
                mItem!!.volstep = getVolumeStep(mOutputRangeMaxVolume, min)
                mItem!!.volume = getVolume(min, mOutputRangeMaxVolume, mRealVolume, getVolumeStep(mOutputRangeMaxVolume, min))
                setData()
            }
        }
    }

    /**
     * Paints the views from mItem, which must already be in display form; it ends by hiding the
     * loading bar, which is what lets onClick and the seekbar send requests.
     */
    fun setData() {
        mContext ?: return
        mItem ?: return

        if (mItem!!.volume != null) {
            mUseVol = mItem!!.volume!!
            mTvVol?.text = mUseVol.toString()
            mSbVol?.progress = mUseVol
        }

        if (mItem!!.input != null) {
            val pos: Int = mItem!!.input!!
            setInputValue(pos)

            if (mInputArr != null) {
                // pos must be a valid index of mInputArr, or this lookup throws.
                mTvInput?.text = mInputArr!![pos]
            }
        }

        // These flags treat 1 as on; null or any other value shows off.
        mIvPower?.isSelected = mItem!!.powerstate == 1
        mIvMute?.isSelected = mItem!!.mute == 1
        mIvPreAmp?.isSelected = mItem!!.preamp == 1
        mIvTweeter?.isSelected = mItem!!.tweeter == 1
        mIvPhono?.isSelected = mItem!!.phono == 1
        mIvMmmc?.isSelected = mItem!!.mmmc == 1
        mIvSub?.isSelected = mItem!!.subsonic == 1
        mIvAtten?.isSelected = mItem!!.attenuator == 1

        if (mItem!!.pure != null && mItem!!.pure == 1) {
            mIvPure?.setBackgroundResource(R.drawable.set_bypure_on)
        } else {
            mIvPure?.setBackgroundResource(R.drawable.set_bypure_off)
        }

        // btl values 0, 1 and 2 map to switch_1, switch_3 and switch_2; speaker and dimmer follow
        // the same pattern, and a null or unlisted value leaves the last image in place.
        if (mItem!!.btl != null && mItem!!.btl == 0) {
            mIvBtl?.setBackgroundResource(R.drawable.set_switch_1)
        } else if (mItem!!.btl != null && mItem!!.btl == 1) {
            mIvBtl?.setBackgroundResource(R.drawable.set_switch_3)
        } else if (mItem!!.btl != null && mItem!!.btl == 2) {
            mIvBtl?.setBackgroundResource(R.drawable.set_switch_2)
        }

        if (mItem!!.speaker != null && mItem!!.speaker == 0) {
            mIvSpeak?.setBackgroundResource(R.drawable.set_speak_c)
        } else if (mItem!!.speaker != null && mItem!!.speaker == 1) {
            mIvSpeak?.setBackgroundResource(R.drawable.set_speak_a)
        } else if (mItem!!.speaker != null && mItem!!.speaker == 2) {
            mIvSpeak?.setBackgroundResource(R.drawable.set_speak_b)
        }

        if (mItem!!.dimmer != null && mItem!!.dimmer == 1) {
            mIvDimmer?.setBackgroundResource(R.drawable.set_b_on)
        } else if (mItem!!.dimmer != null && mItem!!.dimmer == 2) {
            mIvDimmer?.setBackgroundResource(R.drawable.set_b_on1)
        } else if (mItem!!.dimmer != null && mItem!!.dimmer == 3) {
            mIvDimmer?.setBackgroundResource(R.drawable.set_b_off)
        }

        // The bass knob state is the device value minus one, while treble uses the value as it
        // stands.
        if (mItem!!.phono_base != null) {
            mKonbPhonobase?.setState(mItem!!.phono_base!! - 1)
        }

        if (mItem!!.phono_treble != null) {
            mKonbPhonoTreble?.setState(mItem!!.phono_treble!!)
        }

        mRlDetailInfo?.visibility = View.VISIBLE
        mIvVolBottomLine?.visibility = View.VISIBLE
        mIvDim?.visibility = View.GONE
        pbLoading?.visibility = View.GONE
    }

    /**
     * Shows the powered-off look: clears volume and input, unselects mute and swaps the detail
     * panel for the dimming overlay; mItem itself is left unchanged.
     */
    override fun setPowerOff() {
        mTvInput?.text = mContext.getText(R.string.no_selection)
        mTvVol?.text = ""
        mSbVol?.progress = 0
        mIvMute?.isSelected = false
        mRlDetailInfo?.visibility = View.GONE
        mIvVolBottomLine?.visibility = View.GONE
        mIvDim?.visibility = View.VISIBLE
    }

    /**
     * setInput must run before mItem.input is overwritten, because it compares pos with the stored
     * input; updating first would make every tap look like a repeat and send nothing. The knob,
     * buttons and label change at once, whether or not a request goes out.
     */
    private fun putInput(pos: Int) {
        setInput(pos)
        setInputValue(pos)

        if (mItem != null) {
            mItem!!.input = pos
        }

        if( mInputArr != null) {
            mTvInput?.text = mInputArr!![pos]
        }
    }

    /**
     * Keeps the knob and the five input buttons in step; a pos outside 0–4 still moves the knob
     * but leaves every button unselected.
     */
    private fun setInputValue(pos: Int) {
        mKonbInput?.setState(pos)

        mIvInputLine1?.isSelected = false
        mIvInputLine2?.isSelected = false
        mIvInputLine3?.isSelected = false
        mIvInputPhono?.isSelected = false
        mIvInputBalance?.isSelected = false

        when (pos) {
            0 -> mIvInputLine1?.isSelected = true
            1 -> mIvInputLine2?.isSelected = true
            2 -> mIvInputLine3?.isSelected = true
            3 -> mIvInputPhono?.isSelected = true
            4 -> mIvInputBalance?.isSelected = true
        }
    }

    /**
     * Sends only when the input differs from the stored one and the amp is on, adding 1 for the
     * device, so position 0 goes out as 1; success needs no action and failure goes to setError.
     */
    private fun setInput(pos: Int) {
        val isInt: Boolean
        isInt = if (mItem == null || mItem!!.input == null) {
            false
        } else {
            mItem!!.input == pos
        }

        if (!isInt && mIsAmpPower) {
            if(mContext == null) return
            DeviceAPICall.setInputMode(mContext!!,
                mAmpIP,
                pos + 1,
                object : DeviceAPICall.onCallNetworkListener {
                    override fun onSuccess(networkResponse: Response<*>?) {
                        // just receive ok
                    }

                    override fun onFail() {
                        setError()
                    }
                })
        }
    }

    /**
     * Taps are ignored while the loading bar is visible, and also when pbLoading is null, since
     * only View.GONE lets them through.
     */
    override fun onClick(v: View?) {
        super.onClick(v)

        mContext ?: return
        if (pbLoading?.visibility == View.GONE) {
            when {
                v != null -> {
                    when (v.id) {
                        R.id.iv_input_line1 -> putInput(0)
                        R.id.iv_input_line2 -> putInput(1)
                        R.id.iv_input_line3 -> putInput(2)
                        R.id.iv_input_phono -> putInput(3)
                        R.id.iv_input_balance -> putInput(4)
                        // Toggles mute: a stored 0 sends 1 and any other value sends 0; on success
                        // getData re-reads the state 200 ms later, so the icon follows the device.
                        R.id.iv_ir_mute -> if (mIsAmpPower && mItem != null && mItem!!.mute != null) {
                            DeviceAPICall.setMuteMode(mContext!!,
                                mAmpIP,
                                if(mItem!!.mute == 0) 1 else 0,
                                object : DeviceAPICall.onCallNetworkListener {
                                    override fun onSuccess(networkResponse: Response<*>?) {
                                        Handler().postDelayed(fun() {
                                            getData()
                                        }, 200)
                                    }

                                    override fun onFail() {
                                        setError()
                                    }
                                })
                        }
                        // Volume steps send direction 0 for down and 1 for up; down stops once the
                        // display reaches 0.
                        R.id.iv_vol_down -> if (mIsAmpPower && mUseVol > 0) {
                            DeviceAPICall.setVolumeStep(mContext!!,
                                mAmpIP,
                                0,
                                object : DeviceAPICall.onCallNetworkListener {
                                    override fun onSuccess(networkResponse: Response<*>?) {
                                        Handler().postDelayed(fun() {
                                            getData()

                                        }, 200)
                                    }

                                    override fun onFail() {
                                        setError()
                                    }
                                })
                        }
                        // Up stops at the device ceiling or at display 99, whichever comes first;
                        // e.g. with a ceiling of 80, a real volume of 80 blocks it even if mUseVol
                        // shows less.
                        R.id.iv_vol_up -> if (mIsAmpPower && mRealVolume < mOutputRangeMaxVolume && mUseVol < 99) {
                            DeviceAPICall.setVolumeStep(mContext!!,
                                mAmpIP,
                                1,
                                object : DeviceAPICall.onCallNetworkListener {
                                    override fun onSuccess(networkResponse: Response<*>?) {
                                        Handler().postDelayed(fun() {
                                            getData()

                                        }, 200)
                                    }

                                    override fun onFail() {
                                        setError()
                                    }
                                })
                        }
                    }
                }
            }
        }
    }

    /** Amp Device Volume Seekbar used Handler control  */
    private val mVolListener = object : SeekBar.OnSeekBarChangeListener {
        // Acts only on user drags while powered and not loading; the display updates on every
        // move, but setVolume goes out at most once per MIN_INTERVAL_MILLIS, measured from
        // lastProgressChangedTime.
        override fun onProgressChanged(
            seekBar: SeekBar?,
            progress: Int,
            fromUser: Boolean
        ) {
            if (pbLoading?.visibility == View.GONE) {
                if (fromUser && mIsAmpPower) {
                    mUseVol = progress
                    mSbVol?.progress = mUseVol
                    mTvVol?.text = mUseVol.toString()

                    if (mItem != null && mItem!!.volstep != null &&
                        mItem!!.volmin != null && mContext != null) {
                        val currentTimeMillis = System.currentTimeMillis()
                        // throttle volume requests while the seekbar is being dragged
                        if (currentTimeMillis - lastProgressChangedTime >= MIN_INTERVAL_MILLIS) {
                            lastProgressChangedTime = currentTimeMillis
                            // Sends the display value together with volstep, volmin and the
                            // ceiling, and gives the result listener the same step and min.
                            DeviceAPICall.setVolume(mContext!!, mAmpIP, mUseVol,
                                mItem!!.volstep!!, mItem!!.volmin!!,
                                mOutputRangeMaxVolume, RA180FragmentVolumeSetListener(this@RA180Fragment,
                                    mItem!!.volstep!!, mItem!!.volmin!!))
                        }
                    }
                }
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            // Drops any pending read-back so a device volume fetched mid-drag does not move the
            // bar under the finger.
            mHandler.removeMessages(GET_AMP_VOL)
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            seekBar?.progress?.apply {
                mUseVol = this
                mSbVol?.progress = mUseVol
                mTvVol?.text = mUseVol.toString()

                // Removing before sending keeps at most one GET_AMP_VOL queued, so the read-back
                // runs 500 ms after the latest release.
                mHandler.removeMessages(GET_AMP_VOL)
                mHandler.sendEmptyMessageDelayed(GET_AMP_VOL, 500)
            }
        }
    }

    companion object {
        /** Message what(id) variable  */
        const val GET_AMP_VOL = 1 // Amp volumeSeekbar Handler Message code
    }
}
