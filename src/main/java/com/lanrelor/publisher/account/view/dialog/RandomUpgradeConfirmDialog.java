/*
 * Shows a tip screen after a guest account has been given its own password, naming the current
 * user by show name. Confirm moves on to the set-mobile screen, and closing cancels login.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.lanrelor.publisher.core.constant.DialogType;

/**
 * 游客账号升级成功(51)：展示账号，继续绑定手机号(49)
 */
public class RandomUpgradeConfirmDialog extends GaiaBaseDialog {

    public RandomUpgradeConfirmDialog(Activity activity, Handler handler, int fromDialog) {
        super(activity, handler, fromDialog, DialogType.RANDOM_UPGRADE_CONFIRM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tips string is formatted with currentUser().getShowName(), so a current user must
        // exist before this dialog is created.
        initTipDialog(getStringByName("gpa_db_title_random_upgrade_confirm"),
                String.format(getStringByName("gpa_db_tips_random_upgrade_confirm"), currentUser().getShowName()),
                getStringByName("gpa_db_btn_bind_mobile"), null);
    }

    @Override
    protected void onTipConfirm() {
        openDialog(DialogType.RANDOM_SET_MOBILE, 0, null);
    }

    @Override
    protected void onCloseClick() {
        cancelLogin();
    }
}
