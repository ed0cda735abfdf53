/*
 * Wraps TapTap login and the anti-addiction UI kit behind one shared instance for the publisher
 * layer. init builds that instance once. Its constructor initializes the login SDK, builds the
 * anti-addiction config and callbacks, and then starts the UI kit, setting the shared flag only if
 * every step succeeds. doLogin stores the caller's listener and registers the login callback, so
 * login results are parsed into JSON and sent to the last listener passed in. Pay-limit checks,
 * token lookup and game enter/leave calls go straight to the anti-addiction kit.
 */
package com.taptap.sdk.apiadapter;

import android.app.Activity;

import com.lanrelor.publisher.core.listener.taptap.TapTapCheckInfullLimitListener;
import com.lanrelor.publisher.core.listener.taptap.TapTapLoginListener;
import com.lanrelor.publisher.utils.PublishLog;
import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;
import com.tapsdk.antiaddiction.entities.response.CheckPayResult;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.tapsdk.antiaddictionui.Callback;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.TapLoginHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TapTapHelper {

    /**
     * Set once by init and returned by getInstance, so getInstance returns null until init has
     * run.
     */
    private static TapTapHelper mTapTapHelper = null;
    /**
     * Static and set only at the end of the constructor, so isInitFlag reports whether every SDK
     * call there completed; it stays false if any of them throws.
     */
    private static boolean mInitedFlag = false;

    private TapLoginHelper.TapLoginResultCallback tapLoginCallback;
    private AntiAddictionUICallback tapAntiAddictionUICallback;
    private TapTapLoginListener mLoginListener;

    /**
     * The class lock makes concurrent first calls build a single instance; later calls are ignored
     * even if they pass a different clientId.
     */
    public static void init(Activity activity, String clientId){
        synchronized (TapTapHelper.class) {
            if (mTapTapHelper == null){
                mTapTapHelper = new TapTapHelper(activity, clientId);
            }
        }
    }

    public TapTapHelper(Activity activity, String clientId){
        try{
            TapLoginHelper.init(activity, clientId);

            AntiAddictionFunctionConfig config = new AntiAddictionFunctionConfig.Builder()
                    .enablePaymentLimit(true) // 开启防沉迷充值限制功能
                    .enableOnLineTimeLimit(true) // 开启防沉迷在线时长检查
                    .showSwitchAccount(true) // 开启“切换账号”按钮
                    .build();

            // The callbacks must exist before the UI kit init on the next line, which receives
            // tapAntiAddictionUICallback; reversing the order would pass it null.
            initTapCallback();
            AntiAddictionUIKit.init(activity, clientId, config,tapAntiAddictionUICallback);
            mInitedFlag = true;
        }catch (Exception e){
            // Failures are only logged, so init still stores the instance while the init flag
            // stays false.
            PublishLog.printStackTrace(e);
        }
    }

    /**
     * The login callback reads mLoginListener only when a result arrives, so it reports to
     * whichever listener doLogin stored last.
     */
    private void initTapCallback(){
        tapLoginCallback = new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginSuccess(AccessToken accessToken) {
                try {
                    // The token's JSON text is parsed back into an object, so listeners receive
                    // structured data rather than a string.
                    JSONObject retJson = new JSONObject(accessToken.toJsonString());
                    mLoginListener.onSuccess(retJson);
                } catch (JSONException e) {
                    PublishLog.error("TapHelper onLoginSuccess fail !");
                    PublishLog.printStackTrace(e);
                    mLoginListener.onError(-1, "授权响应信息错误");  // 数据解析异常，返回本地异常状态码
                }
            }

            @Override
            public void onLoginCancel() {
                mLoginListener.onCancel();
            }

            @Override
            public void onLoginError(AccountGlobalError accountGlobalError) {
                String logMsg = "[TapTap authorization error, errorInfo-%s]";
                PublishLog.error(String.format(logMsg, accountGlobalError.toJsonString()));
                // The SDK's own error code and message are passed through unchanged, unlike the
                // local -1 used when parsing fails.
                mLoginListener.onError(accountGlobalError.getCode(), accountGlobalError.getMessage());
            }
        };

        tapAntiAddictionUICallback = new AntiAddictionUICallback() {
            @Override
            public void onCallback(int code, Map<String, Object> map) {
                // Each listed branch logs the event named in its message, and unknown codes fall
                // to default and are ignored.
                switch (code){
                    case 500:
                        PublishLog.debug("TapTap ANTI_ADDICTION_CALLBACK_CODE.LOGIN_SUCCESS");
                        break;

                    case 1001:
                        PublishLog.debug("TapTap ANTI_ADDICTION_CALLBACK_CODE.SWITCH_ACCOUNT");
                        JSONObject switchMsg = new JSONObject();
                        try{
                            switchMsg.put("ifExchangeAccount", 1);
                        }catch (JSONException e){
                            PublishLog.printStackTrace(e);
                        }
                        break;

                    case 1030:
                        PublishLog.debug("TapTap ANTI_ADDICTION_CALLBACK_CODE.NIGHT_STRICT");
                        break;

                    case 1000:
                        PublishLog.debug("TapTap ANTI_ADDICTION_CALLBACK_CODE.LOGOUT");
                        break;

                    case 1095:
                        PublishLog.debug("TapTap ANTI_ADDICTION_CALLBACK_CODE.OPEN_ALERT_TIP");
                        break;

                    case 9002:
                        PublishLog.debug("TapTap ANTI_ADDICTION_CALLBACK_CODE.REAL_NAME_STOP");
                        break;

                    default:
                        break;
                }
            }
        };
    }

    public static TapTapHelper getInstance(){
        return mTapTapHelper;
    }

    public static boolean isInitFlag(){
        return mInitedFlag;
    }
    /**
     * Returns without effect when either argument is null. The listener is stored before the
     * callback is registered and login starts, so any result reaches it.
     */
    public void doLogin(Activity activity,TapTapLoginListener loginListener){
        if (activity == null || loginListener == null){
            return;
        }
        mLoginListener = loginListener;
        TapLoginHelper.registerLoginCallback(tapLoginCallback);
        TapLoginHelper.startTapLogin(activity, "public_profile");
    }

    public void logout(){
        TapLoginHelper.logout();
    }

    public void checkPayLimit(Activity activity, int price, TapTapCheckInfullLimitListener infullLimitListener){
        AntiAddictionUIKit.checkPayLimit(activity, price, new Callback<CheckPayResult>() {
            @Override
            public void onSuccess(CheckPayResult result) {
                // The current anti-addiction token is attached to every successful result, and the
                // last argument is always null here.
                infullLimitListener.onSuccess(result.status, result.title,
                        result.description, getAddictionToken(), null);
            }

            @Override
            public void onError(Throwable error) {
                PublishLog.printStackTrace(error);
                infullLimitListener.onError(error.getLocalizedMessage());
            }
        });
    }

    public String getAddictionToken(){
        return AntiAddictionUIKit.currentToken();
    }

    public void gameStart(){
        AntiAddictionUIKit.enterGame();
    }

    public void gameEnd(){
        AntiAddictionUIKit.leaveGame();
    }
}
