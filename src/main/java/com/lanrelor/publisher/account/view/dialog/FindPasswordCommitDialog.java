/*
 * Sets a new password for an account after its SMS code has been verified, using the password form
 * with the old-password field hidden. The reset request carries the app id, the account name
 * passed in and the new password. With needLogin it then logs in with that password and continues
 * the login flow, and closing the dialog cancels the login. Without needLogin the game's reset
 * listener is told and the activity finishes.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrelor.publisher.account.AccountManager;
import com.lanrelor.publisher.account.request.ChangeAccountRequest;
import com.lanrelor.publisher.account.request.ResetPasswordRequest;
import com.lanrelor.publisher.core.constant.Constants;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.core.listener.PublishResetPwdListener;
import com.lanrelor.publisher.logic.IResponse;

/**
 * 找回密码提交(7)：验证码校验通过后为账号设置新密码，needLogin 时用新密码登录并继续登录流程(16)
 */
public class FindPasswordCommitDialog extends GaiaBaseDialog implements View.OnClickListener {

    private final String mUserName;
    private final String mShowName;
    private final boolean mNeedLogin;
    private EditText mEtNew;
    private EditText mEtConfirm;

    public FindPasswordCommitDialog(Activity activity, Handler handler, int fromDialog, String userName, String showName, boolean needLogin) {
        super(activity, handler, fromDialog, DialogType.FIND_PWD_COMMIT);
        mUserName = userName;
        mShowName = showName;
        mNeedLogin = needLogin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RViewHelper.getLayoutIdByName("gpa_pwd_set_dialog"));
        initTitleBar(getStringByName("gpa_db_title_find_pwd_commit"));
        ((TextView) findViewByName("gpa_ps_tv_tips")).setText(String.format(getStringByName("gpa_db_tips_find_pwd_commit"), mShowName));
        findViewByName("gpa_ps_et_old").setVisibility(View.GONE);
        mEtNew = (EditText) findViewByName("gpa_ps_et_new");
        mEtConfirm = (EditText) findViewByName("gpa_ps_et_confirm");
        limitInput(mEtNew, Constants.PWD_MAX_LEN);
        limitInput(mEtConfirm, Constants.PWD_MAX_LEN);
        findViewByName("gpa_ps_btn_confirm").setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The variable is final so the success callback can reuse it for the follow-up login.
        final String pwd = textOf(mEtNew);
        if (!checkNewPassword(pwd, textOf(mEtConfirm))) {
            return;
        }
        sendRequest(new ResetPasswordRequest(AppInfoHelper.getApcId(), mUserName, pwd), new OnSuccess() {
            @Override
            public void onSuccess(IResponse response) {
                showShortToast(getStringByName("gpa_db_tips_reset_pwd_success"));
                if (mNeedLogin) {
                    login(pwd);
                    return;
                }
                PublishResetPwdListener listener = AccountManager.getInstance().getResetPwdListener();
                if (listener != null) {
                    listener.onSuccess();
                }
                // This is a reset done outside login, so the dialog closes and the activity
                // finishes instead of going back.
                closeDialog(0);
                mActivity.finish();
            }
        });
    }

    private void login(String pwd) {
        // A name of exactly MOBILE_LEN digits is treated as a mobile number, and a null name
        // counts as an account name. For example, a digits-only name that is one digit short gets
        // login type 2, like any account name.
        final boolean isMobile = mUserName != null && mUserName.matches("\\d{" + Constants.MOBILE_LEN + "}");
        final int loginType = isMobile ? 1 : 2;
        sendRequest(new ChangeAccountRequest(mUserName, pwd, AppInfoHelper.getApcId(), loginType, "", ""), new OnSuccess() {
            @Override
            public void onSuccess(IResponse response) {
                // The name is passed either as the mobile or as the user name to match the login
                // type, so saveLoginUser fills the other one from the response.
                saveLoginUser(response, loginType, isMobile ? mUserName : null, isMobile ? null : mUserName);
                continueLogin();
            }
        });
    }

    @Override
    protected void onCloseClick() {
        // During login, closing must also tell the game that login was cancelled.
        if (mNeedLogin) {
            cancelLogin();
        } else {
            super.onCloseClick();
        }
    }
}
