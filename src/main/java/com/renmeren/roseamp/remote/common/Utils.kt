/*
 * Shared helpers called statically through the companion object. They convert dimension resources
 * to pixels, draw and move a row of indicator dots, look up the device's IPv4 address, read the
 * app's version and install or update dates, show one reused toast, swap fragments inside
 * MainActivity, and give output values that depend on the amp model stored by SharedPrefManager.
 * setContentDot must build the dots before movingDot can highlight one. The toast in sToast is
 * created by whichever showToast call runs first.
 */
package com.renmeren.roseamp.remote.common

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import com.renmeren.roseamp.remote.R
import com.renmeren.roseamp.remote.ui.activities.MainActivity

import java.net.Inet4Address
import java.net.NetworkInterface
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class Utils {
    companion object {

        /**
         * Both showToast overloads share this instance, so only the context from the first call is
         * used to build it, and later contexts are ignored.
         */
        var sToast: CustomToastView? = null

        /**
         * applyDimension with COMPLEX_UNIT_PX returns its input unchanged, so the result is
         * getDimension's pixel value truncated to Int; for example 20.6 px becomes 20.
         */
        fun dpToPixel(context: Context, dimen: Int): Int {
            val displayMetrics = context.resources.displayMetrics
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                    context.resources.getDimension(dimen),
                    displayMetrics).toInt()
        }

        /**
         * Fills lv with dotCount dots that all share one LayoutParams, sized by magrin_20 and with
         * margin_8 on both sides, and marks the first dot as current with circle_1.
         */
        fun setContentDot(context: Context, lv: LinearLayout, dotCount: Int) {
            val dptopx = dpToPixel(context, R.dimen.magrin_20)
            val dp_8 = dpToPixel(context, R.dimen.margin_8)
            val marginLeft = dpToPixel(context, R.dimen.margin_8)
            val params = LinearLayout.LayoutParams(dptopx, dptopx)
            params.rightMargin = dp_8
            params.leftMargin = marginLeft

            // Returning here also keeps getChildAt(0) below from getting null on an empty layout,
            // which would make the cast throw.
            if (dotCount == 0) {
                return
            }
            // Old dots are cleared so that repeated calls don't pile up; calling with 3 and then
            // with 5 leaves 5 dots, not 8.
            if (lv.childCount != 0) lv.removeAllViews()
            for (i in 0 until dotCount) {
                val imageView = ImageView(context)
                imageView.layoutParams = params
                imageView.setImageResource(R.drawable.circle_2)
                lv.addView(imageView)
            }
            val child = lv.getChildAt(0) as ImageView
            child.setImageResource(R.drawable.circle_1)
        }


        /**
         * Resets every dot to circle_2 and then fills the one at position. position must be in 0
         * until childCount, or getChildAt returns null and the cast throws.
         */
        fun movingDot(lv: LinearLayout, position: Int) {
            val count = lv.childCount
            for (i in 0 until count) {
                val imageview = lv.getChildAt(i) as ImageView
                imageview.setImageResource(R.drawable.circle_2)
            }
            val childView = lv.getChildAt(position) as ImageView
            childView.setImageResource(R.drawable.circle_1)
        }

        /**
         * Gets the current IP address. wifi connected : the device's Wi-Fi IP address.
         * otherwise : the first non-loopback IPv4 address of the network interfaces.
         */
        fun getIP(context: Context): String? {
            val mConnectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val mWifi = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            var ip: String? = null
            //if is wifi on
            if (mWifi!!.isConnected) {
                ip = getWifiIp(context)
            }
            //if there is no wifi address, fall back to the network interfaces.
            if (TextUtils.isEmpty(ip)) {
                ip = getNetworkInterfaceIpAddress()
            }

            return if (!TextUtils.isEmpty(ip)) ip else null
        }

        private fun getWifiIp(context: Context): String? {
            val mWifiManager =
                    context.getSystemService(Context.WIFI_SERVICE) as WifiManager

            if (mWifiManager.isWifiEnabled) {
                val ipAddress = mWifiManager.connectionInfo.ipAddress
                return (ipAddress and 0xFF).toString() + "." +
                        (ipAddress shr 8 and 0xFF) + "." +
                        (ipAddress shr 16 and 0xFF) + "." +
                        (ipAddress shr 24 and 0xFF)
            }
            return null
        }

        /**
         * Goes through every interface and its addresses in the order they are listed and returns
         * the first non-loopback IPv4 literal, skipping IPv6. Any exception is logged and gives
         * null.
         */
        fun getNetworkInterfaceIpAddress(): String? {
            try {
                val en = NetworkInterface.getNetworkInterfaces()
                while (en.hasMoreElements()) {
                    val intf = en.nextElement()
                    val enumIpAddr = intf.inetAddresses
                    while (enumIpAddr.hasMoreElements()) {
                        val inetAddress = enumIpAddr.nextElement()
                        if (!inetAddress.isLoopbackAddress) {
                            if (inetAddress is Inet4Address) {
                                val addr = inetAddress.getHostAddress()
                                if (!TextUtils.isEmpty(addr)) {
                                    return addr
                                }
                            }
                        }
                    }
                }
            } catch (ex: Exception) {
                Log.e("IP Address", "getLocalIpAddress", ex)
            }

            return null
        }

        /**
         * Reads versionName from this app's own package info, with flags 0.
         */
        fun getVersionInfo(pContext: Context): String {
            val info = pContext.packageManager.getPackageInfo(
                    pContext.packageName, 0)
            return info!!.versionName
        }

        /**
         * Formats lastUpdateTime, which is in epoch milliseconds. A NameNotFoundException is
         * swallowed, so the caller gets "" instead of an exception.
         */
        fun getBuildUpdateDate(pContext: Context): String {
            var date = ""
            try {
                val pm = pContext.packageManager
                //Context.getPackageName()는 어플리케이션의 package 이름을 return합니다.
                val packageInfo = pm.getPackageInfo(pContext.packageName, 0)

                date = formatBuildDate(packageInfo.lastUpdateTime)

            } catch (e: PackageManager.NameNotFoundException) {
            }

            return date
        }


        /**
         * Same pattern as getBuildUpdateDate, but uses firstInstallTime, the time the package was
         * first installed.
         */
        fun getBuildInstallDate(pContext: Context): String {
            var date = ""
            try {
                val pm = pContext.packageManager
                //Context.getPackageName()는 어플리케이션의 package 이름을 return합니다.
                val packageInfo = pm.getPackageInfo(pContext.packageName, 0)

                date = formatBuildDate(packageInfo.firstInstallTime)

            } catch (e: PackageManager.NameNotFoundException) {
            }

            return date
        }

        private fun formatBuildDate(datetime: Long): String {
            // Locale.US keeps the month abbreviation in English whatever the device language is.
            // The calendar uses the default time zone, so the shown day can change with the
            // device's zone.
            val formatter = SimpleDateFormat("MMM dd, yyyy", Locale.US)
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = datetime
            return formatter.format(calendar.time)

        }

        fun showToast(context: Context?, message: String?) {
            if (sToast == null) {
                sToast = CustomToastView(context)
            }
            sToast!!.showToast(message)
        }

        /**
         * Resolves the string resource with the given context before handing it to the shared
         * toast.
         */
        fun showToast(context: Context, @StringRes str_id: Int) {
            val msg = context.getString(str_id)
            if (sToast == null) {
                sToast = CustomToastView(context)
            }
            sToast!!.showToast(msg)
        }

        /**
         * Compares against the fully qualified class name of the top activity; it is false when
         * the context is null, because the lookup then returns "".
         */
        fun isTopActivity(pContext: Context?, curActivity: String): Boolean {
            return curActivity == getRunActivityClassName(pContext)
        }

        fun getRunActivityClassName(pContext: Context?): String {
            var activityName = ""
            if (pContext != null) {
                val am = pContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // Asks for at most one task, the most recent, and reads its top activity. Returns
                // "" when the context is null or the list is empty.
                val taskInfo = am.getRunningTasks(1)
                if (taskInfo != null && taskInfo.size > 0) {
                    activityName = taskInfo[0].topActivity!!.className
                }
            }
            return activityName
        }

        /**
         * Does nothing for a null fragment. Non-null args replace the fragment's arguments. The
         * fragment then replaces the contents of fragment_container and goes on the back stack, so
         * Back returns to the previous fragment. The context must be a MainActivity, or the cast
         * throws ClassCastException.
         */
        fun gotoFragment(pContext: Context, pArgs: Bundle?, pFg: Fragment?) {
            if (pFg != null) {
                if (pArgs != null) {
                    pFg.arguments = pArgs
                }

                val transaction = (pContext as MainActivity).supportFragmentManager.beginTransaction()
                transaction.replace(R.id.fragment_container, pFg).addToBackStack(null).commit()
            }
        }

        //backpressed
        fun moveBack(pContext: Context) {
            // Any context that is not MainActivity is ignored, with no back navigation.
            if (pContext is MainActivity) run { pContext.onBackPressed() }
        }

        /**
         * Tells callers whether gotoFragment's MainActivity cast will succeed for this context.
         */
        fun checkFgContainer(context: Context): Boolean {
            return context is MainActivity
        }

        /**
         * Returns the last index of the current model's output range array; a 5-element array
         * gives 4. An unknown or unset model gives 0.
         */
        fun getMaOutPurArraySize(context: Context): Int {
            val modelName: String? = SharedPrefManager.getRoseAmpModel(context)
            var outpurArray: IntArray? = null
            when (modelName) {
                Define.MODEL_RA180 -> {
                    val res = context.getResources()
                    if (res != null) {
                        outpurArray = res.getIntArray(R.array.ra180_output_range)
                    }
                }
                Define.MODEL_RA280 -> {
                    val res = context.getResources()
                    if (res != null) {
                        outpurArray = res.getIntArray(R.array.ra280_output_range)
                    }
                }
            }
            return if (outpurArray == null) {
                0
            } else outpurArray.size - 1
        }

        /**
         * 모델별 최대 출력 값을 반환한다.
         */
        fun getMaxOutputModelValue(context: Context): Int {
            // Returns 32 for RA180, 40 for RA280 and 0 for any other or unset model, matching the
            // values set in the branches below.
            val modelName: String? = SharedPrefManager.getRoseAmpModel(context)
            var maxSizeValue = 0
            when (modelName) {
                Define.MODEL_RA180 -> {
                    // RA180 의 DB 값이 가장 낮다.
                    maxSizeValue = 32
                }
                Define.MODEL_RA280 -> {
                    // RA280 의 DB 값이 가장 높다.
                    maxSizeValue = 40
                }
            }
            return maxSizeValue
        }

        /**
         * 용도 :  RA280 의 출력을 가져와서 빼준다.
         * @param context : 모델 이름을 가져오기 위해.
         * @param value :  값을 가져오기 위해
         */
        fun getRA280UsedB(context: Context, value: Int): Int {
            val modelName = SharedPrefManager.getRoseAmpModel(context)
            var result = value
            if (modelName == Define.MODEL_RA280) {
                // RA280 의 경우 40 을 뺀다.
                result -= 40
            }
            return result
        }
    }
}
