/*
 * Implements the account interface as a stateless facade: most methods pass their arguments
 * unchanged to the AccountManager singleton, to GameStartChecker's static binding and achievement
 * calls, or to FloatViewManager for the floating view. A few add logic of their own: callFunction
 * dispatches on FuncType, the floating-view show and hide methods first check that a view exists,
 * and randomLogin sets a flag in AppInfoHelper before starting login. The class has no fields, so
 * all state it touches lives in those managers.
 */
package com.lanrelor.publisher.funcmodule;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.lanrelor.publisher.account.AccountManager;
import com.lanrelor.publisher.account.manager.FloatViewManager;
import com.lanrelor.publisher.account.manager.AccountSwitchGuard;
import com.lanrelor.publisher.account.manager.OneKeyAuthManager;
import com.lanrelor.publisher.account.manager.GameStartChecker;
import com.lanrelor.publisher.account.view.floatpop.GaiaFloatView;
import com.lanrelor.publisher.core.bean.TapAchievementBean;
import com.lanrelor.publisher.core.constant.FuncType;
import com.lanrelor.publisher.core.constant.RealNameStartWay;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.listener.BindTapAppAccountListener;
import com.lanrelor.publisher.core.listener.PublishBindCpUserListener;
import com.lanrelor.publisher.core.listener.PublishBindMobileListener;
import com.lanrelor.publisher.core.listener.PublishExchangeAccountListener;
import com.lanrelor.publisher.core.listener.PublishLoginListener;
import com.lanrelor.publisher.core.listener.PublishLogoutListener;
import com.lanrelor.publisher.core.listener.PublishResetPwdListener;
import com.lanrelor.publisher.core.listener.PublishSwitchAccountListener;
import com.lanrelor.publisher.core.listener.PublishVerifyIdListener;
import com.lanrelor.publisher.utils.PublishLog;

import java.util.List;

import org.json.JSONObject;

/**
 * ModuleRegistry creates this class by its fully qualified name through a no-argument constructor,
 * so renaming or moving it, or adding only constructors with arguments, leaves the account module
 * null there.
 */
public class AccountModule implements IAccountModule {

    /**
     * Reached from the MODULE_INIT case of callFunction; it does nothing but hand the activity to
     * OneKeyAuthManager.accelerateLoginPage.
     */
    public static void init(Activity activity) {
        OneKeyAuthManager.accelerateLoginPage(activity);
    }

    @Override
    public void bindCpUser(Activity activity,
                           PublishBindCpUserListener publishBindCpUserListener,
                           int cpUserId,
                           String userData,
                           String extendInfo) {
        // The interface calls the last two parameters code and scope; here they are userData and
        // extendInfo, and both are forwarded in the same order.
        AccountManager.getInstance().bindCpUser(activity, publishBindCpUserListener, cpUserId, userData, extendInfo);
    }

    @Override
    public void bindMobile(final Activity activity, final PublishBindMobileListener publishBindMobileListener) {
        AccountManager.getInstance().bindMobile(activity, publishBindMobileListener);
    }

    @Override
    public void bindTapAppAccount(final Activity activity, final BindTapAppAccountListener callback) {
        // Tap binding and the achievement calls below go to GameStartChecker's static methods
        // rather than to the AccountManager singleton.
        GameStartChecker.bindTapAppAccount(activity, callback);
    }

    @Override
    public void callFunction(final FuncType funcType, Context context, JSONObject jsonObject) {
        // Only MODULE_INIT and SET_APP_SCREEN_ORIENTATION are handled, and any other FuncType is
        // logged as unsupported and ignored; a null funcType throws NullPointerException at the
        // switch itself.
        switch (funcType) {
            // Both handled cases cast the Context to Activity, so passing any other Context here
            // throws ClassCastException.
            case MODULE_INIT :
                // 加速拉起
                init((Activity) context);
                break;
            case SET_APP_SCREEN_ORIENTATION :
                // With no floating view there is nothing to re-lay out; the return ends the call
                // just as break would.
                if (FloatViewManager.getFloatView() == null) {
                    PublishLog.warn("SET_APP_SCREEN_ORIENTATION : floatView not need refresh, floatView is not exists !");
                    return;
                }
                // The view is rebuilt only when the orientation in the app package config differs
                // from the one the existing view holds: if the config holds 1 and the view holds
                // 2, onScreenChanged runs; if both hold 1, only the warning is logged.
                if (AppInfoHelper.getAppPckConfig().getScreenOrientation() != FloatViewManager.getFloatView().getScreenOrientation()) {
                    FloatViewManager.onScreenChanged((Activity) context);
                } else {
                    PublishLog.warn("SET_APP_SCREEN_ORIENTATION : floatView not need refresh, screenOrientation is not change !");
                }
                break;
            default:
                PublishLog.error(String.format("gaia sdk not support this function, funcType : %s", funcType.name()));
        }
    }

    @Override
    public void exchangeAccount(Activity activity,
                                PublishExchangeAccountListener publishExchangeAccountListener) {
        // exchangeAccount is served by AccountManager.switchAccount; setSwitchAccountListener
        // below registers a separate listener with the same manager.
        AccountManager.getInstance().switchAccount(activity, publishExchangeAccountListener);
    }

