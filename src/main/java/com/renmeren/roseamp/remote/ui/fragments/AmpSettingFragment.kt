/*
 * Shows and edits an amplifier's settings, in two loading stages. init binds the views, reads the
 * stored amp IP and model, and adapts the rows to the model. getOtaData then asks the server for
 * the latest firmware version and URL, and only after that succeeds does getData fetch the device
 * info from the amp. onDataComplete stores the result in mItem and setUi renders it. Click
 * handlers open dialogs that read mItem, send the chosen value through DeviceAPICall, and call
 * getData again on a "200" reply so the screen shows what the amp now reports; most load failures
 * leave the screen through Utils.moveBack.
 */
package com.renmeren.roseamp.remote.ui.fragments

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import com.renmeren.roseamp.remote.R
import com.renmeren.roseamp.remote.common.BaseFragment
import com.renmeren.roseamp.remote.common.Define
import com.renmeren.roseamp.remote.common.SharedPrefManager
import com.renmeren.roseamp.remote.common.Utils
import com.renmeren.roseamp.remote.network.AmpServiceGenerator
import com.renmeren.roseamp.remote.network.DeviceAPICall
import com.renmeren.roseamp.remote.network.RoseAmpAPI
import com.renmeren.roseamp.remote.network.RoseAmpServerAPI
import com.renmeren.roseamp.remote.ui.activities.HiddenMenuActivity
import com.renmeren.roseamp.remote.ui.dialog.ApoModeDialog
import com.renmeren.roseamp.remote.ui.dialog.CustomDialog
import com.renmeren.roseamp.remote.ui.dialog.CustomListDialog
import com.renmeren.roseamp.remote.ui.dialog.DetailInfoDialog
import com.renmeren.roseamp.remote.ui.dialog.PowerModeDialog
import com.renmeren.roseamp.remote.ui.dialog.PureDirectLockModeDialog
import com.renmeren.roseamp.remote.ui.dialog.VolumeModeDialog
import com.renmeren.roseamp.remote.ui.dialog.VuMeterModeDialog
import com.renmeren.roseamp.remote.ui.models.DeviceInfoItem
import com.renmeren.roseamp.remote.ui.view.CusTitleView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

/**
 * A single onClick handles every row registered in init, switching on the view id, so a new
 * clickable row needs both a registration in init and a branch in onClick.
 */
class AmpSettingFragment : BaseFragment(), View.OnClickListener {
    private var mCusTitle: CusTitleView? = null
    private var pbLoading: ProgressBar? = null
    private var mRlBack: RelativeLayout? = null
    private var mRlInfoBody: RelativeLayout? = null
    private var mRlVolSpeedBody: RelativeLayout? = null
    private var mRlOutputRangeBody: RelativeLayout? = null
    private var mRlVolOnOffBody: RelativeLayout? = null
    private var mRlVuBody: RelativeLayout? = null
    private var mRlPowerModeBody: RelativeLayout? = null
    private var mRlPureLockBody: RelativeLayout? = null
    private var mRlApoBody: RelativeLayout? = null
    private var mRlFuncBody: RelativeLayout? = null
    private var mRlOtaBody: RelativeLayout? = null
    private var mRlHiddenBody: RelativeLayout? = null
    private var mRlManualUpdateBody: RelativeLayout? = null
    private var mTvFw: TextView? = null
    private var mTvIp: TextView? = null
    private var mTvVolSpeed: TextView? = null
    private var mTvVolOnOff: TextView? = null
    private var mTvVuMode: TextView? = null
    private var mTvPowerMode: TextView? = null
    private var mTvPureDirectMode: TextView? = null
    private var mTvApoMode: TextView? = null
    private var mTvFuncMode: TextView? = null
    private var mTvUpdate: TextView? = null
    private var mTvNewVersion: TextView? = null
    private var mTvOutputRange: TextView? = null
    private var mLlOtaTitle: LinearLayout? = null

    private var mSbVolSpeed: SeekBar? = null
    private var mSbOuputRange: SeekBar? = null

