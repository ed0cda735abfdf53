/*
 * Builds a list of third-party login buttons, runs the chosen provider's authorization, then
 * exchanges the returned credentials with the server for an account before handing off to the
 * shared login continuation. onCreate decides which buttons exist from the message type and
 * provider support. Each login method disables the list through setBusy, and the provider callback
 * either calls auth or restores the list. auth sets mRequesting for the length of the server
 * request, so refresh, called on return from the other app, cannot re-enable buttons while the
 * exchange is still running.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelor.publisher.GaiaPublishManager;
import com.lanrelor.publisher.account.manager.LoginRequests;
import com.lanrelor.publisher.account.request.AccountAuthRequest;
import com.lanrelor.publisher.core.bean.AppPckConfig;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.core.listener.RequestListener;
import com.lanrelor.publisher.core.listener.qq.QqLoginListener;
import com.lanrelor.publisher.core.listener.taptap.TapTapLoginListener;
import com.lanrelor.publisher.core.listener.wx.WxLoginListener;
import com.lanrelor.publisher.logic.IResponse;

import org.json.JSONObject;

/**
 * 第三方登录(22)：微信(3)、QQ(4)、TapTap(8)授权后向服务端换取账号，再继续登录流程(16)。
 * thirdLoginMsgType 260 只显示微信、269 只显示QQ(该类账号重新授权)，0 显示全部可用方式
 */
public class LoginSelectDialog extends GaiaBaseDialog {

    private static final int MSG_TYPE_WX = 260;
    private static final int MSG_TYPE_QQ = 269;

    private final int mThirdLoginMsgType;
    private LinearLayout mItems;
    private TextView mTvTips;
    /**
     * True from the start of the server exchange in auth until its onFinish callback; refresh
     * checks it so the buttons stay disabled while that request is in flight.
     */
    private boolean mRequesting;

    public LoginSelectDialog(Activity activity, Handler handler, int fromDialog, int thirdLoginMsgType) {
        super(activity, handler, fromDialog, DialogType.THIRD_LOGIN);
        mThirdLoginMsgType = thirdLoginMsgType;
    }

    /**
     * A provider counts only when the package config is loaded and LoginRequests accepts the auth
     * type; type 8 also needs a TapTap adapter, because loginTap uses that adapter directly.
     */
    private static boolean supports(int authType) {
        if (8 == authType && GaiaPublishManager.getTapTapAdapter() == null) {
            return false;
        }
        return AppInfoHelper.getAppPckConfig() != null && LoginRequests.isAuthTypeSupported(authType);
    }

