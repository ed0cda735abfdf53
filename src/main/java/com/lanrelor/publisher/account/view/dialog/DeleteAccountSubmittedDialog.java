/*
 * Confirms that the deletion request was submitted, with a single button. Closing it always ends
 * the session. It either hands off to the account-switch prompt when the game set a switch-account
 * listener, or logs the user out locally.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.lanrelor.publisher.account.AccountManager;
import com.lanrelor.publisher.account.manager.AccountSwitchGuard;
import com.lanrelor.publisher.account.manager.HandlerRegistry;
import com.lanrelor.publisher.account.manager.UserStore;
import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.constant.DialogType;

/**
 * 注销申请已提交(65)：说明冷静期，确认后移除本地账号并退出：游戏设置了切换账号监听时由它退出游戏后回到登录(9)，
 * 否则直接登出
 */
public class DeleteAccountSubmittedDialog extends GaiaBaseDialog {

    public DeleteAccountSubmittedDialog(Activity activity, Handler handler, int fromDialog) {
        super(activity, handler, fromDialog, DialogType.DEL_ACCOUNT_FINISH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTipDialog(getStringByName("gpa_db_title_del_finish"), getStringByName("gpa_db_tips_del_finish"),
                getStringByName("gpa_db_btn_know"), null);
    }

    @Override
    protected boolean hasBackTarget() {
        // There is no way back to the verification step once deletion is submitted; the back
        // button is hidden and the back key falls through to onCloseClick.
        return false;
    }

    @Override
    protected void onCloseClick() {
        // The user is read before super closes the dialog and finishes the activity; a null user
        // skips the switch prompt and goes straight to logout.
        UserAuthInfo user = currentUser();
        super.onCloseClick();
        if (null != AccountManager.getInstance().getSwitchAccountListener() && null != user) {
            AccountSwitchGuard.promptAccountSwitchWithMode(DialogType.EXCHANGE_ACCOUNT, true, user.getUserId());
            return;
        }
        UserStore.logout(1);
        HandlerRegistry.onLogout();
    }
}
