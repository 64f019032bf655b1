/*
 * Builds the user-center dialog in code and shows it as soon as it is constructed. Every button
 * click goes to the UserCenterPresenter as an action id. The presenter answers through the
 * ButtonHost callbacks, which hide or show the sign-in group, refresh the account name, enable or
 * disable logout, and ask the host for a progress bar through the EventBus2 tags showLoading and
 * dismissLoading. The owning activity must forward onActivityResult and orientation changes, and
 * call destroy when it is done.
 */
package com.evlato.sdk.ui.widget.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.login.widget.LoginButton;
import com.evlato.sdk.R;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.login.UserCenterPresenter;
import com.evlato.sdk.login.ui.UserCenterContract;
import com.evlato.sdk.oauth.OAuthManager;
import com.evlato.sdk.ui.RoundDialog;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.FontUtils;

/**
 * The v1 user-center dialog (dialog id 1): the account name, Google and Facebook sign-in, help
 * and logout. Its buttons go to a UserCenterPresenter as actions 47, 46, 40 and 42.
 */
public class LoginPresenter implements UserCenterContract.ButtonHost {

    private final Activity activity;
    private final UserCenterPresenter presenter;
    private final RoundDialog dialog;
    private final LinearLayout signInButtons;
    private final TextView nameView;
    private final TextView logoutView;
    private final LoginButton facebookButton;

    /**
     * Views are built first, then the presenter is created with this host, and only then is the
     * dialog shown. The click listeners read presenter when clicked, so it is always set before
     * any click can happen.
     */
    public LoginPresenter(Activity activity) {
        this.activity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DensityUtils.dpToPx(activity, 16);
        root.setPadding(padding, padding, padding, padding);

        TextView title = text(R.string.jk_str_user_center, 17, 0xff424242);
        root.addView(title);
        nameView = text(R.string.default_username, 15, 0xff424242);
        root.addView(nameView);

        signInButtons = new LinearLayout(activity);
        signInButtons.setOrientation(LinearLayout.VERTICAL);
        signInButtons.addView(button(R.string.jk_str_google, 47));
        // The Facebook LoginButton is styled like the other buttons and handed to the presenter
        // through getLoginButton.
        facebookButton = new LoginButton(activity);
        facebookButton.setText(R.string.jk_str_facebook);
        styleButton(facebookButton, 46);
        signInButtons.addView(facebookButton);
        root.addView(signInButtons);

        root.addView(button(R.string.jk_str_get_help, 40));
        logoutView = button(R.string.jk_str_logout, 42);
        root.addView(logoutView);
        // Close finishes the host activity instead of dismissing the dialog. With
        // setCancelable(false), the back key does not close the dialog either.
        TextView close = text(R.string.jk_str_close, 14, 0xffff8a00);
        close.setPadding(padding, padding / 2, padding, 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginPresenter.this.activity.finish();
            }
        });
        root.addView(close);

        dialog = new RoundDialog(activity);
        dialog.setCancelable(false);
        // Fixed at 300 dp wide to begin with; onOrientationChanged switches the width to 340 dp in
        // landscape.
        dialog.setContentView(root, new ViewGroup.LayoutParams(DensityUtils.dpToPx(activity, 300),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        presenter = new UserCenterPresenter(activity, this);
        resetButtonHost();
        dialog.show();
    }

    /**
     * The size is in sp, because setTextSize without a unit uses scaled pixels.
     */
    private TextView text(int textId, int size, int color) {
        TextView view = new TextView(activity);
        view.setText(textId);
        view.setTextSize(size);
        view.setTextColor(color);
        view.setTypeface(FontUtils.getTypeface(activity));
        return view;
    }

    private TextView button(int textId, int action) {
        TextView button = text(textId, 15, 0xffffffff);
        styleButton(button, action);
        return button;
    }

    /**
     * Each button is 240 × 42 dp with a 10 dp top margin, and a click passes its action id with
     * null extra data.
     */
    private void styleButton(TextView button, final int action) {
        button.setGravity(Gravity.CENTER);
        button.setBackgroundResource(R.drawable.jk_bg_button);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dpToPx(activity, 240),
                DensityUtils.dpToPx(activity, 42));
        lp.topMargin = DensityUtils.dpToPx(activity, 10);
        button.setLayoutParams(lp);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.dispatchAction(action, null);
            }
        });
    }

    @Override
    public void hideButton() {
        // The Google and Facebook buttons share one container, so both hide and show together.
        signInButtons.setVisibility(View.GONE);
    }

    @Override
    public void showButton() {
        signInButtons.setVisibility(View.VISIBLE);
        // Showing the sign-in buttons again also tells the host to drop its progress bar.
        EventBus2.getDefault().post("dismissLoading");
    }

    /** Signed in: the name is refreshed and logout is offered. */
    @Override
    public void enableButtonHost() {
        resetButtonHost();
        logoutView.setEnabled(true);
    }

    @Override
    public void disableButtonHost() {
        resetButtonHost();
        logoutView.setEnabled(false);
    }

    @Override
    public void resetButtonHost() {
        // A null or empty account name falls back to the default user name string.
        String name = OAuthManager.getAccountInfo().getAccountName();
        if (name != null && name.length() > 0) {
            nameView.setText(name);
        } else {
            nameView.setText(R.string.default_username);
        }
    }

    @Override
    public LoginButton getLoginButton() {
        return facebookButton;
    }

    /** A sign-in is running: the host shows its progress bar. */
    @Override
    public void hideView() {
        EventBus2.getDefault().post("showLoading");
    }

    @Override
    public void resetState() {
        EventBus2.getDefault().post("dismissLoading");
    }

    /**
     * The presenter needs the sign-in results, so the host activity must pass every result through
     * this method.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    public void onOrientationChanged(int orientation) {
        // ORIENTATION_LANDSCAPE gives 340 dp. Portrait, and any other value, gives 300 dp.
        int width = orientation == Configuration.ORIENTATION_LANDSCAPE ? 340 : 300;
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(DensityUtils.dpToPx(activity, width), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Unregisters the presenter before dismissing the dialog. This does not finish the activity.
     */
    public void destroy() {
        presenter.unregister();
        dialog.dismiss();
    }
}
