/*
 * Finds amplifiers on the local network and shows them in a list with their power state and
 * settings. Each search runs NSD discovery for "_http._tcp." services, stops it after 5 s, and
 * retries with shorter rounds while nothing has been found. Each resolved service whose name has
 * the expected prefix and whose IP is not yet listed is added to mArr. Once discovery finishes,
 * each listed amp gets a power query, and an amp reporting state 1 then gets a full device-info
 * query that fills in its entry. An amp's index in mArr is the position every callback uses, and
 * mReads holds the pending requests so a new search or onDestroy can drop them.
 */
package com.renmeren.roseamp.remote.ui.fragments

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renmeren.roseamp.remote.R
import com.renmeren.roseamp.remote.common.BaseFragment
import com.renmeren.roseamp.remote.common.Utils
import com.renmeren.roseamp.remote.network.AmpServiceGenerator
import com.renmeren.roseamp.remote.network.RoseAmpAPI
import com.renmeren.roseamp.remote.nsdhelper.NsdHelper
import com.renmeren.roseamp.remote.nsdhelper.NsdListener
import com.renmeren.roseamp.remote.nsdhelper.NsdService
import com.renmeren.roseamp.remote.ui.adapters.DeviceAdapter
import com.renmeren.roseamp.remote.ui.models.DeviceInfoItem

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import retrofit2.HttpException
import retrofit2.Response

class AutoDeviceSearch : BaseFragment() {
    private lateinit var mRvList : RecyclerView
    private var mNsdHelper: NsdHelper? = null
    /**
     * Counts the extra discovery rounds in the current search. searchAmp resets it to 0, and
     * onNsdDiscoveryFinished allows at most 3.
     */
    private var mRetryCnt = 0
    private var mTvEmpty : TextView? = null
    /**
     * Holds the devices of the current search. Positions passed to getPower, getData and onError
     * index into this list, so it must not shrink while their requests are pending.
     */
    var mArr : ArrayList<DeviceInfoItem> = ArrayList()
    private lateinit var mAdapter : DeviceAdapter
    private var progressBar: ProgressBar? = null

    // every read of the running search (one per amp), dropped when a new search clears the list
    private val mReads = CompositeDisposable()

    /**
     * Any row's power tap starts a whole new search. The tapped position is not used.
     */
    var onPowerClickListener: DeviceAdapter.onClickListener = object : DeviceAdapter.onClickListener {
        override fun powerClick(pos: Int) {
            searchAmp()
        }
    }

    override fun init() {
        initList()
    }

    /**
     * Must finish before searchAmp runs, because searchAmp relies on mAdapter and progressBar
     * being set.
     */
    private fun initList(){
        mRvList = mView.findViewById(R.id.rv_list)
        mRvList.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        mAdapter = DeviceAdapter(mContext, onPowerClickListener)
        mRvList.adapter = mAdapter
        progressBar = mView.findViewById(R.id.device_search_progress_indicator)
        mTvEmpty = mView.findViewById(R.id.tv_empty)
        searchAmp()
    }

