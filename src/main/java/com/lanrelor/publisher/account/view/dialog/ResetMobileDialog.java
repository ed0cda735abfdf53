/*
 * Starts a mobile change from account management by showing the masked current mobile and asking
 * whether the old number still receives codes. Confirm opens the old-mobile check, and cancel
 * opens the account-information confirmation.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.lanrelor.publisher.core.constant.DialogType;

/**
 * 重新设置手机号(29)：账号管理进入，原手机号能接收验证码时验证原手机号(70)，否则确认账号信息(69)
 */
public class ResetMobileDialog extends GaiaBaseDialog {

    public ResetMobileDialog(Activity activity, Handler handler) {
        super(activity, handler, DialogType.ACCOUNT_MANAGE, DialogType.RESET_MOBILE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The number is masked before formatting, so the full mobile is not shown. currentUser()
        // must not be null here.
        initTipDialog(getStringByName("gpa_db_title_reset_mobile"),
                String.format(getStringByName("gpa_db_tips_reset_mobile"), maskMobile(currentUser().getMobile())),
                getStringByName("gpa_db_btn_old_mobile_ok"), getStringByName("gpa_db_btn_old_mobile_lost"));
    }

    @Override
    protected void onTipConfirm() {
        openDialog(DialogType.MOBILE_UPDATE_CHECK_OLD, 0, null);
    }

    @Override
    protected void onTipCancel() {
        openDialog(DialogType.MOBILE_UPDATE_CONFIRM_ACCOUNT_INFO, 0, null);
    }
}
