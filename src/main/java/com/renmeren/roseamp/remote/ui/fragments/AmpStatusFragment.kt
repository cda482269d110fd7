/*
 * Displays the amp's current settings as switch icons, background images and knobs.
 * getInflateResourceId picks the layout from the stored model. init reads the stored IP and model,
 * binds views from that layout, wires the back button and calls getData. getData fetches the
 * selector from the amp; a non-null body goes into mItem, and setData paints the views from it.
 * Views a layout lacks stay null and are skipped, and failed requests change nothing on screen.
 */
package com.renmeren.roseamp.remote.ui.fragments

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.renmeren.roseamp.remote.R
import com.renmeren.roseamp.remote.common.BaseFragment
import com.renmeren.roseamp.remote.common.Define
import com.renmeren.roseamp.remote.common.SharedPrefManager
import com.renmeren.roseamp.remote.common.Utils
import com.renmeren.roseamp.remote.network.DeviceAPICall
import com.renmeren.roseamp.remote.network.RoseAmpAPI
import com.renmeren.roseamp.remote.ui.view.CusTitleView

import it.beppi.knoblibrary.Knob

import retrofit2.Response

class AmpStatusFragment : BaseFragment() {
    private var mCusTitle: CusTitleView? = null
    private var mRlBack: RelativeLayout? = null
    private var pbLoading: ProgressBar? = null
    private var mAmpModel: String? = null
    private var mAmpIP: String? = null
    /**
     * Last selector fetched by getData. It stays null until the first successful response, and
     * setData does nothing while it is null.
     */
    private var mItem: RoseAmpAPI.Selector? = null

    private var mIvPreAmp: ImageView? = null
    private var mIvDimmer: ImageView? = null

    // 180
    private var mIvTweeter: ImageView? = null
    private var mIvPhono: ImageView? = null
    private var mIvMmmc: ImageView? = null
    private var mIvPure: ImageView? = null
    private var mIvBtl: ImageView? = null
    private var mIvSpeak: ImageView? = null
    private var mIvSub: ImageView? = null
    private var mIvAtten: ImageView? = null
    private var mKonbPhonobase: Knob? = null
    private var mKonbPhonoTreble: Knob? = null
    /**
     * Attached to mRlBack in init; it navigates back through Utils.moveBack, and the clicked view
     * is unused.
     */
    private val cancelButtonClickListener = View.OnClickListener { v: View ->
        Utils.moveBack(mContext)
    }

    override fun init() {
        // IP and model are read only here, so every later getData and setData call reuses these
        // values.
        mAmpIP = SharedPrefManager.getRoseAmpIp(mContext)
        mAmpModel = SharedPrefManager.getRoseAmpModel(mContext)
        // findViewById returns null when the inflated layout has no view with that id. This is why
        // every view below is null-checked before use.
        mCusTitle = mView.findViewById(R.id.cus_title)
        if (mCusTitle != null) {
            mCusTitle!!.setTitle(getString(R.string.current_status))
        }
        mRlBack = mView.findViewById(R.id.rl_back)
        pbLoading = mView.findViewById(R.id.pb_loading)
        mIvPreAmp = mView.findViewById(R.id.iv_preamp_switch)
        // The tweeter, phono, MM/MC, pure, BTL, speaker, subsonic, attenuator and knob views are
        // only read in the RA180 branch of setData.
        mIvTweeter = mView.findViewById(R.id.iv_twiter_switch)
        mIvPhono = mView.findViewById(R.id.iv_phono)
        mIvMmmc = mView.findViewById(R.id.iv_mmmc)
        mIvPure = mView.findViewById(R.id.iv_pure)
        mIvBtl = mView.findViewById(R.id.iv_btl)
        mIvSpeak = mView.findViewById(R.id.iv_speak)
        mIvDimmer = mView.findViewById(R.id.iv_dimmer)
        mIvSub = mView.findViewById(R.id.iv_sub)
        mIvAtten = mView.findViewById(R.id.iv_atten)
        mKonbPhonobase = mView.findViewById(R.id.phono_base_konb)
        mKonbPhonoTreble = mView.findViewById(R.id.phono_treble_konb)
        if (mRlBack != null) {
            mRlBack?.setVisibility(View.VISIBLE)
        }
        if (mRlBack != null) {
            mRlBack?.setOnClickListener(cancelButtonClickListener)
        }
        // The fetch starts after the views are bound, because setData writes into them.
        getData()
    }

    fun getData() {
        // No request is sent when mContext is null.
        if (mContext != null) {
            DeviceAPICall.getAmpSelector(mContext, mAmpIP, object : DeviceAPICall.onCallNetworkListener {
                override fun onSuccess(networkResponse: Response<*>?) {
                    // A null body leaves mItem and every view as they were.
                    val selector = networkResponse!!.body() as RoseAmpAPI.Selector?
                    if (selector != null) {
                        mItem = selector
                        setData()
                    }
                }

                // Failure is ignored: no retry, and no change to the views.
                override fun onFail() {}
            })
        }
    }

    override fun getInflateResourceId(): Int {
        // RA180 gets the 180 layout; any other stored value, including RA280 or null, gets the 280
        // layout.
        return if (SharedPrefManager.getRoseAmpModel(mContext) == Define.MODEL_RA180) {
            R.layout.fragment_amp_180_status
        } else {
            R.layout.fragment_amp_280_status
        }
    }

