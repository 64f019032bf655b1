/*
 * Binds an email to the account in two steps: the get-code button asks the presenter (action 49)
 * to send a code to the typed address with op_type 5, and the bind button submits the address and
 * the typed code (action 50). After a code request the button is hidden behind a 60-second
 * countdown that CountdownTimer runs on the main thread. setCallback registers this page with the
 * presenter, and a failed result lets the player ask again at once instead of waiting out the
 * countdown.
 */
package com.evlato.sdk.ui.widget.loginv2;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evlato.sdk.R;
import com.evlato.sdk.app.ResultCallback;
import com.evlato.sdk.login.LoginPresenter;
import com.evlato.sdk.utils.ValidateUtils;

/**
 * 绑定邮箱：邮箱验证码(op_type 5) 后提交绑定
 */
public class BindEmailFragment extends Fragment implements ResultCallback {

    private LoginPresenter presenter;
    private EditText emailInput;
    private EditText codeInput;
    private View getCodeButton;
    private TextView remainCodeText;
    private Context context;

    /**
     * Ticks arrive once a second from 59 down to 0, and the 0 tick restores the get-code button,
     * so the button comes back 60 seconds after a request when no failure arrives first.
     */
    private final CountdownTimer countdown = new CountdownTimer(new CountdownTimer.TickListener() {
        @Override
        public void onTick(long remainSeconds) {
            if (remainSeconds <= 0) {
                resetCountdown();
            } else {
                remainCodeText.setText(remainSeconds + "s");
            }
        }
    });

    /** Registers this page for the presenter's results (118: the code request failed). */
    public BindEmailFragment setCallback(LoginPresenter presenter) {
        this.presenter = presenter;
        presenter.setCallback(this);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_jk_fragment_bind_email, container, false);
        rootView.setTag(R.id.jk_id_bind_fragment, this);
        // Kept for the toasts in the click handlers.
        context = inflater.getContext();
        emailInput = rootView.findViewById(R.id.edt_jk_account);
        codeInput = rootView.findViewById(R.id.edt_jk_smscode);
        getCodeButton = rootView.findViewById(R.id.txt_jk_get_code);
        remainCodeText = rootView.findViewById(R.id.txt_jk_remain_get_code);
        // This page is the only one in its window, so closing it closes the window.
        rootView.findViewById(R.id.jk_bind_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailInput.getText().toString().trim();
                // The address is trimmed before it is checked and is sent trimmed, so surrounding
                // spaces never reach the presenter.
                if (!ValidateUtils.isEmail(email)) {
                    Toast.makeText(context, R.string.error_mail_incorrect, Toast.LENGTH_SHORT).show();
                    return;
                }
                Bundle data = new Bundle();
                data.putString("email", email);
                data.putInt("op_type", 5);
                presenter.handleAction(49, data);
                // The countdown UI starts as soon as the request is handed over, not when its
                // result arrives; the label is set to 60s by hand because the first tick only
                // comes a second later.
                getCodeButton.setVisibility(View.INVISIBLE);
                remainCodeText.setVisibility(View.VISIBLE);
                remainCodeText.setText("60s");
                countdown.start(60);
            }
        });
        rootView.findViewById(R.id.txt_jk_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailInput.getText().toString().trim();
                if (!ValidateUtils.isEmail(email)) {
                    Toast.makeText(context, R.string.error_mail_incorrect, Toast.LENGTH_SHORT).show();
                    return;
                }
                String code = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(context, R.string.input_verify_code_hint, Toast.LENGTH_SHORT).show();
                    return;
                }
                Bundle data = new Bundle();
                data.putString("email", email);
                data.putString("email_code", code);
                presenter.handleAction(50, data);
            }
        });
        return rootView;
    }

    @Override
    public void onResult(int requestCode, Bundle data) {
        // Any other request code, or a 118 whose res is true, leaves the countdown running.
        if (requestCode == 118 && !data.getBoolean("res")) {
            resetCountdown();
        }
    }

    /**
     * Used by both the failure result and the last tick; cancel does nothing when no tick is
     * pending.
     */
    private void resetCountdown() {
        getCodeButton.setVisibility(View.VISIBLE);
        remainCodeText.setVisibility(View.INVISIBLE);
        countdown.cancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops pending ticks so none of them reaches the views after they are gone.
        countdown.cancel();
    }
}
