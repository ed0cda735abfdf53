/*
 * Two independent helpers for random-account login. prepare starts a fetch whose outcome is only
 * logged. showConfirm builds an AlertDialog on the given activity and reports the user's choice
 * through ConfirmCallback exactly once.
 */
package com.lanrelor.publisher.account.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanrelor.publisher.account.callback.AccountCheckCallback;
import com.lanrelor.publisher.account.callback.ConfirmCallback;
import com.lanrelor.publisher.utils.PublishLog;

/**
 * 随机账号(游客)登录：预先创建随机账号，登录前确认
 */
public class LoginFlow {

    /**
     * 本机没有缓存账号时预先创建随机账号，确认登录时即可直接使用
     */
    public static void prepare() {
        // Nothing waits for this fetch, so showConfirm may run before the account is ready.
        // Failure is only logged.
        LoginRequests.fetchCacheUser(new AccountCheckCallback() {
            @Override
            public void onSuccess() {
                PublishLog.debug("LoginFlow prepare finish, random user is ready.");
            }

            @Override
            public void onFailed(String msg) {
                PublishLog.error("LoginFlow prepare fail : " + msg);
            }
        });
    }

    /**
     * 游客登录确认框，结果回调一次(返回键视为取消)
     */
    public static void showConfirm(Activity activity, final ConfirmCallback callback) {
        // A one-element array serves as a mutable flag shared by both anonymous listeners, since
        // captured locals must be effectively final. It keeps onResult to a single call.
        final boolean[] answered = {false};
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                answered[0] = true;
                // The positive button reports true and the negative button reports false. A click
                // also dismisses the dialog, and the flag set just before stops onDismiss from
                // reporting a second time.
                callback.onResult(which == DialogInterface.BUTTON_POSITIVE);
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("游客登录")
                .setMessage("将以游客身份进入游戏。游客账号在清除数据或更换设备后可能无法找回，建议进入游戏后绑定手机号。")
                .setPositiveButton("进入游戏", onClick)
                .setNegativeButton("取消", onClick)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Reached when the dialog closes without a button click, such as on a back press;
                // it then reports false once.
                if (!answered[0]) {
                    answered[0] = true;
                    callback.onResult(false);
                }
            }
        });
        dialog.show();
    }
}
