/*
 * Collects the login-related server calls: random-account creation, account lookup, third-party
 * auth and binding, registration, account change, verification and password reset. Each is sent as
 * a RequestMsg through RequestSender with the caller's listener. fetchCacheUser makes sure a
 * cached local account exists, creating a random one when none does and merging concurrent callers
 * into one request. The support checks combine fixed rules with the app package config, the
 * registered WeChat and QQ adapters, the SMS check in GameStartChecker and ReunionSDK's emulator
 * value.
 */
package com.lanrelor.publisher.account.manager;

import com.lanrelor.publisher.GaiaPublishManager;
import com.lanrelor.publisher.account.callback.AccountCheckCallback;
import com.lanrelor.publisher.account.callback.CreateUserCallback;
import com.lanrelor.publisher.account.core.helper.ReportHelper;
import com.lanrelor.publisher.logic.RequestSender;
import com.lanrelor.publisher.account.request.AccountAuthRequest;
import com.lanrelor.publisher.account.request.AccountRequest;
import com.lanrelor.publisher.account.request.BindAccountRequest;
import com.lanrelor.publisher.account.request.ChangeAccountRequest;
import com.lanrelor.publisher.account.request.RandomUserRequest;
import com.lanrelor.publisher.account.request.RegisterRequest;
import com.lanrelor.publisher.account.request.ResetPasswordRequest;
import com.lanrelor.publisher.account.request.UnbindRequest;
import com.lanrelor.publisher.account.request.VerifyRequest;
import com.lanrelor.publisher.account.response.RandomUserResponse;
import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.listener.RequestListener;
import com.lanrelor.publisher.logic.IResponse;
import com.lanrelor.publisher.logic.RequestMsg;
import com.lanrelor.publisher.utils.CommonUtil;
import com.lanrelor.publisher.utils.PublishLog;
import com.lanrelor.publisher.utils.SPUtil;
import com.lanrelor.reunion.ReunionSDK;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 登录类接口：处理一键登录、帐号登陆等逻辑
 */
public class LoginRequests {

    /**
     * 本机登录成功过的标记(UserStore 登录成功时写入)
     */
    public static final String KEY_LOGIN_RECORD = "gaiaLoginRecord";

    /**
     * Non-null only while a random-user creation started by fetchCacheUser is in flight; it holds
     * every callback waiting on that creation.
     */
    private static List<AccountCheckCallback> fetchingCallbacks;

    /**
     * 本机是否登录成功过
     */
    public static boolean hasLoginRecord() {
        // The record counts only when the stored value is exactly 1; a missing key reads as 0.
        return 1 == SPUtil.getInt(KEY_LOGIN_RECORD, 0);
    }

    /**
     * 确保本机有可登录的缓存账号：没有时创建随机账号(已在创建中则等待同一次结果)，成功后它即为待校验用户
     */
    public static void fetchCacheUser(final AccountCheckCallback callback) {
        // With at least one cached user no request is made and the callback runs at once.
        if (UserStore.getCacheUserCount() > 0) {
            callback.onSuccess();
            return;
        }
        // A creation is already pending, so this caller joins the list and is notified with the
        // same result.
        if (fetchingCallbacks != null) {
            fetchingCallbacks.add(callback);
            return;
        }
        fetchingCallbacks = new ArrayList<>();
        fetchingCallbacks.add(callback);
        createRandomUser(new CreateUserCallback() {
            @Override
            public void onSuccess() {
                // The list is detached and the field cleared before notifying. A callback that
                // calls fetchCacheUser again therefore starts a new round instead of being added
                // to a list that is being iterated. Example: three calls while the cache is empty
                // send one request, and all three receive onSuccess.
                List<AccountCheckCallback> callbacks = fetchingCallbacks;
                fetchingCallbacks = null;
                for (AccountCheckCallback cb : callbacks) {
                    cb.onSuccess();
                }
            }

            @Override
            public void onFail(String msg) {
                List<AccountCheckCallback> callbacks = fetchingCallbacks;
                fetchingCallbacks = null;
                for (AccountCheckCallback cb : callbacks) {
                    cb.onFailed(msg);
                }
            }
        });
    }