    @Override
    public boolean getBindTapAccountStatus() {
        //获取绑定tap绑定状态
        return GameStartChecker.getBindTapAccountStatus();
    }

    @Override
    public List<TapAchievementBean> getLocalAllAchievementList() {
        //获取游戏成就列表
        return GameStartChecker.getLocalAllAchievementList();
    }

    @Override
    public List<TapAchievementBean> getLocalUserAchievementList() {
        //获取玩家成就列表
        return GameStartChecker.getLocalUserAchievementList();
    }

    @Override
    public void growSteps(String achieveId, int steps) {
        //成就升级
        GameStartChecker.growSteps(achieveId, steps);
    }

    @Override
    public void hideGaiaFloatingView() {
        // Logs an error and returns when no floating view exists, while showGaiaFloatingView
        // returns silently in the same case.
        GaiaFloatView floatView = FloatViewManager.getFloatView();
        if (floatView == null) {
            PublishLog.error("hideGaiaFloatingView fail, floatView is null !");
            return;
        }
        floatView.hide();
    }

    @Override
    public void login(final Activity activity, final PublishLoginListener loginListener) {
        AccountManager.getInstance().login(activity, loginListener);
    }

    @Override
    public void logout(final Activity activity, final PublishLogoutListener publishLogoutListener, int logoutType) {
        // The interface names the third argument delayLogoutTime; it is forwarded unchanged as
        // logoutType.
        AccountManager.getInstance().logout(activity, publishLogoutListener, logoutType);
    }

    @Override
    public void makeSteps(String achieveId, int steps) {
        //成就进度
        GameStartChecker.makeSteps(achieveId, steps);
    }

    @Override
    public void openDelAccount(Activity activity) {
        AccountManager.getInstance().openDeleteAccount(activity);
    }

    @Override
    public void openPersonalCenter(Activity activity) {
        // Opens the personal center through FloatViewManager, not through AccountManager.
        FloatViewManager.openPersonCenter(activity);
    }

    @Override
    public void randomLogin(final Activity activity, final PublishLoginListener loginListener) {
        // randomLogin uses the confirm-style login flow, not the plain login. Asking for it opens random
        // login as OPEN_RANDOM_LOGIN does, so the guest is not sent to the upgrade screen (67).
        AppInfoHelper.enableRandomLogin();
        // enableRandomLogin is called before loginWithConfirm and nothing here resets it, so the
        // flag is still set after this method returns.
        AccountManager.getInstance().loginWithConfirm(activity, loginListener);
    }

    @Override
    public void reachAchieve(String achieveId) {
        //成就达成
        GameStartChecker.reachAchieve(achieveId);
    }

    @Override
    public void refreshFloatViewOrientation(Activity activity, int newOrientation) {
        // Unlike the SET_APP_SCREEN_ORIENTATION case in callFunction, this passes the new
        // orientation straight to FloatViewManager.onScreenRotation, with no null check and no
        // comparison against the current one.
        FloatViewManager.onScreenRotation(activity, newOrientation);
    }

    @Override
    public void register(final Activity activity, final PublishLoginListener loginListener) {
        // Registration opens AccountManager's quick-login flow and reports through the same
        // listener type as login.
        AccountManager.getInstance().openQuickLogin(activity, loginListener);
    }

    @Override
    public void resetPassword(final Activity activity, final PublishResetPwdListener resetPwdListener) {
        AccountManager.getInstance().resetPassword(activity, resetPwdListener);
    }

    @Override
    public void setAchieveToast(boolean needToast) {
        //成就提示机制设置
        GameStartChecker.setAchieveToast(needToast);
    }

    @Override
    public void setEventCallback(Handler.Callback handlerCallback) {
        // The Handler.Callback is only handed to AccountManager; what messages reach it is decided
        // there.
        AccountManager.getInstance().registerHandlerCallback(handlerCallback);
    }

    @Override
    public void setLoginCpUserId(int cpUserId) {
        AccountManager.getInstance().setCpUserId(cpUserId);
    }

    @Override
    public void setSwitchAccountListener(PublishSwitchAccountListener switchAccountListener) {
        AccountManager.getInstance().setSwitchAccountListener(switchAccountListener);
    }

    @Override
    public void showAchievementPage() {
        //成就达成界面
        GameStartChecker.showAchievementPage();
    }

    @Override
    public void showGaiaFloatingView() {
        // Silently ignored when no floating view has been created yet.
        GaiaFloatView floatView = FloatViewManager.getFloatView();
        if (floatView == null) {
            return;
        }
        floatView.show();
    }

    @Override
    public void showLoginChildNotice() {
        // Shows nothing itself: it sets AccountSwitchGuard's allow-online flag to true, and
        // nothing in this class sets it back to false.
        AccountSwitchGuard.setAllowOnline(true);
    }

    @Override
    public void verifiedInfo(final Activity activity, final PublishVerifyIdListener realIdListener, RealNameStartWay realNameStartWay, JSONObject extraInfo) {
        // Real-name verification is forwarded with the start way and extra JSON unchanged; null
        // checks are left to AccountManager.verifyRealName.
        AccountManager.getInstance().verifyRealName(activity, realIdListener, realNameStartWay, extraInfo);
    }
}
