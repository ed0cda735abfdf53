/*
 * Uses the base tip layout with the addict title and logout message; confirming switches account
 * through exchangeAccount, while closing cancels the login.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.lanrelor.publisher.core.constant.DialogType;

/**
 * 防沉迷下线确认(52)：未成年人不在可游戏时间，已退出登录；可切换账号(9)或退出
 */
public class AddictLogoutDialog extends GaiaBaseDialog {

    public AddictLogoutDialog(Activity activity, Handler handler, int fromDialog) {
        super(activity, handler, fromDialog, DialogType.ADDICT_LOGOUT_CONFIRM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third and fourth strings label the two tip buttons; only onTipConfirm and
        // onCloseClick are overridden here, so the other tip button keeps the base behaviour.
        initTipDialog(getStringByName("gpa_da_title_addict"), getStringByName("gpa_da_tips_addict_logout"),
                getStringByName("gpa_da_item_switch_account"), getStringByName("gpa_da_btn_quit"));
    }

    @Override
    protected void onTipConfirm() {
        exchangeAccount();
    }

    @Override
    protected void onCloseClick() {
        cancelLogin();
    }
}
