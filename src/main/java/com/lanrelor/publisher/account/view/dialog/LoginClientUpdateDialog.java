/*
 * Login-flow variant of the client update dialog that adds no behaviour of its own; the
 * constructor passes every argument to ClientUpdateDialog.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Handler;

import com.lanrelor.publisher.view.dialog.ClientUpdateDialog;

/**
 * 客户端升级(21)：即 ClientUpdateDialog
 */
public class LoginClientUpdateDialog extends ClientUpdateDialog {

    public LoginClientUpdateDialog(Activity activity, Handler handler, int fromDialog) {
        super(activity, handler, fromDialog);
    }
}
