/*
 * Lets the user prove a mobile number by SMS code, then saves that number's account as the
 * logged-in user and hands it to the bind callback. The send button asks for a LOGIN-type code for
 * whatever number is typed. Confirm checks both fields, sends SmsVerifyRequest and, only on
 * success, saves the user, closes the dialog, finishes the activity and calls the callback.
 * Closing without verifying reports onCancel instead.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrelor.publisher.account.AccountManager;
import com.lanrelor.publisher.account.callback.BindCpUserCallback;
import com.lanrelor.publisher.account.core.constant.VerifyType;
import com.lanrelor.publisher.account.request.SmsVerifyRequest;
import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.constant.Constants;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.logic.IResponse;

/**
 * 手机号绑定游戏用户(31)：手机号和验证码登录该手机号的账号，结果交给绑定回调
 */
public class BindCpUserDialog extends GaiaBaseDialog {

    private EditText mEtMobile;
    private EditText mEtCode;

    public BindCpUserDialog(Activity activity, Handler handler, int fromDialog) {
        super(activity, handler, fromDialog, DialogType.BIND_CP_USER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RViewHelper.getLayoutIdByName("gpa_mobile_code_dialog"));
        initTitleBar(getStringByName("gpa_da_title_bind_cp_user"));
        ((TextView) findViewByName("gpa_mc_tv_tips")).setText(getStringByName("gpa_da_tips_bind_cp_user"));
        mEtMobile = (EditText) findViewByName("gpa_mc_et_mobile");
        mEtCode = (EditText) findViewByName("gpa_mc_et_code");
        limitInput(mEtMobile, Constants.MOBILE_LEN);
        limitInput(mEtCode, Constants.VERIFY_CODE_LEN);
        final TextView btnSend = (TextView) findViewByName("gpa_mc_btn_send");
        // The field is read at click time, so the code goes to the number shown when the button is
        // pressed.
        btnSend.setOnClickListener(v -> sendSmsCode(textOf(mEtMobile), VerifyType.LOGIN.getValue(), btnSend));
        findViewByName("gpa_mc_btn_confirm").setOnClickListener(v -> {
            // Captured once so that the user saved on success has the number that was verified,
            // even if the field is edited while the request is in flight.
            final String mobile = textOf(mEtMobile);
            // Both checks must pass before anything is sent; the code field is read again for the
            // request itself.
            if (checkMobile(mobile) && checkVerifyCode(textOf(mEtCode))) {
                sendRequest(new SmsVerifyRequest(AppInfoHelper.getApcId(), mobile, textOf(mEtCode)), new OnSuccess() {
                    @Override
                    public void onSuccess(IResponse response) {
                        UserAuthInfo info = saveLoginUser(response, 1, mobile, null);
                        // Looked up before the dialog and activity go away; when it is null the
                        // login is still saved, but no callback is made.
                        BindCpUserCallback callback = AccountManager.getInstance().getCpUserBindCallback();
                        closeDialog(0);
                        mActivity.finish();
                        if (callback != null) {
                            callback.onSuccess(info);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onCloseClick() {
        closeDialog(0);
        mActivity.finish();
        // onCancel is called only after the activity is finished, in the same order as on the
        // success path.
        BindCpUserCallback callback = AccountManager.getInstance().getCpUserBindCallback();
        if (callback != null) {
            callback.onCancel();
        }
    }
}
