/*
 * Shows the saved amplifier's name and IP, reads its power state over the network and, while it is
 * on, fetches device info for a subclass to render in its own layout. `init` binds the views,
 * inflates the subclass layout and calls `AmpCheck`. That call either opens the search screen or
 * starts `getPower`, whose reply leads to `getData`, `PowerOff` or `setError`. `mIsAmpPower`,
 * `mItem` and the spinner's visibility are shared state, and a visible spinner blocks power and
 * settings clicks. A Wi-Fi receiver registered in `init` is removed in `onDestroy`, which also
 * disposes both pending requests.
 */
package com.renmeren.roseamp.remote.ui.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.renmeren.roseamp.remote.R
import com.renmeren.roseamp.remote.RoseAmpApp
import com.renmeren.roseamp.remote.common.BaseFragment
import com.renmeren.roseamp.remote.common.Define
import com.renmeren.roseamp.remote.common.SharedPrefManager
import com.renmeren.roseamp.remote.common.Utils
import com.renmeren.roseamp.remote.network.AmpServiceGenerator
import com.renmeren.roseamp.remote.network.DeviceAPICall
import com.renmeren.roseamp.remote.network.RoseAmpAPI
import com.renmeren.roseamp.remote.ui.activities.SearchMainActivity
import com.renmeren.roseamp.remote.ui.activities.TutorialActivity
import com.renmeren.roseamp.remote.ui.activities.WifiCheckActivity
import com.renmeren.roseamp.remote.ui.models.DeviceInfoItem

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

abstract class AmpBaseFragment : BaseFragment(), View.OnClickListener {
    /**
     * Last device info that came back with a null `errno`. Subclasses read it in `updateData`, and
     * `onClick` reads its `powermode`.
     */
    var mItem: DeviceInfoItem? = null
    /**
     * Each request's disposable is kept, so a repeat call cancels the earlier one and `onDestroy`
     * can cancel both.
     */
    private var getDataObservable: Disposable? = null
    private var getPowerDataObservable: Disposable? = null
    var mTvName: TextView? = null
    var mTvIp: TextView? = null
    var mIvPower: ImageView? = null
    var mIvSetting: ImageView? = null
    var pbLoading: ProgressBar? = null
    var mAmpIP: String? = null
    var mAmpName: String? = null
    var lastProgressChangedTime: Long = 0
    /**
     * Pause in milliseconds before re-reading power after a power command, before retrying after
     * an `errno` reply, and before `setError` after a failed command.
     */
    val MIN_INTERVAL_MILLIS: Long = 200
    /**
     * Set true as soon as `getData` starts and false by `PowerOff` or `setError`. A click then
     * sends 0 (off) when true and 1 (on) when false.
     */
    var mIsAmpPower = false

    /**
     * Layout that `init` inflates into the view stub.
     */
    protected abstract fun getInfoResourceId(): Int
    /**
     * Hook run by `PowerOff` after the shared controls are reset.
     */
    protected abstract fun setPowerOff()
    /**
     * Called only after `mItem` has been replaced with a reply whose `errno` is null.
     */
    protected abstract fun updateData()

    override fun init() {
        mTvName = mView.findViewById(R.id.tv_amp_name)
        mTvIp = mView.findViewById(R.id.tv_amp_ip)
        mIvPower = mView.findViewById(R.id.iv_power)
        mIvSetting = mView.findViewById(R.id.iv_set)
        pbLoading = mView.findViewById(R.id.pb_loading)
        val searchButton = mView.findViewById<RelativeLayout>(R.id.rl_search)
        searchButton.visibility = View.VISIBLE
        val refreshButton = mView.findViewById<RelativeLayout>(R.id.rl_refresh)
        refreshButton.visibility = View.VISIBLE
        val viewStub = mView.findViewById<ViewStub>(R.id.view_stub)
        // The stub's layout must be set before `inflate()`, or the stub has no layout to inflate.
        viewStub.layoutResource = getInfoResourceId()
        viewStub.inflate()

        mView.findViewById<View>(R.id.iv_power).setOnClickListener(this)
        mView.findViewById<View>(R.id.iv_set).setOnClickListener(this)
        mView.findViewById<View>(R.id.rl_search).setOnClickListener(searchClickListener)
        mView.findViewById<View>(R.id.rl_refresh).setOnClickListener(refreshClickListener)

        mAmpName = SharedPrefManager.getRoseAmpName(mContext)
        mAmpIP = SharedPrefManager.getRoseAmpIp(mContext)
        // Runs after the saved name and IP are read, because `AmpCheck` decides from them.
        AmpCheck()
        registerReceiver()
    }

