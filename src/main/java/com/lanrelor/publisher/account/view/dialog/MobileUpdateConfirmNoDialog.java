/*
 * Tip dialog for someone who did not ask for the mobile change; its confirm button opens password
 * editing, while the second button keeps the base class's cancel handling.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.lanrelor.publisher.core.constant.DialogType;

/**
 * 非本人申请更换手机号提示(68)：建议修改密码(26)
 */
public class MobileUpdateConfirmNoDialog extends GaiaBaseDialog {

    public MobileUpdateConfirmNoDialog(Activity activity, Handler handler, int fromDialog) {
        super(activity, handler, fromDialog, DialogType.MOBILE_UPDATE_CONFIRM_NO);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTipDialog(getStringByName("gpa_db_title_update_confirm_no"), getStringByName("gpa_db_tips_update_confirm_no"),
                getStringByName("gpa_db_am_edit_pwd"), getStringByName("gpa_db_btn_know"));
    }

    @Override
    protected void onTipConfirm() {
        openDialog(DialogType.EDIT_PWD, 0, null);
    }
}
