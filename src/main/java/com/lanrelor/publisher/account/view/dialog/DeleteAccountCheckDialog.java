/*
 * Guards account deletion with one identity check: an SMS code sent to the current user's bound
 * mobile when there is one, otherwise the login password. onCreate picks the mode once and adapts
 * the shared SMS-code layout, hiding the send button in password mode. onClick first checks the
 * input length. It then sends the matching verification request and, only after that succeeds, the
 * deletion request. Success of the deletion opens the finish dialog, and any failure is shown as a
 * toast by the base class and stops the chain.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrelor.publisher.account.request.DeleteAccountRequest;
import com.lanrelor.publisher.account.request.VerifyCodeRequest;
import com.lanrelor.publisher.account.request.VerifyRequest;
import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.constant.Constants;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.logic.IResponse;
import com.lanrelor.publisher.logic.core.FuncMsg;
import com.lanrelor.publisher.utils.CommonUtil;

/**
 * 注销账号安全验证(64)：已绑定手机时验证短信验证码，否则验证登录密码；通过后提交注销，完成页 65
 */
public class DeleteAccountCheckDialog extends GaiaBaseDialog implements View.OnClickListener {

    /**
     * 注销账号的验证码用途(VerifyType 之外)
     */
    private static final int VERIFY_TYPE_DEL_ACCOUNT = 5;
    private UserAuthInfo mUser;
    private boolean mByMobile;
    private EditText mEtInput;
    private TextView mBtnSend;

    public DeleteAccountCheckDialog(Activity activity, Handler handler, int fromDialog) {
        super(activity, handler, fromDialog, DialogType.DEL_ACCOUNT_SECURITY_CHECK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RViewHelper.getLayoutIdByName("gpa_sms_code_dialog"));
        initTitleBar(getStringByName("gpa_db_title_del_security_check"));
        mUser = currentUser();
        // The mode is fixed here from whether the mobile is non-blank; onClick relies on it to
        // choose both the input check and the request type.
        mByMobile = CommonUtil.isNotBlank(mUser.getMobile());
        TextView tips = (TextView) findViewByName("gpa_sc_tv_tips");
        mEtInput = (EditText) findViewByName("gpa_sc_et_input");
        mBtnSend = (TextView) findViewByName("gpa_sc_btn_send");
        if (mByMobile) {
            tips.setText(String.format(getStringByName("gpa_db_tips_del_check_mobile"), maskMobile(mUser.getMobile())));
            limitInput(mEtInput, Constants.VERIFY_CODE_LEN);
            mBtnSend.setOnClickListener(this);
        } else {
            tips.setText(String.format(getStringByName("gpa_db_tips_del_check_pwd"), mUser.getShowName()));
            mEtInput.setHint(getStringByName("gpa_db_hint_pwd"));
            mEtInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            limitInput(mEtInput, Constants.PWD_MAX_LEN);
            mBtnSend.setVisibility(View.GONE);
        }
        findViewByName("gpa_sc_btn_confirm").setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // In password mode the send button is hidden and never gets a listener, so every click
        // other than this one is treated as confirm.
        if (v == mBtnSend) {
            sendSmsCode(mUser.getMobile(), VERIFY_TYPE_DEL_ACCOUNT, mBtnSend);
            return;
        }
        String input = textOf(mEtInput);
        // A failed check has already shown its length or format toast, so nothing is sent.
        if (mByMobile ? !checkVerifyCode(input) : !checkPassword(input)) {
            return;
        }
        FuncMsg check = mByMobile ? new VerifyCodeRequest(mUser.getMobile(), input, VERIFY_TYPE_DEL_ACCOUNT)
                : new VerifyRequest(accountOf(mUser), input);
        // The deletion request is nested in the verification success, so it is never sent when the
        // code or password is rejected.
        sendRequest(check, new OnSuccess() {
            @Override
            public void onSuccess(IResponse response) {
                sendRequest(new DeleteAccountRequest(), new OnSuccess() {
                    @Override
                    public void onSuccess(IResponse response) {
                        openDialog(DialogType.DEL_ACCOUNT_FINISH, 0, null);
                    }
                });
            }
        });
    }
}
