/*
 * Shows a web page in a translucent, optionally inset window with a small
 * back/forward/reload/close toolbar. onCreate reads the screen ratio and orientation from the
 * launching intent, then init builds the view tree, configures the WebView and loads the URL
 * extra, in that order, because each step uses fields the previous one set. The WebViewClient
 * callbacks share the isError flag and switch the spinner, toolbar, page and error view between
 * loading, loaded and failed states. The static start method picks which activity class receives
 * the bundle.
 */
package com.evlato.sdk.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlato.sdk.R;
import com.evlato.sdk.app.BaseActivity;
import com.evlato.sdk.TrackFacade;
import com.evlato.sdk.network.HttpClient;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.ValidateUtils;
import com.evlato.sdk.utils.PrefsUtils;

/**
 * Keys below name the intent extras read in onCreate and processUrl; callers put them in the
 * bundle passed to start.
 */
public class WebViewActivity extends BaseActivity {
    public static final String KEY_WEB_URL = "webUrl";
    public static final String KEY_SCREEN_RATIO = "ratio";
    public static final String KEY_ORIENTATION = "orientation";
    private Activity mContext;
    private WebView mWebView;
    private ProgressBar mPb;
    private String mWebUrl;
    private AlertDialog mDialog;
    /**
     * Fraction of the screen's width and height the content occupies; 1 fills the screen and
     * values above 1 are rejected in initView.
     */
    private float mScreenRatio = 1f;
    /**
     * Toolbar button widths as fractions of the toolbar width, one pair for landscape and one for
     * portrait; initView picks a pair from isLandscape.
     */
    private float landscapeWideButtonRatio = 0.09307876F;
    private float landscapeCloseButtonRatio = 0.05548926F;
    private float vertialButtonWidthRatio = 0.1564694F;
    private float vertialCloseButtonWidthRatio = 0.09327984F;
    /**
     * Set by either onReceivedError overload and cleared in onPageStarted; onPageFinished reads it
     * to choose between the page and the error view.
     */
    private boolean isError = false;
    private int buttonHeight;
    private int closeButtonWidth;
    private int wideButtonWidth;
    /**
     * Stays true unless the orientation extra is exactly ORIENTATION_PORTRAIT, so a missing or
     * unknown value lays out as landscape.
     */
    private boolean isLandscape = true;
    private int mScreenOrientation = Configuration.ORIENTATION_LANDSCAPE;

    /**
     * Display size in pixels captured once in onCreate; initView derives the padding and button
     * sizes from it.
     */
    private int mScreenWidth;

    private int mScreenHeight;

    private int mToolbarWidth;
    private int mToolbarHeight;

    private boolean isSuccess = false;

    private boolean isExecuteNewOnReError = false;

    private boolean isExecuteOldOnReError = false;

    private boolean isExecute = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

        getWindow().setFormat(PixelFormat.TRANSPARENT);

        // Screen ratio and orientation must be read before init, because initView sizes everything
        // from them.
        mScreenRatio = getIntent().getFloatExtra(KEY_SCREEN_RATIO, 1f);
        Log.i("LogUtils", "屏占比：" + mScreenRatio);
        mScreenOrientation = getIntent().getIntExtra(KEY_ORIENTATION, Configuration.ORIENTATION_LANDSCAPE);
        if (mScreenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            Log.i("LogUtils", "方向：横屏");
        } else if (mScreenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
            Log.i("LogUtils", "方向：竖屏");
        }

        Display display = getWindowManager().getDefaultDisplay();
        mScreenWidth = display.getWidth();
        mScreenHeight = display.getHeight();

        // Any exception thrown while building or loading is caught and printed, so the activity
        // stays open with whatever was built up to that point.
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: initWebView needs mWebView created by initView, and processUrl needs the
     * clients from initWebView installed before loading.
     */
    private void init() {
        initView();
        initWebView();
        processUrl();
    }

