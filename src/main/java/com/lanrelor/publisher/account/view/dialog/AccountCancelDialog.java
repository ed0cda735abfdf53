/*
 * Shows a two-button confirmation with a caller-supplied message and reports the choice to a
 * ConfirmListener; every exit, whether confirm, cancel or Back, first closes the dialog and then
 * calls exactly one listener method.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrelor.publisher.account.listener.ConfirmListener;
import com.lanrelor.publisher.core.helper.RViewHelper;

/**
 * 账号注销中的登录确认：确认继续登录或取消，返回键等同取消
 */
public class AccountCancelDialog extends GaiaBaseDialog {

    /**
     * Must be non-null: every button click and every Back release calls it with no null check.
     */
    private final ConfirmListener mListener;
    private final String mMessage;
    private Button mBtnCancel;
    private Button mBtnConfirm;

    public AccountCancelDialog(Activity activity, ConfirmListener listener, String message) {
        // Passes a null handler and zero for both int codes, so within this class results leave
        // only through mListener.
        super(activity, null, 0, 0);
        mListener = listener;
        mMessage = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RViewHelper.getLayoutIdByName("gpa_account_cancel_dialog"));
        ((TextView) findViewByName("gpa_ac_tv_message")).setText(mMessage);
        mBtnCancel = (Button) findViewByName("gpa_ac_btn_cancel");
        mBtnConfirm = (Button) findViewByName("gpa_ac_btn_confirm");
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing before the callback means the listener can open new UI without this
                // dialog still showing on top.
                closeDialog(0);
                // Any view other than the confirm button counts as cancel; only the two buttons
                // have this listener, so that is the cancel button.
                if (v.getId() == mBtnConfirm.getId()) {
                    mListener.onConfirm();
                } else {
                    mListener.onCancel();
                }
            }
        };
        mBtnCancel.setOnClickListener(listener);
        mBtnConfirm.setOnClickListener(listener);
    }

    @Override
    protected void initKeyBackListener() {
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-up of Back is handled and consumed, so one press calls onCancel
                // once; key-down returns false and falls through.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    closeDialog(0);
                    mListener.onCancel();
                    return true;
                }
                return false;
            }
        });
    }
}
