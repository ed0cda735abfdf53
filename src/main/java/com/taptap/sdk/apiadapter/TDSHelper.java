/*
 * Adapts the TapTap bootstrap SDK's user system to the publisher SDK. A static init builds one
 * TDSHelper, whose constructor configures and initializes TapBootstrap. Its instance methods log
 * in with TapTap or with third-party auth data, bind, unbind and log out. Results go to publisher
 * listeners, and SDK users are converted to the publisher TDSUser bean by generateTDSUser, so
 * callers only ever receive that bean. getInstance returns null until init has run, and isInitFlag
 * tells whether TapBootstrap.init itself completed. Stream errors are reported with code -1 and
 * the throwable's localized message.
 */
package com.taptap.sdk.apiadapter;

import android.app.Activity;

import cn.leancloud.LCUser;

import com.lanrelor.publisher.core.constant.taptap.TdsAuthType;
import com.lanrelor.publisher.core.listener.taptap.TDSLoginListener;
import com.lanrelor.publisher.core.listener.taptap.TDSUnboundListener;
import com.lanrelor.publisher.utils.CommonUtil;
import com.lanrelor.publisher.utils.PublishLog;
import com.tapsdk.bootstrap.Callback;
import com.tapsdk.bootstrap.TapBootstrap;
import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.bootstrap.exceptions.TapError;
import com.tds.common.entities.TapConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TDS 帮助类
 *
 */
public class TDSHelper {

    /**
     * Set only after TapBootstrap.init returns. If init throws, the helper instance still exists
     * but this flag stays false.
     */
    private static boolean mInitedFlag;//是否初始化过

    private static TDSHelper mTDSHelper;

    public static void init(Activity activity, String clientId, String clientToken, String serverUrl) {
        // Locking on the class makes concurrent calls create only one helper. Later calls are
        // ignored, including their arguments.
        synchronized (TDSHelper.class) {
            if (mTDSHelper == null) {
                mTDSHelper = new TDSHelper(activity, clientId, clientToken, serverUrl);
            }
        }
    }

    /**
     * Because the constructor is public, constructing directly also runs TapBootstrap.init and
     * sets the flag, but does not store the instance for getInstance.
     */
    public TDSHelper(Activity activity, String clientId, String clientToken, String serverUrl) {
        try {
            TapConfig tapConfig = new TapConfig.Builder().withAppContext(activity)// 宿主上下文
                    .withClientId(clientId)// 开发者中心的应用OAuth Client ID
                    .withClientToken(clientToken)// 开发者中心的应用OAuth Client Token
                    .withServerUrl(serverUrl)
                    // 游戏的地区，主要用来选择使用国内或海外身份验证服务，LeanCloud服务器区域应与此对应
                    .withRegionType(0)
                    .build();
            TapBootstrap.init(activity, tapConfig);
            mInitedFlag = true;
        } catch (Exception e) {
            PublishLog.printStackTrace(e);
        }
    }

    public static TDSHelper getInstance() {
        return mTDSHelper;
    }

    /**
     * TDS是否初始化完成
     */
    public static boolean isInitFlag() {
        return mInitedFlag;
    }

    /********************************* TDS 账号系统 ******************************************/

    /**
     * 用户登录
     *
     * @param activity       宿主上下文
     * @param loginListener Taptap 登录监听
     */
    public void tapLogin(Activity activity, final TDSLoginListener loginListener) {
        // Null arguments return silently, so no listener method is called.
        if (activity == null || loginListener == null) {
            return;
        }

        // Requests the public_profile permission. The SDK user from onSuccess is converted to the
        // publisher bean before the listener sees it.
        TDSUser.loginWithTapTap(activity, new Callback<TDSUser>() {

            @Override
            public void onSuccess(TDSUser user) {
                loginListener.onSuccess(generateTDSUser(user));
            }

            @Override
            public void onFail(TapError e) {
                String message = e.detailMessage;
                // A failure whose detail message contains cancel is reported as a cancellation,
                // not an error. A blank message always goes to onError together with the SDK code.
                if(CommonUtil.isNotBlank(message) && message.contains("cancel")){
                    loginListener.onCancel();
                    return;
                }

                loginListener.onError(e.code, e.detailMessage);
            }
        }, "public_profile");

    }

