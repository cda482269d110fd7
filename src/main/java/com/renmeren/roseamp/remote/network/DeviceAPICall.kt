/*
 * Wraps each amplifier setting or query as a single HTTP request and reports the outcome through a
 * two-method callback. Every companion method follows the same path: get a RoseAmpAPI.Client for
 * the given ip from AmpServiceGenerator, fill a small request body from its Int or String
 * argument, take the Call for one endpoint, and pass it to AmpServiceGenerator.request inside a
 * RequestEvent adapter. The adapter turns a response into onSuccess with the raw Response, and it
 * folds both the error path and the failure path into an onFail with no arguments. getAmpOtaData
 * is the one method that talks to the update server rather than the amplifier, so it goes through
 * ServerServiceGenerator and takes no ip. The companion methods keep no state of their own, so
 * they need no instance and can be called in any order.
 */
package com.renmeren.roseamp.remote.network

import android.content.Context
import retrofit2.Call
import retrofit2.Response

/**
 * Each instance holds a Context and an optional DeviceInfoListener. All network calls live in the
 * companion and take their own context and listener as arguments.
 */
class DeviceAPICall {
    /**
     * The class's simple name, kept as a log tag.
     */
    private val LOG_TAG = DeviceAPICall::class.java.simpleName
    /**
     * Null when the instance is built with the one-argument constructor. The two-argument
     * constructor stores whatever it is given, null included.
     */
    private var mDeviceInfoListener: DeviceInfoListener? = null
    /**
     * Both constructors assign it, so it is always set once construction finishes. Being a val, it
     * cannot be swapped afterwards.
     */
    private val mContext: Context
    /**
     * Every companion method reports through this callback. onSuccess receives the Retrofit
     * Response as the request helper delivers it. onFail carries no detail, so callers cannot see
     * the ResultStatus or Throwable behind a failure.
     */
    interface onCallNetworkListener {
        fun onSuccess(networkResponse: Response<*>?)
        fun onFail()
    }

    /**
     * Callback shape for passing on a RemoteDeviceReturnData on success or a bare error signal. An
     * implementation is supplied through the two-argument constructor.
     */
    interface DeviceInfoListener {
        fun onResponse(returnData: RemoteDeviceReturnData)
        fun onError()
    }

    /**
     * Leaves mDeviceInfoListener null.
     */
    constructor(context: Context) {
        mContext = context
    }

    /**
     * Stores the listener exactly as given, so a null here is the same as using the one-argument
     * constructor.
     */
    constructor(context: Context, listener: DeviceInfoListener?) {
        mDeviceInfoListener = listener
        mContext = context
    }