    fun setData() {
        if (mContext != null && mItem != null) {
            // RA280 paints only the preamp switch and the dimmer. Here preamp 0 means selected,
            // while the RA180 branch selects on 1. A model matching neither branch paints nothing.
            if (mAmpModel == Define.MODEL_RA280) {
                if (mIvPreAmp != null) {
                    val p = mItem!!.preamp
                    mIvPreAmp!!.setSelected(p != null && (p == 0))
                }
                val dimmer = mItem!!.dimmer
                // Dimmer 1 maps to set_b_on, 2 to set_b_on1 and 3 to set_b_off. Null or any other
                // value leaves the current background.
                if (dimmer != null && dimmer == 1) {
                    if (mIvDimmer != null) {
                        mIvDimmer!!.setBackgroundResource(R.drawable.set_b_on)
                    }
                } else if (dimmer != null && dimmer == 2) {
                    if (mIvDimmer != null) {
                        mIvDimmer!!.setBackgroundResource(R.drawable.set_b_on1)
                    }
                } else if (dimmer != null && dimmer == 3) {
                    if (mIvDimmer != null) {
                        mIvDimmer!!.setBackgroundResource(R.drawable.set_b_off)
                    }
                }
            } else if (mAmpModel == Define.MODEL_RA180) {

                // Each binary switch in this branch is selected only when its value is 1. Null or
                // any other value deselects it, so every binary switch is repainted on each call.
                if (mIvPreAmp != null) {
                    val p = mItem!!.preamp
                    mIvPreAmp!!.setSelected(p != null && p == 1)
                }
                if (mIvTweeter != null) {
                    val p = mItem!!.tweeter
                    mIvTweeter!!.setSelected(p != null && p == 1)
                }
                if (mIvPhono != null) {
                    val p = mItem!!.phono
                    mIvPhono!!.setSelected(p != null && p == 1)
                }
                if (mIvMmmc != null) {
                    val p = mItem!!.mmmc
                    mIvMmmc!!.setSelected(p != null && p == 1)
                }
                if (mIvSub != null) {
                    val p = mItem!!.subsonic
                    mIvSub!!.setSelected(p != null && p == 1)
                }
                if (mIvAtten != null) {
                    val p = mItem!!.attenuator
                    mIvAtten!!.setSelected(p != null && p == 1)
                }
                // Pure 1 shows the on image; anything else, null included, shows the off image.
                // Unlike the multi-way fields, this one is repainted on every call.
                val pure = mItem!!.pure
                if (pure != null && pure == 1) {
                    if (mIvPure != null) {
                        mIvPure!!.setBackgroundResource(R.drawable.set_bypure_on)
                    }
                } else {
                    if (mIvPure != null) {
                        mIvPure!!.setBackgroundResource(R.drawable.set_bypure_off)
                    }
                }
                val btl = mItem!!.btl
                // BTL 0 maps to set_switch_1, 1 to set_switch_3 and 2 to set_switch_2, so value
                // and drawable suffix differ. Other values keep the current image.
                if (btl != null && btl == 0) {
                    if (mIvBtl != null) {
                        mIvBtl!!.setBackgroundResource(R.drawable.set_switch_1)
                    }
                } else if (btl != null && btl == 1) {
                    if (mIvBtl != null) {
                        mIvBtl!!.setBackgroundResource(R.drawable.set_switch_3)
                    }
                } else if (btl != null && btl == 2) {
                    if (mIvBtl != null) {
                        mIvBtl!!.setBackgroundResource(R.drawable.set_switch_2)
                    }
                }
                val speak = mItem!!.speaker
                // Speaker 0 maps to set_speak_c, 1 to set_speak_a and 2 to set_speak_b. Other
                // values keep the current image.
                if (speak != null && speak == 0) {
                    if (mIvSpeak != null) {
                        mIvSpeak!!.setBackgroundResource(R.drawable.set_speak_c)
                    }
                } else if (speak != null && speak == 1) {
                    if (mIvSpeak != null) {
                        mIvSpeak!!.setBackgroundResource(R.drawable.set_speak_a)
                    }
                } else if (speak != null && speak == 2) {
                    if (mIvSpeak != null) {
                        mIvSpeak!!.setBackgroundResource(R.drawable.set_speak_b)
                    }
                }
                // Same dimmer mapping as the RA280 branch: 1 to set_b_on, 2 to set_b_on1, 3 to
                // set_b_off.
                val dimmer = mItem!!.dimmer
                if (dimmer != null && dimmer == 1) {
                    if (mIvDimmer != null) {
                        mIvDimmer!!.setBackgroundResource(R.drawable.set_b_on)
                    }
                } else if (dimmer != null && dimmer == 2) {
                    if (mIvDimmer != null) {
                        mIvDimmer!!.setBackgroundResource(R.drawable.set_b_on1)
                    }
                } else if (dimmer != null && dimmer == 3) {
                    if (mIvDimmer != null) {
                        mIvDimmer!!.setBackgroundResource(R.drawable.set_b_off)
                    }
                }

                // phono knobs
                val phono_base = mItem!!.phono_base
                if (phono_base != null) {
                    if (mKonbPhonobase != null) {
                        // The base value is shifted down by one for the knob state, so phono_base
                        // 1 gives state 0 and phono_base 4 gives state 3.
                        mKonbPhonobase!!.setState(phono_base - 1)
                    }
                }
                val phono_treble = mItem!!.phono_treble
                if (phono_treble != null) {
                    if (mKonbPhonoTreble != null) {
                        // The treble value is passed without the shift used for base, so
                        // phono_treble 4 gives state 4.
                        mKonbPhonoTreble!!.setState(phono_treble)
                    }
                }
            }
        }
    }
}
