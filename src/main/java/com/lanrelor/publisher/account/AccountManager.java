/*
 * Drives the account flows of the publisher layer from one lazily created instance: login, quick
 * registration, confirmed login, binding a cpUser or mobile, switching, logging out, deleting,
 * resetting a password and real-name checks. Most public entry points pick a dialog type, put it
 * in an Intent as "targetDialog" with "fromDialog" 0, and start PublishLoginActivity through
 * startLoginActivity. Before opening a screen, several of them store the caller's listener or a
 * wrapping callback in an instance field, and public getters expose those fields, so a later call
 * replaces the earlier value. Most failures inside an entry point are caught, logged and reported
 * to the listener with a localized open-failed message.
 */
package com.lanrelor.publisher.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.lanrelor.publisher.GaiaPublishManager;
import com.lanrelor.publisher.account.manager.AccountState;
import com.lanrelor.publisher.account.manager.AccountSwitchGuard;
import com.lanrelor.publisher.account.manager.FloatViewManager;
import com.lanrelor.publisher.account.manager.GameStartChecker;
import com.lanrelor.publisher.account.manager.HandlerRegistry;
import com.lanrelor.publisher.account.manager.LoginFlow;
import com.lanrelor.publisher.account.manager.LoginRequests;
import com.lanrelor.publisher.account.manager.PendingLogin;
import com.lanrelor.publisher.account.manager.RealNameVerifier;
import com.lanrelor.publisher.account.manager.UserStore;
import com.lanrelor.publisher.account.callback.AccountCheckCallback;
import com.lanrelor.publisher.account.callback.BindCpUserCallback;
import com.lanrelor.publisher.account.callback.ConfirmCallback;
import com.lanrelor.publisher.account.callback.LoginCallback;
import com.lanrelor.publisher.account.view.login.PublishLoginActivity;
import com.lanrelor.publisher.core.bean.AppPckConfig;
import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.constant.AddictLimitType;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.core.constant.RealNameStartWay;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.core.listener.PublishBindCpUserListener;
import com.lanrelor.publisher.core.listener.PublishBindMobileListener;
import com.lanrelor.publisher.core.listener.PublishExchangeAccountListener;
import com.lanrelor.publisher.core.listener.PublishLoginListener;
import com.lanrelor.publisher.core.listener.PublishLogoutListener;
import com.lanrelor.publisher.core.listener.PublishResetPwdListener;
import com.lanrelor.publisher.core.listener.PublishSetPwdListener;
import com.lanrelor.publisher.core.listener.PublishSwitchAccountListener;
import com.lanrelor.publisher.core.listener.PublishVerifyIdListener;
import com.lanrelor.publisher.utils.CommonUtil;
import com.lanrelor.publisher.utils.PublishLog;
import com.lanrelor.publisher.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton whose fields hold the listeners and callbacks of the flows in progress; each field
 * keeps only the value from the most recent call that set it.
 */
public class AccountManager {
    /**
     * Created on the first getInstance call and never reset in this class.
     */
    private static AccountManager instance;
    private PublishSwitchAccountListener switchAccountListener;
    private BindCpUserCallback cpUserBindCallback;
    private LoginCallback loginCallback;
    private PublishVerifyIdListener verifyIdListener;
    private PublishSetPwdListener setPwdListener;
    private PublishResetPwdListener resetPwdListener;
    private PublishBindMobileListener bindMobileListener;
    /**
     * Timer from the latest setSwitchAccountListener call, held so the next call can cancel it
     * before scheduling a new one.
     */
    private Timer antiAddictionTimer;

    private AccountManager() {
    }

