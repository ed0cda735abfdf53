/*
 * Confirms before sending a password-reset code to the account's mobile. The tip shows the masked
 * number, or a no-mobile message when the number is blank. Confirming opens the SMS dialog with
 * that number and the reset-password verify type; cancel goes back.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.lanrelor.publisher.account.core.constant.VerifyType;
import com.lanrelor.publisher.core.constant.Constants;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.utils.CommonUtil;

/**
 * 通过手机重置密码(25)：提示将向绑定手机发送验证码，确定后进入验证码输入(18, 找回密码, 不登录)，再设置新密码(7)
 */
public class MobileTipDialog extends GaiaBaseDialog {

    private final String mMobile;

    public MobileTipDialog(Activity activity, Handler handler, int fromDialog, String cacheMobile) {
        super(activity, handler, fromDialog, DialogType.MOBILE_RESET_PWD);
        mMobile = cacheMobile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String content = CommonUtil.isBlank(mMobile) ? getStringByName("gpa_db_tips_no_mobile")
                : String.format(getStringByName("gpa_db_tips_mobile_reset_pwd"), maskMobile(mMobile));
        initTipDialog(getStringByName("gpa_db_title_mobile_reset_pwd"), content, getStringByName("gpa_db_btn_send_code"),
                getStringByName("gpa_db_btn_cancel"));
    }

    @Override
    protected void onTipConfirm() {
        // The dialog still opens with a blank number, so confirming must be blocked here; it only
        // shows a toast and stays on this dialog.
        if (CommonUtil.isBlank(mMobile)) {
            showShortToast(getStringByName("gpa_db_tips_no_mobile"));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(Constants.KEY_MOBILE, mMobile);
        bundle.putInt(Constants.KEY_VERIFY_TYPE, VerifyType.RESET_PWD.getValue());
        openDialog(DialogType.SEND_MESSAGE, 0, bundle);
    }

    @Override
    protected void onTipCancel() {
        onBackClick();
    }
}
