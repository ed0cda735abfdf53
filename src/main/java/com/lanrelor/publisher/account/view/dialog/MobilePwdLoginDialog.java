/*
 * Logs in with a mobile number and password. One click handler serves the SMS-login link, the
 * forgot-password link and the login button, and tells them apart by the clicked view. The links
 * forward whatever number is currently typed to the next dialog. The button validates both fields,
 * sends a ChangeAccountRequest, stores the returned user under auth type 1 with that mobile, and
 * continues the shared login flow.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.lanrelor.publisher.account.request.ChangeAccountRequest;
import com.lanrelor.publisher.core.constant.Constants;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.logic.IResponse;

/**
 * 手机号+密码登录(74)：登录后继续登录流程(16)；可转验证码登录(2)或找回密码(6)
 */
public class MobilePwdLoginDialog extends GaiaBaseDialog implements View.OnClickListener {

    private final String mMobile;
    private EditText mEtMobile;
    private EditText mEtPwd;
    private View mTvSmsLogin;
    private View mTvForget;

    public MobilePwdLoginDialog(Activity activity, Handler handler, int fromDialog, String mobile) {
        super(activity, handler, fromDialog, DialogType.LOGIN_MOBILE_PWD);
        mMobile = mobile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RViewHelper.getLayoutIdByName("gpa_mobile_pwd_dialog"));
        initTitleBar(getStringByName("gpa_db_title_login_mobile_pwd"));
        mEtMobile = (EditText) findViewByName("gpa_mp_et_mobile");
        mEtPwd = (EditText) findViewByName("gpa_mp_et_pwd");
        limitInput(mEtMobile, Constants.MOBILE_LEN);
        limitInput(mEtPwd, Constants.PWD_MAX_LEN);
        mEtMobile.setText(mMobile);
        mTvSmsLogin = findViewByName("gpa_mp_tv_sms_login");
        mTvForget = findViewByName("gpa_mp_tv_forget");
        mTvSmsLogin.setOnClickListener(this);
        mTvForget.setOnClickListener(this);
        findViewByName("gpa_mp_btn_login").setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read once per click and kept final, so the success callback stores exactly the number
        // that was submitted.
        final String mobile = textOf(mEtMobile);
        Bundle bundle = new Bundle();
        if (v == mTvSmsLogin) {
            bundle.putString(Constants.KEY_MOBILE, mobile);
            openDialog(DialogType.LOGIN_MOBILE, 0, bundle);
            return;
        }
        if (v == mTvForget) {
            // For password recovery the number travels under the user-name key, together with the
            // need-login flag 1.
            bundle.putString(Constants.KEY_USER_NAME, mobile);
            bundle.putInt(Constants.KEY_NEED_LOGIN_FLAG, 1);
            openDialog(DialogType.FIND_PWD_MOBILE, 0, bundle);
            return;
        }
        // Both checks must pass; checkPassword is not reached when the mobile check fails.
        if (!checkMobile(mobile) || !checkPassword(textOf(mEtPwd))) {
            return;
        }
        // The auth type passed here is 1, the same value saveLoginUser records on success.
        sendRequest(new ChangeAccountRequest(mobile, textOf(mEtPwd), AppInfoHelper.getApcId(), 1, "", ""), new OnSuccess() {
            @Override
            public void onSuccess(IResponse response) {
                saveLoginUser(response, 1, mobile, null);
                continueLogin();
            }
        });
    }

    @Override
    protected void onCloseClick() {
        cancelLogin();
    }
}
