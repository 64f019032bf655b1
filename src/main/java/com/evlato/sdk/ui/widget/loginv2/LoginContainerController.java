/*
 * Hosts the login flow in an activity. The constructor replaces the activity's content with a
 * layout holding a login container, a bind container and a mask that absorbs taps, and creates the
 * LoginPresenter with this as its view. Pages are fragments added to the login container, or to
 * the bind container for account binding. onResult passes each presenter result to the top page
 * through the fragment tag on that page's root view. The view-contract methods show or hide the
 * mask and post loading or finish events on EventBus2, and release drops the presenter and the
 * activity.
 */
package com.evlato.sdk.ui.widget.loginv2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.facebook.login.widget.LoginButton;
import com.evlato.sdk.R;
import com.evlato.sdk.app.ResultCallback;
import com.evlato.sdk.event.EventManager;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.login.LoginPresenter;
import com.evlato.sdk.login.ui.LoginViewContract;
import com.evlato.sdk.utils.KeyboardUtils;
import com.evlato.sdk.utils.PrefsUtils;
import com.evlato.sdk.utils.TimeUtils;

/**
 * 负责添加移除登陆模块
 */
public class LoginContainerController implements ResultCallback, LoginViewContract.ViewController {

    private ViewGroup loginContainer;
    private ViewGroup bindContainer;

    private LoginPresenter presenter;
    private Activity activity;
    private View maskView;

