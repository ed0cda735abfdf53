/*
 * Binds a new mobile number to the current user. The send button requests an SMS code for the
 * typed number under the verify type given at construction. Confirm validates number and code,
 * rejects the user's current number, then sends BindMobileRequest; on success the cached user gets
 * the new mobile and is saved, and onBound picks the next dialog. Subclasses change only the
 * title, tips, dialog type, verify type and onBound target; the public constructor uses the
 * change-mobile type.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrelor.publisher.account.core.constant.VerifyType;
import com.lanrelor.publisher.account.request.BindMobileRequest;
import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.constant.Constants;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.logic.IResponse;

/**
 * 更换手机号-输入新手机号(71)：新手机号+验证码绑定后完成(72)。
 * 同样输入手机号和验证码绑定的 30(密码验证后直接绑定) 与 49(游客升级后绑定) 继承本类，只换标题、提示和绑定后的去向。
 */
public class MobileUpdateCheckNewDialog extends GaiaBaseDialog implements View.OnClickListener {

    private final int mVerifyType;
    private EditText mEtMobile;
    private EditText mEtCode;
    private TextView mBtnSend;

    public MobileUpdateCheckNewDialog(Activity activity, Handler handler, int fromDialog) {
        this(activity, handler, fromDialog, DialogType.MOBILE_UPDATE_CHECK_NEW, VerifyType.CHANGE_MOBILE.getValue());
    }

    protected MobileUpdateCheckNewDialog(Activity activity, Handler handler, int fromDialog, int dialogType, int verifyType) {
        super(activity, handler, fromDialog, dialogType);
        mVerifyType = verifyType;
    }

    protected String getTitleText() {
        return getStringByName("gpa_db_title_update_check_new");
    }

    protected String getTipsText() {
        return getStringByName("gpa_db_tips_update_check_new");
    }

    /**
     * Called only after a successful bind, with the bound number; this default ignores the number
     * and opens the finish dialog.
     */
    protected void onBound(String mobile) {
        openDialog(DialogType.MOBILE_UPDATE_FINISH, 0, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RViewHelper.getLayoutIdByName("gpa_mobile_code_dialog"));
        initTitleBar(getTitleText());
        ((TextView) findViewByName("gpa_mc_tv_tips")).setText(getTipsText());
        mEtMobile = (EditText) findViewByName("gpa_mc_et_mobile");
        mEtCode = (EditText) findViewByName("gpa_mc_et_code");
        limitInput(mEtMobile, Constants.MOBILE_LEN);
        limitInput(mEtCode, Constants.VERIFY_CODE_LEN);
        mBtnSend = (TextView) findViewByName("gpa_mc_btn_send");
        mBtnSend.setOnClickListener(this);
        findViewByName("gpa_mc_btn_confirm").setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String mobile = textOf(mEtMobile);
        // The send branch returns early, so the checks below apply to the confirm button only.
        if (v == mBtnSend) {
            sendSmsCode(mobile, mVerifyType, mBtnSend);
            return;
        }
        String code = textOf(mEtCode);
        if (!checkMobile(mobile) || !checkVerifyCode(code)) {
            return;
        }
        final UserAuthInfo user = currentUser();
        // Binding the number the user already has is refused before any request; a null stored
        // mobile simply fails equals and the bind goes ahead.
        if (mobile.equals(user.getMobile())) {
            showShortToast(getStringByName("gpa_db_tips_same_mobile"));
            return;
        }
        sendRequest(new BindMobileRequest(mobile, code), new OnSuccess() {
            @Override
            public void onSuccess(IResponse response) {
                // The user object read before the request is updated and saved, so the local copy
                // carries the new number after binding.
                user.setMobile(mobile);
                updateUser(user);
                showShortToast(getStringByName("gpa_db_tips_bind_success"));
                onBound(mobile);
            }
        });
    }
}
