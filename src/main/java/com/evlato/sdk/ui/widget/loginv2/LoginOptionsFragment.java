/*
 * Shows the sign-in choices and starts the one tapped. The Google, Facebook, Twitter and Line
 * buttons report an event and pass action 6, 5, 7 or 201 to the presenter, and guest calls
 * loginAnonymous. The account and register buttons add PwdLoginFragment or RegisterAccountFragment
 * on top in the same container, with a back-stack entry. The page marks the method used last from
 * the last_login_id preference and can swap in another logo when the hide_logo config is "1". The
 * layout's Facebook LoginButton is kept in a static field for
 * LoginContainerController.getLoginButton.
 */
package com.evlato.sdk.ui.widget.loginv2;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.login.widget.LoginButton;
import com.evlato.sdk.R;
import com.evlato.sdk.app.ResultCallback;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.event.EventManager;
import com.evlato.sdk.login.LoginPresenter;
import com.evlato.sdk.utils.DrawableUtils;
import com.evlato.sdk.utils.PrefsUtils;
import com.evlato.sdk.utils.TimeUtils;

/**
 * 所有登录方式
 */
public class LoginOptionsFragment extends Fragment implements ResultCallback {

    private ImageView googleButton;
    private ImageView facebookButton;
    private ImageView twitterButton;
    private ImageView lineButton;
    private View guestButton;
    private View accountLoginButton;
    private View registerButton;
    /**
     * Static so getFacebookLoginButton works without an instance. Each onCreateView overwrites it,
     * so it holds the most recently inflated view, until that view is destroyed.
     */
    private static LoginButton facebookLoginButton;
    private LoginPresenter presenter;
    private ImageView logoImage;
    private Context context;