    public LoginContainerController(Activity activity) {
        presenter = new LoginPresenter(activity, this);
        this.activity = activity;
        // The findViewById calls below rely on this layout being set first.
        activity.setContentView(R.layout.layout_jk_login_container);
        loginContainer = activity.findViewById(R.id.container_jk_login);
        bindContainer = activity.findViewById(R.id.container_jk_bind);
        maskView = activity.findViewById(R.id.jk_mask);
        // A click listener makes the mask clickable, so while hideView shows it, taps stop at the
        // mask instead of reaching the pages below.
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // prevent click
            }
        });
        // The keyboard is hidden whenever a page is added or removed. Each added page's root also
        // hides it when its background is tapped.
        loginContainer.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                Log.i("LogUtils", "LoginV2 view added " + parent + " " + child);
                // After release the activity is null, so from then on the listener only logs.
                if (LoginContainerController.this.activity == null) {
                    return;
                }
                KeyboardUtils.hideKeyboard(LoginContainerController.this.activity, loginContainer);
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KeyboardUtils.hideKeyboard(LoginContainerController.this.activity, loginContainer);
                    }
                });
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                Log.i("LogUtils", "LoginV2 view removed " + parent + " " + child);
                if (LoginContainerController.this.activity == null) {
                    return;
                }
                KeyboardUtils.hideKeyboard(LoginContainerController.this.activity, loginContainer);
            }
        });
    }

    /**
     * 显示登陆模块
     */
    public void showLoginOptions() {
        // Login step 100003 is sent with the current Unix seconds. The HOME event is reported only
        // when the jk_abtest_login_event preference is true.
        EventManager.sendLoginStep(100003, TimeUtils.currentUnixSeconds());
        if (PrefsUtils.getBoolean(activity, "jk_abtest_login_event")) {
            LoginEventUtil.reportEvent(LoginEventUtil.Eve.HOME);
        }
        // Added without a back-stack entry, so this is the base page that later pops return to.
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state.
        activity.getFragmentManager().beginTransaction()
                .add(R.id.container_jk_login, new LoginOptionsFragment().setPresenter(presenter), LoginOptionsFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    /**
     * 显示邮箱绑定页面
     */
    public void showEmailBindPage() {
        // Added on top of the current page in the same container, with a back-stack entry, so a
        // pop removes it.
        activity.getFragmentManager().beginTransaction()
                .add(R.id.container_jk_login, new BindEmailFragment().setCallback(presenter), BindEmailFragment.class.getSimpleName())
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * 显示绑定模块
     */
    public void showBindPage() {
        // Binding uses the other container: the login container is hidden and the bind page is
        // added to the bind container with a back-stack entry.
        loginContainer.setVisibility(View.GONE);
        bindContainer.setVisibility(View.VISIBLE);
        activity.getFragmentManager().beginTransaction()
                .add(R.id.container_jk_bind, new AccountBindFragment().setCallback(presenter), AccountBindFragment.class.getSimpleName())
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void onResult(int requestCode, Bundle data) {
        // The last child is the most recently added page. For example, with the options page and
        // then the password page added, the password page gets the result. The 117 fallback below
        // runs only when the container has no pages.
        int childCount = loginContainer.getChildCount();
        if (childCount > 0) {
            Object ipc = loginContainer.getChildAt(childCount - 1).getTag(R.id.jk_id_bind_fragment);
            if (ipc instanceof ResultCallback) {
                ((ResultCallback) ipc).onResult(requestCode, data);
            } else {
                Log.w("LogUtils", ipc + " is not IPageCall ??");
            }
            return;
        }
        // 接收到登陆结果就弹出提示框，并且调到登陆全流程界面
        if (requestCode == 117) {
            int code = data.getInt("error_code");
            String message = data.getString("error_message");
            String msg = "登陆失败" + code + " " + message;
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            showLoginOptions();
        }
    }

    public static void openCustomerService(Context context) {
        // Falls back to the built-in address when the preference is missing or empty.
        String customerServiceUrl = PrefsUtils.getString(context, "customer_contact_url");
        if (TextUtils.isEmpty(customerServiceUrl)) {
            customerServiceUrl = "https://help.example/#/article/32?type=6&hideTabbar=true";
        }
        // Targets an activity by its class name within this context's package, with the address
        // passed in the WebViewUrl extra.
        Intent serviceIntent = new Intent().setComponent(
                new ComponentName(context, "com.ixtenix.talkingfriends.bradedex.real.RealNameWebView"));
        serviceIntent.putExtra("WebViewUrl", customerServiceUrl);
        context.startActivity(serviceIntent);
    }

    @Override
    public void setInputLimit(int type) {
    }

    @Override
    public void setButtonColor(int success) {
    }

    @Override
    public LoginButton getLoginButton() {
        // Prefers the options page's button, then the bind page's. Both are static, so no fragment
        // instance is needed, and the method returns null when neither view currently exists.
        if (LoginOptionsFragment.getFacebookLoginButton() != null) {
            return LoginOptionsFragment.getFacebookLoginButton();
        }
        if (AccountBindFragment.getFacebookLoginButton() != null) {
            return AccountBindFragment.getFacebookLoginButton();
        }
        return null;
    }

    @Override
    public void hideView() {
        // Posts showLoading and shows the mask to block input. showError and enableButton hide the
        // mask again.
        EventBus2.getInstance().post("showLoading");
        maskView.setVisibility(View.VISIBLE);
        KeyboardUtils.hideKeyboard(activity, loginContainer);
    }

    @Override
    public void hideViewAt(int pos) {
    }

    @Override
    public void showError() {
        maskView.setVisibility(View.INVISIBLE);
        EventBus2.getInstance().post("dismissLoading");
    }

    @Override
    public void showErrorCode(int msgid) {
    }

    @Override
    public void clearInput() {
        // Posts finishActivity and then releases, which leaves presenter and activity null.
        EventBus2.getInstance().post("finishActivity");
        release();
    }

    @Override
    public void setLoginButtonState(int type) {
    }

    @Override
    public void resetState() {
    }

    @Override
    public void setStateCode(int type) {
    }

    @Override
    public void enableButton() {
        maskView.setVisibility(View.INVISIBLE);
    }

    public void release() {
        // A second call skips unregister because presenter is already null by then.
        if (presenter != null) {
            presenter.unregister();
        }
        presenter = null;
        activity = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards to the presenter, so it must be called before release, while presenter is still
        // set.
        presenter.dispatchActivityResult(requestCode, resultCode, data);
    }
}
