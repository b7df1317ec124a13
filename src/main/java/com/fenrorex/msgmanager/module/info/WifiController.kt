/*
 * Reports whether the Wi-Fi network is connected, through one cached instance per context.
 */
package com.fenrorex.msgmanager.module.info

import android.content.Context
import android.net.ConnectivityManager

class WifiController private constructor(private val context: Context) {
    fun isConnectWifi() = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        .getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.isConnected == true

    companion object {
        private var instance: WifiController? = null

        @JvmStatic
        fun getInstance(context: Context) =
            instance?.takeIf { it.context == context } ?: WifiController(context).also { instance = it }
    }
}
