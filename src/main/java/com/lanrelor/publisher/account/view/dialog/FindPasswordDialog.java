/*
 * Collects the mobile number for a password reset and hands it to the verification-code dialog
 * through initMobileInput. It passes the reset verify type, behaveType 0, and mode 1 for another
 * account or 0 for the logged-in one. When the logged-in user already has a mobile, that number is
 * filled in and locked. Otherwise a user name made only of digits of mobile length is prefilled
 * but left editable.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.lanrelor.publisher.account.AccountManager;
import com.lanrelor.publisher.account.core.constant.VerifyType;
import com.lanrelor.publisher.account.manager.UserStore;
import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.constant.Constants;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.core.listener.PublishResetPwdListener;
import com.lanrelor.publisher.utils.CommonUtil;

/**
 * 通过手机找回密码(6)：输入(或使用已登录账号绑定的)手机号，到验证码输入(18)，再设置新密码(7)。
 * isOtherAccount：登录前找回另一个账号的密码，重置后用新密码登录
 */
public class FindPasswordDialog extends GaiaBaseDialog {

    private final String mUserName;
    private final boolean mIsOtherAccount;
    private EditText mEtMobile;

    public FindPasswordDialog(Activity activity, Handler handler, int fromDialog, String userName, boolean isOtherAccount) {
        super(activity, handler, fromDialog, DialogType.FIND_PWD_MOBILE);
        mUserName = userName;
        mIsOtherAccount = isOtherAccount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserAuthInfo user = UserStore.getLoginUser();
        // Another account never uses the logged-in user's mobile, even when one is bound.
        boolean bound = !mIsOtherAccount && user != null && CommonUtil.isNotBlank(user.getMobile());
        mEtMobile = initMobileInput(getStringByName("gpa_da_title_find_pwd"),
                getStringByName(bound ? "gpa_da_tips_find_pwd_bound" : "gpa_da_tips_find_pwd"),
                VerifyType.RESET_PWD.getValue(), mIsOtherAccount ? 1 : 0, 0);
        if (bound) {
            mEtMobile.setText(user.getMobile());
            mEtMobile.setEnabled(false);
        } else if (mUserName != null && mUserName.matches("\\d{" + Constants.MOBILE_LEN + "}")) {
            mEtMobile.setText(mUserName);
        }
        // Both side text views of the shared layout are hidden in this dialog.
        findViewByName("gpa_mi_tv_left").setVisibility(View.GONE);
        findViewByName("gpa_mi_tv_right").setVisibility(View.GONE);
    }

    @Override
    protected void onCloseClick() {
        // Before login, closing cancels the whole login. Otherwise the game's reset listener gets
        // a failure with the cancel text, and then the dialog and activity close.
        if (mIsOtherAccount) {
            cancelLogin();
            return;
        }
        PublishResetPwdListener listener = AccountManager.getInstance().getResetPwdListener();
        if (listener != null) {
            listener.onFailed(getStringByName("gpa_da_tips_cancel"));
        }
        super.onCloseClick();
    }
}
