/*
 * Lists the ways to log in as clickable rows built at runtime: guest, mobile, account and
 * third-party login. Each row is shown only when its condition holds, except mobile, which is
 * always present. Each row opens the matching dialog through openDialog, except guest, which
 * creates a random user and then continues the login flow. Closing cancels the whole login.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelor.publisher.account.callback.CreateUserCallback;
import com.lanrelor.publisher.account.manager.LoginRequests;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.helper.RViewHelper;

/**
 * 设备登录注册(1)：游客快速游戏(创建随机账号)，或选择手机号、账号、第三方登录
 */
public class DeviceLoginDialog extends GaiaBaseDialog {

    public DeviceLoginDialog(Activity activity, Handler handler, int fromDialog) {
        this(activity, handler, fromDialog, DialogType.DEVICE_MOBILE_LOGIN);
    }

    /**
     * Lets a subclass reuse this list under its own dialog type, so the window style and back
     * rules follow that type.
     */
    protected DeviceLoginDialog(Activity activity, Handler handler, int fromDialog, int dialogType) {
        super(activity, handler, fromDialog, dialogType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RViewHelper.getLayoutIdByName("gpa_list_dialog"));
        initTitleBar(getStringByName("gpa_da_title_select_login"));
        ((TextView) findViewByName("gpa_list_tv_tips")).setText(getStringByName("gpa_da_tips_select_login"));
        LinearLayout items = (LinearLayout) findViewByName("gpa_list_ll_items");
        // Subclass rows are added first, so they sit above the guest and login options.
        addTopItems(items);
        if (AppInfoHelper.checkRandomLogin()) {
            addItem(items, getStringByName("gpa_da_item_guest"), v -> createGuest());
        }
        addItem(items, getStringByName("gpa_da_item_mobile"), v -> openDialog(DialogType.LOGIN_MOBILE, 0, null));
        if (LoginRequests.isAuthTypeSupported(2)) {
            addItem(items, getStringByName("gpa_da_item_account"), v -> openDialog(DialogType.LOGIN_ACCOUNT, 0, null));
        }
        if (LoginSelectDialog.hasThirdLogin()) {
            addItem(items, getStringByName("gpa_da_item_third"), v -> openDialog(DialogType.THIRD_LOGIN, 0, null));
        }
    }

    /**
     * 列表开头的选项，账号列表(9)在此加入上次登录的账号
     */
    protected void addTopItems(LinearLayout items) {
    }

    private void createGuest() {
        LoginRequests.createRandomUser(new CreateUserCallback() {
            @Override
            public void onSuccess() {
                // On success, continueLogin hands over to the quick-auth step; on failure only the
                // message is toasted and the list stays open.
                continueLogin();
            }

            @Override
            public void onFail(String msg) {
                showShortToast(msg);
            }
        });
    }

    @Override
    protected void onCloseClick() {
        // Closing here aborts login, so the game receives onCancel rather than the activity just
        // finishing.
        cancelLogin();
    }
}
