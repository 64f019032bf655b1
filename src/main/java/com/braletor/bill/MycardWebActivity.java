package com.braletor.bill;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.R;

public class MycardWebActivity extends Activity {

    public static final String KEY_URL = "KEY_URL";

    private WebView webView;
    private String packageName;
    private View exitView;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RelativeLayout rootView = new RelativeLayout(this);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        webView = createWebView();
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The URL comes from the KEY_URL extra set by the launching code. The WebView is added
        // first so the later overlays draw above it.
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
        rootView.addView(webView);

        loadingView = createLoadingView(rootView);
        loadingView.setVisibility(View.VISIBLE);
        rootView.addView(loadingView);

        exitView = createExitView(rootView);
        exitView.setVisibility(View.GONE);
        rootView.addView(exitView);

        setContentView(rootView);

        // The loading overlay is hidden after a fixed 3000 ms whatever the page state;
        // onPageFinished does not touch it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
            }
        }, 3000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // pauseTimers applies to every WebView in the process, so timers are resumed each time
            // this activity resumes.
            webView.resumeTimers();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly. The first press shows the exit overlay, and
        // further presses are ignored until the user picks continue or exit.
        if (exitView.getVisibility() == View.VISIBLE) {
            return;
        }
        exitView.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private WebView createWebView() {
        WebView webView = new WebView(this);
        // 设置支持如果页面上面有https开头的URL那么也是可以加载http开头的URL
        WebSettings settings = webView.getSettings();
        // setMixedContentMode exists only from API 21; older versions keep their default
        // behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // 启用Javascript
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // 隐藏缩放控件
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.supportMultipleWindows();
        settings.setAllowFileAccess(true);
        settings.setNeedInitialFocus(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        // 添加客户端支持
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.i(url);
                // Returning false lets the WebView load web URLs itself. For any other scheme it
                // returns true, which stops the WebView from loading the URL and passes it to
                // handleIntent instead.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    // 显示webview
                    return false;
                } else {
                    handleIntent(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favIcon) {
                super.onPageStarted(webView, url, favIcon);
                LogUtils.i("onPageStarted" );
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.i("onPageFinished" );
            }
        });

        // Exposes JSInterfaceImpl to page scripts under the name jinkeandroid; only its
        // @JavascriptInterface method close is callable.
        webView.addJavascriptInterface(new JSInterfaceImpl(), "jinkeandroid");

        return webView;
    }

    private void handleIntent(String url) {
        LogUtils.i(getClass().getName() + " handleIntent:" + url );
        try {
            Intent intent;
            if(url.startsWith("intent://")) {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                packageName = intent.getPackage();
            } else {
                // Any other non-web scheme is opened with ACTION_VIEW on the raw URI.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a malformed intent URI or no app to handle the intent, goes
            // to handleCatch.
            handleCatch(e);
        }
    }

    private void handleCatch(Exception e) {
        LogUtils.i(getClass().getName() + " handleCatch:" + packageName);
        // Without a known package there is nothing to look up in the store, so the error is only
        // logged.
        if (packageName != null) {
            toGooglePaly(packageName);
        }
    }

    private void toGooglePaly(String pkg) {
        try {
            // The market: URI needs a store app. If none can handle it, the web page of the same
            // listing is opened instead.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            LogUtils.i(getClass().getName() + " ActivityNotFoundException:" );
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
            startActivity(intent);
        }
    }

    private View createExitView(ViewGroup parent) {
        final View exitView = LayoutInflater.from(this).inflate(R.layout.billing_google_layout_mycard_web_exit, parent, false);
        exitView.findViewById(R.id.billing_google_btn_mycard_web_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting to the main looper defers the teardown until after this click callback
                // has returned.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        destroyWebView(webView);
                        webView = null;
                        finish();
                    }
                });
            }
        });
        exitView.findViewById(R.id.billing_google_btn_mycard_web_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitView.setVisibility(View.GONE);
            }
        });
        return exitView;
    }

    private View createLoadingView(ViewGroup parent) {
        return LayoutInflater.from(this).inflate(R.layout.billing_google_layout_mycard_web_loading, parent, false);
    }

    private void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        ViewParent parent = webView.getParent();
        // removeAllViews on the parent detaches the loading and exit overlays as well as the
        // WebView.
        if (parent != null) {
            ((ViewGroup) parent).removeAllViews();
        }
        webView.clearHistory();  // 清除浏览记录
        webView.clearCache(true);
        // The WebView is paused and its timers stopped before destroy. It must not be used after
        // destroy, which is why callers null the field right after.
        webView.onPause();
        webView.removeAllViews();
        webView.destroyDrawingCache();
        webView.pauseTimers();
        webView.destroy();
    }

    private class JSInterfaceImpl {

        @JavascriptInterface
        public void close() {
            // JavaScript interface methods are called on a WebView background thread, so the
            // teardown and finish are moved to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.i(getClass().getName() + " js close");
                    destroyWebView(webView);
                    webView = null;
                    finish();
                }
            });
        }
    }
}
