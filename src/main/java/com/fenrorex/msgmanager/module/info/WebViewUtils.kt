/*
 * Installs a WebView provider by reflection, and only in a process running as the system uid. Any
 * reflection failure is logged and otherwise ignored.
 */
package com.fenrorex.msgmanager.module.info

import android.os.Process
import android.util.Log

object WebViewUtils {
    // Android makes no WebView provider for a system uid process: make and set one there
    @JvmStatic
    fun hookWebView() {
        if (Process.myUid() != Process.SYSTEM_UID) return
        try {
            val factory = Class.forName("android.webkit.WebViewFactory")
            val provider = factory.getDeclaredField("sProviderInstance").apply { isAccessible = true }
            // A provider that is already set is kept, so repeated calls change nothing.
            if (provider.get(null) != null) return
            val providerClass = factory.getDeclaredMethod("getProviderClass").apply { isAccessible = true }.invoke(null) as Class<*>
            val delegate = Class.forName("android.webkit.WebViewDelegate").getDeclaredConstructor().apply { isAccessible = true }
            // Calls the provider class's static create with a new WebViewDelegate and stores the
            // result in the static field.
            provider.set(null, providerClass.getMethod("create", delegate.declaringClass).invoke(null, delegate.newInstance()))
        } catch (e: Exception) {
            Log.e("WebViewUtils", "hookWebView", e)
        }
    }
}
