/*
 * Drives CommonWebviewActivitys under Robolectric and checks which URL its WebView last loaded.
 * open builds and sets up the activity with the url extra. Unless wifi is false, it first fakes an
 * active, connected Wi-Fi network. The tests expect WIFI_ERROR_URL whenever Wi-Fi is missing or a
 * load error is reported, and the given page otherwise.
 */
package com.fenrorex.msgmanager.module.info

import android.content.Intent
import android.net.ConnectivityManager.TYPE_WIFI
import android.net.NetworkInfo.*
import android.view.View
import android.webkit.*
import com.fenrorex.msgmanager.R
import com.fenrorex.msgmanager.module.info.CommonWebviewActivitys.WIFI_ERROR_URL
import java.lang.reflect.Proxy
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class CommonWebviewActivitysTest {
    private val page = "https://example.com/"

    private fun open(url: String, wifi: Boolean = true): CommonWebviewActivitys {
        val app = RuntimeEnvironment.getApplication()
        // Only the wifi case sets the active network; otherwise Robolectric's default network
        // state is left as it is.
        if (wifi) shadowOf(app.getSystemService(android.net.ConnectivityManager::class.java))
            .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, TYPE_WIFI, 0, true, State.CONNECTED))
        val intent = Intent(app, CommonWebviewActivitys::class.java).putExtra("url", url)
        return Robolectric.buildActivity(CommonWebviewActivitys::class.java, intent).setup().get()
    }

    private fun webView(activity: CommonWebviewActivitys) = activity.findViewById<WebView>(R.id.webView)!!

    private fun loaded(activity: CommonWebviewActivitys) = shadowOf(webView(activity)).lastLoadedUrl

    @Test
    fun loadsUrlWithWifi() = assertEquals(page, loaded(open(page)))

    @Test
    fun loadsErrorPageWithoutWifiOrOnLoadError() {
        assertEquals(WIFI_ERROR_URL, loaded(open(page, false)))
        val activity = open(page)
        // Every method of this proxy request answers false; the test still expects the error page
        // after onReceivedError.
        val request = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, _, _ -> false }
        shadowOf(webView(activity)).webViewClient.onReceivedError(webView(activity), request as WebResourceRequest, null)
        assertEquals(WIFI_ERROR_URL, loaded(activity))
        // An empty url must leave the WebView hidden.
        assertEquals(View.GONE, webView(open("")).visibility)
    }

    @Test
    fun backAreaAndHtmlFinishClose() {
        val back = open(page)
        // Clicking the linear_left view, like calling htmlFinish, must finish the activity.
        back.findViewById<View>(R.id.linear_left)!!.performClick()
        val html = open(page)
        html.htmlFinish()
        assertTrue(back.isFinishing && html.isFinishing)
    }

    @Test
    fun refreshAndLinksLoadUrlOrErrorPage() {
        for ((wifi, expected) in listOf(false to WIFI_ERROR_URL, true to page)) {
            val activity = open(page, wifi)
            val view = webView(activity)
            // Both refresh and a link tap through the WebViewClient must load the page with Wi-Fi
            // and the error page without it.
            for (tap in listOf(activity::refresh, { shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, page) })) {
                // Loading about:blank first means each assertion checks a new load, not the URL
                // left over from open.
                view.loadUrl("about:blank")
                tap()
                // Runs the work queued on the main looper, so loads posted by refresh or the
                // client happen before the check.
                ShadowLooper.idleMainLooper()
                assertEquals(expected, loaded(activity))
            }
        }
    }
}
