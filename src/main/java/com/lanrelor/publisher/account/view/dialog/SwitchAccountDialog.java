package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrelor.publisher.account.AccountManager;
import com.lanrelor.publisher.account.core.constant.VerifyType;
import com.lanrelor.publisher.account.manager.UserStore;
import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.constant.Constants;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.core.listener.PublishResetPwdListener;
import com.lanrelor.publisher.utils.CommonUtil;

/**
 * 通过手机找回密码(6)：输入(或使用已登录账号绑定的)手机号，到验证码输入(18)，再设置新密码(7)。
 * isOtherAccount：登录前找回另一个账号的密码，重置后用新密码登录
 */
public class SwitchAccountDialog extends GaiaBaseDialog {

    private final String mUserName;
    private final boolean mIsOtherAccount;
    private EditText mEtMobile;

    public SwitchAccountDialog(Activity activity, Handler handler, int fromDialog, String userName, boolean isOtherAccount) {
        super(activity, handler, fromDialog, DialogType.FIND_PWD_MOBILE);
        mUserName = userName;
        mIsOtherAccount = isOtherAccount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RViewHelper.getLayoutIdByName("gpa_mobile_input_dialog"));
        initTitleBar(getStringByName("gpa_da_title_find_pwd"));
        TextView tips = (TextView) findViewByName("gpa_mi_tv_tips");
        mEtMobile = (EditText) findViewByName("gpa_mi_et_mobile");
        limitInput(mEtMobile, Constants.MOBILE_LEN);
        UserAuthInfo user = UserStore.getLoginUser();
        if (!mIsOtherAccount && user != null && CommonUtil.isNotBlank(user.getMobile())) {
            tips.setText(getStringByName("gpa_da_tips_find_pwd_bound"));
            mEtMobile.setText(user.getMobile());
            mEtMobile.setEnabled(false);
        } else {
            tips.setText(getStringByName("gpa_da_tips_find_pwd"));
            if (mUserName != null && mUserName.matches("\\d{" + Constants.MOBILE_LEN + "}")) {
                mEtMobile.setText(mUserName);
            }
        }
        TextView btnNext = (TextView) findViewByName("gpa_mi_btn_confirm");
        btnNext.setText(getStringByName("gpa_da_btn_get_code"));
        btnNext.setOnClickListener(v -> {
            String mobile = textOf(mEtMobile);
            if (checkMobile(mobile)) {
                Bundle bundle = new Bundle();
                bundle.putString(Constants.KEY_MOBILE, mobile);
                bundle.putInt(Constants.KEY_VERIFY_TYPE, VerifyType.RESET_PWD.getValue());
                openDialog(DialogType.SEND_MESSAGE, mIsOtherAccount ? 1 : 0, bundle);
            }
        });
        findViewByName("gpa_mi_tv_left").setVisibility(View.GONE);
        findViewByName("gpa_mi_tv_right").setVisibility(View.GONE);
    }

    @Override
    protected void onCloseClick() {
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
