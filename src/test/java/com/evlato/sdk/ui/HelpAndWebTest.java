/*
 * Drives the help page of the user center and the web pages the SDK opens from its login popup and
 * from the game. Controls are found by id inside the latest dialog. Each activity the SDK starts
 * is followed with open, so every step needs the step before it to have started its activity. Web
 * pages are checked through the shadow WebView's last loaded URL. The error test calls the page's
 * WebViewClient directly, in the order a browser would.
 */
package com.evlato.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evlato.sdk.Initialization;
import com.evlato.sdk.R;
import com.evlato.sdk.oauth.OAuthManager;
import com.evlato.sdk.ui.activity.ThirdUserCenterV2Activity;
import com.evlato.sdk.ui.activity.UserHelpActivity;
import com.evlato.sdk.ui.activity.WebBrowsingActivity;
import com.evlato.sdk.ui.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;

/** The help page of the user center and the web pages the SDK opens. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndWebTest extends ScreenTestBase {

    /**
     * Returns the first WebView met in a depth-first walk of the page's whole window, or null when
     * the window holds none.
     */
    private static WebView webViewOf(WebViewActivity page) {
        return (WebView) findFirst(page.getWindow().getDecorView(), WebView.class);
    }

    /**
     * A pre-order walk: the root is tested before its children, and children from left to right,
     * so the outermost and earliest match wins.
     */
    private static View findFirst(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void helpPageCopiesTheAccountAndSavesAScreenshot() throws Exception {
        loginAsGuest();
        Initialization.startUserCenter();
        ThirdUserCenterV2Activity center = open(game, ThirdUserCenterV2Activity.class);
        // The help entry belongs to the activity's own layout, so the search starts at its decor
        // view. The help page's buttons below are found in a dialog instead.
        click(center.getWindow().getDecorView(), R.id.jk_user_get_help);
        UserHelpActivity help = open(game, UserHelpActivity.class);

        click(dialogView(), 2101); // copy
        ClipboardManager clipboard = (ClipboardManager) help.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only checks that the account name appears somewhere in the copied text.
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains(OAuthManager.getAccountInfo().getAccountName()));
        assertEquals(help.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());

        // Storage is reported as mounted and the write permission is granted before the tap, so
        // the screenshot step can write its file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(dialogView(), 2102); // screenshot
        String toast = ShadowToast.getTextOfLatestToast();
        // The path follows the full-width colon '：'. For example, a toast of 'saved：a.png' gives
        // 'a.png'. With no such colon, indexOf returns -1 and the whole toast is taken as the
        // path.
        String path = toast.substring(toast.indexOf('：') + 1);
        // A non-empty file shows that the picture was actually written, not just that a toast
        // appeared.
        assertTrue(toast, new File(path).length() > 0);

        click(dialogView(), 1002); // close
        assertTrue(help.isFinishing());
    }

    @Test
    public void termsAndPrivacyLinksOpenTheirPages() throws Exception {
        // showLogin opens the login popup in WebBrowsingActivity; its dialog carries the links
        // with view ids 2003 and 2004.
        Initialization.showLogin(game);
        open(game, WebBrowsingActivity.class);

        click(dialogView(), 2003);
        // Each link starts its WebViewActivity from the game activity, not from the popup, and
        // open checks this by reading the game's started intents.
        WebViewActivity terms = open(game, WebViewActivity.class);
        assertEquals("https://www.sdk-vendor.example/EULA/", shadowOf(webViewOf(terms)).getLastLoadedUrl());

        click(dialogView(), 2004);
        WebViewActivity privacy = open(game, WebViewActivity.class);
        assertEquals("https://www.sdk-vendor.example/privacy_policy/", shadowOf(webViewOf(privacy)).getLastLoadedUrl());
    }

    @Test
    public void gameOpensAWebPageAndClosesIt() throws Exception {
        // The second argument is a percent of the screen: 80 becomes the float extra 0.8 that is
        // checked below.
        Initialization.goToWeb("https://www.sdk-vendor.example/news/", 80);
        WebViewActivity page = open(game, WebViewActivity.class);

        assertEquals(0.8f, page.getIntent().getFloatExtra(WebViewActivity.KEY_SCREEN_RATIO, 0), 0.001f);
        WebView web = webViewOf(page);
        assertEquals("https://www.sdk-vendor.example/news/", shadowOf(web).getLastLoadedUrl());
        // The view that carries the padding sits two levels above the WebView; a left padding
        // above zero shows the page is inset from the screen edge.
        View root = (View) web.getParent().getParent();
        assertTrue(root.getPaddingLeft() > 0);

        // an image of the page fails to load: the page still shows
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The request is a dynamic proxy whose every method returns false, so isForMainFrame() is
        // false and the error counts as a failed sub-resource, not a failed page.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        // The callbacks are made in a browser's order (start, error, finish), so the finish step
        // runs after the error has been reported.
        client.onPageStarted(web, "https://www.sdk-vendor.example/news/", null);
        client.onReceivedError(web, image, null);
        client.onPageFinished(web, "https://www.sdk-vendor.example/news/");
        assertEquals(View.VISIBLE, web.getVisibility());
    }
}