    /**
     * Read from preferences in init. When it is null, no request is ever started. It is passed to
     * every DeviceAPICall setter and to the hidden menu intent.
     */
    internal var mIp: String? = null
    /**
     * Holds the last device info accepted by onDataComplete and stays null until the first
     * successful fetch; every dialog branch in onClick returns early while it is null.
     */
    var mItem: DeviceInfoItem? = null
    /**
     * Decides in setModeUI which rows are shown, in setUi how the APO period is formatted, and in
     * onClick which firmware fields the detail dialog needs.
     */
    private var mModel: String? = null

    // 타이틀 클릭 횟수 체크 개발자 모드
    private var mDevelopNum: Int = 0
    /**
     * Latch so the hidden row and the developer-mode toast appear only on the tenth title tap, not
     * again.
     */
    private var mDevelopCheck = false

    private var mManualUpdateNum: Int = 0
    private var mManualUpdateCheck = false

    // network
    private var getDataObservable: Disposable? = null

    /**
     * Value shown to the user, one higher than the device's volspeed. For example, device 4 is
     * shown as 5. It starts at 16 until device data arrives and is sent back as mVolSpeed - 1.
     */
    private var mVolSpeed = 16
    /**
     * Parsed from the server's version string in getOtaData and compared in setUi against the
     * amp's own firmware version.
     */
    private var mServerOtaVersion: Float? = null
    private var mServerOtaUrl: String? = null
    /**
     * The amp's fw_version with every "v" removed, parsed as a float. It is null when that text
     * does not parse, in which case setUi changes neither update view and both update clicks
     * return early.
     */
    private var mAmpOtaVersion: Float? = null
    /**
     * Views are bound before any listener or data call uses them, and the IP and model are read
     * before setModeUI and getOtaData, which depend on them.
     */
    override fun init() {
        mRlInfoBody = mView.findViewById(R.id.rl_info_body)
        mRlVolSpeedBody = mView.findViewById(R.id.rl_vol_speed_body)
        mRlOutputRangeBody = mView.findViewById(R.id.rl_output_range_body)
        mRlVolOnOffBody = mView.findViewById(R.id.rl_vol_on_off_body)
        mRlVuBody = mView.findViewById(R.id.rl_vu_body)
        mRlPowerModeBody = mView.findViewById(R.id.rl_power_mode_body)
        mRlPureLockBody = mView.findViewById(R.id.rl_pure_lock_mode_body)
        mRlApoBody = mView.findViewById(R.id.rl_apo_body)
        mRlFuncBody = mView.findViewById(R.id.rl_func_mode_body)
        mRlOtaBody = mView.findViewById(R.id.rl_ota_body)
        mRlHiddenBody = mView.findViewById(R.id.rl_hidden_body)
        mRlManualUpdateBody = mView.findViewById(R.id.rl_manual_update_body)
        mTvFw = mView.findViewById(R.id.tv_fw)
        mTvIp = mView.findViewById(R.id.tv_ip)
        mTvVolSpeed = mView.findViewById(R.id.tv_vol_speed)
        mTvVolOnOff = mView.findViewById(R.id.tv_vol_on_off_mode)
        mTvVuMode = mView.findViewById(R.id.tv_vu_mode)
        mTvPowerMode = mView.findViewById(R.id.tv_power_mode)
        mTvPureDirectMode = mView.findViewById(R.id.tv_pure_lock_mode)
        mTvApoMode = mView.findViewById(R.id.tv_apo_mode)
        mTvFuncMode = mView.findViewById(R.id.tv_func_mode)
        mTvUpdate = mView.findViewById(R.id.tv_update)
        mTvNewVersion = mView.findViewById(R.id.tv_new_version)
        mTvOutputRange = mView.findViewById(R.id.tv_output_range)
        mLlOtaTitle = mView.findViewById(R.id.ll_ota_title)

        mCusTitle = mView.findViewById(R.id.cus_title)
        mCusTitle?.setTitle(getString(R.string.amp_title))
        mRlBack = mView.findViewById(R.id.rl_back)
        pbLoading = mView.findViewById(R.id.pb_loading)

        mRlBack?.visibility = View.VISIBLE
        mRlBack?.setOnClickListener(cancelButtonClickListener)

        mSbVolSpeed = mView.findViewById(R.id.sb_vol_speed)
        mSbOuputRange = mView.findViewById(R.id.sb_output_range)

        // The hidden and manual update rows are registered here too; the hidden row is made
        // visible in onClick after ten title taps.
        mView.findViewById<TextView>(R.id.tv_update).setOnClickListener(this)
        mView.findViewById<RelativeLayout>(R.id.cus_title).setOnClickListener(this)
        mView.findViewById<RelativeLayout>(R.id.rl_fw_info).setOnClickListener(this)
        mView.findViewById<RelativeLayout>(R.id.rl_ip_info).setOnClickListener(this)
        mView.findViewById<RelativeLayout>(R.id.rl_current_status).setOnClickListener(this)
        mView.findViewById<RelativeLayout>(R.id.rl_vol_on_off_info).setOnClickListener(this)
        mView.findViewById<RelativeLayout>(R.id.rl_vu_info).setOnClickListener(this)
        mView.findViewById<RelativeLayout>(R.id.rl_power_mode_info).setOnClickListener(this)
        mView.findViewById<RelativeLayout>(R.id.rl_pure_lock_mode_info).setOnClickListener(this)
        mView.findViewById<RelativeLayout>(R.id.rl_apo_info).setOnClickListener(this)
        mView.findViewById<RelativeLayout>(R.id.rl_func_mode_info).setOnClickListener(this)
        mView.findViewById<RelativeLayout>(R.id.rl_hidden_body).setOnClickListener(this)
        mView.findViewById<RelativeLayout>(R.id.rl_manual_update_body).setOnClickListener(this)

        mSbVolSpeed?.setOnSeekBarChangeListener(mVolListener)
        mSbOuputRange?.setOnSeekBarChangeListener(mOutputRangeListener)

        mIp = SharedPrefManager.getRoseAmpIp(mContext)
        mModel = SharedPrefManager.getRoseAmpModel(mContext)

        mContext?.let {
            // Sets the output range bar's maximum for the model before setUi assigns its progress,
            // since a SeekBar clamps progress to its current max.
            mSbOuputRange?.max = Utils.getMaxOutputModelValue(it)
        }

        if (mModel != null) {
            setModeUI()
        }

        // Starts the load chain, getOtaData and then getData; without a stored IP the screen keeps
        // its layout defaults and the spinner is not shown.
        if (mIp != null) {
            getOtaData()
        }
    }

