/*
 * Shows the page whose address comes in the intent extra "url" inside a WebView, falling back to a
 * bundled Wi-Fi error page. Each load first asks WifiController whether Wi-Fi is connected and
 * loads the error asset when it is not. This covers the first load, every link navigation and
 * every refresh called from script. A reported load error also switches to that asset. The
 * activity registers itself as the script object "android", so page script can close it, read a
 * title or ask for a reload.
 */
package com.fenrorex.msgmanager.module.info;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrorex.moui.common.acitivity.MVPActivity;
import com.fenrorex.moui.common.mvp.IPresenter;
import com.fenrorex.msgmanager.R;

public class CommonWebviewActivitys extends MVPActivity<IPresenter> {


    private WebView mWebview;
    private String title;
    private String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WebViewUtils.hookWebView();
        super.onCreate(savedInstanceState);
        this.initView(savedInstanceState);
        this.setTitle("");
        mWebview = findViewById(R.id.webView);
        url =getIntent().getStringExtra("url");
        // A blank address such as "  " also hides the view, but the load below still runs.
        if(TextUtils.isEmpty(url) || url.trim().length() == 0){
            mWebview.setVisibility(View.GONE);
        }
        initWebviewSeting();
        if(!WifiController.getInstance(getApplicationContext()).isConnectWifi()){
            mWebview.loadUrl(WIFI_ERROR_URL);
        }else{
            mWebview.loadUrl(url);
        }
        // This client replaces the plain one set in initWebviewSeting. It handles the navigations
        // after the first loadUrl call.
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(!WifiController.getInstance(getApplicationContext()).isConnectWifi()){
                    view.loadUrl(WIFI_ERROR_URL);
                }else{
                    view.loadUrl(url);
                }
                // Returning true keeps the WebView from loading the address itself, because the
                // line above has already chosen and started the load.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view,
                                        WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Any reported error swaps in the local error page, whatever request failed.
                view.loadUrl(WIFI_ERROR_URL);
            }
        });


    }


    @Override
    public int initContextView(Bundle savedInstanceState) {
        return 0;
    }

    @Override
    public void setupActivityComponent() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_common_webview;
    }

    /**
     * The title argument is ignored. The override only makes the left header area close the
     * activity.
     */
    @Override
    protected void setTitle(String title) {
        findViewById(R.id.linear_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public static final String WIFI_ERROR_URL  ="file:///android_asset/settingerror/errorPageWifi.html";

    private void initWebviewSeting() {
        WebSettings setting = mWebview.getSettings();

        setting.setJavaScriptEnabled(true);
        // With no cache, a reload always fetches from the network.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setLoadWithOverviewMode(true);
        setting.setAppCacheEnabled(false);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setting.setSupportZoom(true);
        setting.setLoadWithOverviewMode(true);
        setting.setUseWideViewPort(true);
        mWebview.setWebViewClient(new WebViewClient());
        // Page script reaches the methods marked @JavascriptInterface through window.android.
        mWebview.addJavascriptInterface(this, "android");
    }


    @JavascriptInterface
    public void htmlFinish() {
        Log.i("zk", "finish");
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mWebview != null) {
            // Blanking the page, clearing history and detaching the view from its parent come
            // before destroy. Nulling the field lets the check above skip teardown when the view
            // is already gone.
            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebview.clearHistory();

            ((ViewGroup) mWebview.getParent()).removeView(mWebview);
            mWebview.destroy();
            mWebview = null;
        }
        super.onDestroy();
    }


    @JavascriptInterface
    public String getTitleStr() {
        return title;
    }

    @JavascriptInterface
    public void refresh() {
        // Bridge calls from script arrive off the UI thread, so the WebView work is posted to the
        // view's own thread.
        mWebview.post(new Runnable() {
            @Override
            public void run() {
                if(!WifiController.getInstance(getApplicationContext()).isConnectWifi()){
                    // If a refresh arrives while offline and the error page is already showing,
                    // nothing is reloaded.
                    if(!mWebview.getUrl().equals(WIFI_ERROR_URL)){
                        mWebview.loadUrl(WIFI_ERROR_URL);
                    }
                }else{
                    // When connected, this reloads the address from the intent, not whatever page
                    // is currently shown.
                    mWebview.loadUrl(url);
                }
            }
        });
    }

}
