/*
 * Offers Google, Facebook, Twitter and LINE sign-in buttons whose result is bound to the current
 * account. setCallback switches the presenter's third-account flag on and onDestroy switches it
 * off, so the flag holds only while this page exists. Each button reports its funnel event and
 * then hands a platform action number to the presenter. The Facebook LoginButton from the layout
 * is kept in a static field, so other code can reach it through getFacebookLoginButton while the
 * view lives.
 */
package com.evlato.sdk.ui.widget.loginv2;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.login.widget.LoginButton;
import com.evlato.sdk.R;
import com.evlato.sdk.app.ResultCallback;
import com.evlato.sdk.login.LoginPresenter;

/**
 * 游客绑定第三方账号提示：登录结果以绑定方式(enabled=false)发给 OAuthManager
 */
public class AccountBindFragment extends Fragment implements ResultCallback {

    /** Static like LoginOptionsFragment's, so the controller finds it without an instance. */
    private static LoginButton facebookLoginButton;
    /**
     * Set only by setCallback, which must run before any platform button is clicked.
     */
    private LoginPresenter presenter;

    public AccountBindFragment setCallback(LoginPresenter presenter) {
        this.presenter = presenter;
        // A sign-in from this page binds the platform to the guest account instead of switching.
        presenter.setThirdAccountEnabled(true);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_jk_fragment_account_bind, container, false);
        // Tagging the root view lets code that holds only the view get this fragment back.
        rootView.setTag(R.id.jk_id_bind_fragment, this);
        facebookLoginButton = rootView.findViewById(R.id.jk_bind_facebook_login);
        rootView.findViewById(R.id.jk_bind_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        bindAction(rootView, R.id.jk_bind_google, 6, LoginEventUtil.Eve.GOOGLE_LOGIN);
        bindAction(rootView, R.id.jk_bind_facebook, 5, LoginEventUtil.Eve.FACEBOOK_LOGIN);
        bindAction(rootView, R.id.jk_bind_twitter, 7, LoginEventUtil.Eve.TWITTER_LOGIN);
        bindAction(rootView, R.id.jk_bind_line, 201, LoginEventUtil.Eve.LINE_LOGIN);
        return rootView;
    }

    /**
     * The event is sent before the action, so the funnel step is recorded even if the presenter's
     * handling throws.
     */
    private void bindAction(View rootView, int viewId, final int action, final LoginEventUtil.Eve eve) {
        rootView.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginEventUtil.reportEvent(eve);
                presenter.handleAction(action, null);
            }
        });
    }

    public static LoginButton getFacebookLoginButton() {
        return facebookLoginButton;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so the static field does not keep a destroyed view.
        facebookLoginButton = null;
        if (presenter != null) {
            presenter.setThirdAccountEnabled(false);
        }
    }

    @Override
    public void onResult(int requestCode, Bundle data) {
    }
}
