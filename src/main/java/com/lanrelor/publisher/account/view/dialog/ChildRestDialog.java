/*
 * Shows the rest notice with two buttons: the cancel slot is relabelled as switch account, and the
 * confirm slot is routed to onCloseClick, so confirming and closing end the same way.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.publisher.account.AccountManager;
import com.lanrelor.publisher.account.callback.LoginCallback;
import com.lanrelor.publisher.account.manager.UserStore;
import com.lanrelor.publisher.core.constant.AddictLimitType;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.core.helper.RViewHelper;

/**
 * 登录时的防沉迷提示(28 休息)：服务端不允许当前在线(配置状态0)且游戏要求提示时显示。
 * "我知道了"同不提示时的处理：结束登录并通知防沉迷限制；也可切换账号(9)。
 */
public class ChildRestDialog extends GaiaBaseDialog {

    public ChildRestDialog(Activity activity, Handler handler, int fromDialog) {
        super(activity, handler, fromDialog, DialogType.CHILD_REST);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RViewHelper.getLayoutIdByName("gpa_tip_dialog"));
        initTitleBar(getStringByName("gpa_child_rest_title"));
        ((TextView) findViewByName("gpa_tip_tv_content")).setText(getStringByName("gpa_child_rest_tips"));
        // The layout's cancel button is reused here as the switch-account action.
        TextView exchange = (TextView) findViewByName("gpa_tip_btn_cancel");
        exchange.setText(getStringByName("gpa_child_rest_btn_exchange"));
        exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchangeAccount();
            }
        });
        TextView confirm = (TextView) findViewByName("gpa_tip_btn_confirm");
        confirm.setText(getStringByName("gpa_child_rest_btn_confirm"));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegating keeps a single exit path for both the confirm button and the close
                // control.
                onCloseClick();
            }
        });
    }

    @Override
    protected void onCloseClick() {
        closeDialog(0);
        mActivity.finish();
        // The session is cleared before the callback fires, so by the time the game hears about
        // the limit no session remains.
        UserStore.clearSession();
        LoginCallback callback = AccountManager.getInstance().getLoginCallback();
        if (null != callback) {
            // Reports AddictLimitType.OTHER; with a null login callback the activity still closes
            // and the session is still cleared, but no notification is sent.
            callback.onAddictLimit(AddictLimitType.OTHER);
        }
    }
}
