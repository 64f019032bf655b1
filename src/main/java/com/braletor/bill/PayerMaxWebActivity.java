/*
 * Shows a web page in a full-screen WebView, with the URL taken from the launching Intent under
 * KEY_URL. A loading overlay covers the page for three seconds, and the back key opens an
 * exit-confirmation overlay. Every navigation the page starts goes through
 * shouldOverrideUrlLoadingInner. That method hands "intent:" links and any non-http(s) scheme to
 * other apps. For an "intent:" link with no matching app, it uses a browser_fallback_url or a
 * market link instead. The page can end the activity through the close method it sees as
 * "jinkeandroid". Both that path and the exit button destroy the WebView and null the webView
 * field before finishing.
 */
package com.braletor.bill;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.R;

import java.util.Arrays;
import java.util.List;

public class PayerMaxWebActivity extends Activity {
    private static final String TAG = "UNITYCALL";

    public static final String KEY_URL = "KEY_URL";

    private WebView webView;
    private View exitView;
    private View loadingView;
    /**
     * Schemes the WebView loads itself; shouldOverrideUrlLoadingInner sends a URL with any other
     * scheme, or with none, to an external app.
     */
    private List<String> HTTP_SCHEMES = Arrays.asList("http", "https");

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout rootLayout = new RelativeLayout(this);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Children are added in this order because a RelativeLayout draws later children on top:
        // the web view at the bottom, then the loading overlay, then the exit overlay.
        webView = createWebView();
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
        rootLayout.addView(webView);

        loadingView = createLoadingView(rootLayout);
        loadingView.setVisibility(View.VISIBLE);
        rootLayout.addView(loadingView);

        exitView = createExitView(rootLayout);
        exitView.setVisibility(View.GONE);
        rootLayout.addView(exitView);

