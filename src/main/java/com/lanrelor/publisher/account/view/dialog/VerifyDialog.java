/*
 * Collects a real name and an ID number during login and sends them to
 * RealNameVerifier.verifyIdInfo. Success resumes login. Failure shows the returned message and
 * keeps the dialog open for another try. Closing cancels login.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrelor.publisher.account.manager.RealNameVerifier;
import com.lanrelor.publisher.core.constant.Constants;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.core.listener.PublishVerifyIdListener;

import org.json.JSONObject;

/**
 * 防沉迷实名认证(27)：登录时必须实名，认证后(RealNameVerifier 记下年龄)继续登录流程(16)；
 * 未成年账号能否上线由登录流程按服务端防沉迷配置决定。关闭即取消登录。
 */
public class VerifyDialog extends GaiaBaseDialog implements View.OnClickListener {

    private EditText mEtName;
    private EditText mEtIdCard;

    public VerifyDialog(Activity activity, Handler handler, int fromDialog) {
        super(activity, handler, fromDialog, DialogType.CHILD_VERIFIED_IDENTITY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RViewHelper.getLayoutIdByName("gpa_real_name_dialog"));
        initTitleBar(getStringByName("gpa_db_title_child_verify"));
        ((TextView) findViewByName("gpa_rn_tv_tips")).setText(getStringByName("gpa_db_tips_child_verify"));
        mEtName = (EditText) findViewByName("gpa_rn_et_name");
        mEtIdCard = (EditText) findViewByName("gpa_rn_et_id_card");
        // Lengths come from shared constants; the ID field is capped at the 18-character constant.
        limitInput(mEtName, Constants.REAL_NAME_MAX_LEN);
        limitInput(mEtIdCard, Constants.ID_CARD_LEN_18);
        findViewByName("gpa_rn_btn_confirm").setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String name = textOf(mEtName);
        String idCard = textOf(mEtIdCard);
        // The name is checked first, and the ID check is skipped when the name fails.
        if (!checkRealName(name) || !checkIdCard(idCard)) {
            return;
        }
        RealNameVerifier.verifyIdInfo(name, idCard, new PublishVerifyIdListener() {
            @Override
            public void onSuccess(JSONObject result) {
                // Unlike VerifyIdentityDialog, success shows no toast and always resumes login
                // without looking at a behave type.
                continueLogin();
            }

            @Override
            public void onFailed(String msg) {
                // The dialog stays open so the player can correct the entries.
                showShortToast(msg);
            }
        });
    }

    @Override
    protected void onCloseClick() {
        cancelLogin();
    }
}
