/*
 * Offers two ways to verify a real name: Alipay through RealNameVerifier.verifyByAlipay, or the
 * manual identity form. mBehaveType goes to both paths and to the close handling, so they follow
 * VerifyIdentityDialog's success and cancel rules.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.lanrelor.publisher.account.manager.RealNameVerifier;
import com.lanrelor.publisher.core.constant.Constants;
import com.lanrelor.publisher.core.constant.DialogType;

/**
 * 实名方式选择(54)：支付宝快捷认证，或手动填写身份信息(8)
 */
public class VerifyIdSelectDialog extends GaiaBaseDialog {

    private final int mBehaveType;

    public VerifyIdSelectDialog(Activity activity, Handler handler, int fromDialog, int behaveType) {
        super(activity, handler, fromDialog, DialogType.VERIFY_ID_SELECT);
        mBehaveType = behaveType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTipDialog(getStringByName("gpa_da_title_real_name"), getStringByName("gpa_da_tips_real_name_select"),
                getStringByName("gpa_da_btn_real_name_alipay"), getStringByName("gpa_da_btn_real_name_manual"));
    }

    @Override
    protected void onTipConfirm() {
        // The listener comes from VerifyIdentityDialog but is bound to this dialog, so resuming
        // login or ending the flow acts on this screen.
        RealNameVerifier.verifyByAlipay(mActivity, VerifyIdentityDialog.verifyListener(this, mBehaveType));
    }

    @Override
    protected void onTipCancel() {
        Bundle bundle = new Bundle();
        // The behave type travels in the bundle so the manual form keeps the same login-flow
        // behaviour.
        bundle.putInt(Constants.KEY_BEHAVE_TYPE, mBehaveType);
        openDialog(DialogType.VERIFIED_IDENTITY, 0, bundle);
    }

    @Override
    protected void onCloseClick() {
        VerifyIdentityDialog.cancelVerify(this, mBehaveType);
    }
}