    /**
     * Wraps the game's login listener in a LoginCallback stored in loginCallback, which
     * getLoginCallback exposes. It captures the given activity, so login, openQuickLogin and the
     * confirmed flow each build a fresh one rather than reusing the last.
     */
    private void setLoginCallback(final Activity activity, final PublishLoginListener listener) {
        this.loginCallback = new LoginCallback() {
            @Override
            public void onSuccess(String currAccountId, UserAuthInfo accountInfo, int loginType) {
                // The floating view is shown with the login type the callback receives, before the
                // game listener hears of success.
                FloatViewManager.showFloatView(activity, loginType);
                listener.onSuccess(currAccountId, accountInfo);
                // The game-start notice goes to the adapter from GaiaPublishManager only when
                // GameStartChecker allows it, and only after the listener has run.
                if (GameStartChecker.shouldStartGame()) {
                    GaiaPublishManager.getTapTapAdapter().gameStart();
                }
            }

            // Cancel and addiction-limit results are forwarded unchanged; the wrapper adds no step
            // for them.
            @Override
            public void onCancel() {
                listener.onCancel();
            }

            @Override
            public void onAddictLimit(AddictLimitType addictLimitType) {
                listener.onAddictLimit(addictLimitType);
            }
        };
    }

    /**
     * Chooses the first dialog for the confirmed login path. With no cached users it first calls
     * LoginRequests.fetchCacheUser and opens quick auth on success or device-mobile login on
     * failure. With cached users it prepares auto login and opens quick auth at once.
     */
    private void startLoginFlow(Activity activity) {
        Intent loginIntent = new Intent(activity, PublishLoginActivity.class);
        loginIntent.putExtra("fromDialog", 0);
        if (UserStore.getCacheUserCount() == 0) {
            LoginRequests.fetchCacheUser(new AccountCheckCallback() {
                @Override
                public void onSuccess() {
                    // The intent is finished and launched inside the callback, so the screen opens
                    // only after the fetch answers.
                    loginIntent.putExtra("targetDialog", DialogType.QUICK_AUTH);
                    AccountManager.this.startLoginActivity(activity, loginIntent);
                }

                @Override
                public void onFailed(String msg) {
                    loginIntent.putExtra("targetDialog", DialogType.DEVICE_MOBILE_LOGIN);
                    AccountManager.this.startLoginActivity(activity, loginIntent);
                }
            });
            // Returns here so the screen is not started a second time; the fetch callback starts
            // it instead.
            return;
        }
        // Auto login is prepared from the existing cache before the quick-auth dialog opens.
        UserStore.prepareAutoLogin();
        loginIntent.putExtra("targetDialog", DialogType.QUICK_AUTH);
        startLoginActivity(activity, loginIntent);
    }

    /**
     * Builds the callback for a cpUser bind. Both outcomes look up the pending bind through
     * PendingLogin.takePending and only log an error, notifying no one, when none is there.
     */
    private void createBindCpUserCallback(final Activity activity) {
        this.cpUserBindCallback = new BindCpUserCallback() {
            @Override
            public void onSuccess(UserAuthInfo accountInfo) {
                PendingLogin.LoginInfo pendingLogin = PendingLogin.takePending();
                if (pendingLogin == null) {
                    PublishLog.error("Publish bind cpUser onSuccess fail, currCpUserInfo is null!");
                } else {
                    // On success the floating view is shown and refreshed before the pending
                    // listener gets the account info.
                    FloatViewManager.showFloatViewAndRefresh(activity);
                    pendingLogin.getListener().onSuccess(accountInfo);
                }
            }

            @Override
            public void onCancel() {
                PendingLogin.LoginInfo pendingLogin = PendingLogin.takePending();
                if (pendingLogin == null) {
                    PublishLog.error("Publish bind cpUser onCancel fail, currCpUserInfo is null!");
                } else {
                    pendingLogin.getListener().onCancel();
                }
            }
        };
    }

    /**
     * Opens the login activity directly on the bind-cpUser dialog; only bindCpUser calls it, after
     * the pending bind is recorded.
     */
    private void openLoginScreen(Activity activity) {
        Intent loginIntent = new Intent(activity, PublishLoginActivity.class);
        loginIntent.putExtra("fromDialog", 0);
        loginIntent.putExtra("targetDialog", DialogType.BIND_CP_USER);
        startLoginActivity(activity, loginIntent);
    }