    private fun registerReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        // From Android 13 the receiver is registered with the exported flag. Older releases use
        // the overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mIntentReceiver, intentFilter, Context.RECEIVER_EXPORTED)
        } else {
            mContext.registerReceiver(mIntentReceiver, intentFilter)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mContext.unregisterReceiver(mIntentReceiver)
        getPowerDataObservable?.dispose()
        getDataObservable?.dispose()
    }

    /**
     * Both saved values must be non-null and non-empty. An empty name with a valid IP still sends
     * the user to the search screen.
     */
    fun AmpCheck() {
        if (mAmpIP != null && mAmpIP!!.isNotEmpty() && mAmpName != null && mAmpName!!.isNotEmpty()) {
            mTvName?.text = mAmpName
            mTvIp?.text = mAmpIP
            getPower()
        } else {
            if (mContext != null) {
                startActivity(Intent(mContext, SearchMainActivity::class.java))
            }
        }
    }

    fun getPower() {
        // A visible spinner makes `onClick` ignore taps until a later step hides it.
        if (pbLoading?.visibility == View.GONE) pbLoading?.visibility = View.VISIBLE
        val service = AmpServiceGenerator.createService(
            RoseAmpAPI.ClientRx::class.java,
            mAmpIP, 10
        )
        // Disposing first means only the newest power request can deliver a result.
        getPowerDataObservable?.dispose()
        getPowerDataObservable = service.requestGetPower()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onPowerHandleItem(response) },
                { setError() }
            )
    }

    /**
     * Only HTTP 200 with a body counts. Reading `state`, 1 goes on to `getData`, while 0, null or
     * any other value powers the UI off. A failed reply or an empty body goes to `setError`.
     */
    fun onPowerHandleItem(response: Response<RoseAmpAPI.Power?>) {
        if (response.isSuccessful && response.code() == 200) {
            val item = response.body()
            if (item != null) {
                val iState = item.state
                if (iState != null && iState == 1) {
                    getData() // update UI
                } else {
                    PowerOff()
                }
            } else setError()
        } else setError()
    }

    fun PowerOff() {
        // Nothing changes when `mContext` is null. Hiding the spinner at the end re-enables
        // clicks.
        mContext?.let { context->
            mIsAmpPower = false
            mIvPower?.isSelected = false
            mIvSetting?.isEnabled = false
            setPowerOff()
            pbLoading?.visibility = View.GONE
        }
    }

    fun getData() {
        // The power flag and the settings button change before the reply arrives. This method does
        // not hide the spinner.
        mIsAmpPower = true
        mIvSetting?.isEnabled = true
        val service = AmpServiceGenerator.createService(
            RoseAmpAPI.ClientRx::class.java,
            mAmpIP, 10
        )
        getDataObservable?.dispose()
        getDataObservable = service.requestGetDeviceInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onDataComplete(response) },
                { setError() }
            )
    }

    /**
     * Leaves the screen for the search activity after showing the error toast.
     */
    fun setError() {
        // no context once the screen is gone: a late failure shows nothing
        context?.let { context->
            mIsAmpPower = false
            mIvPower?.isSelected = false
            pbLoading?.visibility = View.GONE
            val name = mContext.getString(R.string.amp_api_error)
            // The error text is a format string that receives the amplifier IP.
            name?.let { String.format(it, mAmpIP)?.let { it1 ->
                Utils.showToast(context,
                    it1
                )
            } }
            startActivity(Intent(context, SearchMainActivity::class.java))
        }
    }

    /**
     * The HTTP status is not checked here, only the body. An `errno` reply loops back through
     * `getPower` and `getData` until a reply without `errno` arrives.
     */
    fun onDataComplete(responseInfo: Response<DeviceInfoItem?>) {
        val item = responseInfo.body()
        if (item != null) {
            if (item.errno == null) {
                mItem = item
                updateData()
            } else Handler().postDelayed({ context?.let { getPower() } }, MIN_INTERVAL_MILLIS) // asked again after a pause, while the screen is there
        } else setError()
    }


    /**
     * Opens the Wi-Fi check screen only when Wi-Fi reports DISCONNECTED, the app is in the
     * foreground, and neither the Wi-Fi check screen nor the tutorial is already on top. That
     * keeps the check screen from opening twice.
     */
    private val mIntentReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            when (action) {
                WifiManager.NETWORK_STATE_CHANGED_ACTION -> {
                    val netInfo = intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
                    if (netInfo != null) {
                        val networkInfoState = netInfo.state
                        if (!Utils.isTopActivity(mContext, WifiCheckActivity::class.java.name) &&
                            !Utils.isTopActivity(mContext, TutorialActivity::class.java.name)
                        ) {
                            if (RoseAmpApp.getAppContext().isForground && networkInfoState == NetworkInfo.State.DISCONNECTED) {
                                startActivity(Intent(mContext, WifiCheckActivity::class.java))
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        mContext?.let { context->
            if (pbLoading?.visibility != View.GONE || v == null) return
            when (v.id) {
                R.id.iv_power -> {
                    var powerM: Int?
                    if (!mIsAmpPower) {
                        val item = mItem
                        powerM = item?.powermode
                        if (item != null && powerM != null && powerM == 0) {
                            Utils.showToast(context,
                                R.string.power_state_off_low_mode
                            )
                            return
                        }
                    }
                    pbLoading?.visibility = View.VISIBLE
                    val stateOrder = if (mIsAmpPower) 0 else 1 // If the amplifier is power off, it is turn on(1)
                    // Turning off with `powermode` 0 only warns, and the command still goes out.
                    if (stateOrder == 0) {
                        val item = mItem
                        powerM = item?.powermode
                        if (item != null && powerM != null && powerM == 0) {
                            Utils.showToast(context,
                                R.string.power_mode_low_power
                            )
                        }
                    }
                    // The command is sent 2000 ms after the tap, with the spinner already showing.
                    Handler().postDelayed({
                        DeviceAPICall.setPowerState(context,
                            mAmpIP,
                            stateOrder,
                            object : DeviceAPICall.onCallNetworkListener {
                                override fun onSuccess(networkResponse: Response<*>?) {
                                    // The UI is not assumed from the command. Power is read again
                                    // after the pause, and the icon follows that reply.
                                    Handler().postDelayed({
                                        getPower()
                                    }, MIN_INTERVAL_MILLIS)
                                }

                                override fun onFail() {
                                    // The UI is reset to off at once, and the error and search
                                    // redirect follow after the pause.
                                    PowerOff()
                                    Handler().postDelayed({ setError() }, MIN_INTERVAL_MILLIS)
                                }
                            })
                    }, 2000)
                }
                // Settings open only while the amplifier is marked on. Otherwise the tap does
                // nothing.
                R.id.iv_set -> if (mIsAmpPower) {
                    val ampSettingFragment = AmpSettingFragment()
                    mContext?.let { Utils.gotoFragment(it, null, ampSettingFragment) }
                } else {}
                else -> {}
            }
        }
    }

    override fun getInflateResourceId(): Int {
        return R.layout.fragment_amp_base
    }

    /**
     * Re-reads the power state. It skips the spinner check that `onClick` applies.
     */
    private val refreshClickListener = View.OnClickListener { getPower() }
    private val searchClickListener = View.OnClickListener {
        mContext?.let { context->
            val intent = Intent(context, SearchMainActivity::class.java)
            // Tells the search screen it was opened from this fragment.
            intent.putExtra(Define.CLOSE_TYPE, SearchMainActivity.FRAGMENT_TYPE)
            mContext?.startActivity(intent)
        }
    }
}