    /**
     * Unlike ForgetPwdFragment, this only stores the presenter and does not register itself as the
     * callback. Results reach this page only through the container's routing.
     */
    public LoginOptionsFragment setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.layout_jk_fragment_login_all, container, false);
        // The container reads this tag to send results to whichever page is on top.
        rootView.setTag(R.id.jk_id_bind_fragment, this);
        context = inflater.getContext();
        // The three text links (guest, account login and register) are underlined through their
        // paint.
        TextView guestButtonTxt = rootView.findViewById(R.id.jk_btn_guest);
        guestButtonTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        TextView accountLoginButtonTxt = rootView.findViewById(R.id.jk_btn_account_login);
        accountLoginButtonTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        TextView accountRegisterButtonTxt = rootView.findViewById(R.id.jk_btn_account_register);
        accountRegisterButtonTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        googleButton = rootView.findViewById(R.id.jk_btn_login_google);
        facebookButton = rootView.findViewById(R.id.jk_btn_login_facebook);
        twitterButton = rootView.findViewById(R.id.jk_btn_login_twitter);
        lineButton = rootView.findViewById(R.id.jk_btn_login_line);
        guestButton = rootView.findViewById(R.id.jk_btn_guest);
        accountLoginButton = rootView.findViewById(R.id.jk_btn_account_login);
        registerButton = rootView.findViewById(R.id.jk_btn_account_register);
        facebookLoginButton = rootView.findViewById(R.id.jk_btn_login_facebook_login);
        logoImage = rootView.findViewById(R.id.jk_logo);

        // Only the exact string "1" switches the logo; a null or empty config leaves it alone. If
        // the named drawable is not found, the layout's own logo stays.
        String hideLogo = ConfigManager.getInstance().getConfig("hide_logo");
        if (!TextUtils.isEmpty(hideLogo) && hideLogo.equals("1")) {
            if (DrawableUtils.getDrawableSafe(context, "game_login_logo") != null) {
                logoImage.setImageDrawable(DrawableUtils.getDrawableSafe(context, "game_login_logo"));
            }
        }
        // 上一次登陆方式
        int lastId = PrefsUtils.getInt(context, "last_login_id");
        // Shows one "last used" badge for the stored id: 1 guest, 4 account, 6 Facebook, 10005
        // Google, 10003 Twitter, 10004 Line. Any other value shows none.
        switch (lastId) {
            case 1:
                rootView.findViewById(R.id.jk_img_guest_login_last).setVisibility(View.VISIBLE);
                break;
            case 4:
                rootView.findViewById(R.id.jk_img_account_login_last).setVisibility(View.VISIBLE);
                break;
            case 6:
                rootView.findViewById(R.id.jk_facebook_login_last).setVisibility(View.VISIBLE);
                break;
            case 10005:
                rootView.findViewById(R.id.jk_google_login_last).setVisibility(View.VISIBLE);
                break;
            case 10003:
                rootView.findViewById(R.id.jk_twitter_login_last).setVisibility(View.VISIBLE);
                break;
            case 10004:
                rootView.findViewById(R.id.jk_line_login_last).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginEventUtil.reportEvent(LoginEventUtil.Eve.GOOGLE_LOGIN);
                // Only the Google and Facebook paths record a third-party start time and login
                // step 100006 before their action. Twitter and Line send the action directly.
                EventManager.setThirdLoginStart(TimeUtils.currentUnixSeconds());
                EventManager.sendLoginStep(100006, TimeUtils.currentUnixSeconds());
                presenter.handleAction(6, null);
            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginEventUtil.reportEvent(LoginEventUtil.Eve.FACEBOOK_LOGIN);
                EventManager.setThirdLoginStart(TimeUtils.currentUnixSeconds());
                EventManager.sendLoginStep(100006, TimeUtils.currentUnixSeconds());
                presenter.handleAction(5, null);
            }
        });
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginEventUtil.reportEvent(LoginEventUtil.Eve.TWITTER_LOGIN);
                presenter.handleAction(7, null);
            }
        });
        lineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginEventUtil.reportEvent(LoginEventUtil.Eve.LINE_LOGIN);
                presenter.handleAction(201, null);
            }
        });
        accountLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginEventUtil.reportEvent(LoginEventUtil.Eve.BRADEDEX_LOGIN);
                // Adds the password-login page over this one rather than replacing it. Popping the
                // entry named after this class then shows this page again with its views still in
                // place.
                getFragmentManager().beginTransaction()
                        .add(R.id.container_jk_login, new PwdLoginFragment().setPresenter(presenter), PwdLoginFragment.class.getSimpleName())
                        .addToBackStack(LoginOptionsFragment.class.getSimpleName())
                        .commitAllowingStateLoss();
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginEventUtil.reportEvent(LoginEventUtil.Eve.ACCOUNT_REGISTER);
                // Register follows the same pattern as account login, placing
                // RegisterAccountFragment above this page.
                getFragmentManager().beginTransaction()
                        .add(R.id.container_jk_login, new RegisterAccountFragment().setPresenter(presenter), RegisterAccountFragment.class.getSimpleName())
                        .addToBackStack(LoginOptionsFragment.class.getSimpleName())
                        .commitAllowingStateLoss();
            }
        });
        // 游客登录
        guestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guest login skips handleAction and calls the presenter's anonymous login
                // directly, with no bundle.
                LoginEventUtil.reportEvent(LoginEventUtil.Eve.GUEST_LOGIN);
                presenter.loginAnonymous();
            }
        });
        return rootView;
    }

    /**
     * Forgets this page's button when its view goes with its activity, so that a sign-in is not
     * started from a closed screen, whose result Android drops.
     */
    @Override
    public void onDestroyView() {
        // Compares by identity with this view's own button. A newer options page whose
        // onCreateView has already replaced the static keeps its button.
        if (facebookLoginButton == getView().findViewById(R.id.jk_btn_login_facebook_login)) {
            facebookLoginButton = null;
        }
        super.onDestroyView();
    }

    /**
     * Returns null before any options page has been inflated and after that page's view is
     * destroyed.
     */
    public static LoginButton getFacebookLoginButton() {
        return facebookLoginButton;
    }

    /**
     * Results routed here while this page is on top are dropped.
     */
    @Override
    public void onResult(int requestCode, Bundle data) {
    }
}
