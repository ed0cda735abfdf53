/*
 * Builds the account and password form, validates both fields on confirm and hands them to submit,
 * which subclasses override. initView sets the title, button text and two links. It is called last
 * in onCreate, so an override relabels views whose confirm handler is already set. loginListener
 * saves the user and resumes login on success, and RegisterAccountDialog reuses it. Closing
 * cancels login.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrelor.publisher.account.request.ChangeAccountRequest;
import com.lanrelor.publisher.core.constant.Constants;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.core.listener.RequestListener;
import com.lanrelor.publisher.logic.IResponse;

/**
 * 账号密码登录(3)：登录后继续登录流程(16)；可去注册(4)或找回密码(6)
 */
public class UserNameDialog extends GaiaBaseDialog {

    /**
     * Optional prefill for the account field; null leaves the field empty.
     */
    private final String mUserName;
    protected EditText mEtAccount;
    protected EditText mEtPwd;

    public UserNameDialog(Activity activity, Handler handler, int fromDialog, String userName) {
        this(activity, handler, fromDialog, DialogType.LOGIN_ACCOUNT, userName);
    }

    /**
     * Lets subclasses keep this layout and confirm logic under their own dialog type.
     */
    protected UserNameDialog(Activity activity, Handler handler, int fromDialog, int dialogType, String userName) {
        super(activity, handler, fromDialog, dialogType);
        mUserName = userName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RViewHelper.getLayoutIdByName("gpa_account_dialog"));
        mEtAccount = (EditText) findViewByName("gpa_acc_et_account");
        mEtPwd = (EditText) findViewByName("gpa_acc_et_pwd");
        limitInput(mEtAccount, Constants.ACCOUNT_MAX_LEN);
        limitInput(mEtPwd, Constants.PWD_MAX_LEN);
        if (mUserName != null) {
            mEtAccount.setText(mUserName);
        }
        TextView btnConfirm = (TextView) findViewByName("gpa_acc_btn_confirm");
        btnConfirm.setOnClickListener(v -> {
            String account = textOf(mEtAccount);
            String pwd = textOf(mEtPwd);
            // The account is checked before the password. If either check fails, submit is not
            // called and no request is sent.
            if (checkAccount(account) && checkPassword(pwd)) {
                submit(account, pwd);
            }
        });
        // Runs after the confirm listener is attached, so overrides change only labels and links,
        // not validation.
        initView(btnConfirm, (TextView) findViewByName("gpa_acc_tv_left"), (TextView) findViewByName("gpa_acc_tv_right"));
    }

    protected void initView(TextView btnConfirm, TextView left, TextView right) {
        initTitleBar(getStringByName("gpa_da_title_login_account"));
        btnConfirm.setText(getStringByName("gpa_da_btn_login"));
        left.setText(getStringByName("gpa_da_link_register"));
        left.setOnClickListener(v -> openDialog(DialogType.REGISTER_ACCOUNT, 0, null));
        right.setText(getStringByName("gpa_da_link_forget_pwd"));
        right.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // Whatever is in the account field is forwarded, even an empty string, together with
            // need-login flag 1.
            bundle.putString(Constants.KEY_USER_NAME, textOf(mEtAccount));
            bundle.putInt(Constants.KEY_NEED_LOGIN_FLAG, 1);
            openDialog(DialogType.FIND_PWD_MOBILE, 0, bundle);
        });
    }

    protected void submit(final String account, String pwd) {
        // Only the account, password and apc id vary. The 2 and the two empty strings are the same
        // for every password login.
        sendRequest(new ChangeAccountRequest(account, pwd, AppInfoHelper.getApcId(), 2, "", ""), loginListener(account));
    }

    /**
     * 登录/注册成功后保存账号并继续登录流程，失败时服务端消息已提示
     */
    protected RequestListener loginListener(final String account) {
        return new OnSuccess() {
            @Override
            public void onSuccess(IResponse response) {
                // Passes 2 with the account name and no mobile; the SMS login path passes 1 with
                // the mobile instead.
                saveLoginUser(response, 2, null, account);
                continueLogin();
            }
        };
    }

    @Override
    protected void onCloseClick() {
        cancelLogin();
    }
}
