/*
 * Reuses the new-mobile binding screen of MobileUpdateCheckNewDialog for a guest account that was
 * just upgraded. It supplies its own title, tips and the bind-mobile verify type, with the upgrade
 * confirmation as the return target.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Handler;

import com.lanrelor.publisher.account.core.constant.VerifyType;
import com.lanrelor.publisher.core.constant.DialogType;

/**
 * 游客账号升级后设置手机号(49)：绑定后继续登录流程(16)
 */
public class RandomSetMobileDialog extends MobileUpdateCheckNewDialog {

    public RandomSetMobileDialog(Activity activity, Handler handler) {
        super(activity, handler, DialogType.RANDOM_UPGRADE_CONFIRM, DialogType.RANDOM_SET_MOBILE, VerifyType.BIND_MOBILE.getValue());
    }

    @Override
    protected String getTitleText() {
        return getStringByName("gpa_db_title_random_set_mobile");
    }

    @Override
    protected String getTipsText() {
        return getStringByName("gpa_db_tips_random_set_mobile");
    }

    @Override
    protected void onBound(String mobile) {
        continueLogin();
    }

    @Override
    protected void onCloseClick() {
        cancelLogin();
    }
}