    /**
     * When no connected active network exists, this only hides the empty text and resets the retry
     * count. The list keeps its previous contents and no discovery starts.
     */
    fun searchAmp() {
        Log.d("devtag", "search_start")
        mTvEmpty?.visibility = View.GONE
        mRetryCnt = 0

        val connectivityManager = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val an = connectivityManager.activeNetworkInfo

        if (an != null && an.isConnected) {
            // The helper is built once and reused by later searches. Its listener reads the
            // fragment's fields, so each search sees the current list and retry count.
            if(mNsdHelper == null) {
                mNsdHelper = NsdHelper(mContext, object : NsdListener {
                    override fun onNsdDiscoveryFinished() {
                        Log.d("devtag", "xxxx  onNsdDiscoveryFinished")
                        // Retry discovery up to three times while no amp has been found
                        if(mArr.size == 0 && mRetryCnt < 3){
                            // A retry round is stopped after 1000 ms rather than the first round's
                            // 5000 ms. The progress bar shows only during that round.
                            mRetryCnt++
                            mNsdHelper!!.startDiscovery("_http._tcp.")
                            progressBar!!.visibility = View.VISIBLE
                            val handler = Handler()
                            handler.postDelayed({
                                progressBar!!.visibility = View.GONE
                                mNsdHelper!!.stopDiscovery()
                            }, 1000)
                        }
                        else {
                            // Reached when at least one amp was found or the retries are used up.
                            // The empty text appears only in the second case.
                            mTvEmpty?.visibility =  if (mArr.size == 0) View.VISIBLE else View.GONE

                            // Power is queried for each found amp only after discovery has ended,
                            // so the list is complete and no longer growing.
                            for (index in mArr.indices) {
                                getPower(index)
                            }
                        }
                    }

                    override fun onNsdServiceResolved(resolvedService: NsdService?) {
                        if(resolvedService != null) Log.d("devtag", "xxxx  resolvedService = ${resolvedService}")
                        // The same host can resolve more than once, so repeats are dropped by IP.
                        // Services without an IP or with another name prefix are ignored.
                        if (resolvedService!= null && resolvedService.name.startsWith("roseHifi-ROSEAMP") && (resolvedService.hostIp != null) && !isIpCheck(resolvedService.hostIp)) {
                            val item = DeviceInfoItem()
                            item.name = resolvedService.name
                            item.ip = resolvedService.hostIp
                            mArr.add(item)
                        }
                    }

                    override fun onNsdError(errorMessage: String?, errorCode: Int, errorSource: String?) {
                    }

                    override fun onNsdRegistered(registeredService: NsdService?) {}
                    override fun onNsdServiceFound(foundService: NsdService?) {}
                    override fun onNsdServiceLost(lostService: NsdService?) {}
                })
            }

            // Pending reads are dropped before the list is cleared, so an old callback cannot
            // write into a position of the list being rebuilt.
            mReads.clear()
            mArr.clear()
            mAdapter.notifyDataSetChanged()
            mNsdHelper!!.startDiscovery("_http._tcp.")
            progressBar!!.visibility = View.VISIBLE
            Handler().postDelayed({
                mNsdHelper!!.stopDiscovery()
            }, 5000)
        }
    }

    /**
     * Linear scan of the list. Returns true if any listed device has this IP; an empty list gives
     * false.
     */
    fun isIpCheck(ip: String): Boolean {
        if (mArr.size > 0) {
            for (item in mArr) {
                if (item.ip == ip) return true
            }
        }
        return false
    }

