/*
 * Signs in with an account name and password: the login button sends both to the presenter as
 * action 1, with account type 8 when ValidateUtils.isEmail accepts the trimmed name and 4
 * otherwise. An eye button switches the password field between masked and readable text.
 * Forgot-password opens ForgetPwdFragment on top in the same container and puts it on the back
 * stack, and this page's back button pops the back stack.
 */
package com.evlato.sdk.ui.widget.loginv2;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.evlato.sdk.R;
import com.evlato.sdk.app.ResultCallback;
import com.evlato.sdk.login.LoginPresenter;
import com.evlato.sdk.utils.ValidateUtils;

/**
 * 账号密码登录：名字是邮箱时按邮箱账号(8)登录，否则按普通账号(4)
 */
public class PwdLoginFragment extends Fragment implements ResultCallback {

    /**
     * Must be set with setPresenter before the login or forgot-password button is clicked.
     */
    private LoginPresenter presenter;
    private EditText accountInput;
    private EditText pwdInput;
    private ImageView showPwdButton;
    private Context context;

    public PwdLoginFragment setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_jk_fragment_pwd_login, container, false);
        rootView.setTag(R.id.jk_id_bind_fragment, this);
        context = inflater.getContext();
        accountInput = rootView.findViewById(R.id.edt_jk_account);
        pwdInput = rootView.findViewById(R.id.edt_jk_pwd);
        showPwdButton = rootView.findViewById(R.id.txt_jk_show_pwd);
        rootView.findViewById(R.id.jk_pwd_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        showPwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the variation bits are compared, so the check holds whatever class flags
                // the field has; each branch then writes the full type together with
                // TYPE_CLASS_TEXT.
                if ((pwdInput.getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // The show icon marks the password as readable now; the hidden icon in the
                    // other branch marks it masked again.
                    showPwdButton.setImageResource(R.drawable.jk_icon_pwd_show);
                } else {
                    pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPwdButton.setImageResource(R.drawable.icon_pwd_hidden);
                }
            }
        });
        rootView.findViewById(R.id.txt_jk_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = accountInput.getText().toString().trim();
                Bundle data = new Bundle();
                data.putString("account_name", account);
                data.putString("pwd", pwdInput.getText().toString());
                data.putInt("account_type", ValidateUtils.isEmail(account) ? 8 : 4);
                // Action 1: the presenter checks the fields and posts loginAccount.
                presenter.handleAction(1, data);
            }
        });
        rootView.findViewById(R.id.txt_jk_forget_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Added rather than replaced, so this page stays underneath and shows again when
                // the back stack is popped.
                getFragmentManager().beginTransaction()
                        .add(R.id.container_jk_login, new ForgetPwdFragment().setPresenter(presenter), ForgetPwdFragment.class.getSimpleName())
                        .addToBackStack(PwdLoginFragment.class.getSimpleName())
                        .commitAllowingStateLoss();
            }
        });
        return rootView;
    }

    @Override
    public void onResult(int requestCode, Bundle data) {
    }
}
