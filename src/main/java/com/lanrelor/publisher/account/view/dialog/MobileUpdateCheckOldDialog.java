/*
 * Proves ownership of the currently bound mobile before it is changed. The number comes from the
 * current user, is shown masked, and receives a change-mobile SMS code on request. Confirm checks
 * the code format and sends VerifyCodeRequest with the same verify type. Only on success does the
 * flow move on to entering the new number.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrelor.publisher.account.core.constant.VerifyType;
import com.lanrelor.publisher.account.request.VerifyCodeRequest;
import com.lanrelor.publisher.core.constant.Constants;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.logic.IResponse;

/**
 * 更换手机号-验证原手机号(70)：原手机号验证码校验通过后输入新手机号(71)
 */
public class MobileUpdateCheckOldDialog extends GaiaBaseDialog implements View.OnClickListener {

    private String mMobile;
    private EditText mEtCode;
    private TextView mBtnSend;

    public MobileUpdateCheckOldDialog(Activity activity, Handler handler, int fromDialog) {
        super(activity, handler, fromDialog, DialogType.MOBILE_UPDATE_CHECK_OLD);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RViewHelper.getLayoutIdByName("gpa_sms_code_dialog"));
        initTitleBar(getStringByName("gpa_db_title_update_check_old"));
        // Read once at creation; the send and the verify both use this value, so they always
        // target the same number.
        mMobile = currentUser().getMobile();
        ((TextView) findViewByName("gpa_sc_tv_tips")).setText(String.format(getStringByName("gpa_db_tips_update_check_old"), maskMobile(mMobile)));
        mEtCode = (EditText) findViewByName("gpa_sc_et_input");
        limitInput(mEtCode, Constants.VERIFY_CODE_LEN);
        mBtnSend = (TextView) findViewByName("gpa_sc_btn_send");
        mBtnSend.setOnClickListener(this);
        findViewByName("gpa_sc_btn_confirm").setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnSend) {
            sendSmsCode(mMobile, VerifyType.CHANGE_MOBILE.getValue(), mBtnSend);
            return;
        }
        String code = textOf(mEtCode);
        if (!checkVerifyCode(code)) {
            return;
        }
        // The verify type matches the one the code was sent under in the send branch.
        sendRequest(new VerifyCodeRequest(mMobile, code, VerifyType.CHANGE_MOBILE.getValue()), new OnSuccess() {
            @Override
            public void onSuccess(IResponse response) {
                openDialog(DialogType.MOBILE_UPDATE_CHECK_NEW, 0, null);
            }
        });
    }
}
