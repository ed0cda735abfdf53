/*
 * Lets a guest account replace its random password with one the player chooses, using the shared
 * password-set layout with the old-password field hidden. On confirm both entries are checked,
 * then a SetPasswordRequest is sent with the stored random password as the old value. On success
 * the user loses the random password, is marked with pwd flag 1, is saved, and the upgrade
 * confirmation opens. Closing cancels login.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrelor.publisher.account.request.SetPasswordRequest;
import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.constant.Constants;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.logic.IResponse;

/**
 * 游客账号升级(50)：为随机账号设置自己的密码(原密码为随机密码)，成功后 51
 */
public class RandomUpgradeDialog extends GaiaBaseDialog implements View.OnClickListener {

    private EditText mEtNew;
    private EditText mEtConfirm;

    public RandomUpgradeDialog(Activity activity, Handler handler, int fromDialog) {
        super(activity, handler, fromDialog, DialogType.RANDOM_UPGRADE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RViewHelper.getLayoutIdByName("gpa_pwd_set_dialog"));
        initTitleBar(getStringByName("gpa_db_title_random_upgrade"));
        ((TextView) findViewByName("gpa_ps_tv_tips")).setText(String.format(getStringByName("gpa_db_tips_random_upgrade"), currentUser().getShowName()));
        // The player never types an old password here, because the request takes the stored random
        // password instead.
        findViewByName("gpa_ps_et_old").setVisibility(View.GONE);
        mEtNew = (EditText) findViewByName("gpa_ps_et_new");
        mEtConfirm = (EditText) findViewByName("gpa_ps_et_confirm");
        limitInput(mEtNew, Constants.PWD_MAX_LEN);
        limitInput(mEtConfirm, Constants.PWD_MAX_LEN);
        findViewByName("gpa_ps_btn_confirm").setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String pwd = textOf(mEtNew);
        if (!checkNewPassword(pwd, textOf(mEtConfirm))) {
            return;
        }
        // Final so that the success callback updates the same user object that supplied the old
        // password.
        final UserAuthInfo user = currentUser();
        sendRequest(new SetPasswordRequest(user.getRandomPwd(), pwd), new OnSuccess() {
            @Override
            public void onSuccess(IResponse response) {
                // The random password is cleared and the flag is set before updateUser, so the
                // saved record no longer holds a random password once the server has accepted the
                // new one.
                user.setRandomPwd(null);
                user.setPwdFlag(1);
                updateUser(user);
                openDialog(DialogType.RANDOM_UPGRADE_CONFIRM, 0, null);
            }
        });
    }

    @Override
    protected void onCloseClick() {
        cancelLogin();
    }
}
