/*
 * Drives account switching and the anti-addiction forced logout. A switch wraps the post-quit work
 * in a quit listener: optional local cleanup, then opening PublishLoginActivity at the target
 * dialog. That listener is passed to the switch listener the game registered with AccountManager,
 * so the game decides when the quit happens. checkAntiAddiction asks the server whether an
 * identified non-adult user may stay online, and on a refusal starts a switch that clears that
 * user. The allowOnline flag is held here for other code to set and read.
 */
package com.lanrelor.publisher.account.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanrelor.publisher.account.AccountManager;
import com.lanrelor.publisher.account.callback.ConfirmCallback;
import com.lanrelor.publisher.logic.RequestSender;
import com.lanrelor.publisher.account.request.ConfigRequest;
import com.lanrelor.publisher.account.response.ConfigResponse;
import com.lanrelor.publisher.account.view.login.PublishLoginActivity;
import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.core.listener.PublishGameQuitListener;
import com.lanrelor.publisher.core.listener.PublishSwitchAccountListener;
import com.lanrelor.publisher.core.listener.RequestListener;
import com.lanrelor.publisher.logic.IResponse;
import com.lanrelor.publisher.logic.RequestMsg;
import com.lanrelor.publisher.utils.NetUtil;
import com.lanrelor.publisher.utils.PublishLog;

/**
 * 账号切换处理：账号退出/切换、防沉迷下线
 */
public class AccountSwitchGuard {

    /**
     * 发起账号切换
     *
     * @param dialogType
     */
    public static void promptAccountSwitch(final int dialogType, final boolean isClearUser) {
        // Uses mode 0, so the quit handler takes the isClearUser branch rather than the full
        // login-state clear, and user id 0 is what removeUser receives.
        promptAccountSwitchWithMode(dialogType, isClearUser, 0);
    }

    public static void promptAccountSwitchWithMode(final int dialogType, final boolean isClearUser, final int userId) {
        startAccountSwitch(dialogType, isClearUser, userId, 0);
    }

    /**
     * 通过CP注册的切换账号监听退出游戏，再打开目标登录界面
     *
     * @param targetDialog 目标界面，0时不处理
     * @param isClearUser
     * @param mode
     */
    public static void startAccountSwitch(final int targetDialog, final boolean isClearUser,
                                          final int userId, final int mode) {

        // A target of 0 means there is no login screen to open, so nothing is set up and the
        // game's switch listener is never called.
        if (0 == targetDialog) {
            return;
        }

        PublishGameQuitListener quitListener = new PublishGameQuitListener() {

            @Override
            public void onQuit(Activity act) {

                // Mode 1 wipes the whole login state. Otherwise, with isClearUser, the logout
                // handlers run first and then only the given user is dropped. With neither, the
                // stored users stay untouched.
                if (1 == mode) {
                    UserStore.clearLoginState();
                } else if (isClearUser) {
                    HandlerRegistry.onLogout();
                    UserStore.removeUser(userId);
                }

                Intent intent = new Intent(act, PublishLoginActivity.class);
                // fromDialog 0 and targetDialog tell PublishLoginActivity which screen to show
                // first.
                intent.putExtra("fromDialog", 0);
                intent.putExtra("targetDialog", targetDialog);
                act.startActivity(intent);
                act.overridePendingTransition(RViewHelper.getAnimIdByName("gpa_anim_fade_in"),
                        RViewHelper.getAnimIdByName("gpa_anim_fade_out"));
            }
        };

        PublishSwitchAccountListener switchListener =
                AccountManager.getInstance().getSwitchAccountListener();
        // Without a registered switch listener the quit callback is dropped, so neither the
        // cleanup nor the login screen happens.
        if (null == switchListener) {
            return;
        }

        switchListener.onSwitch(quitListener);
    }

    /**
     * 防沉迷退号判断
     */
    public static void checkAntiAddiction(Context context) {

        // When offline the check is skipped entirely instead of counting as a refusal.
        if (!NetUtil.isNetworkConnected(context)) {
            return;
        }

        UserAuthInfo userInfo = UserStore.getUserAuthInfo();
        // With no logged-in user, or identity flag 0, the user stays online; only identified users
        // are checked.
        if ((null == userInfo) || (0 == userInfo.getIdentityFlag())) {
            return;
        }

        // Adult flag 1 skips the server call, and any other value asks the server. Example:
        // adultFlag 0 and a response status of 0 give isAllow false, which prompts
        // ADDICT_LOGOUT_CONFIRM and clears the user.
        if (1 != userInfo.getAdultFlag()) {
            requestAllowOnline(new ConfirmCallback() {

                @Override
                public void onResult(boolean isAllow) {

                    if (!isAllow) {
                        promptAccountSwitch(DialogType.ADDICT_LOGOUT_CONFIRM, true);
                    }
                }
            });
        }
    }

    /**
     * 判断是否允许上线，请求失败时按允许处理
     */
    private static void requestAllowOnline(final ConfirmCallback callback) {

        RequestMsg msg = new RequestMsg();
        // This is the same ConfigRequest (type argument 2) that DialogConfig sends; here only the
        // response status is read.
        msg.setFuncMsg(new ConfigRequest(AppInfoHelper.getApcId(), 2));

        RequestSender.send(msg, new RequestListener() {

            @Override
            public void onSuccess(IResponse successRes) {

                // 非0为允许
                ConfigResponse res = (ConfigResponse) successRes;
                callback.onResult(0 != res.getStatus());
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(int ret, String message) {

                String failMsg = String.format("checkAllowOnline fail, ret : %d, message : %s", ret, message);
                PublishLog.error(failMsg);

                // A failed request counts as allowed, so network or server errors never force a
                // logout.
                callback.onResult(true);
            }
        });
    }


    /**
     * 已登录用户是否允许在线
     */
    private static boolean allowOnline;

    public static void setAllowOnline(boolean isAllow) {
        allowOnline = isAllow;
    }

    public static boolean isAllowOnline() {
        return allowOnline;
    }
}
