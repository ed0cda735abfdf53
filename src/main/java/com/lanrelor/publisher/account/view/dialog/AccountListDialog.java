/*
 * Adds one entry per cached user at the top of the device login dialog's item list, each labelled
 * with that user's display name.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Handler;
import android.widget.LinearLayout;

import com.lanrelor.publisher.account.manager.UserStore;
import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.constant.DialogType;

/**
 * 账号选择/切换(9)：本机登录过的账号(选中后以它继续登录流程，凭证失效时转到该账号类型的登录弹框)，或换其他方式登录
 */
public class AccountListDialog extends DeviceLoginDialog {

    public AccountListDialog(Activity activity, Handler handler, int fromDialog) {
        super(activity, handler, fromDialog, DialogType.EXCHANGE_ACCOUNT);
    }

    @Override
    protected void addTopItems(LinearLayout items) {
        // With an empty cache no entries are added, and only the items supplied by
        // DeviceLoginDialog remain.
        for (final UserAuthInfo user : UserStore.getCacheUsers()) {
            addItem(items, String.format(getStringByName("gpa_da_item_cache_user"), user.getShowName()), v -> {
                // The chosen user is saved as current with its own stored login type before
                // continueLogin runs, so the flow resumes as that account.
                UserStore.saveUser(user, user.getLoginType());
                continueLogin();
            });
        }
    }
}
