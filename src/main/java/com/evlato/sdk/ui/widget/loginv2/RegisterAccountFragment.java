/*
 * Collects a new account name and password, checks them on the device, and asks the presenter to
 * register them with action 2 and account type 4. The page sits above the options page in the same
 * container, and its back button pops it. Its root view is tagged so LoginContainerController
 * sends results here while it is on top. Only request code 117 is acted on, by showing a failure
 * toast.
 */
package com.evlato.sdk.ui.widget.loginv2;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evlato.sdk.R;
import com.evlato.sdk.app.ResultCallback;
import com.evlato.sdk.login.LoginPresenter;
import com.evlato.sdk.utils.ValidateUtils;

/**
 * 输入注册帐号页面
 */
public class RegisterAccountFragment extends Fragment implements ResultCallback {
    private LoginPresenter presenter;
    private EditText accountInput;
    private EditText pwdInput;
    private ImageView showPwdButton;
    private Context context;

    /**
     * Only stores the presenter. Results reach this page through the container's routing, not as
     * the presenter's callback.
     */
    public RegisterAccountFragment setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_jk_fragment_register_account, container, false);
        rootView.setTag(R.id.jk_id_bind_fragment, this);
        context = inflater.getContext();
        // Pops the entry added with this page, which shows the options page below it again.
        rootView.findViewById(R.id.jk_register_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        accountInput = rootView.findViewById(R.id.edt_jk_account);
        pwdInput = rootView.findViewById(R.id.edt_jk_pwd);
        showPwdButton = rootView.findViewById(R.id.txt_jk_show_pwd);
        showPwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as on the forgot-password page: the masked value 0x90 means the
                // password is visible, so that branch hides it.
                if ((pwdInput.getInputType() & (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                    pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPwdButton.setImageResource(R.drawable.icon_pwd_hidden);
                } else {
                    pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showPwdButton.setImageResource(R.drawable.jk_icon_pwd_show);
                }
            }
        });
        rootView.findViewById(R.id.txt_jk_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginEventUtil.reportEvent(LoginEventUtil.Eve.ACCOUNT_REGISTER_ENTER);
                String account = accountInput.getText().toString();
                // An empty name gets its own hint before the format checks run.
                if (TextUtils.isEmpty(account)) {
                    Toast.makeText(context, R.string.input_account_hint, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Rejects names shaped like an email and lengths outside 5 to 20. For example,
                // "abcd" (4) fails and "abcde" passes this check. The remaining character rules
                // are left to isValidAccount.
                if (ValidateUtils.isEmail(account) || account.length() < 5 || account.length() > 20) {
                    Toast.makeText(context, R.string.input_account_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!ValidateUtils.isValidAccount(account)) {
                    Toast.makeText(context, R.string.input_account_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                String pass = pwdInput.getText().toString();
                // The password checks go in order (empty, under 6, over 20), so each failure shows
                // its own message: 5 characters gives the under-6 message and 21 gives the over-20
                // one.
                if (TextUtils.isEmpty(pass)) {
                    Toast.makeText(context, R.string.input_pass_hint, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (pass.length() < 6) {
                    Toast.makeText(context, R.string.input_pass_less_6_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (pass.length() > 20) {
                    Toast.makeText(context, R.string.input_pass_more_20_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The presenter receives the name, the password and account type 4 under these
                // keys.
                Bundle data = new Bundle();
                data.putString("account_name", account);
                data.putString("account_pwd", pass);
                data.putInt("account_type", 4);
                presenter.handleAction(2, data);
            }
        });
        return rootView;
    }

    @Override
    public void onResult(int requestCode, Bundle data) {
        // Only 117 is handled here; other codes are ignored. A missing message shows up as the
        // text null in the toast.
        switch (requestCode) {
            case 117:
                int code = data.getInt("error_code");
                String message = data.getString("error_message");
                String msg = "登陆失败" + code + " " + message;
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