    /**
     * Builds the layout in code: a vertical root padded so the content is centred, holding a
     * hidden toolbar row over a web area that stacks the error view, WebView and spinner.
     */
    private void initView() {
        LinearLayout mRootView = new LinearLayout(mContext);
        mRootView.setBackgroundColor(Color.TRANSPARENT);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRootView.setOrientation(LinearLayout.VERTICAL);

        int paddingLeft = 0;
        int paddingTop = 0;
        int paddingRight = 0;
        int paddingBottom = 0;
        // Padding on each side is half the unused share of that axis. With a 1920x1080 screen and
        // ratio 0.8, left and right get 1920*0.2/2 = 192 and top and bottom get 1080*0.2/2 = 108.
        if (mScreenRatio <= 1f) {
            paddingLeft = (int) (mScreenWidth * (1f - mScreenRatio) / 2f);
            paddingTop = (int) (mScreenHeight * (1f - mScreenRatio) / 2f);
            paddingRight = paddingLeft;
            paddingBottom = paddingTop;
        } else {
            Log.e("LogUtils", "screen ration error,>1");
            finish();
        }
        mRootView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        // Continuing the example, the toolbar is 1920-192-192 = 1536 wide; in landscape the wide
        // buttons get (int)(1536*0.09307876) = 142 and close gets (int)(1536*0.05548926) = 85.
        mToolbarWidth = mScreenWidth - paddingLeft - paddingRight;
        if (isLandscape) {
            wideButtonWidth = (int) (mToolbarWidth * landscapeWideButtonRatio);
            closeButtonWidth = (int) (mToolbarWidth * landscapeCloseButtonRatio);
        } else {
            wideButtonWidth = (int) (mToolbarWidth * vertialButtonWidthRatio);
            closeButtonWidth = (int) (mToolbarWidth * vertialCloseButtonWidthRatio);
        }
        // Button height keeps a 91:156 height-to-width proportion of the wide button; 142*91/156 =
        // 82.83, truncated to 82, which also sets the toolbar row height.
        buttonHeight = (int) (wideButtonWidth * 91f / 156f);

        toolbarLayout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                buttonHeight);
        toolbarLayout.setBackgroundResource(R.color.toolbarbg);
        mRootView.addView(toolbarLayout, params2);
        // The toolbar stays hidden until onPageFinished shows it.
        toolbarLayout.setVisibility(View.GONE);

        // Children of this RelativeLayout overlap, and later ones draw on top, so the spinner
        // added last sits above the WebView and the error view.
        RelativeLayout mWebViewLayout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mWebViewLayout.setLayoutParams(params);
        mWebViewLayout.setBackgroundColor(Color.WHITE);
        mRootView.addView(mWebViewLayout, params);

        errorView = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams erroParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        errorView.setLayoutParams(params);
        mWebViewLayout.addView(errorView, erroParams);
        errorView.setVisibility(View.GONE);

