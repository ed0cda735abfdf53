/*
 * Offers verification through RealNameVerifier.verifyByAlipay or a switch to the manual form, and
 * branches on mBehaveType: with 2 a login is in progress and continues, while any other value
 * closes this dialog and finishes the host activity once verification succeeds.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.lanrelor.publisher.account.manager.RealNameVerifier;
import com.lanrelor.publisher.core.constant.Constants;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.core.listener.PublishVerifyIdListener;

import org.json.JSONObject;

/**
 * 支付宝实名认证(75，DialogType 无此常量)：支付宝授权完成实名，或改为手动填写(8)
 */
public class AlipayVerifyDialog extends GaiaBaseDialog {

    /**
     * Used as this dialog's own type in place of a DialogType constant.
     */
    private static final int ALIPAY_VERIFY = 75;
    /**
     * Forwarded unchanged to the manual verification dialog so it follows the same branch.
     */
    private final int mBehaveType;

    public AlipayVerifyDialog(Activity activity, Handler handler, int targetDialog, int behaveType) {
        super(activity, handler, targetDialog, ALIPAY_VERIFY);
        mBehaveType = behaveType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTipDialog(getStringByName("gpa_db_title_alipay_verify"), getStringByName("gpa_db_tips_alipay_verify"),
                getStringByName("gpa_db_btn_alipay_verify"), getStringByName("gpa_db_btn_manual_verify"));
    }

    @Override
    protected void onTipConfirm() {
        RealNameVerifier.verifyByAlipay(mActivity, new PublishVerifyIdListener() {
            @Override
            public void onSuccess(JSONObject result) {
                // With behaveType 2, a success resumes the login; any other value ends the flow by
                // closing and finishing the activity.
                if (2 == mBehaveType) {
                    continueLogin();
                } else {
                    closeDialog(0);
                    mActivity.finish();
                }
            }

            // On failure the message is shown as a toast and the dialog stays open, so the user
            // can retry or switch to the manual form.
            @Override
            public void onFailed(String msg) {
                showShortToast(msg);
            }
        });
    }

    @Override
    protected void onTipCancel() {
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.KEY_BEHAVE_TYPE, mBehaveType);
        openDialog(DialogType.VERIFIED_IDENTITY, 0, bundle);
    }

    @Override
    protected void onCloseClick() {
        // Only in the login case does closing cancel the login; otherwise the base close runs.
        if (2 == mBehaveType) {
            cancelLogin();
        } else {
            super.onCloseClick();
        }
    }
}
