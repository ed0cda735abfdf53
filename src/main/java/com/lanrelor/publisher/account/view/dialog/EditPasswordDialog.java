/*
 * Changes the current user's password from account management. A guest user's random password is
 * put into the hidden old-password field, so one path serves both cases. onClick requires a
 * non-blank old password, checks the new one against its confirmation, and sends both. On success
 * the local user loses its random password, gets pwdFlag 1 and is synced. The game's set-password
 * listener is told before the dialog returns to account management.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrelor.publisher.account.AccountManager;
import com.lanrelor.publisher.account.request.SetPasswordRequest;
import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.constant.Constants;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.core.listener.PublishSetPwdListener;
import com.lanrelor.publisher.logic.IResponse;
import com.lanrelor.publisher.utils.CommonUtil;

/**
 * 修改密码(26)：账号管理进入，原密码+新密码。游客账号的原密码为随机密码，不用输入。
 */
public class EditPasswordDialog extends GaiaBaseDialog implements View.OnClickListener {

    private EditText mEtOld;
    private EditText mEtNew;
    private EditText mEtConfirm;

    public EditPasswordDialog(Activity activity, Handler handler) {
        // The source is fixed to account management, so back always returns there.
        super(activity, handler, DialogType.ACCOUNT_MANAGE, DialogType.EDIT_PWD);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RViewHelper.getLayoutIdByName("gpa_pwd_set_dialog"));
        initTitleBar(getStringByName("gpa_db_title_edit_pwd"));
        UserAuthInfo user = currentUser();
        ((TextView) findViewByName("gpa_ps_tv_tips")).setText(String.format(getStringByName("gpa_db_tips_account"), user.getShowName()));
        mEtOld = (EditText) findViewByName("gpa_ps_et_old");
        mEtNew = (EditText) findViewByName("gpa_ps_et_new");
        mEtConfirm = (EditText) findViewByName("gpa_ps_et_confirm");
        // Prefilling the hidden field lets the non-blank old-password check pass without the user
        // typing anything; the old field gets no length limit.
        if (CommonUtil.isNotBlank(user.getRandomPwd())) {
            mEtOld.setText(user.getRandomPwd());
            mEtOld.setVisibility(View.GONE);
        }
        limitInput(mEtNew, Constants.PWD_MAX_LEN);
        limitInput(mEtConfirm, Constants.PWD_MAX_LEN);
        findViewByName("gpa_ps_btn_confirm").setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String pwd = textOf(mEtNew);
        if (CommonUtil.isBlank(textOf(mEtOld))) {
            showShortToast(getStringByName("gpa_db_hint_old_pwd"));
            return;
        }
        if (!checkNewPassword(pwd, textOf(mEtConfirm))) {
            return;
        }
        sendRequest(new SetPasswordRequest(textOf(mEtOld), pwd), new OnSuccess() {
            @Override
            public void onSuccess(IResponse response) {
                UserAuthInfo user = currentUser();
                // Once a real password is set, the random one must not be prefilled again on a
                // later visit.
                user.setRandomPwd(null);
                user.setPwdFlag(1);
                updateUser(user);
                showShortToast(getStringByName("gpa_db_tips_edit_pwd_success"));
                PublishSetPwdListener listener = AccountManager.getInstance().getSetPwdListener();
                if (listener != null) {
                    listener.onSuccess();
                }
                // onBackClick closes this dialog; with no usable source it would instead close it
                // and finish the activity.
                onBackClick();
            }
        });
    }
}