    /**
     * 三方登录
     *
     * @param tdsAuthType  三方参数常量
     * @param authData     三方数据集合。
     * @param tdsLoginListener TDS 登录监听
     */
    public void tapThirdLogin(TdsAuthType tdsAuthType, JSONObject authData, final TDSLoginListener tdsLoginListener) {
        // Missing arguments are logged, and the listener is not called.
        if (tdsAuthType == null || authData == null || tdsLoginListener == null) {
            PublishLog.error("tapThirdLogin error, tdsAuthType or loginListener or authData can not be null!");
            return;
        }

        // The auth data is reshaped according to the type before login; generateThirdPartyData
        // decides which keys are sent.
        Map<String, Object> map = generateThirdPartyData(tdsAuthType, authData);

        TDSUser.loginWithAuthData(TDSUser.class, map, tdsAuthType.getAuthName()).subscribe(new Observer<TDSUser>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(TDSUser tdsUser) {
                // Reports TDSUser's current user, converted to the bean, rather than the emitted
                // object.
                tdsLoginListener.onSuccess(getCurrentUser());
            }

            @Override
            public void onError(Throwable throwable) {
                tdsLoginListener.onError(-1, throwable.getLocalizedMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 游戏中三方账号绑定
     */
    public void tdsBinding(TdsAuthType tdsAuthType, JSONObject authData, final TDSLoginListener tdsLoginListener) {
        // Requires non-null type, data and listener, since nothing is checked here. The auth map
        // is built before the login check.
        Map<String, Object> map = generateThirdPartyData(tdsAuthType, authData);

        TDSUser tdsUser = TDSUser.getCurrentUser();
        if (tdsUser == null) {
            tdsLoginListener.onError(-1, "TDS用户未登录");
            return;
        }
        // Links the auth data to the logged-in user under the type's auth name. As in
        // tapThirdLogin, success reports the current user converted to the bean.
        tdsUser.associateWithAuthData(map, tdsAuthType.getAuthName()).subscribe(new Observer<LCUser>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(LCUser tdsUser) {
                tdsLoginListener.onSuccess(getCurrentUser());
            }

            @Override
            public void onError(Throwable throwable) {
                tdsLoginListener.onError(-1, throwable.getLocalizedMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * TDS解绑定
     *
     * @param tdsAuthType
     * @param tdsUnboundListener 解绑监听
     */
    public void tdsUnbound(TdsAuthType tdsAuthType, final TDSUnboundListener tdsUnboundListener) {
        // Uses TDSUser.currentUser, whereas tdsBinding and getCurrentUser use getCurrentUser. If
        // there is no user, the listener gets an immediate error with code -1.
        TDSUser tdsUser = TDSUser.currentUser();
        if (tdsUser == null) {
            tdsUnboundListener.onError(-1, "TDS用户未登录");
            return;
        }

        // Removes the link for this type's auth name. On success the listener is told onSuccess
        // with no user data.
        tdsUser.dissociateWithAuthData(tdsAuthType.getAuthName()).subscribe(new Observer<LCUser>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(LCUser tdsUser) {

                if (tdsUnboundListener != null) {
                    tdsUnboundListener.onSuccess();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (tdsUnboundListener != null) {
                    tdsUnboundListener.onError(-1, throwable.getLocalizedMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 用当前tds用户重新绑定该三方账户
     *@param tdsAuthType 三方授权类型
     * @param tdsLoginListener 监听
     */
    public void createNewTdsUser(final TdsAuthType tdsAuthType, final TDSLoginListener tdsLoginListener){
        //把当前TDS用户生成一个新的三方授权信息
        TDSUser currentUser = TDSUser.currentUser();
        // Converts the current SDK user, through its JSON info, into the publisher bean so that
        // the bean can produce auth data for this type.
        com.lanrelor.publisher.core.bean.TDSUser tdsUser = generateTDSUser(currentUser);
        // Auth data is built from the current user before dissociation, so it can be used after
        // the link is removed. This assumes a current user exists; otherwise generateTDSUser
        // returns null and this line throws.
        JSONObject authData = tdsUser.generateAuthData(tdsAuthType);
        //解除当前用户已经关联的三方数据
        TDSUser.currentUser().dissociateWithAuthData(tdsAuthType.getAuthName())
                .subscribe(new Observer<LCUser>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(LCUser tdsUser) {
                        //用新的三方授权信息重新登录
                        tapThirdLogin(tdsAuthType, authData, tdsLoginListener);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // If dissociation fails, no new login is attempted and the error goes to
                        // the listener.
                        tdsLoginListener.onError(-1, throwable.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 填充三方登录数据
     *
     * @param authData    三方数据
     * @param tdsAuthType 类型
     * @return 三方数据集合
     */
    private static Map<String, Object> generateThirdPartyData(TdsAuthType tdsAuthType, JSONObject authData) {
        // Builds the auth map for loginWithAuthData or associateWithAuthData. optString turns a
        // missing key into an empty string, and optInt turns it into 0.
        Map<String, Object> map = new HashMap<>();
        // TapTap auth copies nine token and profile fields directly from authData.
        if (TdsAuthType.TAP_TAP == tdsAuthType) {
            map.put("access_token", authData.optString("access_token"));
            map.put("mac_key", authData.optString("mac_key"));
            map.put("mac_algorithm", authData.optString("mac_algorithm"));
            map.put("unionid", authData.optString("unionid"));
            map.put("openid", authData.optString("openid"));
            map.put("kid", authData.optString("kid"));
            map.put("name", authData.optString("name"));
            map.put("avatar", authData.optString("avatar"));
            map.put("token_type", authData.optString("token_type"));
        } else {
            // Other types send userId, openid, a fixed expires_in of 7200 and a constant
            // access_token string. For example, authData with userId 5 and openid x becomes the
            // map userId=5, expires_in=7200, openid=x, access_token=ACCESS_TOKEN.
            map.put("userId", authData.optInt("userId"));
            map.put("expires_in", 7200);
            map.put("openid", authData.optString("openid"));
            map.put("access_token", "ACCESS_TOKEN");
        }
        return map;
    }


    /**
     * 获取当前用户
     *
     * @return 用户
     */
    public com.lanrelor.publisher.core.bean.TDSUser getCurrentUser() {
        // Returns null when no user is logged in, because generateTDSUser maps null to null.
        TDSUser tdsUser = TDSUser.getCurrentUser();

        return generateTDSUser(tdsUser);
    }

    /**
     * 将tds用户包装成sdk的tds用户
     *
     * @param user tds用户
     * @return sdk的tds用户
     */
    private static com.lanrelor.publisher.core.bean.TDSUser generateTDSUser(TDSUser user) {
        if (user == null) return null;

        JSONObject jsonObject = null;
        try {
            // On a JSON parse failure the error is logged and null is passed on to
            // generateInstance.
            jsonObject = new JSONObject(user.toJSONInfo());
        } catch (JSONException e) {
            PublishLog.printStackTrace(e);
        }

        return com.lanrelor.publisher.core.bean.TDSUser.generateInstance(jsonObject);
    }

    /**
     * 将tds-leancloud用户包装成sdk的tds用户
     *
     * @param user tds（leancloud）用户
     * @return sdk的tds用户
     */
    private static com.lanrelor.publisher.core.bean.TDSUser generateTDSUser(LCUser user) {
        if (user == null) return null;

        // Builds the bean directly from LCUser getters and leaves the last four fields null.
        return new com.lanrelor.publisher.core.bean.TDSUser(user.getUuid(), user.getUsername(), user.getMobilePhoneNumber(),
                user.getEmail(), user.getSessionToken(), user.isMobilePhoneVerified(), user.isAuthenticated(),
                user.isAnonymous(), null, null, null, null);

    }

    /**
     * 退出登录
     */
    public void logout() {
        // Does nothing when nobody is logged in.
        if (TDSUser.getCurrentUser() == null) {
            return;
        }
        TDSUser.logOut();
    }

}
