/*
 * Shows the deletion notice as a two-button tip dialog: confirm moves on to the security check,
 * and cancel ends the flow.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.lanrelor.publisher.core.constant.DialogType;

/**
 * 账号注销说明(56，全屏)：阅读后继续到安全验证(64)，或暂不注销
 */
public class DeleteAccountNoticeDialog extends GaiaBaseDialog {

    public DeleteAccountNoticeDialog(Activity activity, Handler handler, int fromDialog) {
        super(activity, handler, fromDialog, DialogType.DEL_ACCOUNT_NOTICE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTipDialog(getStringByName("gpa_da_title_delete"), getStringByName("gpa_da_tips_delete_notice"),
                getStringByName("gpa_da_btn_delete_next"), getStringByName("gpa_da_btn_delete_cancel"));
    }

    @Override
    protected void onTipConfirm() {
        openDialog(DialogType.DEL_ACCOUNT_SECURITY_CHECK, 0, null);
    }

    @Override
    protected void onTipCancel() {
        // Goes back to the dialog that opened this one when there is one; otherwise it closes this
        // dialog and finishes the activity.
        finishFlow();
    }
}