    /**
     * True when at least one of the three providers passes supports; false means onCreate would
     * show no provider button and the 'none' tip.
     */
    static boolean hasThirdLogin() {
        return supports(3) || supports(4) || supports(8);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RViewHelper.getLayoutIdByName("gpa_list_dialog"));
        initTitleBar(getStringByName("gpa_da_title_third_login"));
        mTvTips = (TextView) findViewByName("gpa_list_tv_tips");
        mItems = (LinearLayout) findViewByName("gpa_list_ll_items");
        // Worked case: 260 fails the QQ and TapTap conditions and shows only WeChat; 269 shows
        // only QQ; 0 offers all three, each still filtered by supports.
        if (MSG_TYPE_QQ != mThirdLoginMsgType && supports(3)) {
            addItem(mItems, getStringByName("gpa_da_item_wx"), v -> loginWx());
        }
        if (MSG_TYPE_WX != mThirdLoginMsgType && supports(4)) {
            addItem(mItems, getStringByName("gpa_da_item_qq"), v -> loginQq());
        }
        if (0 == mThirdLoginMsgType && supports(8)) {
            addItem(mItems, getStringByName("gpa_da_item_tap"), v -> loginTap());
        }
        // The tip is chosen before the extra link is added, so the count covers provider buttons
        // only and the link cannot hide the 'none' tip.
        mTvTips.setText(getStringByName(0 == mItems.getChildCount() ? "gpa_da_tips_third_none" : "gpa_da_tips_select_login"));
        // Any non-zero message type gets a link to the device/mobile login dialog; setBusy
        // disables it along with the provider buttons.
        if (0 != mThirdLoginMsgType) {
            addItem(mItems, getStringByName("gpa_da_link_other_login"), v -> openDialog(DialogType.DEVICE_MOBILE_LOGIN, 0, null));
        }
    }

    /**
     * 从第三方应用返回时恢复可选状态(授权取消时没有回调)
     */
    public void refresh() {
        if (!mRequesting) {
            setBusy(false);
        }
    }

    /**
     * Walks every child of the list, including the extra link, so nothing can be tapped during
     * authorization.
     */
    private void setBusy(boolean busy) {
        for (int i = 0; i < mItems.getChildCount(); i++) {
            mItems.getChildAt(i).setEnabled(!busy);
        }
        mTvTips.setText(getStringByName(busy ? "gpa_da_tips_authorizing" : "gpa_da_tips_select_login"));
    }

    /**
     * Shared by the providers' error callbacks: shows the failure toast and restores the list so
     * another method can be tried.
     */
    private void authFailed() {
        showShortToast(RViewHelper.getStringIdByName("gpa_da_tips_auth_failed"));
        setBusy(false);
    }

    private void loginWx() {
        setBusy(true);
        // WeChat yields only an authorization code, which goes into the authToken slot with an
        // empty openId and the WeChat app id from the package config.
        GaiaPublishManager.getWxAdapter().doLogin(new WxLoginListener() {
            @Override
            public void onSuccess(String code) {
                auth("", code, 3, AppInfoHelper.getAppPckConfig().getWxAppId(), "");
            }

            @Override
            public void onError(int code) {
                authFailed();
            }
        });
    }

    private void loginQq() {
        setBusy(true);
        // QQ supplies openId and accessToken directly, so the authToken slot stays empty.
        GaiaPublishManager.getQqAdapter().doLogin(mActivity, new QqLoginListener() {
            @Override
            public void onSuccess(String openId, String accessToken) {
                auth(openId, "", 4, AppInfoHelper.getAppPckConfig().getQqAppId(), accessToken);
            }

            @Override
            public void onError(int code) {
                authFailed();
            }
        });
    }

    private void loginTap() {
        setBusy(true);
        // The TapTap token JSON is split: access_token fills the authToken slot and mac_key the
        // accessToken slot; optString gives an empty string for an absent key.
        GaiaPublishManager.getTapTapAdapter().doLogin(mActivity, new TapTapLoginListener() {
            @Override
            public void onSuccess(JSONObject tokenJson) {
                AppPckConfig config = AppInfoHelper.getAppPckConfig();
                auth("", tokenJson.optString("access_token"), 8, config.getTaptapClientId(), tokenJson.optString("mac_key"));
            }

            // Only TapTap reports a cancel here; for the other providers refresh restores the
            // list.
            @Override
            public void onCancel() {
                setBusy(false);
            }

            @Override
            public void onError(int code, String msg) {
                authFailed();
            }
        });
    }

    /**
     * The flag is set before sending so refresh leaves the list disabled. On success the account
     * is stored under the provider's auth type and login continues; on failure the list is
     * re-enabled; onFinish clears the flag.
     */
    private void auth(String openId, String authToken, final int authType, String appId, String accessToken) {
        mRequesting = true;
        sendRequest(new AccountAuthRequest(openId, authToken, AppInfoHelper.getApcId(), authType, appId, accessToken), new RequestListener() {
            @Override
            public void onSuccess(IResponse response) {
                saveLoginUser(response, authType, null, null);
                continueLogin();
            }

            @Override
            public void onFinish() {
                mRequesting = false;
            }

            @Override
            public void onFail(int ret, String msg) {
                setBusy(false);
            }
        });
    }

    @Override
    protected void onCloseClick() {
        cancelLogin();
    }
}
