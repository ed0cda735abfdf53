/*
 * Last step of the mobile change, showing the newly bound number masked from the current user with
 * a single finish button.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.lanrelor.publisher.core.constant.DialogType;

/**
 * 更换手机号完成(72)：展示新绑定的手机号
 */
public class MobileUpdateFinishDialog extends GaiaBaseDialog {

    public MobileUpdateFinishDialog(Activity activity, Handler handler, int fromDialog) {
        super(activity, handler, fromDialog, DialogType.MOBILE_UPDATE_FINISH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTipDialog(getStringByName("gpa_db_title_update_finish"),
                String.format(getStringByName("gpa_db_tips_update_finish"), maskMobile(currentUser().getMobile())),
                getStringByName("gpa_db_btn_finish"), null);
    }

    /**
     * Overrides the base default so this dialog declares no earlier dialog to go back to.
     */
    @Override
    protected boolean hasBackTarget() {
        return false;
    }
}
