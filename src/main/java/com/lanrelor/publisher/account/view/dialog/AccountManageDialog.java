/*
 * Builds the account management panel from the current user: it shows the display name with a
 * masked mobile or an unbound hint, and sends each button to a follow-up dialog by type.
 * mHasMobile is decided once in onCreate and then drives both the mobile button's label and where
 * onClick routes it, so the two always agree.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.constant.Constants;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.utils.CommonUtil;

/**
 * 账号管理(55)：个人中心进入；修改密码(26)、更换手机号(29)或未绑定时绑定手机号(17)、注销账号(56 说明后 64)
 */
public class AccountManageDialog extends GaiaBaseDialog implements View.OnClickListener {

    private View mBtnEditPwd;
    private View mBtnMobile;
    private boolean mHasMobile;

    public AccountManageDialog(Activity activity, Handler handler, int fromDialog) {
        super(activity, handler, fromDialog, DialogType.ACCOUNT_MANAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RViewHelper.getLayoutIdByName("gpa_account_manage_dialog"));
        initTitleBar(getStringByName("gpa_db_title_account_manage"));
        // currentUser() is used without a null check, so a current user must exist when this
        // dialog is created.
        UserAuthInfo user = currentUser();
        mHasMobile = CommonUtil.isNotBlank(user.getMobile());
        // Only a mobile that passes isNotBlank is masked; a blank one shows the unbound text in
        // its place.
        String mobile = mHasMobile ? maskMobile(user.getMobile()) : getStringByName("gpa_db_tips_unbound");
        ((TextView) findViewByName("gpa_am_tv_account")).setText(String.format(getStringByName("gpa_db_tips_account_info"), user.getShowName(), mobile));
        mBtnEditPwd = findViewByName("gpa_am_btn_edit_pwd");
        mBtnMobile = findViewByName("gpa_am_btn_mobile");
        ((TextView) mBtnMobile).setText(getStringByName(mHasMobile ? "gpa_db_am_change_mobile" : "gpa_db_am_bind_mobile"));
        mBtnEditPwd.setOnClickListener(this);
        mBtnMobile.setOnClickListener(this);
        findViewByName("gpa_am_btn_delete").setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnEditPwd) {
            openDialog(DialogType.EDIT_PWD, 0, null);
        } else if (v == mBtnMobile && mHasMobile) {
            // The mobile button opens the change-mobile dialog only when a number was present at
            // creation time.
            openDialog(DialogType.RESET_MOBILE, 0, null);
        } else if (v == mBtnMobile) {
            Bundle bundle = new Bundle();
            // Passes an empty string under KEY_MOBILE instead of leaving the key out of the
            // bundle.
            bundle.putString(Constants.KEY_MOBILE, "");
            openDialog(DialogType.BIND_MOBILE, 0, bundle);
        } else {
            // Every other view with this listener, which in onCreate is only the delete button,
            // lands here and opens the deletion notice.
            openDialog(DialogType.DEL_ACCOUNT_NOTICE, 0, null);
        }
    }
}
