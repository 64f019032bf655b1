/*
 * Full-screen page that shows the URL passed in the "WebViewUrl" extra in a WebView, with a close
 * button in the top-right corner and a centered loading spinner. onCreate first measures the real
 * display once per instance and flags screens whose long edge is at least 1.97 times the short
 * edge. On those screens it reveals a spacer view from the layout. It then lays out the views,
 * enables JavaScript, file access and zoom, and loads the URL. The inner PageWebViewClient hides
 * the spinner when a page finishes and loads followed links in the same view.
 */
package com.ixtenix.talkingfriends.bradedex.real;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ixtenix.talkingfriends.bradedex.R;
import com.ixtenix.talkingfriends.bradedex.DensityUtils;

public class RealNameWebView extends Activity {
    public WebView webView;
    public ImageView  closeButton;
    public ProgressBar loadingBar;
    public String url;

    /**
     * Instance fields, so the aspect check runs once for each new activity instance, at its first
     * onCreate.
     */
    public  volatile  boolean initialized = false;
    public volatile  boolean tallScreen;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so these calls come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);


        setContentView(R.layout.real_name_webiew);
        RelativeLayout lawWebViewLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lawWebViewLayout.setLayoutParams(webViewParams);

        if(!initialized){
            initialized = true;
            tallScreen = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                WindowManager manager = (WindowManager)this.getSystemService(WINDOW_SERVICE);
                if (manager != null) {
                    Display display = manager.getDefaultDisplay();
                    Point outSize = new Point();
                    display.getRealSize(outSize);
                    int width = outSize.x;
                    int height = outSize.y;
                    float maxEdge;
                    float minEdge;
                    // The longer edge is always divided by the shorter, so the result does not
                    // depend on orientation.
                    if (width < height) {
                        maxEdge = (float)height;
                        minEdge = (float)width;
                    } else {
                        maxEdge = (float)width;
                        minEdge = (float)height;
                    }

                    // 1080x2160 gives 2160 / 1080 = 2.0, which counts as tall; 1080x1920 gives
                    // about 1.78, which does not.
                    if (maxEdge / minEdge >= 1.97F) {
                        tallScreen = true;
                    }
                }
            }
        }

        // Tall screens show the spacer view from the layout.
        if(tallScreen){
            RelativeLayout height = this.findViewById(R.id.LawWebView_PhoneBangHeight);
            height.setVisibility(View.VISIBLE);
        }
        webView = findViewById(R.id.webView_real);

        RelativeLayout.LayoutParams webViewParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        webView.setLayoutParams(webViewParams1);
        closeButton = findViewById(R.id.WebViewClose);
        RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The button sits in the top-right corner with a 15dp inset.
        closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // 15dp inset from the top and right edges, converted to pixels for this display.
        closeButtonParams.rightMargin = DensityUtils.dpToPx(this, 15F);
        closeButtonParams.topMargin = DensityUtils.dpToPx(this, 15F);

        // 8dp padding on all sides enlarges the tappable area around the close icon.
        closeButton.setPadding(DensityUtils.dpToPx(this, 8F), DensityUtils.dpToPx(this, 8F), DensityUtils.dpToPx(this, 8F), DensityUtils.dpToPx(this, 8F));
        closeButton.setLayoutParams(closeButtonParams);
        closeButton.setBackgroundResource(R.drawable.icon_close_real);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingBar = findViewById(R.id.WebViewLoading);//显示等待
        // 70x70 is in raw pixels, not dp.
        RelativeLayout.LayoutParams loadingBarParams = new RelativeLayout.LayoutParams(70, 70);
        loadingBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingBar.setLayoutParams(loadingBarParams);


        WebSettings mWebSettings = webView.getSettings();


        // Pages can run JavaScript and access files, and built-in zoom controls are available.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setBuiltInZoomControls(true);


        url = "" + getIntent().getStringExtra("WebViewUrl");
        // An empty string closes the screen at once; any other value is loaded.
        if ("".equals(url)) {
            finish();
        } else {
            webView.loadUrl(url);
        }

        Log.i("LogUtils_TheLawWebview", "url  " + url);



        // Both clients are attached after loadUrl has been called.
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            // Logs each received title and returns early for empty ones.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                Log.i("LogUtils_TheLawWebview", "onReceivedTitle  " + title);
                if (TextUtils.isEmpty(title)) return;
                title.contains("网页无法打开");

            }
        });

    }

    /**
     * Inner class, so it can reach the enclosing activity's loadingBar.
     */
    public class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i("LogUtils_TheLawWebview", "Page结束  " + url);
            // The spinner hides on the first finished page; onPageStarted does not show it again
            // for later navigations.
            loadingBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.i("LogUtils_TheLawWebview", "Page开始  " + url);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);//使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
            return false;
        }

    }


}
