/*
 * Asks whether the current account, shown by display name and masked mobile, belongs to the user.
 * Confirming leads to password verification and a direct number change, and declining leads to the
 * not-me advice dialog.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.constant.DialogType;

/**
 * 更换手机号确认账号信息(69)：原手机号不可用时，本人账号验证登录密码后直接更换(73)，否则非本人提示(68)
 */
public class MobileUpdateConfirmAccountDialog extends GaiaBaseDialog {

    public MobileUpdateConfirmAccountDialog(Activity activity, Handler handler, int fromDialog) {
        super(activity, handler, fromDialog, DialogType.MOBILE_UPDATE_CONFIRM_ACCOUNT_INFO);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserAuthInfo user = currentUser();
        initTipDialog(getStringByName("gpa_db_title_update_confirm_account"),
                String.format(getStringByName("gpa_db_tips_update_confirm_account"), user.getShowName(), maskMobile(user.getMobile())),
                getStringByName("gpa_db_btn_is_me"), getStringByName("gpa_db_btn_not_me"));
    }

    @Override
    protected void onTipConfirm() {
        openDialog(DialogType.MOBILE_UPDATE_PROCEED, 0, null);
    }

    @Override
    protected void onTipCancel() {
        openDialog(DialogType.MOBILE_UPDATE_CONFIRM_NO, 0, null);
    }
}
