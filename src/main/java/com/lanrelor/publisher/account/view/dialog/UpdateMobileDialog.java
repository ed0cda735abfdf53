/*
 * Reuses the new-mobile check screen to change the number after the login password was verified.
 * It passes the change-mobile verify type and the proceed dialog as return target, and its tips
 * embed mVerifyKey.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Handler;

import com.lanrelor.publisher.account.core.constant.VerifyType;
import com.lanrelor.publisher.core.constant.DialogType;

/**
 * 直接绑定新手机号(30)：登录密码验证通过(73)后，为 verifyKey(已验证的账号)绑定新手机号，完成后 72
 */
public class UpdateMobileDialog extends MobileUpdateCheckNewDialog {

    /**
     * Used only as the argument of the tips format; this class sends it nowhere.
     */
    private final String mVerifyKey;

    public UpdateMobileDialog(Activity activity, Handler handler, String verifyKey) {
        super(activity, handler, DialogType.MOBILE_UPDATE_PROCEED, DialogType.UPDATE_MOBILE, VerifyType.CHANGE_MOBILE.getValue());
        mVerifyKey = verifyKey;
    }

    @Override
    protected String getTitleText() {
        return getStringByName("gpa_db_title_update_mobile");
    }

    @Override
    protected String getTipsText() {
        return String.format(getStringByName("gpa_db_tips_update_mobile"), mVerifyKey);
    }
}