    /**
     * RA280 hides the volume speed, pure direct lock and function rows, and RA180 shows them. Any
     * other model leaves the layout's visibility as it is, and setUi may still hide the function
     * row when the amp reports no funcmode.
     */
    private fun setModeUI() {
        if (mModel == Define.MODEL_RA280) {
            mRlVolSpeedBody?.visibility = View.GONE
            mRlPureLockBody?.visibility = View.GONE
            mRlFuncBody?.visibility = View.GONE
        } else if (mModel == Define.MODEL_RA180) {
            mRlVolSpeedBody?.visibility = View.VISIBLE
            mRlPureLockBody?.visibility = View.VISIBLE
            mRlFuncBody?.visibility = View.VISIBLE
        }
    }

    //서버에서 OTA에 필요한 정보 호출
    internal fun getOtaData() {
        pbLoading?.visibility = View.VISIBLE
        mContext?.let {
            val model = SharedPrefManager.getRoseAmpModel(mContext)
            DeviceAPICall.getAmpOtaData(it, model, object : DeviceAPICall.onCallNetworkListener {
                override fun onSuccess(networkResponse: Response<*>?) {
                    val responseState = networkResponse?.body() as RoseAmpServerAPI.ResponseState? ?: return
                    if (responseState.code == "200") {
                        if (responseState.version == null || responseState.url == null) {
                            Utils.moveBack(mContext)
                            pbLoading?.visibility = View.GONE
                        } else {
                            mServerOtaVersion = responseState.version?.toFloat()
                            mServerOtaUrl = responseState.url
                            // The version and URL were just assigned, so in practice this only
                            // re-checks the IP, which init already required.
                            if (mIp != null && mServerOtaVersion != null && mServerOtaUrl != null) {
                                getData()
                            }
                        }
                    } else {
                        Utils.moveBack(mContext)
                        pbLoading?.visibility = View.GONE
                    }
                }

                override fun onFail() {
                    Utils.moveBack(mContext)
                    pbLoading?.visibility = View.GONE
                }
            })
        }
    }

