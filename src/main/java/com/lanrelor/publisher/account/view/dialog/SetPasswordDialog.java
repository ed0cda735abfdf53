/*
 * Lets a player set a login password for the first time, using the shared password-set layout with
 * the old-password field hidden. submit checks both entries and sends a SetPasswordRequest whose
 * old value is the stored random password or an empty string. On success it updates the stored
 * user, shows a toast and tells the game's set-password listener. mBehaveType chooses the exit: 2
 * resumes login after success and on close. Any other value ends the flow after success, or
 * reports a cancel on close.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrelor.publisher.account.AccountManager;
import com.lanrelor.publisher.account.manager.UserStore;
import com.lanrelor.publisher.account.request.SetPasswordRequest;
import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.constant.Constants;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.core.listener.PublishSetPwdListener;
import com.lanrelor.publisher.logic.IResponse;

/**
 * 首次设置密码(5)：游客或验证码登录的账号设置登录密码。登录流程中(behaveType 2)关闭即跳过，继续登录(16)
 */
public class SetPasswordDialog extends GaiaBaseDialog {

    /**
     * Set by the caller; only the value 2 is treated specially, both in submit and in
     * onCloseClick.
     */
    private final int mBehaveType;
    private EditText mEtPwd;
    private EditText mEtConfirm;

    public SetPasswordDialog(Activity activity, Handler handler, int fromDialog, int callType, int behaveType) {
        super(activity, handler, fromDialog, DialogType.SET_PWD_FIRST);
        mBehaveType = behaveType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RViewHelper.getLayoutIdByName("gpa_pwd_set_dialog"));
        initTitleBar(getStringByName("gpa_da_title_set_pwd"));
        ((TextView) findViewByName("gpa_ps_tv_tips")).setText(getStringByName("gpa_da_tips_set_pwd"));
        findViewByName("gpa_ps_et_old").setVisibility(View.GONE);
        mEtPwd = (EditText) findViewByName("gpa_ps_et_new");
        mEtConfirm = (EditText) findViewByName("gpa_ps_et_confirm");
        limitInput(mEtPwd, Constants.PWD_MAX_LEN);
        limitInput(mEtConfirm, Constants.PWD_MAX_LEN);
        findViewByName("gpa_ps_btn_confirm").setOnClickListener(v -> submit());
    }

    private void submit() {
        String pwd = textOf(mEtPwd);
        if (!checkNewPassword(pwd, textOf(mEtConfirm))) {
            return;
        }
        final UserAuthInfo user = UserStore.getCurrent();
        // A null user and a null random password both send an empty string as the old password, so
        // the request is never built with null.
        String oldPwd = user == null || user.getRandomPwd() == null ? "" : user.getRandomPwd();
        sendRequest(new SetPasswordRequest(oldPwd, pwd), new OnSuccess() {
            @Override
            public void onSuccess(IResponse response) {
                // user can be null because submit tolerates it. The toast, the listener and the
                // exit step still run.
                if (user != null) {
                    user.setPwdFlag(1);
                    user.setRandomPwd(null);
                    updateUser(user);
                }
                showShortToast(RViewHelper.getStringIdByName("gpa_da_tips_set_pwd_success"));
                PublishSetPwdListener listener = AccountManager.getInstance().getSetPwdListener();
                if (listener != null) {
                    listener.onSuccess();
                }
                if (2 == mBehaveType) {
                    continueLogin();
                } else {
                    finishFlow();
                }
            }
        });
    }

    @Override
    protected void onCloseClick() {
        // In the login flow, closing is a skip: login resumes with no password set, and the
        // listener gets no cancel.
        if (2 == mBehaveType) {
            continueLogin();
            return;
        }
        PublishSetPwdListener listener = AccountManager.getInstance().getSetPwdListener();
        if (listener != null) {
            listener.onFailed(getStringByName("gpa_da_tips_cancel"));
        }
        // Outside login, the listener first receives the cancel message, then the base close
        // handling runs.
        super.onCloseClick();
    }
}
