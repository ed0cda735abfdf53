/*
 * Declares the account operations that callers reach through ModuleRegistry.getAccountModule():
 * login, logout, registration and password reset, account binding, Tap achievements, the floating
 * view, real-name verification and a generic callFunction entry. AccountModule is the
 * implementation that ModuleRegistry loads by name. Results of the flows come back through the
 * listener passed in, while the Tap status and achievement-list methods return their values
 * directly.
 */
package com.lanrelor.publisher.funcmodule;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.lanrelor.publisher.core.bean.TapAchievementBean;
import com.lanrelor.publisher.core.constant.FuncType;
import com.lanrelor.publisher.core.constant.RealNameStartWay;
import com.lanrelor.publisher.core.listener.BindTapAppAccountListener;
import com.lanrelor.publisher.core.listener.PublishBindCpUserListener;
import com.lanrelor.publisher.core.listener.PublishBindMobileListener;
import com.lanrelor.publisher.core.listener.PublishExchangeAccountListener;
import com.lanrelor.publisher.core.listener.PublishLoginListener;
import com.lanrelor.publisher.core.listener.PublishLogoutListener;
import com.lanrelor.publisher.core.listener.PublishResetPwdListener;
import com.lanrelor.publisher.core.listener.PublishSwitchAccountListener;
import com.lanrelor.publisher.core.listener.PublishVerifyIdListener;

import java.util.List;

import org.json.JSONObject;

public interface IAccountModule {
    void bindCpUser(Activity activity, PublishBindCpUserListener publishBindCpUserListener, int cpUserId, String code, String scope);

    void bindMobile(Activity activity, PublishBindMobileListener publishBindMobileListener);

    void bindTapAppAccount(Activity activity, BindTapAppAccountListener callback);

    /**
     * The parameter is a Context, but AccountModule casts it to Activity for both cases it
     * handles, so an Activity must be passed for those.
     */
    void callFunction(FuncType funcType, Context activity, JSONObject jsonObject);

    void exchangeAccount(Activity activity, PublishExchangeAccountListener publishExchangeAccountListener);

    boolean getBindTapAccountStatus();

    List<TapAchievementBean> getLocalAllAchievementList();

    List<TapAchievementBean> getLocalUserAchievementList();

    /**
     * growSteps and makeSteps share one signature; the parameter names totalSteps and
     * achieveToSteps are all that tells them apart here.
     */
    void growSteps(String achieveId, int totalSteps);

    void hideGaiaFloatingView();

    void login(Activity activity, PublishLoginListener loginListener);

    /**
     * Named delayLogoutTime here and logoutType in AccountModule; the value is forwarded to
     * AccountManager.logout unchanged either way.
     */
    void logout(Activity activity, PublishLogoutListener publishLogoutListener, int delayLogoutTime);

    void makeSteps(String achieveId, int achieveToSteps);

    void openDelAccount(Activity activity);

    void openPersonalCenter(Activity activity);

    /**
     * login, randomLogin and register all report through a PublishLoginListener, so a caller
     * handles results from each in the same way.
     */
    void randomLogin(Activity activity, PublishLoginListener loginListener);

    void reachAchieve(String achieveId);

    void refreshFloatViewOrientation(Activity activity, int newOrientation);

    void register(Activity activity, PublishLoginListener loginListener);

    void resetPassword(Activity activity, PublishResetPwdListener resetPwdListener);

    void setAchieveToast(boolean needToast);

    void setEventCallback(Handler.Callback handlerCallback);

    void setLoginCpUserId(int cpUserId);

    void setSwitchAccountListener(PublishSwitchAccountListener switchAccountListener);

    void showAchievementPage();

    void showGaiaFloatingView();

    /**
     * In AccountModule this only sets an allow-online flag and shows no notice on its own.
     */
    void showLoginChildNotice();

    void verifiedInfo(Activity activity, PublishVerifyIdListener realIdListener, RealNameStartWay realNameStartWay, JSONObject extraInfo);
}
