/*
 * Tells a guest player the account must be upgraded before play continues. Confirm opens the
 * password-setting upgrade dialog, cancel switches account through exchangeAccount, and closing
 * cancels login.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.lanrelor.publisher.core.constant.DialogType;

/**
 * 游客升级提示(67)：游客账号需升级为正式账号(50)后才能继续游戏，或切换账号(9)
 */
public class RandomUpgradeTipDialog extends GaiaBaseDialog {

    public RandomUpgradeTipDialog(Activity activity, Handler handler, int fromDialog) {
        super(activity, handler, fromDialog, DialogType.RANDOM_UPGRADE_TIP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fourth argument is the switch-account label, which pairs with onTipCancel below.
        initTipDialog(getStringByName("gpa_da_title_upgrade"), getStringByName("gpa_da_tips_upgrade"),
                getStringByName("gpa_da_btn_upgrade"), getStringByName("gpa_da_item_switch_account"));
    }

    @Override
    protected void onTipConfirm() {
        openDialog(DialogType.RANDOM_UPGRADE, 0, null);
    }

    @Override
    protected void onTipCancel() {
        exchangeAccount();
    }

    @Override
    protected void onCloseClick() {
        cancelLogin();
    }
}