    /**
     * Disposes any earlier subscription before subscribing again, so when several setting changes
     * trigger refreshes close together, only the newest request's result reaches the UI. The
     * request runs on the IO scheduler and its result is delivered on the main thread, because
     * both handlers touch views.
     */
    fun getData() {
        pbLoading?.visibility = View.VISIBLE
        val roseAmpService = AmpServiceGenerator.createService(RoseAmpAPI.ClientRx::class.java, mIp, 10)
        // observable
        getDataObservable?.dispose()
        getDataObservable = roseAmpService.requestGetDeviceInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ deviceInfo -> onDataComplete(deviceInfo) }) { e -> onError() }
    }

    /**
     * Accepts only a successful HTTP 200 with a body; anything else goes to onError. A non-null
     * errno is treated as the amp being powered off: the fragment shows a toast and moves back
     * without storing the item.
     */
    private fun onDataComplete(deviceInfo: Response<DeviceInfoItem>) {
        if (deviceInfo.isSuccessful && deviceInfo.code() == 200) {
            val item = deviceInfo.body() ?: return onError()
            val powerOff = item.errno
            if (powerOff == null) {
                mItem = item
                setUi()
            } else {
                mContext?.let {
                    Utils.showToast(it, R.string.amp_power_off)
                    Utils.moveBack(mContext)
                    pbLoading?.visibility = View.GONE
                }
            }
        } else onError()
    }

    /**
     * Shared by the Rx error path and rejected responses. It hides the spinner and leaves the
     * screen.
     */
    internal fun onError() {
        pbLoading?.visibility = View.GONE
        Utils.moveBack(mContext)
    }

    /**
     * Disposes the pending request so its callbacks cannot update this fragment's views after it
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        getDataObservable?.dispose()
    }

    /**
     * Each device value is used as a string array index only after an upper bound check, so an
     * out-of-range value leaves that row's previous text in place. The spinner is hidden at the
     * end of this method, which is where the load chain ends on success.
     */
    private fun setUi() {
        mContext?.let { context ->
            mItem?.let { item ->
                item.fw_version?.let {
                    mTvFw?.text = it
                }

                mIp?.let {
                    mTvIp?.text = it
                }

                // The output range comes from local preferences, not from the device. The raw
                // value drives the seek bar, and Utils.getRA280UsedB converts it for the label.
                val speakerOutPutDB = SharedPrefManager.getOutputRange(context)
                mTvOutputRange?.let { tv ->
                    val usedDB = Utils.getRA280UsedB(context, speakerOutPutDB)
                    tv.text = String.format(context.getString(R.string.output_db), usedDB)
                }
                mSbOuputRange?.progress = speakerOutPutDB

                // Only device values 0 to 15 are shown; for example, volspeed 15 becomes 16 on the
                // label and the bar. Values of 16 or more leave the default.
                item.volspeed?.let {
                    if (it < 16) {
                        // +1 (1~16) Sets the cliking. So we must show by +1 Value When Processing
                        mVolSpeed = it + 1
                        mTvVolSpeed?.text = mVolSpeed.toString()
                        mSbVolSpeed?.progress = mVolSpeed
                    }
                }

                item.volmode?.let {
                    if (it < 4) {
                        mTvVolOnOff?.text = context.resources.getStringArray(R.array.vol_on_off_mode)[it]
                    }
                }

                // Mode 2 also shows the boost level. For example, vuboostdb 3 gives the mode label
                // followed by "(3dB)". If vuboostdb is null in mode 2, the text is not changed.
                item.vumode?.let {
                    if (it < 4) {
                        if (it == 2) {
                            item.vuboostdb?.let { vuBoostDB ->
                                mTvVuMode?.text = context.resources.getStringArray(R.array.vumeter_mode)[it] + "(" + vuBoostDB + "dB)"
                            }
                        } else {
                            mTvVuMode?.text = context.resources.getStringArray(R.array.vumeter_mode)[it]
                        }
                    }
                }

                item.powermode?.let {
                    if (it < 3) {
                        mTvPowerMode?.text = context.resources.getStringArray(R.array.power_mode)[it]
                    }
                }

                item.purelock?.let {
                    if (it < 3) {
                        mTvPureDirectMode?.text = context.resources.getStringArray(R.array.pure_direct_lock)[it]
                    }
                }

                // A period below 1 shows off for either model. On RA180, periods 1 to 24 go
                // straight into apo_time_content. On RA280, periods 1 to 5 go into apo_min_content
                // times ten, so 3 gives 30, and periods 6 to 29 go into apo_time_content minus
                // five, so 8 gives 3. Larger values leave the text unchanged.
                item.apoperiod?.let {
                    if (it < 1) {
                        mTvApoMode?.text = context.getText(R.string.off)
                    } else if (mModel == Define.MODEL_RA180) {
                        // RA180
                        if (it < 25) {
                            mTvApoMode?.let { tv ->
                                tv.text = String.format(context.getString(R.string.apo_time_content), it)
                            }
                        }
                    } else if (mModel == Define.MODEL_RA280) {
                        // RA280
                        if (it < 30) {
                            if (it < 6) {
                                mTvApoMode?.let { tv ->
                                    tv.text = String.format(context.getString(R.string.apo_min_content), it * 10)
                                }
                            } else {
                                mTvApoMode?.let { tv ->
                                    tv.text = String.format(context.getString(R.string.apo_time_content), it - 5)
                                }
                            }
                        }
                    }
                }

                // A missing funcmode hides the row even on RA180, where setModeUI made it visible.
                if (item.funcmode == null) {
                    mRlFuncBody?.visibility = View.GONE
                } else {
                    item.funcmode?.let {
                        if (it < 2) {
                            mTvFuncMode?.text = context.resources.getStringArray(R.array.func_mode)[it]
                        }
                    }
                }

                // set ota data
                mServerOtaVersion?.let { serverOtaVersion ->
                    item.fw_version?.let { currentVersion ->
                        mAmpOtaVersion = currentVersion.replace("v", "").toFloatOrNull()

                        mAmpOtaVersion?.let { version ->
                            if (version < serverOtaVersion) {
                                mTvUpdate?.visibility = View.VISIBLE
                                mTvNewVersion?.visibility = View.GONE
                            } else {
                                mTvUpdate?.visibility = View.GONE
                                mTvNewVersion?.visibility = View.VISIBLE
                            }
                        }

                    }
                }
            }

            pbLoading?.visibility = View.GONE
        }
    }

    /**
     * Every dialog branch compares against the values in mItem and refreshes with getData only
     * when the amp answers "200". A failed call or any other code changes nothing on screen.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // Converts the period into the dialog's two inputs: below 1 gives powerOff 0 with
            // apoTime 1, otherwise powerOff 1 with apoTime equal to the period. The chosen
            // position is compared with mItem's value at selection time and sent only when it
            // differs.
            R.id.rl_apo_info -> {
                val item = mItem ?: return

                val apoPeriod = item.apoperiod ?: return
                var powerOff = 0
                var apoTime = 1

                mContext?.let { context ->
                    if (apoPeriod < 1) {
                        powerOff = 0
                        apoTime = 1
                    } else {
                        powerOff = 1
                        apoTime = apoPeriod
                    }
                    ApoModeDialog(context, powerOff, apoTime).apply {
                        setPowerModeClickListener { position ->
                            if (mItem?.apoperiod != position) {
                                DeviceAPICall.setApoMode(context, mIp, position, object: DeviceAPICall.onCallNetworkListener {
                                    override fun onSuccess(networkResponse: Response<*>?) {
                                        val responseState = networkResponse?.body() as RoseAmpServerAPI.ResponseState? ?: return
                                        responseState.code?.let { code ->
                                            if (code == "200") {
                                                getData()
                                            }
                                        }
                                    }

                                    override fun onFail() { }
                                })
                            }
                        }
                    }.show()
                }
            }
            R.id.rl_current_status -> {
                val statusFragment = AmpStatusFragment()
                mContext?.let {
                    Utils.gotoFragment(it, null, statusFragment)
                }
            }
            // The firmware detail dialog opens only when every version field the model needs is
            // present; RA180 also requires front_mcu_version. For any other model, nothing opens.
            R.id.rl_fw_info-> {
                mContext?.let { context ->
                    if (mModel == Define.MODEL_RA180) {
                        val item = mItem
                        if (item?.sdk_version != null && item.chip_cores != null && item.chip_revision != null
                                && item.fw_version != null && item.main_mcu_version != null && item.front_mcu_version != null) {
                            DetailInfoDialog(context, item, context.getString(R.string.fw_detail_info_title), DetailInfoDialog.DialogType.TYPE_DIALOG_VERSION).show()
                        }
                    } else if (mModel == Define.MODEL_RA280) {
                        val item = mItem
                        if (item?.sdk_version != null && item.chip_cores != null && item.chip_revision != null
                                && item.fw_version != null && item.main_mcu_version != null) {
                            DetailInfoDialog(context, item, context.getString(R.string.fw_detail_info_title), DetailInfoDialog.DialogType.TYPE_DIALOG_VERSION).show()
                        }
                    }
                }
            }
            // onItemClick is ignored. Only onConfirm sends the value, and it sends even when the
            // value matches the current funcmode.
            R.id.rl_func_mode_info -> {
                val item = mItem ?: return
                val funcMode = item.funcmode ?: return
                val context = mContext
                CustomListDialog(context, context.getString(R.string.func_mode_dialog_title), context.resources.getStringArray(R.array.func_mode), funcMode).apply {
                    setFinishListener(object : CustomListDialog.FinishListener {
                        override fun onItemClick(value: Int) {

                        }

                        override fun onConfirm(value: Int) {
                            DeviceAPICall.setFuncMode(context, mIp, value, object: DeviceAPICall.onCallNetworkListener {
                                override fun onSuccess(networkResponse: Response<*>?) {
                                    val responseState = networkResponse?.body() as RoseAmpServerAPI.ResponseState? ?: return
                                    responseState.code?.let { code ->
                                        if (code == "200") {
                                            getData()
                                        }
                                    }
                                }

                                override fun onFail() { }
                            })
                        }
                    })
                }.show()
            }
            // Passes the stored IP and model to the hidden menu as the "ip" and "model" extras.
            R.id.rl_hidden_body -> {
                mContext?.let {
                    val intent = Intent(it, HiddenMenuActivity::class.java)
                    intent.putExtra("ip", mIp)
                    intent.putExtra("model", mModel)
                    it.startActivity(intent)
                }
            }
            // These locals only gate the dialog: it opens only when ssid, password, rssi, addr and
            // mac are all present, and it receives the whole item.
            R.id.rl_ip_info -> {
                mContext?.let { context ->
                    val item = mItem ?: return
                    val ssid = item.ssid ?: return
                    val password = item.password ?: return
                    val rssi = item.rssi ?: return
                    val ip = item.addr ?: return
                    val mac = item.mac ?: return
                    DetailInfoDialog(context, item, context.getString(R.string.ip_detail_info_title), DetailInfoDialog.DialogType.TYPE_DIALOG_IP).show()
                }
            }
            // A change is sent when the mode differs, or when mode 3 is kept with a different
            // fixed dB value; reselecting the same choice sends nothing.
            R.id.rl_vol_on_off_info -> {
                val item = mItem ?: return
                val volumeMode = item.volmode ?: return
                val volumeFixDB = item.volfixed ?: return
                mContext?.let { context ->
                    VolumeModeDialog(context, volumeMode, volumeFixDB).apply {
                        setVolumeModeClickListener { mode, dbValue ->
                            if (mode != volumeMode || (mode == 3 && dbValue != volumeFixDB)) {
                                DeviceAPICall.setVolMode(context, mIp, mode, dbValue, object: DeviceAPICall.onCallNetworkListener {
                                    override fun onSuccess(networkResponse: Response<*>?) {
                                        val responseState = networkResponse?.body() as RoseAmpServerAPI.ResponseState? ?: return
                                        responseState.code?.let { code ->
                                            if (code == "200") {
                                                getData()
                                            }
                                        }
                                    }

                                    override fun onFail() {

                                    }
                                })
                            }
                        }
                    }.show()
                }
            }
            // Mirrors the volume branch: a change is sent when the mode differs, or when mode 2,
            // the mode setUi labels with the boost dB, keeps a new boost value.
            R.id.rl_vu_info -> {
                val item = mItem ?: return
                val vuMode = item.vumode ?: return
                val vuBoostDB = item.vuboostdb ?: return
                mContext?.let { context ->
                    VuMeterModeDialog(context, vuMode, vuBoostDB).apply {
                        setVuMeterModeClickListener { mode, dbValue ->
                            if (mode != vuMode || (mode == 2 && dbValue != vuBoostDB) ) {
                                DeviceAPICall.setVuMode(context, mIp, mode, dbValue, object: DeviceAPICall.onCallNetworkListener {
                                    override fun onSuccess(networkResponse: Response<*>?) {
                                        val responseState = networkResponse?.body() as RoseAmpServerAPI.ResponseState? ?: return
                                        responseState.code?.let { code ->
                                            if (code == "200") {
                                                getData()
                                            }
                                        }
                                    }

                                    override fun onFail() {

                                    }
                                })
                            }
                        }
                    }.show()
                }
            }
            // Only a position different from the current power mode is sent.
            R.id.rl_power_mode_info -> {
                val item = mItem ?: return
                val powerMode = item.powermode ?: return
                mContext?.let { context ->
                    PowerModeDialog(context, powerMode).apply {
                        setPowerModeClickListener { position ->
                            if (position != powerMode) {
                                DeviceAPICall.setPowerMode(context, mIp, position, object: DeviceAPICall.onCallNetworkListener {
                                    override fun onSuccess(networkResponse: Response<*>?) {
                                        val responseState = networkResponse?.body() as RoseAmpServerAPI.ResponseState? ?: return
                                        responseState.code?.let { code ->
                                            if (code == "200") {
                                                getData()
                                            }
                                        }
                                    }

                                    override fun onFail() {

                                    }
                                })
                            }
                        }
                    }.show()
                }
            }
            // Choosing position 0 goes through a confirmation dialog, whose
            // AmpSettingLockModeListener receives this fragment and the position. Any other new
            // position is sent immediately.
            R.id.rl_pure_lock_mode_info -> {
                val item = mItem ?: return
                val purelock = item.purelock ?: return
                mContext?.let { context ->
                    PureDirectLockModeDialog(context, purelock).apply {
                        setPowerModeClickListener { position ->
                            if (position != purelock) {
                                if (position == 0) {
                                    CustomDialog(context, CustomDialog.DialogType.TYPE_DIALOG_PURE_DIRECT_LOCK).apply {
                                        setCustomDialogListener(AmpSettingLockModeListener(context, this@AmpSettingFragment, position))
                                    }.show()
                                } else {
                                    DeviceAPICall.setPureDirectLockMode(context, mIp, position, object : DeviceAPICall.onCallNetworkListener {
                                        override fun onSuccess(networkResponse: Response<*>?) {
                                            val responseState = networkResponse?.body() as RoseAmpServerAPI.ResponseState? ?: return
                                            responseState.code?.let { code ->
                                                if (code == "200") {
                                                    getData()
                                                }
                                            }
                                        }

                                        override fun onFail() {

                                        }
                                    })
                                }
                            }
                        }
                    }.show()
                }
            }
            // The value passed as serverOta is mIp. Both it and the parsed amp version must be
            // non-null before the forced update dialog opens.
            R.id.rl_manual_update_body -> {
                val serverOta = mIp ?: return
                val ampOta = mAmpOtaVersion ?: return
                mContext?.let { context ->
                    CustomDialog(context, CustomDialog.DialogType.TYP_DIALOG_FORCED_UPDATE, context.getString(R.string.check_forced_ota_update)).apply {
                        setCustomDialogListener(AmpSettingDefaultUpdateDialogListener(context, serverOta, ampOta, this@AmpSettingFragment))
                    }.show()
                }
            }
            // Unlike the forced update, this also passes mServerOtaUrl, which may be null if the
            // server stage never completed.
            R.id.tv_update -> {
                val serverOta = mIp ?: return
                val ampOta = mAmpOtaVersion ?: return
                val url = mServerOtaUrl
                mContext?.let { context ->
                    CustomDialog(context, CustomDialog.DialogType.TYPE_DIALOG_UPDATE, context.getString(R.string.check_update)).apply {
                        setCustomDialogListener(AmpSettingUpdateDialogListener(context, serverOta, ampOta, url, this@AmpSettingFragment))
                    }.show()
                }
            }
            // The counter keeps growing after ten, so the equality test and mDevelopCheck both
            // keep the reveal to the tenth tap.
            R.id.cus_title -> {
                mDevelopNum += 1
                if (mDevelopNum == 10 && !mDevelopCheck) {
                    mDevelopCheck = true
                    mRlHiddenBody?.visibility = View.VISIBLE
                    Toast.makeText(mContext, R.string.setting_develop_mode, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun getInflateResourceId(): Int {
        return R.layout.fragment_amp_setting
    }

    /**
     * The back button only navigates back. It does not dispose the pending request; onDestroy does
     * that.
     */
    private val cancelButtonClickListener = View.OnClickListener {
        Utils.moveBack(mContext)
    }

    /**
     * While dragging up, a jump of more than 3 above the current value is pulled back to current
     * plus 2. For example, from 5 a drag to 10 snaps to 7, and a following event at 11 snaps to 9.
     * Downward moves are not limited.
     */
    private val mVolListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(bar: SeekBar, progress: Int, fromuser: Boolean) {
            if (fromuser) {
                var currentProgress = progress
                if (currentProgress > mVolSpeed + 3) {
                    currentProgress = mVolSpeed + 2
                    mSbVolSpeed?.progress = currentProgress
                }
                mVolSpeed = currentProgress
                mTvVolSpeed?.text = mVolSpeed.toString()
            }

        }
        override fun onStartTrackingTouch(bar: SeekBar) {}


        // Sends the bar value minus one, which undoes the display offset from setUi; for example,
        // a shown value of 8 is sent as 7. A "200" reply refreshes the screen.
        override fun onStopTrackingTouch(bar: SeekBar) {
            mVolSpeed = bar.progress
            mContext?.let {
                DeviceAPICall.setVolumeSpeed(it, mIp, mVolSpeed - 1, object : DeviceAPICall.onCallNetworkListener {
                    override fun onSuccess(networkResponse: Response<*>?) {
                        val responseState = networkResponse?.body() as RoseAmpServerAPI.ResponseState? ?: return
                        responseState.code?.let { code ->
                            if (code == "200") {
                                getData()
                            }
                        }
                    }

                    override fun onFail() {

                    }
                })
            }
        }
    }

    /**
     * Updates the label live while the user drags. The value is only saved to preferences when the
     * drag ends and is not sent to the amp.
     */
    private val mOutputRangeListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(bar: SeekBar, progress: Int, fromuser: Boolean) {
            if (fromuser) {
                mContext?.let { context ->
                    mTvOutputRange?.let { tv ->
                        val usedDB = Utils.getRA280UsedB(context, progress)
                        tv.text = String.format(context.getString(R.string.output_db), usedDB)
                    }
                }
            }
        }
        override fun onStartTrackingTouch(bar: SeekBar) {}


        // Persisting here means the next setUi restores this position from preferences.
        override fun onStopTrackingTouch(bar: SeekBar) {
            mContext?.let { context ->
                SharedPrefManager.setOutputRange(context, bar.progress)
            }
        }
    }
}
