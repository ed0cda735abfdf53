/*
 * Builds the personal-centre menu from the logged-in user. With nobody logged in it closes itself
 * and the host activity. Otherwise it lists account management; mobile binding or mobile password
 * reset, depending on whether a mobile is stored; identity verification when the identity flag is
 * 0; and account switching. Below the list it renders five policy links from the package config
 * URLs as clickable text.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelor.publisher.account.AccountManager;
import com.lanrelor.publisher.account.manager.AccountSwitchGuard;
import com.lanrelor.publisher.account.manager.UserStore;
import com.lanrelor.publisher.account.view.webview.WebViewHelper;
import com.lanrelor.publisher.core.bean.AppPckConfig;
import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.constant.Constants;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.utils.CommonUtil;

/**
 * 个人中心(24)：当前账号，账号管理(55)、绑定手机(17)或通过手机重置密码(25)、实名认证(8)、切换账号，及协议链接
 */
public class PersonCenterDialog extends GaiaBaseDialog {

    /**
     * Five placeholders, filled in order with the user-agreement, privacy-policy,
     * child-protection, SDK-list and personal-info URLs from the config.
     */
    private static final String LINKS = "<a href='%s'>《用户协议》</a> <a href='%s'>《隐私政策》</a> <a href='%s'>《儿童个人信息保护规则》</a> "
            + "<a href='%s'>《第三方SDK目录》</a> <a href='%s'>《个人信息收集清单》</a>";

    public PersonCenterDialog(Activity activity, Handler handler, int fromDialog) {
        super(activity, handler, fromDialog, DialogType.PERSON_CENTER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RViewHelper.getLayoutIdByName("gpa_list_dialog"));
        initTitleBar(getStringByName("gpa_da_title_person_center"));
        final UserAuthInfo user = UserStore.getLoginUser();
        // With no login user there is nothing to show, so the dialog and its activity close and
        // the rest of setup is skipped.
        if (user == null) {
            closeDialog(0);
            mActivity.finish();
            return;
        }
        ((TextView) findViewByName("gpa_list_tv_tips")).setText(String.format(getStringByName("gpa_da_tips_current_account"), user.getShowName()));
        LinearLayout items = (LinearLayout) findViewByName("gpa_list_ll_items");
        addItem(items, getStringByName("gpa_da_item_account_manage"), v -> openDialog(DialogType.ACCOUNT_MANAGE, 0, null));
        final Bundle bundle = new Bundle();
        // A blank mobile becomes an empty string, so the next dialog never receives null; both
        // branches below share this bundle.
        bundle.putString(Constants.KEY_MOBILE, CommonUtil.isBlank(user.getMobile()) ? "" : user.getMobile());
        if (CommonUtil.isBlank(user.getMobile())) {
            addItem(items, getStringByName("gpa_da_title_bind_mobile"), v -> openDialog(DialogType.BIND_MOBILE, 0, bundle));
        } else {
            addItem(items, getStringByName("gpa_da_item_reset_pwd"), v -> openDialog(DialogType.MOBILE_RESET_PWD, 0, bundle));
        }
        // Only a flag of exactly 0 adds the verification item; any other value hides it.
        if (0 == user.getIdentityFlag()) {
            addItem(items, getStringByName("gpa_da_title_real_name"), v -> openDialog(DialogType.VERIFIED_IDENTITY, 0, null));
        }
        addItem(items, getStringByName("gpa_da_item_switch_account"), v -> switchAccount());
        AppPckConfig config = AppInfoHelper.getAppPckConfig();
        TextView links = (TextView) findViewByName("gpa_list_tv_links");
        links.setVisibility(View.VISIBLE);
        WebViewHelper.setTextWebView(mActivity, links, String.format(LINKS, config.getYhxyUrl(), config.getYszcUrl(),
                config.getChildProtectUrl(), config.getShareSdkUrl(), config.getPersonalInfoUrl()), "gpa_blue_34");
    }

    /**
     * 游戏注册了切换账号监听时先让游戏退出再打开账号列表，否则退出当前账号直接打开账号列表(9)
     */
    private void switchAccount() {
        // The return keeps the local logout and exchangeAccount from running once the listener
        // path has closed this dialog and started the switch.
        if (AccountManager.getInstance().getSwitchAccountListener() != null) {
            closeDialog(0);
            mActivity.finish();
            AccountSwitchGuard.startAccountSwitch(DialogType.EXCHANGE_ACCOUNT, false, 0, 1);
            return;
        }
        // Logout comes before exchangeAccount, so the account list opens after the current user
        // has been logged out.
        UserStore.logout(0);
        exchangeAccount();
    }
}
