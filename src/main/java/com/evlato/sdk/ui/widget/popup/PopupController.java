/*
 * Hosts several popup panels inside one dialog and routes their results to an AccountPresenter.
 * Each showX method creates its panel once, calls its show(), registers this controller as its
 * ResultCallback and adds it to rootLayout; later calls only change that panel's visibility. Every
 * result code from a panel goes through onResult to presenter.dispatchAction. The presenter talks
 * back through the view-controller methods, which here show or dismiss the dialog or post strings
 * on the event bus. The host activity must forward activity results, permission results and
 * release so the presenter sees them.
 */
package com.evlato.sdk.ui.widget.popup;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.login.widget.LoginButton;
import com.evlato.sdk.app.ResultCallback;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.login.AccountPresenter;
import com.evlato.sdk.login.ui.LoginViewContract;
import com.evlato.sdk.ui.RoundDialog;
import com.evlato.sdk.ui.widget.BaseDialog;
import com.evlato.sdk.ui.widget.loginv2.LoginEventUtil;
import com.braletor.engine_common.utils.LogUtils;

public class PopupController extends BaseDialog implements ResultCallback, LoginViewContract.ViewController {
    private HomePlane privacyView;
    private ForgotPwdPlane dataInheritView;
    private LogoutConfirmView logoutConfirmView;
    private DataBindView dataBindView;
    /**
     * Choice made in the data-bind panel for the current showing: -1 means none yet, otherwise the
     * 0 or 1 from DataBindView. It is compared with the int -1, so the boxed value is unboxed and
     * compared by value.
     */
    private Integer tokenFailCode  = -1;
    private AccountPresenter presenter;
    private Activity activity;

    public PopupController(Activity activity) {
        this.activity = activity;
        setContext(activity);
        // The dialog is shown before the presenter exists, so nothing may reach presenter during
        // show().
        show();
        // The presenter exists only from here on; onResult, attachDialog and the forwarding
        // methods all dereference it and would throw a NullPointerException if reached earlier.
        setPresenter(new AccountPresenter(activity, this));
        presenter.onStop();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
    }


    @Override
    public void hideViewAt(int position) {
    }

    @Override
    public void showErrorCode(int resMsgId) {
    }

    @Override
    public void enableButton() {
        // Shows the hosting dialog; no button state is touched.
        show();
    }

    @Override
    public void resetState() {
        dismiss();
    }

    @Override
    public void hideView() {
        // Posts a loading request on the shared event bus; showError posts the matching dismiss.
        EventBus2.getInstance().post("showLoading");
    }

    @Override
    public void showError() {
        EventBus2.getInstance().post("dismissLoading");
    }

    @Override
    public void setInputLimit(int maxRegisterAccount) {
    }


    /**
     * state is a View visibility constant such as VISIBLE or GONE; the privacy-shown event is
     * reported on every call, even when hiding.
     */
    public void showPrivacyDialog(int state) {
        if (privacyView == null) {
            privacyView = new HomePlane(context);
            privacyView.show();
            privacyView.setPageCall(this);
            rootLayout.addView(privacyView);
        }
        LoginEventUtil.reportEvent(LoginEventUtil.Eve.PRIVACY_SHOW);
        privacyView.setVisibility(state);
    }

    public void showDataInherit(int state) {
        if (dataInheritView == null) {
            dataInheritView = new ForgotPwdPlane(context);
            dataInheritView.show();
            dataInheritView.setPageCall(this);
            rootLayout.addView(dataInheritView);
        }
        // Hands the dialog to the presenter on every call, not only the first, so the presenter
        // receives the current dialog each time.
        attachDialog();
        dataInheritView.setVisibility(state);
    }



    public void showLogoutView(int state) {
        if (logoutConfirmView == null) {
            logoutConfirmView = new LogoutConfirmView(context);
            logoutConfirmView.show();
            logoutConfirmView.setPageCall(this);
            rootLayout.addView(logoutConfirmView);
        }
        logoutConfirmView.setVisibility(state);
    }

    @Override
    public void setStateCode(int state) {
    }


    @Override
    public LoginButton getLoginButton() {
        return null;
    }

    @Override
    public void clearInput() {
        // Posts finishActivity on the event bus; no input is cleared here.
        EventBus2.getInstance().post("finishActivity");
    }

    /**
     * Shows the data-bind panel. Each call resets tokenFailCode and installs a fresh callback and
     * a one-shot dismiss listener: a tap dispatches request 48 with the tapped code, and a dismiss
     * dispatches 48 with -1 only if no tap came first.
     */
    @Override
    public void setButtonColor(int state) {
        if (dataBindView == null) {
            dataBindView = new DataBindView(context);
            dataBindView.show();
            dataBindView.setPageCall(this);
            rootLayout.addView(dataBindView);
        }
        tokenFailCode = -1;
        dataBindView.setCallback(new DataBindView.Callback2() {
            @Override
            public void onResult(Integer errorCode) {
                // Recording the code before dispatching keeps the dismiss listener from sending a
                // second result. Example: tapping close gives 0, so token_faile_content is 0, and
                // a later dismiss sees 0, not -1, and stays silent.
                tokenFailCode = errorCode;
                Bundle data = new Bundle();
                data.putInt("token_faile_content", errorCode);
                PopupController.this.onResult(48, data);
            }
        });

        RoundDialog dialog = getDialog();
        // Lets a touch outside dismiss the dialog, which the listener below then reports as -1.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissed without a choice in the view: report the untouched default code
                if (tokenFailCode == -1) {
                    LogUtils.d("setCanceledOnTouchOutside----");
                    Bundle data = new Bundle();
                    data.putInt("token_faile_content", tokenFailCode);
                    PopupController.this.onResult(48, data);
                }
                // Removes itself so later dismissals of the same dialog do not dispatch request 48
                // again.
                getDialog().setOnDismissListener(null);
            }
        });
        dataBindView.setVisibility(state);
    }

    @Override
    public void setLoginButtonState(int state) {

    }


    public void attachDialog() {
        presenter.setDialog(getDialog());
    }


    public void setPresenter(LoginViewContract.EmptyContract presenter) {
        // Because of the cast, only an AccountPresenter may be passed; any other EmptyContract
        // implementation throws ClassCastException.
        this.presenter = (AccountPresenter) presenter;
    }


    @Override
    public void onResult(int requestCode, Bundle data) {
        // Single funnel for all panel codes, for example 41 and 43 from LogoutConfirmView and 48
        // from the data-bind path.
        this.presenter.dispatchAction(requestCode, data);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.presenter.onActivityResult(requestCode, resultCode, data);
    }


    public void release() {
        // Unregisters the presenter once the host is done with this controller.
        this.presenter.unregister();
    }


    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        this.presenter.onPermissionsResult(requestCode, permissions, grantResults);
    }
}