        setContentView(rootLayout);
        // The Handler binds to the main looper because onCreate runs there. The overlay is hidden
        // after 3000 ms whether or not the page has finished loading.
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
        // webView is null once destroyWebView has run. resumeTimers undoes the pauseTimers call
        // made there, and those timers apply to every WebView in the process.
        if (webView != null) {
            webView.resumeTimers();
        }
    }

    @Override
    public void onBackPressed() {
        // super is never called, so the back key neither goes back in the page history nor closes
        // the activity. Only the exit button or the page's close call can leave.
        if (exitView.getVisibility() == View.VISIBLE) {
            return;
        }
        exitView.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private WebView createWebView() {
        WebView webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
        settings.setTextZoom(100);
        settings.setSaveFormData(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(true);
        }
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(this.getDir("cache", Context.MODE_PRIVATE).getPath());
        // 20971520 bytes is 20 × 1024 × 1024, a 20 MB cache limit.
        settings.setAppCacheMaxSize(20971520);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Any failure here is ignored, so the rest of the setup still runs.
        try {
            // 早期android版本js注入风险要做一些处理
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        } catch (Exception e) {
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        // Both overloads pass the URL to shouldOverrideUrlLoadingInner. Returning true stops the
        // WebView from loading the URL; falling through to super lets it load.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "shouldOverrideUrlLoading url1=" + url);
                if (shouldOverrideUrlLoadingInner(view, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // If the request or its URI is null, url stays "" and the inner method returns
                // false, so the WebView handles the load normally.
                String url = "";
                if (request != null && request.getUrl() != null) {
                    url = request.getUrl().toString();
                }
                Log.d(TAG, "shouldOverrideUrlLoading url=" + (request != null ? request.getUrl().toString() : ""));
                if (shouldOverrideUrlLoadingInner(view, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        // The page's scripts reach JSInterfaceImpl as the object jinkeandroid; only its
        // @JavascriptInterface methods are callable from them.
        webView.addJavascriptInterface(new JSInterfaceImpl(), "jinkeandroid");
        return webView;
    }

    private boolean shouldOverrideUrlLoadingInner(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                if ("intent".equals(uri.getScheme())) {
                    try {
                        Intent parseUri = Intent.parseUri(uri.toString(),
                                Intent.URI_INTENT_SCHEME);
                        if (parseUri != null) {
                            // Adding CATEGORY_BROWSABLE and clearing the component and selector
                            // makes resolution depend on matching intent filters, not on a
                            // component named in the link.
                            parseUri.addCategory(Intent.CATEGORY_BROWSABLE);
                            parseUri.setComponent(null);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                parseUri.setSelector(null);
                            }
                            // Checking resolveActivity first means startActivity is only called
                            // when some app can take the intent.
                            if (getPackageManager().resolveActivity(parseUri, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                                startActivity(parseUri);
                                return true;
                            }
                            String fallbackUrl = parseUri.getStringExtra("browser_fallback_url");
                            if (!TextUtils.isEmpty(fallbackUrl)) {
                                if (fallbackUrl.startsWith("market://")) {
                                    startAppMarketWithUrl(PayerMaxWebActivity.this, fallbackUrl, false);
                                } else {
                                    view.loadUrl(fallbackUrl);
                                }
                                return true;
                            }
                        }
                    } catch (Exception ignore) {
                    }
                }
                // Schemes such as tel: or mailto: go to an external app through ACTION_VIEW.
                // Returning true even when startUrl fails still keeps the WebView from trying to
                // load them.
                if (!HTTP_SCHEMES.contains(uri.getScheme())) {
                    startUrl(PayerMaxWebActivity.this, url, true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null context or empty url does nothing. Any exception from starting the activity, such as
     * no app handling the URL, is swallowed.
     */
    private void startUrl(Context context, String url, boolean newTask) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception ignore) {
        }
    }

    /**
     * True only if one of the activities matching intent belongs to packageName; an empty match
     * list gives false.
     */
    private boolean hasActivity(Context context, Intent intent, String packageName) {
        List<ResolveInfo> allActivities = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : allActivities) {
            if (info.activityInfo.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With force false, as the only caller passes, the intent is pinned to the com.android.vending
     * package only when that package can handle it. Otherwise the system picks the handler. If
     * starting fails, it retries as a plain ACTION_VIEW through startUrl.
     */
    private void startAppMarketWithUrl(Context context, String url, boolean force) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (force || hasActivity(context, intent,"com.android.vending")) {
                intent.setPackage("com.android.vending");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e1) {
            try {
                startUrl(context, url, true);
            } catch (Exception ignore) {
            }
        }
    }

    private View createExitView(ViewGroup container) {
        final View exitView = LayoutInflater.from(this).inflate(R.layout.billing_google_layout_mycard_web_exit,
                container, false);
        // The click already runs on the main thread. Posting defers teardown until after the
        // current click event: destroy first, then clear the field, then finish.
        exitView.findViewById(R.id.billing_google_btn_mycard_web_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        destroyWebView(webView);
                        webView = null;
                        PayerMaxWebActivity.this.finish();
                    }
                });
            }
        });
        exitView.findViewById(R.id.billing_google_btn_mycard_web_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the overlay only; pressing back shows it again.
                exitView.setVisibility(View.GONE);
            }
        });
        return exitView;
    }

    private View createLoadingView(ViewGroup container) {
        return LayoutInflater.from(this).inflate(R.layout.billing_google_layout_mycard_web_loading,
                container, false);
    }

    private void destroyWebView(final WebView webView) {
        if (webView == null) {
            return;
        }
        // The parent's removeAllViews also takes off the loading and exit overlays, since they
        // share rootLayout with the web view. The WebView leaves the view hierarchy before destroy
        // is called.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeAllViews();
        }
        webView.clearHistory();
        webView.clearCache(true);
        webView.onPause();
        webView.removeAllViews();
        webView.destroyDrawingCache();
        // pauseTimers stops timers for every WebView in the process, not only this one.
        webView.pauseTimers();
        webView.destroy();
    }

    /**
     * The platform calls bridge methods on a background thread, so close moves its work onto the
     * UI thread before touching views or finishing.
     */
    private class JSInterfaceImpl {

        /**
         * 供页面js调用，关闭webview
         */
        @JavascriptInterface
        public void close() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Inside the Runnable, getClass() is the anonymous Runnable's class, so that
                    // is the name logged.
                    LogUtils.i(getClass().getName() + " js close");
                    destroyWebView(webView);
                    webView = null;
                    PayerMaxWebActivity.this.finish();
                }
            });
        }
    }
}