    /**
     * Picks the first dialog for login. With neither a logged-in user nor a first cached user, it
     * uses 9 when the cache count is above zero, else 1 when LoginRequests reports a login record,
     * else 2. Otherwise it prepares auto login and uses 16. Example: no users, empty cache and a
     * login record present give targetDialog 1.
     */
    private void openLoginWithTarget(Activity activity, int mobileOneKeyAuthFlag) {
        int targetDialog;
        if (UserStore.getLoginUser() == null && UserStore.getFirstCacheUser() == null) {
            targetDialog = UserStore.getCacheUserCount() > 0 ? 9 : LoginRequests.hasLoginRecord() ? 1 : 2;
        } else {
            UserStore.prepareAutoLogin();
            targetDialog = 16;
        }
        Intent loginIntent = new Intent(activity, PublishLoginActivity.class);
        loginIntent.putExtra("fromDialog", 0);
        loginIntent.putExtra("targetDialog", targetDialog);
        startLoginActivity(activity, loginIntent);
    }

    /**
     * Lazily creates the single instance on the first call and returns that same instance
     * afterward.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public PublishBindMobileListener getBindMobileListener() {
        return this.bindMobileListener;
    }

    /**
     * Only changes the logged-in user's UserAuthInfo; with no one logged in, it logs an error and
     * the id is not kept anywhere.
     */
    public void setCpUserId(int cpUserId) {
        UserAuthInfo authInfo = UserStore.getLoginUser();
        if (authInfo == null) {
            PublishLog.error("setLoginCpUserId fail, user has not login!");
        } else {
            authInfo.setCpUserId(cpUserId);
        }
    }

