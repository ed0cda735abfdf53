/*
 * Reuses the account and password form of UserNameDialog for registration. initView retitles the
 * screen, relabels the button and links and hides the right link. submit sends a RegisterRequest
 * with the apc id. The shared loginListener saves the new user and resumes login on success.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.publisher.account.request.RegisterRequest;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.core.helper.AppInfoHelper;

/**
 * 账号注册(4)：注册成功即登录，继续登录流程(16)；已有账号可去登录(3)
 */
public class RegisterAccountDialog extends UserNameDialog {

    public RegisterAccountDialog(Activity activity, Handler handler, int fromDialog) {
        super(activity, handler, fromDialog, DialogType.REGISTER_ACCOUNT, null);
    }

    @Override
    protected void initView(TextView btnConfirm, TextView left, TextView right) {
        initTitleBar(getStringByName("gpa_da_title_register"));
        btnConfirm.setText(getStringByName("gpa_da_btn_register"));
        left.setText(getStringByName("gpa_da_link_to_login"));
        // The left link goes back to password login instead of offering registration.
        left.setOnClickListener(v -> openDialog(DialogType.LOGIN_ACCOUNT, 0, null));
        right.setVisibility(View.GONE);
    }

    @Override
    protected void submit(String account, String pwd) {
        sendRequest(new RegisterRequest(account, pwd, AppInfoHelper.getApcId()), loginListener(account));
    }
}
