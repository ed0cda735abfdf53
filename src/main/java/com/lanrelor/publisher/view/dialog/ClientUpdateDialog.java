/*
 * Forced client update dialog built on GaiaBaseDialog. onCreate inflates the layout by name and
 * wires the update button, and initKeyBackListener is overridden so the dialog cannot be
 * dismissed. The download URL is read from AppInfoHelper when the button is tapped, not when the
 * dialog is built.
 */
package com.lanrelor.publisher.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.lanrelor.publisher.account.view.dialog.GaiaBaseDialog;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.utils.PublishLog;

/**
 * 客户端强制升级：点击更新用浏览器打开安装包地址，弹框不可关闭
 */
public class ClientUpdateDialog extends GaiaBaseDialog {

    public ClientUpdateDialog(Activity activity, Handler handler, int fromDialog) {
        super(activity, handler, fromDialog, DialogType.CLIENT_UPDATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and views are found by resource name, so these names must match the app's
        // resources.
        setContentView(RViewHelper.getLayoutIdByName("gp_client_update_dialog"));
        findViewByName("gp_cu_btn_update").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception here, such as a missing config or URL or no app handling
                    // ACTION_VIEW, is logged and shown as a toast. The dialog stays up, so the
                    // user can tap again.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppInfoHelper.getAppPckConfig().getPckUrl()));
                    // NEW_TASK starts the viewer in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    PublishLog.printStackTrace(e);
                    showShortToast(RViewHelper.getStringIdByName("gpa_msg_error_open_failed"));
                }
            }
        });
    }

    @Override
    protected void initKeyBackListener() {
        // Not cancelable blocks dismissal by back press and outside touch. The key listener below
        // also consumes the back key itself.
        setCancelable(false);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returns true for both the down and up back events so they are consumed; other
                // keys return false and pass on.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }
}