    companion object {
        /**
         * Set IR Mute
         * @param mute MUTE Val
         * @param listener return Listener
         */
        fun setMuteMode(context: Context, ip: String?, mute: Int, listener: onCallNetworkListener?) {
            // The mute value goes into a State body, the same body type that setPowerState and
            // setPureDirectLockMode use. Only the endpoint chosen on the client differs.
            val client = AmpServiceGenerator.createService(RoseAmpAPI.Client::class.java, ip, 10)
            val state = RoseAmpAPI.State()
            state.setState(mute)
            val res = client.requestPutIrMute(state)
            // onError (the helper reported a ResultStatus) and onFailure (the call failed with a
            // Throwable) both map to the same onFail. With a null listener all three callbacks do
            // nothing: the request is still sent, but its outcome is dropped. Every method below
            // uses this same adapter.
            AmpServiceGenerator.request(res, context, AmpServiceGenerator.RequestEvent(object : AmpServiceGenerator.RequestEvent.onListener {
                override fun onResponse(networkResponse: Response<*>?) {
                    listener?.onSuccess(networkResponse)
                }

                override fun onError(message: ResultStatus?) {
                    listener?.onFail()
                }

                override fun onFailure(call: Call<*>?, throwable: Throwable?) {
                    listener?.onFail()
                }
            }))
        }


        /**
         * Amp Hard Factory Reset
         * @param context context
         * @param ip IP Address
         * @param dummy dummy
         * @param listener network callback listener
         */
        @JvmStatic
        fun setFactoryReset(context: Context, ip: String?, dummy: Int, listener: onCallNetworkListener?) {
            // The dummy argument is copied into the body as given. No check on its value is made
            // here before the factory-reset request is handed to the helper.
            val client = AmpServiceGenerator.createService(RoseAmpAPI.Client::class.java, ip, 10)
            val dum = RoseAmpAPI.Dummy()
            dum.setDummy(dummy)
            val res = client.requestPutFactoryReset(dum)
            AmpServiceGenerator.request(res, context, AmpServiceGenerator.RequestEvent(object : AmpServiceGenerator.RequestEvent.onListener {
                override fun onResponse(networkResponse: Response<*>?) {
                    listener?.onSuccess(networkResponse)
                }

                override fun onError(message: ResultStatus?) {
                    listener?.onFail()
                }

                override fun onFailure(call: Call<*>?, throwable: Throwable?) {
                    listener?.onFail()
                }
            }))
        }

        /**
         * Set Power Mode
         * @param context context
         * @param ip Amp IP ADDR
         * @param powerMode Power Mode
         * @param listener network callback listener
         */
        @JvmStatic
        fun setPowerMode(context: Context, ip: String?, powerMode: Int, listener: onCallNetworkListener?) {
            // powerMode goes into a PowerMode body. setPowerState, by contrast, sends a State body
            // to a separate endpoint, so do not mix up the two methods.
            val client = AmpServiceGenerator.createService(RoseAmpAPI.Client::class.java, ip, 10)
            val mode = RoseAmpAPI.PowerMode()
            mode.setMode(powerMode)
            val res = client.requestPutPowerMode(mode)
            AmpServiceGenerator.request(res, context, AmpServiceGenerator.RequestEvent(object : AmpServiceGenerator.RequestEvent.onListener {
                override fun onResponse(networkResponse: Response<*>?) {
                    listener?.onSuccess(networkResponse)
                }

                override fun onError(message: ResultStatus?) {
                    listener?.onFail()
                }

                override fun onFailure(call: Call<*>?, throwable: Throwable?) {
                    listener?.onFail()
                }
            }))
        }

        /**
         * inputMode is forwarded into an InPutMode body without any range check.
         */
        @JvmStatic
        fun setInputMode(context: Context, ip: String?, inputMode: Int, listener: onCallNetworkListener?) {
            val client = AmpServiceGenerator.createService(RoseAmpAPI.Client::class.java, ip, 10)
            val input = RoseAmpAPI.InPutMode()
            input.setInput(inputMode)
            val res = client.requestPutInput(input)
            AmpServiceGenerator.request(res, context, AmpServiceGenerator.RequestEvent(object : AmpServiceGenerator.RequestEvent.onListener {
                override fun onResponse(networkResponse: Response<*>?) {
                    listener?.onSuccess(networkResponse)
                }

                override fun onError(message: ResultStatus?) {
                    listener?.onFail()
                }

                override fun onFailure(call: Call<*>?, throwable: Throwable?) {
                    listener?.onFail()
                }
            }))
        }

        /**
         * Sends the lower volume bound. setVolumeMax and setVolume reuse the same Volume body
         * type; only the endpoint differs. setVolume does not read this bound back from the device
         * and instead takes min and max as arguments, so callers must keep the two in step
         * themselves.
         */
        fun setVolumeMin(context: Context, ip: String?, volume: Int, listener: onCallNetworkListener?) {
            val client = AmpServiceGenerator.createService(RoseAmpAPI.Client::class.java, ip, 10)
            val ampVolume = RoseAmpAPI.Volume()
            ampVolume.setVolume(volume)
            val res = client.requestPutVolMin(ampVolume)
            AmpServiceGenerator.request(res, context, AmpServiceGenerator.RequestEvent(object : AmpServiceGenerator.RequestEvent.onListener {
                override fun onResponse(networkResponse: Response<*>?) {
                    listener?.onSuccess(networkResponse)
                }

                override fun onError(message: ResultStatus?) {
                    listener?.onFail()
                }

                override fun onFailure(call: Call<*>?, throwable: Throwable?) {
                    listener?.onFail()
                }
            }))
        }

        /**
         * Same as setVolumeMin, except the value goes to the maximum-volume endpoint.
         */
        fun setVolumeMax(context: Context, ip: String?, volume: Int, listener: onCallNetworkListener?) {
            val client = AmpServiceGenerator.createService(RoseAmpAPI.Client::class.java, ip, 10)
            val ampVolume = RoseAmpAPI.Volume()
            ampVolume.setVolume(volume)
            val res = client.requestPutVolMax(ampVolume)
            AmpServiceGenerator.request(res, context, AmpServiceGenerator.RequestEvent(object : AmpServiceGenerator.RequestEvent.onListener {
                override fun onResponse(networkResponse: Response<*>?) {
                    listener?.onSuccess(networkResponse)
                }

                override fun onError(message: ResultStatus?) {
                    listener?.onFail()
                }

                override fun onFailure(call: Call<*>?, throwable: Throwable?) {
                    listener?.onFail()
                }
            }))
        }


        /**
         * Sends powerState in a State body to the power-state endpoint, which is separate from the
         * power-mode endpoint that setPowerMode uses.
         */
        fun setPowerState(context: Context, ip: String?, powerState: Int, listener: onCallNetworkListener?) {
            val client = AmpServiceGenerator.createService(RoseAmpAPI.Client::class.java, ip, 10)
            val state = RoseAmpAPI.State()
            state.setState(powerState)
            val res = client.requestPutPowerState(state)
            AmpServiceGenerator.request(res, context, AmpServiceGenerator.RequestEvent(object : AmpServiceGenerator.RequestEvent.onListener {
                override fun onResponse(networkResponse: Response<*>?) {
                    listener?.onSuccess(networkResponse)
                }

                override fun onError(message: ResultStatus?) {
                    listener?.onFail()
                }

                override fun onFailure(call: Call<*>?, throwable: Throwable?) {
                    listener?.onFail()
                }
            }))
        }


        /**
         * Read-only query with no body. The caller has to read the selector out of the Response
         * passed to onSuccess.
         */
        @JvmStatic
        fun getAmpSelector(context: Context, ip: String?, listener: onCallNetworkListener?) {
            val client = AmpServiceGenerator.createService(RoseAmpAPI.Client::class.java, ip, 10)
            val ampSelector = client.requestGetSelector()
            AmpServiceGenerator.request(ampSelector, context, AmpServiceGenerator.RequestEvent(object : AmpServiceGenerator.RequestEvent.onListener {
                override fun onResponse(networkResponse: Response<*>?) {
                    listener?.onSuccess(networkResponse)
                }

                override fun onError(message: ResultStatus?) {
                    listener?.onFail()
                }

                override fun onFailure(call: Call<*>?, throwable: Throwable?) {
                    listener?.onFail()
                }
            }))
        }

        /**
         * time is sent as given in a Seconds body. Nothing here limits its range.
         */
        fun setFindDevice(context: Context, ip: String?, time: Int, listener: onCallNetworkListener?) {
            val client = AmpServiceGenerator.createService(RoseAmpAPI.Client::class.java, ip, 10)
            val seconds = RoseAmpAPI.Seconds()
            seconds.setSeconds(time)
            val find = client.requestPutFindDevice(seconds)
            AmpServiceGenerator.request(find, context, AmpServiceGenerator.RequestEvent(object : AmpServiceGenerator.RequestEvent.onListener {
                override fun onResponse(networkResponse: Response<*>?) {
                    listener?.onSuccess(networkResponse)
                }

                override fun onError(message: ResultStatus?) {
                    listener?.onFail()
                }

                override fun onFailure(call: Call<*>?, throwable: Throwable?) {
                    listener?.onFail()
                }
            }))
        }


        /**
         * Both body objects are built up front, but only one of them is filled and sent, depending
         * on mode.
         */
        fun setVuMode(context: Context, ip: String?, mode: Int, boost: Int, listener: onCallNetworkListener?) {
            val client = AmpServiceGenerator.createService(RoseAmpAPI.Client::class.java, ip, 10)
            val vuMode = RoseAmpAPI.Mode()
            val vuBoostMode = RoseAmpAPI.VuBoostMode()

            // mode 2 carries the boost level, other modes only the mode value
            val res = if (mode == 2) {
                // For any mode other than 2 the boost argument is ignored. For example, mode 1
                // with boost 6 sends only mode 1 through requestPutVuMode.
                vuBoostMode.setMode(mode)
                vuBoostMode.setBoostdb(boost)
                client.requestPutVuBoostMode(vuBoostMode)
            } else {
                vuMode.setMode(mode)
                client.requestPutVuMode(vuMode)
            }
            AmpServiceGenerator.request(res, context, AmpServiceGenerator.RequestEvent(object : AmpServiceGenerator.RequestEvent.onListener {
                override fun onResponse(networkResponse: Response<*>?) {
                    listener?.onSuccess(networkResponse)
                }

                override fun onError(message: ResultStatus?) {
                    listener?.onFail()
                }

                override fun onFailure(call: Call<*>?, throwable: Throwable?) {
                    listener?.onFail()
                }
            }))
        }

        /**
         * As in setVuMode, one of two bodies is chosen per call. time is used only when mode is 3
         * and is ignored for every other mode.
         */
        fun setVolMode(context: Context, ip: String?, mode: Int, time: Int, listener: onCallNetworkListener?) {
            val client = AmpServiceGenerator.createService(RoseAmpAPI.Client::class.java, ip, 10)
            val volMode = RoseAmpAPI.Mode()
            val volFixedMode = RoseAmpAPI.VolumeFixedMode()

            // mode 3 is the fixed-volume mode and carries the scaled volume level
            val res = if (mode == 3) {
                volFixedMode.setMode(mode)
                // Maps time onto the volume field. 0 gives 0 and 99 gives 65535; any other value
                // gives time * 662. For example, 50 gives 33100 and 98 gives 64876. Without the 99
                // branch, 99 would give 65538, which is past 65535. Values outside 0 to 99 are not
                // clamped, so 100 gives 66200 and negative input stays negative.
                when (time) {
                    0 -> volFixedMode.setVolume(0)
                    99 -> volFixedMode.setVolume(65535)
                    else -> volFixedMode.setVolume(time * 662)
                }
                client.requestPutVolFixedMode(volFixedMode)
            } else {
                volMode.setMode(mode)
                client.requestPutVolMode(volMode)
            }
            AmpServiceGenerator.request(res, context, AmpServiceGenerator.RequestEvent(object : AmpServiceGenerator.RequestEvent.onListener {
                override fun onResponse(networkResponse: Response<*>?) {
                    listener?.onSuccess(networkResponse)
                }

                override fun onError(message: ResultStatus?) {
                    listener?.onFail()
                }

                override fun onFailure(call: Call<*>?, throwable: Throwable?) {
                    listener?.onFail()
                }
            }))

        }


        /**
         * speed goes into a VolumeSpeed body unchanged.
         */
        fun setVolumeSpeed(context: Context, ip: String?, speed: Int, listener: onCallNetworkListener?) {
            val client = AmpServiceGenerator.createService(RoseAmpAPI.Client::class.java, ip, 10)
            val volume_speed = RoseAmpAPI.VolumeSpeed()
            volume_speed.setSpeed(speed)
            val ampVolumeSpeed = client.requestPutVolumeSpeed(volume_speed)
            AmpServiceGenerator.request(ampVolumeSpeed, context, AmpServiceGenerator.RequestEvent(object : AmpServiceGenerator.RequestEvent.onListener {
                override fun onResponse(networkResponse: Response<*>?) {
                    listener?.onSuccess(networkResponse)
                }

                override fun onError(message: ResultStatus?) {
                    listener?.onFail()
                }

                override fun onFailure(call: Call<*>?, throwable: Throwable?) {
                    listener?.onFail()
                }
            }))
        }

        /**
         * Read-only query. The current volume has to be taken from the Response handed to
         * onSuccess.
         */
        fun getVolume(context: Context, ip: String?, listener: onCallNetworkListener?) {
            val client = AmpServiceGenerator.createService(RoseAmpAPI.Client::class.java, ip, 10)
            val ampGetVolume = client.requestGetVolume()
            AmpServiceGenerator.request(ampGetVolume, context, AmpServiceGenerator.RequestEvent(object : AmpServiceGenerator.RequestEvent.onListener {
                override fun onResponse(networkResponse: Response<*>?) {
                    listener?.onSuccess(networkResponse)
                }

                override fun onError(message: ResultStatus?) {
                    listener?.onFail()
                }

                override fun onFailure(call: Call<*>?, throwable: Throwable?) {
                    listener?.onFail()
                }
            }))
        }

        /**
         * The step argument is stored through setDir and is not interpreted or limited here.
         */
        fun setVolumeStep(context: Context, ip: String?, step: Int, listener: onCallNetworkListener?) {
            val client = AmpServiceGenerator.createService(RoseAmpAPI.Client::class.java, ip, 10)
            val volume_step = RoseAmpAPI.VolumeStep()
            volume_step.setDir(step)

            val ampVolumeStep = client.requestPutVolumeStep(volume_step)
            AmpServiceGenerator.request(ampVolumeStep, context, AmpServiceGenerator.RequestEvent(object : AmpServiceGenerator.RequestEvent.onListener {
                override fun onResponse(networkResponse: Response<*>?) {
                    listener?.onSuccess(networkResponse)
                }

                override fun onError(message: ResultStatus?) {
                    listener?.onFail()
                }

                override fun onFailure(call: Call<*>?, throwable: Throwable?) {
                    listener?.onFail()
                }
            }))
        }

        /**
         * Turns a level into an absolute volume using the caller's bounds and step size, then
         * sends it. Nothing checks that step_size fits between volume_min and volume_max.
         */
        fun setVolume(context: Context, ip: String?, time: Int, step_size: Float, volume_min: Int, volume_max: Int, listener: onCallNetworkListener?) {
            val client = AmpServiceGenerator.createService(RoseAmpAPI.Client::class.java, ip, 10)
            val ampVolume = RoseAmpAPI.Volume()

            // 0 pins to volume_min and 99 pins to volume_max. Any other level gives volume_min +
            // time * step_size, truncated toward zero by toInt. For example, min 10, step 2.5 and
            // time 3 give 17.5, so 17 is sent. Levels below 0 or above 99 use the same formula
            // without clamping.
            when (time) {
                0 -> ampVolume.setVolume(volume_min)
                99 -> ampVolume.setVolume(volume_max)
                else -> ampVolume.setVolume((volume_min + time * step_size).toInt())
            }

            val volume = client.requestPutVolume(ampVolume)
            AmpServiceGenerator.request(volume, context, AmpServiceGenerator.RequestEvent(object : AmpServiceGenerator.RequestEvent.onListener {
                override fun onResponse(networkResponse: Response<*>?) {
                    listener?.onSuccess(networkResponse)
                }

                override fun onError(message: ResultStatus?) {
                    listener?.onFail()
                }

                override fun onFailure(call: Call<*>?, throwable: Throwable?) {
                    listener?.onFail()
                }
            }))

        }

        /**
         * func_mode is forwarded into a FUNC body without validation.
         */
        fun setFuncMode(context: Context, ip: String?, func_mode: Int, listener: onCallNetworkListener?) {
            val client = AmpServiceGenerator.createService(RoseAmpAPI.Client::class.java, ip, 10)
            val func = RoseAmpAPI.FUNC()
            func.setMode(func_mode)
            val ampMode = client.requestPutFunc(func)
            AmpServiceGenerator.request(ampMode, context, AmpServiceGenerator.RequestEvent(object : AmpServiceGenerator.RequestEvent.onListener {
                override fun onResponse(networkResponse: Response<*>?) {
                    listener?.onSuccess(networkResponse)
                }

                override fun onError(message: ResultStatus?) {
                    listener?.onFail()
                }

                override fun onFailure(call: Call<*>?, throwable: Throwable?) {
                    listener?.onFail()
                }
            }))

        }

        /**
         * time goes into the APO body through setPeriod, without any range check.
         */
        fun setApoMode(context: Context, ip: String?, time: Int, listener: onCallNetworkListener?) {
            val client = AmpServiceGenerator.createService(RoseAmpAPI.Client::class.java, ip, 10)
            val apo = RoseAmpAPI.APO()
            apo.setPeriod(time)
            val ampMode = client.requestPutApo(apo)
            AmpServiceGenerator.request(ampMode, context, AmpServiceGenerator.RequestEvent(object : AmpServiceGenerator.RequestEvent.onListener {
                override fun onResponse(networkResponse: Response<*>?) {
                    listener?.onSuccess(networkResponse)
                }

                override fun onError(message: ResultStatus?) {
                    listener?.onFail()
                }

                override fun onFailure(call: Call<*>?, throwable: Throwable?) {
                    listener?.onFail()
                }
            }))

        }


        /**
         * Uses a State body, as setMuteMode does, but sends it to the pure-direct lock endpoint.
         */
        fun setPureDirectLockMode(context: Context, ip: String?, lockMode: Int, listener: onCallNetworkListener?) {
            val client = AmpServiceGenerator.createService(RoseAmpAPI.Client::class.java, ip, 10)
            val state = RoseAmpAPI.State()
            state.setState(lockMode)
            val res = client.requestPutPureDirectLock(state)
            AmpServiceGenerator.request(res, context, AmpServiceGenerator.RequestEvent(object : AmpServiceGenerator.RequestEvent.onListener {
                override fun onResponse(networkResponse: Response<*>?) {
                    listener?.onSuccess(networkResponse)
                }

                override fun onError(message: ResultStatus?) {
                    listener?.onFail()
                }

                override fun onFailure(call: Call<*>?, throwable: Throwable?) {
                    listener?.onFail()
                }
            }))
        }

        /**
         * Read-only power query with no body. The state arrives only inside the Response given to
         * onSuccess.
         */
        @JvmStatic
        fun getAmpPower(context: Context, ip: String?, listener: onCallNetworkListener?) {
            val client = AmpServiceGenerator.createService(RoseAmpAPI.Client::class.java, ip, 10)
            val ampPower = client.requestGetPower()
            AmpServiceGenerator.request(ampPower, context, AmpServiceGenerator.RequestEvent(object : AmpServiceGenerator.RequestEvent.onListener {
                override fun onResponse(networkResponse: Response<*>?) {
                    listener?.onSuccess(networkResponse)
                }

                override fun onError(message: ResultStatus?) {
                    listener?.onFail()
                }

                override fun onFailure(call: Call<*>?, throwable: Throwable?) {
                    listener?.onFail()
                }
            }))
        }

        /**
         * Ota Update Data
         * @param context app context
         * @param ip AMP IP Address ( Device Uri )
         * @param url SERVER OTA Update URL
         * @param listener return network response
         */
        @JvmStatic
        fun setOtaUpdate(context: Context, ip: String?, url: String, listener: onCallNetworkListener?) {
            // The amplifier at ip receives the url in an OtaData body. onSuccess means only that
            // the helper delivered a response to this PUT; it says nothing about how any later
            // update on the device turns out.
            val client = AmpServiceGenerator.createService(RoseAmpAPI.Client::class.java, ip, 10)
            val otaData = RoseAmpAPI.OtaData()
            otaData.setUrl(url)
            val res = client.requestPutOtaUpdate(otaData)
            AmpServiceGenerator.request(res, context, AmpServiceGenerator.RequestEvent(object : AmpServiceGenerator.RequestEvent.onListener {
                override fun onResponse(networkResponse: Response<*>?) {
                    listener?.onSuccess(networkResponse)
                }

                override fun onError(message: ResultStatus?) {
                    listener?.onFail()
                }

                override fun onFailure(call: Call<*>?, throwable: Throwable?) {
                    listener?.onFail()
                }
            }))
        }


        @JvmStatic
        fun getAmpOtaData(context: Context, productName: String, listener: onCallNetworkListener?) {
            // Targets the update server rather than the amplifier. ServerServiceGenerator takes no
            // ip, and productName selects which version record is requested. Failures collapse
            // into onFail just like the amplifier calls.
            val client = ServerServiceGenerator.createService(RoseAmpServerAPI.Client::class.java, 10)
            val ampAllInfo = client.requestGetAmpVersion(productName)
            ServerServiceGenerator.request(ampAllInfo, context, ServerServiceGenerator.RequestEvent(object : ServerServiceGenerator.RequestEvent.onListener {
                override fun onResponse(networkResponse: Response<*>?) {
                    listener?.onSuccess(networkResponse)
                }

                override fun onError(message: ResultStatus?) {
                    listener?.onFail()
                }

                override fun onFailure(call: Call<*>?, throwable: Throwable?) {
                    listener?.onFail()
                }
            }))
        }


        @JvmStatic
        fun getAmpVersion(context: Context, ip: String?, listener: onCallNetworkListener?) {
            // Asks the amplifier for its own version. getAmpOtaData, by contrast, asks the server,
            // and nothing in this class compares the two results.
            val client = AmpServiceGenerator.createService(RoseAmpAPI.Client::class.java, ip, 10)
            val ampVersion = client.requestGetVersion()
            AmpServiceGenerator.request(ampVersion, context, AmpServiceGenerator.RequestEvent(object : AmpServiceGenerator.RequestEvent.onListener {
                override fun onResponse(networkResponse: Response<*>?) {
                    listener?.onSuccess(networkResponse)
                }

                override fun onError(message: ResultStatus?) {
                    listener?.onFail()
                }

                override fun onFailure(call: Call<*>?, throwable: Throwable?) {
                    listener?.onFail()
                }
            }))
        }

        @JvmStatic
        fun getDeviceInfo(context: Context, ip: String?, listener: onCallNetworkListener?) {
            // This method calls requestGetInfo, while getAllInfo calls requestGetDeviceInfo. The
            // method names here do not line up with the client method names, so check the client
            // before swapping either one.
            val client = AmpServiceGenerator.createService(RoseAmpAPI.Client::class.java, ip, 10)
            val deviceInfo = client.requestGetInfo()
            AmpServiceGenerator.request(deviceInfo, context, AmpServiceGenerator.RequestEvent(object : AmpServiceGenerator.RequestEvent.onListener {
                override fun onResponse(networkResponse: Response<*>?) {
                    listener?.onSuccess(networkResponse)
                }

                override fun onError(message: ResultStatus?) {
                    listener?.onFail()
                }

                override fun onFailure(call: Call<*>?, throwable: Throwable?) {
                    listener?.onFail()
                }
            }))
        }

        @JvmStatic
        fun getAllInfo(context: Context, ip: String?, listener: onCallNetworkListener?) {
            // Uses requestGetDeviceInfo. The body inside the Response passed to onSuccess is
            // whatever type that client method declares.
            val client = AmpServiceGenerator.createService(RoseAmpAPI.Client::class.java, ip, 10)
            val ampAllInfo = client.requestGetDeviceInfo()
            AmpServiceGenerator.request(ampAllInfo, context, AmpServiceGenerator.RequestEvent(object : AmpServiceGenerator.RequestEvent.onListener {
                override fun onResponse(networkResponse: Response<*>?) {
                    listener?.onSuccess(networkResponse)
                }

                override fun onError(message: ResultStatus?) {
                    listener?.onFail()
                }

                override fun onFailure(call: Call<*>?, throwable: Throwable?) {
                    listener?.onFail()
                }
            }))
        }
    }
}