    /**
     * Every launch of PublishLoginActivity in this class goes through here, with fade-in and
     * fade-out animations looked up by resource name.
     */
    public void startLoginActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(RViewHelper.getAnimIdByName("gpa_anim_fade_in"), RViewHelper.getAnimIdByName("gpa_anim_fade_out"));
    }

    /**
     * Returns without calling the listener when no package config is available. Otherwise it
     * stores the wrapped callback before opening the screen, so loginCallback is in place before
     * the activity starts.
     */
    public void login(Activity activity, PublishLoginListener listener) {
        try {
            AppPckConfig config = AppInfoHelper.getAppPckConfig();
            if (config == null) {
                return;
            }
            setLoginCallback(activity, listener);
            openLoginWithTarget(activity, config.getMobileOneKeyAuthFlag());
        } catch (Exception e) {
            PublishLog.printStackTrace(e);
            // Any exception while setting up or launching is reported through onFailed with the
            // localized open-failed text.
            listener.onFailed(activity.getResources().getString(RViewHelper.getStringIdByName("gpa_msg_error_open_failed")));
        }
    }

    /**
     * Same config guard and callback setup as login, but it always opens the register dialog
     * instead of choosing one from the cache state.
     */
    public void openQuickLogin(Activity activity, PublishLoginListener listener) {
        try {
            AppPckConfig config = AppInfoHelper.getAppPckConfig();
            if (config == null) {
                return;
            }
            setLoginCallback(activity, listener);
            Intent loginIntent = new Intent(activity, PublishLoginActivity.class);
            loginIntent.putExtra("fromDialog", 0);
            loginIntent.putExtra("targetDialog", DialogType.REGISTER_ACCOUNT);
            startLoginActivity(activity, loginIntent);
        } catch (Exception e) {
            PublishLog.printStackTrace(e);
            listener.onFailed(activity.getResources().getString(RViewHelper.getStringIdByName("gpa_msg_error_open_failed")));
        }
    }

    /**
     * Shows a confirmation first and continues only on confirm. With an empty user cache it calls
     * LoginFlow.prepare before the dialog.
     */
    public void loginWithConfirm(final Activity activity, final PublishLoginListener listener) {
        try {
            if (UserStore.getCacheUserCount() == 0) {
                LoginFlow.prepare();
            }
            LoginFlow.showConfirm(activity, new ConfirmCallback() {
                @Override
                public void onResult(boolean isConfirm) {
                    // Declining reports onCancel. Accepting with no package config does nothing
                    // more. Accepting otherwise sets the callback and goes on to startLoginFlow.
                    if (!isConfirm) {
                        listener.onCancel();
                    } else if (AppInfoHelper.getAppPckConfig() == null) {
                    } else {
                        // The callback is set inside the confirm result, so a declined
                        // confirmation leaves the previous loginCallback in place.
                        AccountManager.this.setLoginCallback(activity, listener);
                        AccountManager.this.startLoginFlow(activity);
                    }
                }
            });
        } catch (Exception e) {
            PublishLog.printStackTrace(e);
            listener.onFailed(activity.getResources().getString(RViewHelper.getStringIdByName("gpa_msg_error_open_failed")));
        }
    }

    /**
     * Starts binding a cpUser id, name and game id. It refuses with onFailed when the package
     * config's bind flag is 0, and ignores a new request while another bind is pending, without
     * calling this listener.
     */
    public void bindCpUser(Activity activity, PublishBindCpUserListener listener, int cpUserId, String cpUserName, String gameId) {
        try {
            AppPckConfig config = AppInfoHelper.getAppPckConfig();
            if (config.getBindCpUserFlag() == 0) {
                PublishLog.error("bindCpUser, this app has not start service of bindCpUser!");
                listener.onFailed("当前应用暂不支持绑定用户服务!");
                return;
            }
            PendingLogin.LoginInfo pendingLogin = PendingLogin.getPending();
            if (pendingLogin != null) {
                PublishLog.error("Current has a binding cp user, can not bind repeat!");
                return;
            }
            // The pending record is set before the screen opens because the bind callback reads it
            // through PendingLogin when the flow ends.
            PendingLogin.setPending(cpUserId, cpUserName, gameId, listener);
            // The bind callback is built for each bind, so it keeps this call's activity.
            createBindCpUserCallback(activity);
            openLoginScreen(activity);
        } catch (Exception e) {
            PublishLog.printStackTrace(e);
            listener.onFailed(activity.getResources().getString(RViewHelper.getStringIdByName("gpa_msg_error_open_failed")));
        }
    }

    /**
     * Toasts and returns without calling the listener when no one is logged in or the user already
     * has a non-blank mobile. Only otherwise is the listener stored and the bind-mobile dialog
     * opened.
     */
    public void bindMobile(Activity activity, PublishBindMobileListener listener) {
        try {
            UserAuthInfo authInfo = UserStore.getLoginUser();
            if (authInfo == null) {
                ToastUtil.showShortToast(activity, RViewHelper.getStringIdByName("gpa_login_tips_need_login"));
            } else if (!CommonUtil.isBlank(authInfo.getMobile())) {
                ToastUtil.showShortToast(activity, RViewHelper.getStringIdByName("gpa_bind_mobile_tips_has_bind"));
            } else {
                setBindMobileListener(listener);
                Intent loginIntent = new Intent(activity, PublishLoginActivity.class);
                loginIntent.putExtra("fromDialog", 0);
                loginIntent.putExtra("targetDialog", DialogType.BIND_MOBILE);
                startLoginActivity(activity, loginIntent);
            }
        } catch (Exception e) {
            PublishLog.printStackTrace(e);
            listener.onFailed(activity.getResources().getString(RViewHelper.getStringIdByName("gpa_msg_error_open_failed")));
        }
    }

    public void setBindMobileListener(PublishBindMobileListener listener) {
        this.bindMobileListener = listener;
    }

    /**
     * Logs out any current user with type 0 before opening the exchange-account dialog. onSuccess
     * fires right after the activity is started, not when a new account is chosen.
     */
    public void switchAccount(Activity activity, PublishExchangeAccountListener listener) {
        try {
            if (UserStore.getLoginUser() != null) {
                UserStore.logout(0);
            }
            Intent loginIntent = new Intent(activity, PublishLoginActivity.class);
            loginIntent.putExtra("fromDialog", 0);
            loginIntent.putExtra("targetDialog", DialogType.EXCHANGE_ACCOUNT);
            startLoginActivity(activity, loginIntent);
            listener.onSuccess();
        } catch (Exception e) {
            PublishLog.printStackTrace(e);
            listener.onFailed(activity.getResources().getString(RViewHelper.getStringIdByName("gpa_msg_error_open_failed")));
        }
    }

    /**
     * Each call replaces the Timer of the previous call. It runs the anti-addiction check every
     * 30 seconds, with the first run after 30 seconds, on the Timer's background thread.
     */
    public void setSwitchAccountListener(PublishSwitchAccountListener listener) {
        this.switchAccountListener = listener;
        // Runs the check every 30 seconds, starting after 30 seconds
        if (antiAddictionTimer != null) {
            antiAddictionTimer.cancel();
        }
        Timer timer = new Timer();
        antiAddictionTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The check gets its context from GaiaPublishManager rather than from a caller's
                // activity.
                AccountSwitchGuard.checkAntiAddiction(GaiaPublishManager.getInstance().getContext());
            }
        }, 30000L, 30000L);
    }

    /**
     * Reports onSuccess both when a logged-in or first cached user existed and was logged out with
     * the given type, and when there was nothing to log out. Only an exception leads to onFailed.
     */
    public void logout(Activity activity, PublishLogoutListener listener, int logoutType) {
        try {
            if (UserStore.getLoginUser() != null || UserStore.getFirstCacheUser() != null) {
                UserStore.logout(logoutType);
                listener.onSuccess();
                return;
            }
            PublishLog.i("logout fail, user has not login and firstCacheUser is not exists!");
            listener.onSuccess();
        } catch (Exception e) {
            PublishLog.printStackTrace(e);
            listener.onFailed(activity.getResources().getString(RViewHelper.getStringIdByName("gpa_msg_error_open_failed")));
        }
    }

    /**
     * Needs a logged-in user; otherwise it only logs. AccountState status is set to 0 before the
     * delete-notice dialog opens, and exceptions are only logged because no listener is passed in.
     */
    public void openDeleteAccount(Activity activity) {
        try {
            if (UserStore.getLoginUser() == null) {
                PublishLog.error("openDelAccount fail, user has not login!");
                return;
            }
            Intent loginIntent = new Intent(activity, PublishLoginActivity.class);
            loginIntent.putExtra("fromDialog", 0);
            loginIntent.putExtra("targetDialog", DialogType.DEL_ACCOUNT_NOTICE);
            AccountState.setStatus(0);
            startLoginActivity(activity, loginIntent);
        } catch (Exception e) {
            PublishLog.printStackTrace(e);
        }
    }

    /**
     * Stores the listener before launching the find-password-by-mobile dialog; getResetPwdListener
     * exposes it afterward.
     */
    public void resetPassword(Activity activity, PublishResetPwdListener resetPwdListener) {
        try {
            this.resetPwdListener = resetPwdListener;
            Intent loginIntent = new Intent(activity, PublishLoginActivity.class);
            loginIntent.putExtra("fromDialog", 0);
            loginIntent.putExtra("targetDialog", DialogType.FIND_PWD_MOBILE);
            startLoginActivity(activity, loginIntent);
        } catch (Exception e) {
            PublishLog.printStackTrace(e);
            resetPwdListener.onFailed(activity.getResources().getString(RViewHelper.getStringIdByName("gpa_msg_error_open_failed")));
        }
    }

    /**
     * An openType of 75 goes to RealNameVerifier.verifyByAlipay and no activity is launched. Any
     * other value is passed straight through as the targetDialog.
     */
    public void openVerifyId(Activity activity, PublishVerifyIdListener listener, int openType) {
        try {
            if (75 == openType) {
                RealNameVerifier.verifyByAlipay(activity, listener);
                return;
            }
            Intent loginIntent = new Intent(activity, PublishLoginActivity.class);
            loginIntent.putExtra("fromDialog", 0);
            loginIntent.putExtra("targetDialog", openType);
            startLoginActivity(activity, loginIntent);
        } catch (Exception e) {
            PublishLog.printStackTrace(e);
            listener.onFailed(activity.getResources().getString(RViewHelper.getStringIdByName("gpa_msg_error_open_failed")));
        }
    }

    /**
     * Returns true only when verification should go on. With no logged-in user it toasts and
     * reports onFailed. When identityFlag is 1 it reports onSuccess at once with a JSON of
     * adultFlag and age, then returns false. Example: identityFlag 1, adultFlag 1 and age 20 give
     * {"adultFlag":1,"age":20} and no screen.
     */
    private boolean checkLoginForVerify(Activity activity, PublishVerifyIdListener listener) {
        UserAuthInfo authInfo = UserStore.getLoginUser();
        if (authInfo == null) {
            ToastUtil.showShortToast(activity, RViewHelper.getStringIdByName("gpa_login_tips_need_login"));
            listener.onFailed(activity.getResources().getString(RViewHelper.getStringIdByName("gpa_login_tips_need_login")));
            return false;
        }
        if (1 == authInfo.getIdentityFlag()) {
            JSONObject json = new JSONObject();
            try {
                json.put("adultFlag", authInfo.getAdultFlag());
                json.put("age", authInfo.getAge());
            } catch (JSONException e) {
                // A JSON error is only logged, and onSuccess still gets the object with whatever
                // fields were put before it.
                PublishLog.printStackTrace(e);
            }
            listener.onSuccess(json);
            return false;
        }
        return true;
    }

    public void verifyRealName(Activity activity, PublishVerifyIdListener listener, RealNameStartWay startWay, JSONObject json) {
        try {
            if (checkLoginForVerify(activity, listener)) {
                // The listener is stored only after the login check passes, so an early result
                // leaves the previous verifyIdListener in place.
                this.verifyIdListener = listener;
                // ALI_PAY uses 75 when isAlipaySupported is true, and SELECT uses 54; both fall
                // back to 8 otherwise. Any other start way except ID_INFO_CHECK uses 8. Example:
                // SELECT without support calls openVerifyId with 8, which opens the activity with
                // targetDialog 8.
                switch (startWay) {
                    case ALI_PAY:
                        openVerifyId(activity, listener, RealNameVerifier.isAlipaySupported(activity) ? 75 : 8);
                        return;
                    case SELECT:
                        openVerifyId(activity, listener, RealNameVerifier.isAlipaySupported(activity) ? 54 : 8);
                        return;
                    case ID_INFO_CHECK:
                        // ID_INFO_CHECK needs the caller's JSON. A null JSON fails at once;
                        // otherwise the realName and idCardNo fields go to
                        // RealNameVerifier.verifyIdInfo without opening a screen.
                        if (json == null) {
                            listener.onFailed("参数不正确，请输入实名信息！");
                            return;
                        } else {
                            RealNameVerifier.verifyIdInfo(json.optString("realName"), json.optString("idCardNo"), listener);
                            return;
                        }
                    default:
                        openVerifyId(activity, listener, 8);
                        return;
                }
            }
        } catch (Exception e) {
            PublishLog.printStackTrace(e);
            listener.onFailed(activity.getResources().getString(RViewHelper.getStringIdByName("gpa_msg_error_open_failed")));
        }
    }

    /**
     * Hands the callback to HandlerRegistry; this class keeps no reference to it.
     */
    public void registerHandlerCallback(Handler.Callback callback) {
        HandlerRegistry.register(callback);
    }

    public PublishSetPwdListener getSetPwdListener() {
        return this.setPwdListener;
    }

    /**
     * Returns the callback built by the latest bindCpUser call that got past its checks, or null
     * before any such call.
     */
    public BindCpUserCallback getCpUserBindCallback() {
        return this.cpUserBindCallback;
    }

    /**
     * Holds the listener from the latest verifyRealName call that passed the login check.
     */
    public PublishVerifyIdListener getVerifyIdListener() {
        return this.verifyIdListener;
    }

    /**
     * Returns the listener from the latest setSwitchAccountListener call, or null before any.
     */
    public PublishSwitchAccountListener getSwitchAccountListener() {
        return this.switchAccountListener;
    }

    /**
     * Returns the listener from the latest resetPassword call, stored even if that launch then
     * failed.
     */
    public PublishResetPwdListener getResetPwdListener() {
        return this.resetPwdListener;
    }

    /**
     * Returns the wrapper from the latest login, openQuickLogin or confirmed login that got past
     * its config check.
     */
    public LoginCallback getLoginCallback() {
        return this.loginCallback;
    }
}