    /**
     * 随机创建用户
     */
    public static void createRandomUser(final CreateUserCallback callback) {

        RequestMsg msg = new RequestMsg();
        msg.setFuncMsg(new RandomUserRequest(AppInfoHelper.getApcId()));

        RequestSender.send(msg, new RequestListener() {

            @Override
            public void onSuccess(IResponse successRes) {

                // The new user is built from the response plus fixed default values, saved through
                // UserStore.saveUser with the second argument 6, and passed to
                // HandlerRegistry.onLogin before anything is reported.
                RandomUserResponse res = (RandomUserResponse) successRes;

                UserAuthInfo uinfo = new UserAuthInfo(res.getOpenId(), res.getAccessToken(), res.getUnionId(),
                        res.getRetoken(), res.getUserId(), null, 0, 0, 0, 0, 6, 6, new Date(), 1,
                        res.getRegType(), res.getLastIdentityFlag());
                uinfo.setRandomPwd(res.getRandomPwd());
                uinfo.setUserName(res.getUserName());

                // The registration date is set to the current time, since the user was just
                // created.
                uinfo.setRegDate(new Date());
                UserStore.saveUser(uinfo, 6);
                HandlerRegistry.onLogin();

                ReportHelper.reportLogin(uinfo.getLoginType(), uinfo.getRegType(), 1, 0, 0);
                ReportHelper.reportEvent("CreateRandomUserSuccess");

                UserStore.syncUserInfo(uinfo.getOpenId());
                // The callback runs last, after the user is stored, the login handlers have run,
                // the login was reported and syncUserInfo was called.
                callback.onSuccess();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFail(int ret, String message) {

                String failMsg = String.format("ret : %d, message : %s", ret, message);
                PublishLog.error(failMsg);
                ReportHelper.reportEventFail("CreateRandomUserFail", 0, failMsg);

                // Only the server message reaches the callback; the ret code goes only to the log
                // and the failure report.
                callback.onFail(message);
            }
        });
    }

    /**
     * 请求账号信息
     *
     * @param mainAccount 账号
     * @param listener
     */
    public static void requestAccount(String mainAccount, RequestListener listener) {

        RequestMsg msg = new RequestMsg();
        msg.setFuncMsg(new AccountRequest(mainAccount, AppInfoHelper.getApcId()));

        RequestSender.send(msg, listener);
    }

    /**
     * 第三方授权登录
     *
     * @param openId
     * @param authToken
     * @param authType
     * @param appId
     * @param accessToken
     * @param listener
     */
    public static void requestAccountAuth(String openId, final String authToken, final int authType,
                                          String appId, String accessToken, RequestListener listener) {

        RequestMsg msg = new RequestMsg();
        msg.setFuncMsg(new AccountAuthRequest(openId, authToken, AppInfoHelper.getApcId(), authType, appId, accessToken));

        RequestSender.send(msg, listener);
    }

    /**
     * 用户名密码注册
     *
     * @param username 用户名
     * @param password 密码
     * @param listener listener
     */
    public static void requestRegister(String username, String password, RequestListener listener) {

        RequestMsg msg = new RequestMsg();
        msg.setFuncMsg(new RegisterRequest(username, password, AppInfoHelper.getApcId()));
        RequestSender.send(msg, listener);
    }

    /**
     * 登录方式检测：1和6无条件支持，其余按配置的开放登录方式判断
     *
     * @param authType
     * @return
     */
    public static boolean isAuthTypeSupported(int authType) {
        // Types 1 and 6 pass without looking at the config.
        if ((1 == authType) || (6 == authType)) {
            return true;
        }

        List<Integer> supportList = getAvailableAuthTypes();
        return supportList.contains(authType);
    }

    private static List<Integer> getAvailableAuthTypes() {

        List<Integer> list = new ArrayList<>();
        // A missing package config or an empty auth type list leaves nothing supported beyond
        // types 1 and 6.
        List<Integer> supportList = null == AppInfoHelper.getAppPckConfig() ? null : AppInfoHelper.getAppPckConfig().getAuthTypeList();
        if ((null == supportList) || (0 == supportList.size())) {
            return list;
        }

        for (int type : supportList) {

            int authType;

            // Config values are mapped as follows: 2 passes as is, 3 and 4 pass only when the
            // matching platform adapter exists, and 6 becomes 8 when SMS login is supported;
            // anything else is skipped. Example: config [2, 3, 6] with no WeChat adapter and SMS
            // supported gives [2, 8], so isAuthTypeSupported(8) is true while
            // isAuthTypeSupported(3) is false.
            if (2 == type) {
                authType = 2;
            } else if (3 == type && null != GaiaPublishManager.getWxAdapter()) {
                // 微信登录需已配置微信平台
                authType = 3;
            } else if (4 == type && null != GaiaPublishManager.getQqAdapter()) {
                // QQ登录需已配置QQ平台
                authType = 4;
            } else if (6 == type && GameStartChecker.isSmsLoginSupported()) {
                // 手机短信登录
                authType = 8;
            } else {
                continue;
            }

            list.add(authType);
        }

        return list;
    }

    /**
     * 登陆态下绑定第三方账号
     *
     * @param appId
     * @param accessToken
     * @param loginType   第三方授权类型
     * @param retoken
     * @param uid
     * @param listener
     */
    public static void requestBindAccount(String appId, String accessToken, final int loginType, String retoken,
                                          String uid, RequestListener listener) {

        RequestMsg msg = new RequestMsg();
        msg.setFuncMsg(new BindAccountRequest(appId, accessToken, AppInfoHelper.getApcId(), loginType, retoken, uid));
        RequestSender.send(msg, listener);
    }

    /**
     * 解绑第三方账号
     *
     * @param appId
     * @param accessToken
     * @param listener
     */
    public static void requestUnbind(String appId, String accessToken, RequestListener listener) {

        RequestMsg msg = new RequestMsg();
        msg.setFuncMsg(new UnbindRequest(appId, accessToken));

        RequestSender.send(msg, listener);
    }

    /**
     * 检测是否支持一键登录
     *
     * @return
     */
    public static boolean isOneKeyLoginSupported() {

        // The checks run in order, and the first failing one sets the reason that gets logged.
        // Only a config with the flag on, a non-blank secret and an emulator value of 0 or less
        // returns true.
        String msg = "";
        if (null == AppInfoHelper.getAppPckConfig()) {
            msg = "not support mobile one key login, AppPckConfig is not exists !";

        } else if (0 == AppInfoHelper.getAppPckConfig().getMobileOneKeyAuthFlag()) {
            msg = "not support mobile one key login, MobileOneKeyAuthFlag is 0 !";

        } else if (CommonUtil.isBlank(AppInfoHelper.getAppPckConfig().getMobileOneKeyAuthSecret())) {
            msg = "not support mobile one key login, MobileOneKeyAuthSecret is null !";
        }

        else {
            if (0 >= ReunionSDK.getEmulator()) {
                return true;
            }
            // getEmulator is called again here, so the logged value comes from a second call.
            msg = String.format("not support mobile one key login, emulator is %d !", ReunionSDK.getEmulator());
        }

        PublishLog.i(msg);
        return false;
    }

    /**
     * 更换账号登录
     *
     * @param account
     * @param authToken
     * @param authType
     * @param extraId
     * @param grayId
     * @param listener
     */
    public static void requestChangeAccount(String account, String authToken, int authType, String extraId,
                                            String grayId, RequestListener listener) {

        RequestMsg msg = new RequestMsg();
        msg.setFuncMsg(new ChangeAccountRequest(account, authToken, AppInfoHelper.getApcId(), authType, extraId, grayId));
        RequestSender.send(msg, listener);
    }

    /**
     * 验证请求
     *
     * @param username
     * @param oppsw
     * @param listener
     */
    public static void requestVerify(String username, String oppsw, RequestListener listener) {

        RequestMsg msg = new RequestMsg();
        msg.setFuncMsg(new VerifyRequest(username, oppsw));

        RequestSender.send(msg, listener);
    }

    /**
     * 重置密码请求
     *
     * @param account  账号
     * @param password 密码
     * @param listener Listener
     */
    public static void requestPasswordReset(String account, String password, RequestListener listener) {

        RequestMsg msg = new RequestMsg();
        msg.setFuncMsg(new ResetPasswordRequest(AppInfoHelper.getApcId(), account, password));
        RequestSender.send(msg, listener);
    }
}
