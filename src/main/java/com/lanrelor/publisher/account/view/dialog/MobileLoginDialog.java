/*
 * Shows the shared mobile-number input set up for login verification, prefilled with a cached
 * number when one is given. Two links are added: one passes the typed number on to the
 * mobile-and-password login dialog, the other opens the device/mobile login choice. Closing
 * cancels login.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrelor.publisher.account.core.constant.VerifyType;
import com.lanrelor.publisher.core.constant.Constants;
import com.lanrelor.publisher.core.constant.DialogType;

/**
 * 手机号登录(2)：输入手机号后到验证码输入(18)，或改用手机号密码登录(74)、其他登录方式(1)
 */
public class MobileLoginDialog extends GaiaBaseDialog {

    private final String mCacheMobile;
    private EditText mEtMobile;

    public MobileLoginDialog(Activity activity, Handler handler, int fromDialog, String cacheMobile) {
        super(activity, handler, fromDialog, DialogType.LOGIN_MOBILE);
        mCacheMobile = cacheMobile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEtMobile = initMobileInput(getStringByName("gpa_da_title_login_mobile"), getStringByName("gpa_da_tips_login_mobile"),
                VerifyType.LOGIN.getValue(), 0, 0);
        // A null cache leaves the field empty.
        if (mCacheMobile != null) {
            mEtMobile.setText(mCacheMobile);
        }
        TextView pwdLogin = (TextView) findViewByName("gpa_mi_tv_left");
        pwdLogin.setText(getStringByName("gpa_da_link_pwd_login"));
        // The number is read when the link is tapped, not at creation, so edits made here carry
        // over into the password dialog's bundle.
        pwdLogin.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString(Constants.KEY_MOBILE, textOf(mEtMobile));
            openDialog(DialogType.LOGIN_MOBILE_PWD, 0, bundle);
        });
        TextView otherLogin = (TextView) findViewByName("gpa_mi_tv_right");
        otherLogin.setText(getStringByName("gpa_da_link_other_login"));
        otherLogin.setOnClickListener(v -> openDialog(DialogType.DEVICE_MOBILE_LOGIN, 0, null));
    }

    @Override
    protected void onCloseClick() {
        cancelLogin();
    }
}