        // Both the error panel and its text reload the page; the reload passes through
        // onPageStarted, which clears isError and hides this panel again.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mWebView)
                    mWebView.reload();
            }
        });

        TextView errorText = new TextView(mContext);
        RelativeLayout.LayoutParams errorTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        errorTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        errorText.setText("网络开小差，点击重试");
        errorText.setTextSize(16);
        errorText.setTextColor(Color.BLACK);
        errorView.addView(errorText, errorTextParams);

        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mWebView)
                    mWebView.reload();
            }
        });

        mWebView = new WebView(mContext);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mWebViewLayout.addView(mWebView, relativeParams);
        // Hidden until onPageFinished finds no error, so a half-loaded or failed page is never
        // shown.
        mWebView.setVisibility(View.GONE);

        RelativeLayout.LayoutParams paramsLoad = new RelativeLayout.LayoutParams(DensityUtils.dipToPx(mContext, 30f), DensityUtils.dipToPx(mContext, 30f));
        mPb = new ProgressBar(mContext);
        paramsLoad.addRule(RelativeLayout.CENTER_IN_PARENT);
        mWebViewLayout.addView(mPb, paramsLoad);

        LinearLayout mButtonLayout = new LinearLayout(mContext);
        // Holds the back, forward and reload buttons, hence three wide-button widths, on the left
        // of the toolbar.
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(wideButtonWidth * 3, RelativeLayout.LayoutParams.MATCH_PARENT);
        mButtonLayout.setLayoutParams(buttonLayoutParams);
        mButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
        mButtonLayout.setGravity(Gravity.CENTER_VERTICAL);
        toolbarLayout.addView(mButtonLayout, buttonLayoutParams);

        backButton = new ImageView(this);
        LinearLayout.LayoutParams mBackLayoutParams = new LinearLayout.LayoutParams(wideButtonWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        mButtonLayout.addView(backButton, mBackLayoutParams);
        backButton.setImageResource(R.drawable.btn_web_back);
        // Back and forward do nothing when the WebView has no history in that direction.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mWebView)
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    }
            }
        });

        forwardButton = new ImageView(this);
        LinearLayout.LayoutParams mForwardBackLayoutParams = new LinearLayout.LayoutParams(wideButtonWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        mButtonLayout.addView(forwardButton, mForwardBackLayoutParams);
        forwardButton.setImageResource(R.drawable.btn_web_forward);

        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mWebView)
                    if (mWebView.canGoForward()) {
                        mWebView.goForward();
                    }
            }
        });

        reloadButton = new ImageView(this);
        LinearLayout.LayoutParams mReloadLayoutParams = new LinearLayout.LayoutParams(wideButtonWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        mButtonLayout.addView(reloadButton, mReloadLayoutParams);
        reloadButton.setImageResource(R.drawable.btn_web_reload);

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mWebView)
                    mWebView.reload();
            }
        });

        RelativeLayout.LayoutParams mCloseParams = new RelativeLayout.LayoutParams(closeButtonWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        closeButton = new ImageView(this);
        mCloseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        toolbarLayout.addView(closeButton, mCloseParams);
        closeButton.setImageResource(R.drawable.btn_web_close);
        // Tears the WebView down before finishing; onDestroy calls clearWebView as well.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearWebView();
                mContext.finish();
            }
        });

        // The root becomes the content view only after every child is attached.
        setContentView(mRootView);
    }

    private RelativeLayout errorView;

    private RelativeLayout toolbarLayout;

    private ImageView forwardButton;

    private ImageView reloadButton;

    private ImageView backButton;

    private ImageView closeButton;


    /**
     * Enables JavaScript and DOM storage, disables the HTTP cache so each load goes to the
     * network, routes page console output to logcat, and installs the client that drives the
     * loading and error states.
     */
    private void initWebView() {
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Error, warning and log messages are written at error level under separate tags;
                // every level, including ones not logged here, returns true so WebView does not
                // print them itself.
                if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    Log.e("JS-Error", consoleMessage.sourceId() + "(" + consoleMessage.lineNumber() + "):" + consoleMessage.message());
                    return true;
                } else if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.WARNING) {
                    Log.e("JS-Warn", consoleMessage.sourceId() + "(" + consoleMessage.lineNumber() + "):" + consoleMessage.message());
                    return true;
                } else if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.LOG) {
                    Log.e("JS-Log", consoleMessage.sourceId() + "(" + consoleMessage.lineNumber() + "):" + consoleMessage.message());
                }
                return true;
            }
        });

        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Keeps every navigation inside this WebView by loading the URL here and returning true,
        // so no external browser opens.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                webView.loadUrl(s);
                return true;
            }

            // Each new load resets the error flag and shows only the spinner until the page
            // finishes or fails.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                isError = false;
                super.onPageStarted(view, url, favicon);
                if (mPb != null)
                    mPb.setVisibility(View.VISIBLE);
                if (toolbarLayout != null)
                    toolbarLayout.setVisibility(View.GONE);
                if (mWebView != null)
                    mWebView.setVisibility(View.GONE);
                if (errorView != null)
                    errorView.setVisibility(View.GONE);
            }

            // Runs after an error callback for the same load, so isError decides which view
            // appears. The toolbar is shown in both cases, even though the error callbacks hide
            // it.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mPb != null)
                    mPb.setVisibility(View.GONE);
                if (toolbarLayout != null)
                    toolbarLayout.setVisibility(View.VISIBLE);
                if (isError) {
                    //网络异常
                    if (mWebView != null)
                        mWebView.setVisibility(View.GONE);
                    if (errorView != null)
                        errorView.setVisibility(View.VISIBLE);
                } else {
                    //网络正常
                    if (mWebView != null)
                        mWebView.setVisibility(View.VISIBLE);
                    if (errorView != null)
                        errorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors from images, scripts and other sub-resources are ignored; only a
                // main-frame failure switches to the error view.
                if (!request.isForMainFrame())
                    return;
                Log.e("LogUtils", "QuestionareActivity  onReceivedError ==== 3333");
                isError = true;
                isExecuteNewOnReError = true;
                isSuccess = false;
                if (mPb != null)
                    mPb.setVisibility(View.GONE);
                if (toolbarLayout != null)
                    toolbarLayout.setVisibility(View.GONE);
                if (mWebView != null)
                    mWebView.setVisibility(View.GONE);
                if (errorView != null)
                    errorView.setVisibility(View.VISIBLE);
            }

            // Older framework overload with no request, so any error it reports switches to the
            // error view.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e("LogUtils","QuestionareActivity  onReceivedError ==== 4444");
                isError = true;
                isExecuteOldOnReError = true;
                isSuccess = false;
                if (mPb != null)
                    mPb.setVisibility(View.GONE);
                if (toolbarLayout != null)
                    toolbarLayout.setVisibility(View.GONE);
                if (mWebView != null)
                    mWebView.setVisibility(View.GONE);
                if (errorView != null)
                    errorView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Loads the URL extra only when the HttpClient network check returns true; otherwise the
     * WebView is torn down as in clearWebView and the activity finishes before anything is shown.
     */
    private void processUrl() {
        mWebUrl = getIntent().getStringExtra(KEY_WEB_URL);
        if (HttpClient.getInstance(mContext).checkNetworkAndToast()) {
            mWebView.loadUrl(mWebUrl);
        } else {
            Log.i("LogUtils", "url error");
            if (mWebView != null) {
                mWebView.stopLoading();
                mWebView.getSettings().setJavaScriptEnabled(false);
                mWebView.clearHistory();
                mWebView.clearView();
                mWebView.removeAllViews();
                mWebView.destroy();
            }
            mContext.finish();
        }
    }

    /**
     * Acts only when a dialog already exists and is not showing; the new dialog cannot be
     * cancelled, and its OK button reloads the stored URL when ValidateUtils accepts it and shows
     * the spinner and WebView.
     */
    private void showDialog() {
        if (null != mDialog && !mDialog.isShowing()) {
            mDialog = new AlertDialog.Builder(mContext).setMessage("Failed to load, please reload!")
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            if (ValidateUtils.isValidUrl(mWebUrl)) mWebView.loadUrl(mWebUrl);
                            mPb.setVisibility(View.VISIBLE);
                            mWebView.setVisibility(View.VISIBLE);
                        }
                    }).show();
            mDialog.setCancelable(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tracker is started with this activity's simple class name on resume and flushed on
        // pause, bracketing the WebView's own resume and pause calls.
        TrackFacade.initTracker(mContext, mContext.getClass().getSimpleName());
        if (null != mWebView)
            mWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackFacade.flushTracker();
        if (null != mWebView)
            mWebView.onPause();
    }

    /**
     * Back first walks the WebView's history and only leaves the activity when there is none.
     */
    @Override
    public void onBackPressed() {
        if (null != mWebView && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stops loading, disables JavaScript, clears history and views, then destroys the WebView;
     * mWebView keeps its reference after destroy.
     */
    private void clearWebView() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    @Override
    public void onDestroy() {
        clearWebView();
        super.onDestroy();
    }

    /**
     * Starts the activity that shows the bundle's page: by default this class, or the class named
     * by the stored preference, resolved in the caller's own package.
     */
    public static void start(Context context, Bundle bundle) {
        String activityName = PrefsUtils.getString(context, "1");
        // An empty or missing stored name falls back to this class.
        if (TextUtils.isEmpty(activityName)) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            // The stored value is used as a class name within the caller's package.
            ComponentName comp = new ComponentName(context.getPackageName(), activityName);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setComponent(comp);
            context.startActivity(intent);
        }
    }
}
