/*
 * Runs the forgot-password page: the code button checks the email and the network, asks the
 * presenter to mail a code, and starts a 60-second countdown that swaps the button for a seconds
 * label. The submit button checks the email, the code and a password of 6 to 20 characters, then
 * sends the reset request. Results arrive in onResult, which setPresenter registers as the
 * presenter's callback. A failed send (118) brings the button back early, and a reset result (120)
 * of true closes the page a second later. The root view is tagged with this fragment so
 * LoginContainerController can route results to it while it is the top page.
 */
package com.evlato.sdk.ui.widget.loginv2;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evlato.sdk.R;
import com.evlato.sdk.app.ResultCallback;
import com.evlato.sdk.login.LoginPresenter;
import com.evlato.sdk.network.HttpClient;
import com.evlato.sdk.ui.activity.UserHelpActivity;
import com.evlato.sdk.utils.ValidateUtils;

/**
 * 忘记密码
 */
public class ForgetPwdFragment extends Fragment implements ResultCallback {

    private EditText accountInput;
    private EditText pwdInput;
    private EditText smsCodeInput;
    private View getCodeButton;
    private TextView remainCodeText;
    private ImageView showPwdButton;
    private LoginPresenter presenter;
    private Context context;

    /**
     * When true, the next resetCountdown opens customer service and clears the flag, so one
     * setting opens the service page at most once.
     */
    private boolean openServiceOnReset;

    /**
     * Receives the seconds left from the countdown. At zero or below it restores the code button;
     * otherwise it shows the number, so 42 becomes "42s".
     */
    private final CountdownTimer.TickListener countdownListener = new CountdownTimer.TickListener() {
        @Override
        public void onTick(long remainSeconds) {
            if (remainSeconds <= 0) {
                resetCountdown();
            } else {
                remainCodeText.setText(remainSeconds + "s");
            }
        }
    };

    /**
     * Field initializers run in textual order, so countdownListener must be declared above this
     * line, or the timer would be built with a null listener.
     */
    private final CountdownTimer countdown = new CountdownTimer(countdownListener);