    /**
     * Results are observed on the main thread, so onHandleItem may update the adapter directly.
     * Any failure goes to onError with the same position.
     */
    fun getPower(pos : Int) {
        mReads.add(AmpServiceGenerator.createService(RoseAmpAPI.ClientRx::class.java, mArr[pos].ip, 30)
            .requestGetPower()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: Response<RoseAmpAPI.Power> -> onHandleItem(pos, response) }) { e: Throwable -> onError(pos, e) })
    }

    /**
     * State 1 leads to a full device-info fetch. A null or any other state is stored and shown at
     * once. Non-successful responses become an HttpException for onError; a successful code other
     * than 200, or an empty body, is silently ignored.
     */
    fun onHandleItem(pos : Int, deviceInfo : Response<RoseAmpAPI.Power>) {
        if (deviceInfo != null) {
            if (deviceInfo.isSuccessful) {
                val code = deviceInfo.code()
                if (code == 200) {
                    val item = deviceInfo.body()
                    if (item != null) {
                        if (item.state == null || item.state!! != 1) {
                            mArr[pos].powerstate = item.state
                            mAdapter.mArr = mArr
                            mAdapter.notifyDataSetChanged()
                        }
                        else {
                            getData(pos)
                        }
                        progressBar!!.visibility = View.GONE
                    }
                }
            } else onError(pos, HttpException(deviceInfo))
        }
    }

    fun getData(pos : Int) {
        mReads.add(AmpServiceGenerator.createService(RoseAmpAPI.ClientRx::class.java, mArr[pos].ip, 30)
            .requestGetDeviceInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: Response<DeviceInfoItem> -> onDataComplete(pos, response) }) { e: Throwable -> onError(pos, e) })
    }

    /**
     * Copies the device's settings into the existing entry, keeping the name and IP found by
     * discovery.
     */
    fun onDataComplete(pos : Int, deviceInfo : Response<DeviceInfoItem>) {
        if (deviceInfo != null) {
            if (deviceInfo.isSuccessful) {
                val code = deviceInfo.code()
                if (code == 200) {
                    val item = deviceInfo.body()
                    if (item != null) {
                        mArr[pos].fw_version = item.fw_version
                        mArr[pos].powerstate = item.powerstate
                        mArr[pos].input = item.input
                        // The step is the raw range divided into 100 parts and needs both volmin
                        // and volmax present. For example, volmin 0 and volmax 199 give 200 / 100
                        // = 2.0.
                        mArr[pos].volstep = item.volmax?.let { item.volmin?.let { it1 ->
                            getVolumeStep(it,
                                it1
                            )
                        } }!!
                        // Maps the raw volume onto 0 to 99 using that step and needs volume
                        // present too. With volmin 0, volmax 199 and volume 100, the result is
                        // (100 − 0) / 2.0 = 50.
                        mArr[pos].volume = item.volmin?.let { item.volmax?.let { it1 ->
                            item.volume?.let { it2 ->
                                getVolume(
                                    it, it1,
                                    it2, item.volmax?.let { it3 ->
                                        item.volmin?.let { it4 ->
                                            getVolumeStep(
                                                it3,
                                                it4
                                            )
                                        }
                                    }!!
                                )
                            }
                        } }!!
                        mArr[pos].volmin = item.volmin
                        mArr[pos].volmax = item.volmax
                        mArr[pos].speaker = item.speaker
                        mArr[pos].pure = item.pure
                        mArr[pos].preamp = item.preamp
                        mArr[pos].tweeter = item.tweeter
                        mArr[pos].phono = item.phono
                        // phono_base and dimmer are stored one lower than the device reports, so 3
                        // becomes 2. A null value stays null.
                        mArr[pos].phono_base = item.phono_base?.minus(1)
                        mArr[pos].phono_treble = item.phono_treble
                        mArr[pos].dimmer = item.dimmer?.minus(1)
                        mArr[pos].subsonic = item.subsonic
                        mArr[pos].attenuator = item.attenuator
                        mArr[pos].mmmc = item.mmmc
                        mArr[pos].btl = item.btl
                        mArr[pos].mute = item.mute
                        mArr[pos].volmode = item.volmode
                        mArr[pos].volspeed = item.volspeed
                        mArr[pos].vumode = item.vumode
                        mArr[pos].vuboostdb = item.vuboostdb

                        mAdapter.mArr = mArr
                        mAdapter.notifyDataSetChanged()
                    }
                }
            } else onError(pos, HttpException(deviceInfo))
        }
    }

    /**
     * The position is used only to name the failing amp's IP in the toast.
     */
    fun onError(pos : Int, exception: Throwable) {
        exception.printStackTrace()
        progressBar!!.visibility = View.GONE
        Utils.showToast(mContext, String.format(getString(R.string.amp_api_error), mArr[pos].ip))
    }

    /**
     * Values at or beyond the ends clamp to 99 and 0. Otherwise the distance above min is divided
     * by step and truncated. For example, min 10, step 1.0 and vol 50.5 would give 40.
     */
    fun getVolume(min: Int, max: Int, vol: Int, step: Float): Int? {
        return if (vol >= max)
            99
        else if (vol <= min)
            0
        else
            ((vol - min) / step).toInt()
    }

    /**
     * Note that the argument order is max then min. For example, max 99 and min 0 give 100 / 100 =
     * 1.0.
     */
    fun getVolumeStep(max: Int, min: Int): Float? {
        return (max - min + 1).toFloat() / 100
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing all pending reads keeps their callbacks from touching views after the fragment
        // is destroyed.
        mReads.dispose()
    }

    override fun getInflateResourceId(): Int = R.layout.fragment_auto_device_search
}
