/*
 * Sends an SMS code to mMobile as soon as the dialog is created, then verifies the typed code with
 * a request chosen by mVerifyType. Login uses SmsVerifyRequest and saves the returned user.
 * Reset-password uses VerifyCodeRequest and opens the commit step. Every other type uses
 * BindMobileRequest and then onBound. onCloseClick combines the verify type with mBehaveType and
 * mCallType to resume login, cancel login or fall back to the base close.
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
import com.lanrelor.publisher.account.request.BindMobileRequest;
import com.lanrelor.publisher.account.request.SmsVerifyRequest;
import com.lanrelor.publisher.account.request.VerifyCodeRequest;
import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.constant.Constants;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.core.listener.PublishBindMobileListener;
import com.lanrelor.publisher.logic.IResponse;

/**
 * 短信验证码输入(18)：打开时向 mobile 发送验证码，按 verifyType 登录(1)、绑定手机(2)、找回密码(3, 之后 7)、更换手机(4, 之后 72)。
 * 找回密码时 callType(arg2) 为 needLoginFlag；登录流程(behaveType 2)中的绑定完成后继续登录(16)，否则回调 AM 的绑定手机监听。
 */
public class SmsCodeDialog extends GaiaBaseDialog implements View.OnClickListener {

    /**
     * For reset-password this is the need-login flag handed to the next step. With value 1 it also
     * makes closing cancel login.
     */
    private final int mCallType;
    private final int mVerifyType;
    private final String mMobile;
    private final int mBehaveType;
    private EditText mEtCode;
    private TextView mBtnSend;

    public SmsCodeDialog(Activity activity, Handler handler, int targetDialog, int callType, int verifyType, String mobile, int behaveType) {
        super(activity, handler, targetDialog, DialogType.SEND_MESSAGE);
        mCallType = callType;
        mVerifyType = verifyType;
        mMobile = mobile;
        mBehaveType = behaveType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RViewHelper.getLayoutIdByName("gpa_sms_code_dialog"));
        initTitleBar(getStringByName("gpa_db_title_send_message"));
        ((TextView) findViewByName("gpa_sc_tv_tips")).setText(String.format(getStringByName("gpa_db_tips_code_sent"), maskMobile(mMobile)));
        mEtCode = (EditText) findViewByName("gpa_sc_et_input");
        limitInput(mEtCode, Constants.VERIFY_CODE_LEN);
        mBtnSend = (TextView) findViewByName("gpa_sc_btn_send");
        mBtnSend.setOnClickListener(this);
        findViewByName("gpa_sc_btn_confirm").setOnClickListener(this);
        // onCreate always triggers one send. The send button calls the same method again.
        sendSmsCode(mMobile, mVerifyType, mBtnSend);
    }

    @Override
    public void onClick(View v) {
        // Only the send and confirm buttons use this listener, so any click that is not from
        // mBtnSend is handled as confirm.
        if (v == mBtnSend) {
            sendSmsCode(mMobile, mVerifyType, mBtnSend);
            return;
        }
        String code = textOf(mEtCode);
        if (!checkVerifyCode(code)) {
            return;
        }
        if (VerifyType.LOGIN.getValue() == mVerifyType) {
            sendRequest(new SmsVerifyRequest(AppInfoHelper.getApcId(), mMobile, code), new OnSuccess() {
                @Override
                public void onSuccess(IResponse response) {
                    // Passes 1 with the mobile and no account name, whereas password login passes
                    // 2 with the account name.
                    saveLoginUser(response, 1, mMobile, null);
                    continueLogin();
                }
            });
        } else if (VerifyType.RESET_PWD.getValue() == mVerifyType) {
            sendRequest(new VerifyCodeRequest(mMobile, code, mVerifyType), new OnSuccess() {
                @Override
                public void onSuccess(IResponse response) {
                    // The next step gets the full mobile as user name, its masked form for
                    // display, and mCallType as the need-login flag.
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.KEY_USER_NAME, mMobile);
                    bundle.putString(Constants.KEY_SHOW_NAME, maskMobile(mMobile));
                    bundle.putInt(Constants.KEY_NEED_LOGIN_FLAG, mCallType);
                    openDialog(DialogType.FIND_PWD_COMMIT, 0, bundle);
                }
            });
        } else {
            // Covers bind-mobile, change-mobile and any other verify type value.
            sendRequest(new BindMobileRequest(mMobile, code), new OnSuccess() {
                @Override
                public void onSuccess(IResponse response) {
                    onBound();
                }
            });
        }
    }

    /**
     * Stores the new mobile on the current user first, so every exit below sees the updated
     * record. Change-mobile always goes to the finish dialog. Binding during login resumes login.
     * Otherwise the game's bind listener gets the mobile before the dialog and its activity close.
     */
    private void onBound() {
        UserAuthInfo user = currentUser();
        if (user != null) {
            user.setMobile(mMobile);
            updateUser(user);
        }
        showShortToast(getStringByName("gpa_db_tips_bind_success"));
        if (VerifyType.CHANGE_MOBILE.getValue() == mVerifyType) {
            openDialog(DialogType.MOBILE_UPDATE_FINISH, 0, null);
            return;
        }
        if (2 == mBehaveType) {
            continueLogin();
            return;
        }
        PublishBindMobileListener listener = AccountManager.getInstance().getBindMobileListener();
        if (listener != null) {
            listener.onSuccess(mMobile);
        }
        closeDialog(0);
        mActivity.finish();
    }

    @Override
    protected void onCloseClick() {
        // Example: bind-mobile with behaveType 2 resumes login. A login code, or reset-password
        // with callType 1, cancels login. Change-mobile and all other cases use the base close.
        boolean bindAtLogin = (VerifyType.BIND_MOBILE.getValue() == mVerifyType) && 2 == mBehaveType;
        if (bindAtLogin) {
            continueLogin();
        } else if (VerifyType.LOGIN.getValue() == mVerifyType || (VerifyType.RESET_PWD.getValue() == mVerifyType && 1 == mCallType)) {
            cancelLogin();
        } else {
            super.onCloseClick();
        }
    }
}