    /**
     * Besides storing the presenter, this makes the fragment the presenter's callback so the send
     * and reset results reach onResult. It must run before any button is tapped, because the click
     * handlers call presenter. It returns this so it can be chained inside a fragment transaction.
     */
    public ForgetPwdFragment setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
        presenter.setCallback(this);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_jk_fragment_forget_pwd, container, false);
        // LoginContainerController.onResult reads this tag from the top child of the login
        // container to find the page that gets each result.
        rootView.setTag(R.id.jk_id_bind_fragment, this);
        // Kept for the toasts, the network check and opening customer service, which all run later
        // from click handlers and callbacks.
        context = inflater.getContext();
        accountInput = rootView.findViewById(R.id.edt_jk_account);
        smsCodeInput = rootView.findViewById(R.id.edt_jk_smscode);
        pwdInput = rootView.findViewById(R.id.edt_jk_pwd);
        getCodeButton = rootView.findViewById(R.id.txt_jk_get_code);
        remainCodeText = rootView.findViewById(R.id.txt_jk_remain_get_code);
        showPwdButton = rootView.findViewById(R.id.txt_jk_show_pwd);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginEventUtil.reportEvent(LoginEventUtil.Eve.FORGOTPWD_CODE);
                String account = accountInput.getText().toString();
                // The address is checked before any request is sent, so an invalid email never
                // starts the countdown.
                if (!ValidateUtils.isEmail(account)) {
                    Toast.makeText(context, R.string.error_mail_incorrect, Toast.LENGTH_SHORT).show();
                    return;
                }
                // 断网状态不要发请求
                if (!HttpClient.getInstance(context).isNetworkAvailable()) {
                    Toast.makeText(context, R.string.not_connected, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Action 49 with op_type 3 requests the code. The send result is handled in
                // onResult as 118, where a failure restores the button.
                Bundle data = new Bundle();
                data.putString("email", account);
                data.putInt("op_type", 3);
                presenter.handleAction(49, data);
                // The button is hidden as soon as the request is sent, before any result comes
                // back, so repeated taps cannot send again during the countdown.
                getCodeButton.setVisibility(View.INVISIBLE);
                remainCodeText.setVisibility(View.VISIBLE);
                // The label is filled at once rather than left to the first tick.
                remainCodeText.setText("60s");
                countdown.start(60);
            }
        });
        showPwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two password variations OR together to 0x90, which is the visible-password
                // variation. The test is therefore true while the text is shown, and that branch
                // hides it again.
                if ((pwdInput.getInputType() & (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                    pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPwdButton.setImageResource(R.drawable.icon_pwd_hidden);
                } else {
                    pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showPwdButton.setImageResource(R.drawable.jk_icon_pwd_show);
                }
            }
        });
        rootView.findViewById(R.id.txt_jk_shensu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginEventUtil.reportEvent(LoginEventUtil.Eve.FORGOTPWD_SHENSU);
                Bundle bundle = new Bundle();
                bundle.putInt("dialog_id", 3);
                UserHelpActivity.start(context, bundle);
            }
        });
        rootView.findViewById(R.id.txt_jk_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginEventUtil.reportEvent(LoginEventUtil.Eve.FORGOTPWD_SUBMIT);
                String account = accountInput.getText().toString();
                if (!ValidateUtils.isValidEmail(account)) {
                    Toast.makeText(context, R.string.error_mail_incorrect, Toast.LENGTH_SHORT).show();
                    return;
                }
                String verifyCode = smsCodeInput.getText().toString();
                if (TextUtils.isEmpty(verifyCode)) {
                    Toast.makeText(context, R.string.input_verify_code_hint, Toast.LENGTH_SHORT).show();
                    return;
                }
                String pass = pwdInput.getText().toString();
                // The password must be 6 to 20 characters inclusive: a 5-character entry fails the
                // first check, a 21-character entry fails the second, and lengths 6 and 20 pass.
                if (pass.length() < 6) {
                    Toast.makeText(context, R.string.input_pass_less_6_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (pass.length() > 20) {
                    Toast.makeText(context, R.string.input_pass_more_20_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Action 51 carries the email, the code and the new password. Its result is
                // handled in onResult as 120.
                Bundle data = new Bundle();
                data.putString("email", account);
                data.putString("email_code", verifyCode);
                data.putString("account_pwd", pass);
                presenter.handleAction(51, data);
            }
        });
        rootView.findViewById(R.id.jk_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        return rootView;
    }

    @Override
    public void onResult(int requestCode, Bundle data) {
        switch (requestCode) {
            // 发送验证码结果
            case 118:
                // Only a failed send resets early. On success the countdown keeps running until it
                // reaches zero.
                boolean res = data.getBoolean("res");
                if (!res) {
                    resetCountdown();
                }
                break;
            // 重置密码结果
            case 120:
                boolean resetRes = data.getBoolean("res");
                Toast.makeText(context, R.string.pass_reset_success, Toast.LENGTH_SHORT).show();
                // When the result is false no pop is scheduled, so the user stays on the page and
                // can try again.
                if (resetRes) {
                    // The pop is delayed 1000 ms so the toast can be seen before the page closes,
                    // unless the player has left the page by then.
                    // new Handler() binds to the calling thread's Looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                getFragmentManager().popBackStack();
                            }
                        }
                    }, 1000);
                }
                break;
        }
    }

    /**
     * Called both when the countdown reaches zero and when a send fails. It shows the code button
     * again, hides the label and cancels the timer so no later tick rewrites the label.
     */
    private void resetCountdown() {
        if (openServiceOnReset) {
            openServiceOnReset = false;
            LoginContainerController.openCustomerService(context);
        }
        getCodeButton.setVisibility(View.VISIBLE);
        remainCodeText.setVisibility(View.INVISIBLE);
        countdown.cancel();
    }
}
