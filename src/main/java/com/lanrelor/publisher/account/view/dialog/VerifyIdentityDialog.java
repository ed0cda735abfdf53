/*
 * Takes a real name and an ID number, validates them locally and sends them to
 * RealNameVerifier.verifyIdInfo. The static verifyListener and cancelVerify hold the outcome rules
 * and take the dialog as a parameter, so VerifyIdSelectDialog can share them. behaveType 2 means
 * the login flow: success resumes login and close cancels it. Any other value reports to the
 * game's verify listener and then ends the flow.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrelor.publisher.account.AccountManager;
import com.lanrelor.publisher.account.manager.RealNameVerifier;
import com.lanrelor.publisher.core.constant.Constants;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.core.listener.PublishVerifyIdListener;

import org.json.JSONObject;

/**
 * 实名认证(8)：姓名和身份证号提交服务端校验。登录流程中(behaveType 2)成功后继续登录(16)，
 * 否则把结果交给游戏的实名回调
 */
public class VerifyIdentityDialog extends GaiaBaseDialog {

    private final int mBehaveType;
    private EditText mEtName;
    private EditText mEtIdCard;

    public VerifyIdentityDialog(Activity activity, Handler handler, int fromDialog, int behaveType) {
        super(activity, handler, fromDialog, DialogType.VERIFIED_IDENTITY);
        mBehaveType = behaveType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RViewHelper.getLayoutIdByName("gpa_real_name_dialog"));
        initTitleBar(getStringByName("gpa_da_title_real_name"));
        ((TextView) findViewByName("gpa_rn_tv_tips")).setText(getStringByName("gpa_da_tips_real_name"));
        mEtName = (EditText) findViewByName("gpa_rn_et_name");
        mEtIdCard = (EditText) findViewByName("gpa_rn_et_id_card");
        limitInput(mEtName, Constants.REAL_NAME_MAX_LEN);
        limitInput(mEtIdCard, Constants.ID_CARD_LEN_18);
        findViewByName("gpa_rn_btn_confirm").setOnClickListener(v -> {
            String name = textOf(mEtName);
            String idCard = textOf(mEtIdCard);
            if (checkRealName(name) && checkIdCard(idCard)) {
                // Inside the lambda, this is the dialog itself, so the callback acts on this
                // screen.
                RealNameVerifier.verifyIdInfo(name, idCard, verifyListener(this, mBehaveType));
            }
        });
    }

    /**
     * 实名完成：登录流程中继续登录，否则通知游戏并结束；失败提示原因(与实名方式选择 54 共用)
     */
    static PublishVerifyIdListener verifyListener(final GaiaBaseDialog dialog, final int behaveType) {
        return new PublishVerifyIdListener() {
            @Override
            public void onSuccess(JSONObject result) {
                // The toast is shown in both modes, before the behave type is checked.
                dialog.showShortToast(RViewHelper.getStringIdByName("gpa_da_tips_real_name_success"));
                if (2 == behaveType) {
                    dialog.continueLogin();
                    return;
                }
                // If the game set no listener, the flow still ends, just without a report.
                PublishVerifyIdListener listener = AccountManager.getInstance().getVerifyIdListener();
                if (listener != null) {
                    listener.onSuccess(result);
                }
                dialog.finishFlow();
            }

            @Override
            public void onFailed(String msg) {
                // Failure never closes the dialog or calls the game listener; only the message is
                // shown.
                dialog.showShortToast(msg);
            }
        };
    }

    /**
     * 取消实名：登录流程中取消登录，否则通知游戏实名未完成
     */
    static void cancelVerify(GaiaBaseDialog dialog, int behaveType) {
        if (2 == behaveType) {
            dialog.cancelLogin();
            return;
        }
        // A null listener skips the report, but the dialog and activity still close.
        PublishVerifyIdListener listener = AccountManager.getInstance().getVerifyIdListener();
        if (listener != null) {
            listener.onFailed(dialog.getStringByName("gpa_da_tips_cancel"));
        }
        // The dialog is closed first and then its host activity, after the game has been told.
        dialog.closeDialog(0);
        dialog.mActivity.finish();
    }

    @Override
    protected void onCloseClick() {
        cancelVerify(this, mBehaveType);
    }
}
