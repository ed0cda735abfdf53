/*
 * Wraps the shared mobile input with the bind-mobile texts and VerifyType.BIND_MOBILE, optionally
 * pre-filling a number. mBehaveType 2 turns the right link into a skip and makes closing resume
 * the login; any other value hides that link, and closing then reports a cancel to the bind
 * listener.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrelor.publisher.account.AccountManager;
import com.lanrelor.publisher.account.core.constant.VerifyType;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.core.listener.PublishBindMobileListener;

/**
 * 绑定手机号(17)：输入手机号，到验证码输入(18)完成绑定。登录流程中(behaveType 2)关闭即跳过，继续登录(16)
 */
public class BindMobileDialog extends GaiaBaseDialog {

    private final int mCallType;
    private final String mMobile;
    private final int mBehaveType;
    private EditText mEtMobile;

    public BindMobileDialog(Activity activity, Handler handler, int fromDialog, int callType, String mobile, int behaveType) {
        super(activity, handler, fromDialog, DialogType.BIND_MOBILE);
        mCallType = callType;
        mMobile = mobile;
        mBehaveType = behaveType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEtMobile = initMobileInput(getStringByName("gpa_da_title_bind_mobile"), getStringByName("gpa_da_tips_bind_mobile"),
                VerifyType.BIND_MOBILE.getValue(), mCallType, mBehaveType);
        // A null mobile leaves the field as initMobileInput set it; an empty string still
        // overwrites it with empty text.
        if (mMobile != null) {
            mEtMobile.setText(mMobile);
        }
        // The left link is hidden in every case for this dialog.
        findViewByName("gpa_mi_tv_left").setVisibility(View.GONE);
        TextView skip = (TextView) findViewByName("gpa_mi_tv_right");
        if (2 == mBehaveType) {
            skip.setText(getStringByName("gpa_da_link_skip"));
            skip.setOnClickListener(v -> continueLogin());
        } else {
            skip.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCloseClick() {
        if (2 == mBehaveType) {
            continueLogin();
            // Returning here skips both the failure callback and the base close, leaving
            // continueLogin to move the flow on.
            return;
        }
        PublishBindMobileListener listener = AccountManager.getInstance().getBindMobileListener();
        if (listener != null) {
            // The listener gets onFailed with the cancel text before the base close runs; a null
            // listener is skipped.
            listener.onFailed(getStringByName("gpa_da_tips_cancel"));
        }
        super.onCloseClick();
    }
}
