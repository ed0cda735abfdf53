/*
 * Lets the user change the mobile without the old number by checking the login password instead.
 * It reuses the password-setting layout, hiding the new and confirm fields and relabelling the
 * old-password field. After a successful VerifyRequest for the account, it opens the bind-mobile
 * dialog with the display name as the verify key.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrelor.publisher.account.request.VerifyRequest;
import com.lanrelor.publisher.core.constant.Constants;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.logic.IResponse;

/**
 * 直接更换手机号(73)：原手机号不可用时验证登录密码，通过后绑定新手机号(30, verifyKey 为账号名)
 */
public class MobileUpdateProceedDialog extends GaiaBaseDialog implements View.OnClickListener {

    private String mAccount;
    private EditText mEtPwd;

    public MobileUpdateProceedDialog(Activity activity, Handler handler, int fromDialog) {
        super(activity, handler, fromDialog, DialogType.MOBILE_UPDATE_PROCEED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RViewHelper.getLayoutIdByName("gpa_pwd_set_dialog"));
        initTitleBar(getStringByName("gpa_db_title_update_proceed"));
        // The account is resolved once at creation and reused for every request from this dialog.
        mAccount = accountOf(currentUser());
        ((TextView) findViewByName("gpa_ps_tv_tips")).setText(String.format(getStringByName("gpa_db_tips_update_proceed"), currentUser().getShowName()));
        // Only the first password field of the shared layout is used here.
        findViewByName("gpa_ps_et_new").setVisibility(View.GONE);
        findViewByName("gpa_ps_et_confirm").setVisibility(View.GONE);
        mEtPwd = (EditText) findViewByName("gpa_ps_et_old");
        mEtPwd.setHint(getStringByName("gpa_db_hint_pwd"));
        limitInput(mEtPwd, Constants.PWD_MAX_LEN);
        findViewByName("gpa_ps_btn_confirm").setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!checkPassword(textOf(mEtPwd))) {
            return;
        }
        sendRequest(new VerifyRequest(mAccount, textOf(mEtPwd)), new OnSuccess() {
            @Override
            public void onSuccess(IResponse response) {
                Bundle bundle = new Bundle();
                // Read from currentUser when the request succeeds, not taken from mAccount.
                bundle.putString(Constants.KEY_VERIFY_KEY, currentUser().getShowName());
                openDialog(DialogType.UPDATE_MOBILE, 0, bundle);
            }
        });
    }
}
