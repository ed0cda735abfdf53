/*
 * Hosts the Unity game and bridges it to ReunionSDK. Lifecycle callbacks are forwarded to the SDK,
 * and public methods such as checkLogin, DoPayOrder, DoShowAds and DoShare serve as entry points
 * whose results land in static GameInfo fields or in UnitySendMessage calls to the "AccountInit"
 * object. Startup goes through onInit, which registers the init and account-switch listeners and
 * then runs the consent chain: privacy agreement, then permission check, then channel privacy,
 * where each step starts the next only from its agree callbacks. SDK init itself starts in
 * initSdk. Login waits on GameInfo.isSDKInitFinish through the isAutoLogin flag, and session,
 * payment and ad state are shared as GameInfo flags and arrays.
 */
package com.cx.bokesdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.cx.bokesdk.core.utils.LogUtil;
import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.bean.GaiaAdReward;
import com.lanrelor.reunion.core.bean.UserExtraInfo;
import com.lanrelor.reunion.core.config.ReunionConfig;
import com.lanrelor.reunion.core.constant.AddictLimitType;
import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.core.constant.PlayerState;
import com.lanrelor.reunion.core.listener.CheckPrivacyListener;
import com.lanrelor.reunion.core.listener.GaiaLoadRewardAdListener;
import com.lanrelor.reunion.core.listener.GaiaShowRewardAdListener;
import com.lanrelor.reunion.core.listener.ReunionCommonListener;
import com.lanrelor.reunion.core.listener.ReunionGameQuitListener;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.core.listener.ReunionLoginListener;
import com.lanrelor.reunion.core.listener.ReunionLogoutListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.core.listener.ReunionPermissionListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.core.listener.ReunionSwitchAccountListener;
import com.lanrelor.reunion.core.listener.ReunionUserExtraListener;
import com.lanrelor.reunion.core.listener.ReunionVerifyIdentityListener;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivityXianQu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Extends the Unity player activity, so the game view and its lifecycle come from the base class.
 * Each lifecycle override runs the base handler before the matching ReunionSDK hook.
 */
public class GameActivity extends UnityPlayerActivityXianQu {
    private static final String TAG = "APP_GAIA_Songshu";

    /**
     * Outcome of the current reward ad as onAdClosed sees it: 0 means neither a reward nor an
     * error yet, 1 means the reward was granted, and 2 means a display error. DoShowAds resets it
     * to 0, and onAdClosed resets it again after reporting.
     */
    public int isCloseDo = 0;
    private static final int REQUEST_PERMISSION_CODE = 100000;
    /**
     * Set only by the permission step's hasAgreed callback and never cleared here. Being static,
     * it keeps its value while the process lives, even across activity re-creation.
     */
    private static boolean hasRequestPermission;
    private static String APP_FILE_PATH;
    private static final String[] permissionIds = new String[]{Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static Map<String, Integer> userMap = new HashMap<String, Integer>();

    // 显示吐司
    private void showToast(String text) {
        // Tries the caller's thread first, so a call already on the UI thread shows the long,
        // centered toast at once without posting.
        try {
            Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception ex) {
            LogUtil.printStackTrace(ex);
            // Reached when the toast cannot be built on this thread, which has no Looper: the UI
            // thread shows it, and the caller goes on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(GameActivity.this, text, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "MainActivity onCreate!!!!");
        super.onCreate(savedInstanceState);
        // Publishes this instance through the static GameInfo.gameActivity, so that field always
        // points at the most recently created activity.
        GameInfo.gameActivity = this;
        // Debug logging is switched off on every create and turned back on only when
        // GameInfo.DebugMode is nonzero.
        LogUtil.setDebug(false);
        if (GameInfo.DebugMode != 0) {
            LogUtil.setDebug(true);
        }
        // The SDK create hook runs only after the Unity base has built its player.
        ReunionSDK.onCreate(this);
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "MainActivity onPause!!!!");
        super.onPause();
        ReunionSDK.onPause(this);
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "MainActivity onStart!!!!");
        super.onStart();
        ReunionSDK.onStart(this);
    }

    @Override
    protected void onRestart() {
        Log.d(TAG, "MainActivity onRestart!!!!");
        super.onRestart();
        // Reports the lobby player state to the SDK on restart. It then runs the base resume and a
        // window-focus gain, so the Unity player resumes here, before onResume runs.
        ReunionSDK.onRestart(this, PlayerState.LOBBY, null);
        super.onResume();
        super.onWindowFocusChanged(true);
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "MainActivity onResume!!!!");
        super.onResume();
        ReunionSDK.onResume(this);
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "MainActivity onStop!!!!");
        super.onPause(); // 暂停Unity
        // The Unity player is told it lost focus before the base stop runs; the SDK stop hook runs
        // last, with the lobby state.
        super.onWindowFocusChanged(false);
        super.onStop();
        ReunionSDK.onStop(this, PlayerState.LOBBY, null);
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "MainActivity onDestroy!!!!");
        super.onDestroy();
        // SDK teardown follows the base destroy.
        ReunionSDK.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "MainActivity onActivityResult!!!!");
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to the SDK, whatever its request code.
        ReunionSDK.onActivityResult(this, requestCode, resultCode, data);
    }

    // 初始化SDK
    public void onInit() {
        // Runs the SDK create hook again, as onCreate already did, then registers the listeners
        // before the consent chain starts.
        ReunionSDK.onCreate(this);
        // Init-completion callback. It marks init as finished and, if checkLogin asked for a login
        // before init was done, logs in now.
        ReunionCommonListener listener = new ReunionCommonListener() {

            @Override
            public void onFinish() {
                LogUtil.debug("sdkInitListener:onFinish");
                GameInfo.isSDKInitFinish = true;
                if (GameInfo.isAutoLogin) {
                    LogUtil.debug("sdkInitListener:AutoLogin");
                    doLogin();
                    // The flag is cleared after doLogin starts, so a deferred login runs once per
                    // request.
                    GameInfo.isAutoLogin = false;
                }
            }
        };
        // 切换账号监听
        ReunionSDK.setSwitchAccountListener(new ReunionSwitchAccountListener() {
            @Override
            public void onSwitch(ReunionGameQuitListener quitListener) {
                // On an account switch, Unity's AccountInit object is first sent ReturnStart, then
                // the local session is logged out, and only after that is the SDK told the game
                // has quit.
                UnityPlayer.UnitySendMessage("AccountInit", "ReturnStart", "");
                doLogout();
                LogUtil.debug("ReunionSDK.setSwitchAccountListener");
                // 确定通知游戏退出
                quitListener.onQuit();
            }
        });


        // Registered before checkPrivacy starts the consent chain, so the listener is in place
        // before any SDK init can finish.
        ReunionSDK.setSdkInitListener(listener);
        checkPrivacy();
    }

    // 隐私合规第一步
    private void checkPrivacy() {
        // Step one. Both onAgree and hasAgreed (agreement already given earlier) move on to the
        // permission step; a refusal ends the process through CloseGame.
        ReunionSDK.checkPrivacy(this, new CheckPrivacyListener() {
            @Override
            public void onAgree() {
                // 通知游戏当前用户同意了相关协议，游戏可以继续，开始需要申请权限
                checkPermission();
            }

            @Override
            public void onRefuse() {
                // 用户拒绝了相关协议/隐私政策，退出游戏
                CloseGame();
                if(GameInfo.DebugMode != 0) {
                    showToast("测试提示：用户拒绝用户协议/隐私政策，点击开始游戏会重新请求!");
                }
            }

            @Override
            public void hasAgreed() {
                // 同onAgree方法执行逻辑，通知游戏当前用户同意了相关协议，游戏可以继续
                checkPermission();
            }
        });
    }

    // 隐私合规第二步
    private void checkPermission() {
        // 申请权限流程
        ReunionSDK.checkPermission(this, new ReunionPermissionListener() {

            @Override
            public void onAgree() {
                // 通知游戏当前用户同意了权限，开始第三步
                openChannelPrivacy();
            }

            // On refusal nothing more runs from here: neither the channel privacy step nor SDK
            // init starts, and the process stays alive, unlike the two privacy refusals.
            @Override
            public void onRefuse() {
                // 通知游戏当前用户拒绝了权限，不再进行SDK初始化后续流程
                if(GameInfo.DebugMode != 0) {
                    showToast("测试提示：用户拒绝权限申请，不再进行SDK初始化!点击开始游戏会重新请求!");
                }
            }

            @Override
            public void hasAgreed() {
                // Only this path records that permission was already granted; onAgree moves on
                // without setting the flag.
                hasRequestPermission = true;
                // 同onAgree方法执行逻辑，通知游戏当前授予权限，开始第三步
                openChannelPrivacy();
            }
        });
    }

    // 隐私合规第三步
    private void openChannelPrivacy() {

        // Step three. Agreement sets GameInfo.isCheckPowerSuc on both branches. Without the
        // permission flag, isCheckPowerNoFunc is set and at once cleared, so either way the step
        // ends with isCheckPowerSuc true.
        ReunionSDK.openChannelPrivacy(this, new ReunionPrivacyListener() {
            @Override
            public void onAgree() {
                if (hasRequestPermission) {
                    GameInfo.isCheckPowerSuc = true;
                } else {
                    GameInfo.isCheckPowerNoFunc = true;
                    if (GameInfo.isCheckPowerNoFunc) {
                        GameInfo.isCheckPowerSuc = true;
                        GameInfo.isCheckPowerNoFunc = false;
                    }
                }
            }

            @Override
            public void onRefuse() {
                // Refusing the channel agreement also ends the whole process.
                CloseGame();
                if(GameInfo.DebugMode != 0) {
                    showToast("测试提示：用户拒绝渠道用户协议，不再进行SDK初始化!点击开始游戏会重新请求!");
                }
            }
        });
    }

    // 初始化
    private void initSdk() {
        // Can be called repeatedly. Once init has finished it only serves a pending auto-login;
        // while init is running, isSDKInitStart blocks a second ReunionSDK.init call.
        if (GameInfo.isSDKInitFinish) {
            LogUtil.debug("initSdk:Finish");
            if (GameInfo.isAutoLogin) {
                LogUtil.debug("initSdk:AutoLogin");
                doLogin();
                GameInfo.isAutoLogin = false;
            }
        } else {
            if (!GameInfo.isSDKInitStart) {
                ReunionConfig config = new ReunionConfig.builder()
                        .initLogMode(GameInfo.LogMode) // SDK是否显示log
                        .build();
                // The started flag is set before init is called, so a reentrant call falls
                // through. Nothing in this class resets it, so this method does not start init a
                // second time.
                GameInfo.isSDKInitStart = true;
                LogUtil.debug("initSdk:Start");
                ReunionSDK.init(this, config, 0);
            }
        }
    }

    // 请求权限，Api23以下直接回调当前的权限检查结果
    public static void requestPermissions(final Activity activity, final String[] permissions, final int requestCode) {
        // On API 23 and above the platform permission dialog is used, after an activity that
        // validates request codes has checked this one. The answer arrives later through
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            if (activity instanceof ActivityCompat.RequestPermissionsRequestCodeValidator) {
                ((ActivityCompat.RequestPermissionsRequestCodeValidator) activity)
                        .validateRequestPermissionsRequestCode(requestCode);
            }

            activity.requestPermissions(permissions,
                    requestCode);
        } else if (activity instanceof ActivityCompat.OnRequestPermissionsResultCallback) {
            LogUtil.debug("requestPermissions:1");
            // Below API 23 the current permission state is read from PackageManager and handed to
            // the activity's result callback. The work is posted to the main looper, so the
            // callback runs later on the main thread, not inside this call.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.debug("requestPermissions:2");
                    int[] grantResults = new int[permissions.length];

                    PackageManager packageManager = activity.getPackageManager();
                    String packageName = activity.getPackageName();

                    // Each entry is PERMISSION_GRANTED or PERMISSION_DENIED, in the same order as
                    // permissions.
                    for (int i = 0; i < permissions.length; i++) {
                        grantResults[i] = packageManager.checkPermission(
                                permissions[i], packageName);
                    }

                    ((ActivityCompat.OnRequestPermissionsResultCallback) activity)
                            .onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            });

        } else {
            // With no callback to deliver to, it only marks GameInfo.isCheckPowerNoFunc, and no
            // result ever comes back.
            GameInfo.isCheckPowerNoFunc = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 gets the all-granted check, and its result is only logged. An empty
        // grantResults array counts as all granted.
        if (requestCode == 1) {
            boolean checkPower = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    checkPower = false;
                    break;
                }
            }
            if (checkPower) {
                LogUtil.debug("权限都授权了!");
            } else {
                LogUtil.debug("某些权限未开启,请手动开启!");
            }
        }
        LogUtil.debug("requestPermissions:3");

        // Whatever the request code or outcome, the permission step is treated as done and SDK
        // init is started.
        GameInfo.isCheckPowerSuc = true;

        initSdk();

    }

    // 登录授权
    private void doLogin() {
        // 显示防沉迷提示
        ReunionSDK.setShowChildAddictNotice();
        // 调用SDK客户端登录
        ReunionSDK.clientLogin(this, new ReunionLoginListener() {
            @Override
            public void onSuccess(JSONObject result) {
                // optString returns an empty string for a missing key, so a response without
                // openId takes the else branch below.
                String authCode = result.optString("authCode");
                String openId = result.optString("openId");
                GameInfo.authCode = authCode;
                GameInfo.openId = openId;

                // With an openId, login is completed asynchronously by GetUserExtraInfo. Without
                // one, fixed local values are filled in and login counts as done at once, with
                // userId 10001 and playOld 30.
                if (!"".equals(GameInfo.openId)) {
                    GetUserExtraInfo();
                } else {
                    GameInfo.isLoginSuc = true;
                    GameInfo.userId = 10001;
                    GameInfo.userName = "test100001";
                    GameInfo.isOrderOk = true;
                    GameInfo.playOld = 30;
                }
                LogUtil.debug("login:onSuccess");
                // Runs after either branch, but hides the float view only once init has finished.
                xuanfuqiuClose(); //关闭悬浮球
            }

            @Override
            public void onFailed(int code, String message) {
                showToast(message);
                LogUtil.debug("login:onFailed");
                // On failure Unity is sent back to its start screen, the same message an account
                // switch sends.
                UnityPlayer.UnitySendMessage("AccountInit", "ReturnStart", "");//登录失败回调
            }

            //防沉迷提示接口
            @Override
            public void onAddictLimit(AddictLimitType limitType) {
                showToast("防沉迷限制退出游戏和账号!");
                LogUtil.debug("login:onAddictLimit");
                // An addiction limit hit during login logs the account out and then ends the
                // process.
                onAddictLimitLoginOut();
            }

        });
    }

    //防沉迷退出游戏和账号
    public void onAddictLimitLoginOut() {
        // The process is closed whether logout succeeds or fails; a failure only shows a toast
        // first.
        ReunionSDK.logout(this, new ReunionLogoutListener() {
            @Override
            public void onSuccess() {
                // 退出登录成功
                LogUtil.debug("onAddictLimitLoginOut:onSuccess");
                CloseGame();
            }

            @Override
            public void onFailed(String msg) {
                // 退出登录失败
                LogUtil.debug("onAddictLimitLoginOut:onFailed");
                showToast(String.format("退出失败：%s", msg));
                CloseGame();
            }
        }, 1);
    }

    //检查并确认授权登录
    public void checkLogin() {
        // If init is not done yet, the login is deferred: isAutoLogin makes either the init
        // listener or initSdk's finished branch call doLogin later.
        if (GameInfo.isSDKInitFinish) {
            LogUtil.debug("checkLogin:1");
            doLogin();
        } else {
            LogUtil.debug("checkLogin:2");
            GameInfo.isAutoLogin = true;
            initSdk();
        }
    }

    // 注销登录
    public void doLogout() {
        // When the SDK already reports no login but local state still says logged in, the local
        // session is cleared at once, without waiting for a callback.
        if (!ReunionSDK.isLogin()) {
            if (GameInfo.isLoginSuc) {
                GameInfo.isLoginSuc = false;
                GameInfo.userName = "";
                GameInfo.userId = 0;
                GameInfo.playOld = -1;
                GameInfo.isOrderOk = false;
                GameInfo.openId = "";
                GameInfo.authCode = "";
                LogUtil.debug("doLogout:onSuccess-ed");
            }
        }

        // logout is still called in every case, and its success clears the same fields again. Both
        // paths leave userId 0, playOld -1, isOrderOk false and empty openId and authCode.
        ReunionSDK.logout(this, new ReunionLogoutListener() {
            @Override
            public void onSuccess() {
                // 退出登录成功
                LogUtil.debug("doLogout:onSuccess");
                if (GameInfo.DebugMode != 0) {
                    showToast(String.format("测试提示：退出登录成功"));
                }

                // 清除本地登录信息
                GameInfo.isLoginSuc = false;
                GameInfo.userName = "";
                GameInfo.userId = 0;
                GameInfo.playOld = -1;
                GameInfo.isOrderOk = false;
                GameInfo.openId = "";
                GameInfo.authCode = "";
            }

            @Override
            public void onFailed(String msg) {
                // 退出登录失败
                LogUtil.debug("doLogout:onFailed");
                showToast(String.format("退出失败：%s", msg));
            }
        }, 1);
    }

    // 获取用户信息
    public void GetUserExtraInfo() {
        // Starts two independent SDK requests whose callbacks may arrive in either order. This one
        // sets isLoginSuc, userId and userName; the identity check below sets playOld and
        // isOrderOk.
        ReunionSDK.getUserExtraInfo(this, new ReunionUserExtraListener() {
            // 用户信息获取成功
            @Override
            public void onSuccess(UserExtraInfo info) {
                GameInfo.isLoginSuc = true;
                GameInfo.userId = info.getUserId();
                GameInfo.userName = info.getUserName();
                LogUtil.debug("openId:" + GameInfo.openId);
                LogUtil.debug("userId:" + GameInfo.userId);
                LogUtil.debug("userName:" + GameInfo.userName);
                LogUtil.debug("GetUserExtraInfo:onSuccess");
            }

            // 用户信息获取失败
            @Override
            public void onFailed(String msg) {
                // A failure leaves isLoginSuc unchanged, while the identity check below still runs
                // and still sets isOrderOk.
                showToast(msg);
                LogUtil.debug("GetUserExtraInfo:onFailed");
            }
        });

        // 实名认证获取年龄
        ReunionSDK.verifyIdentity(this, new ReunionVerifyIdentityListener() {
            // optInt yields 0 when age is missing, the same value the failure and unsupported
            // cases store. All three outcomes set isOrderOk, so it marks that the age check has
            // ended, not that it passed.
            @Override
            public void onSuccess(JSONObject result) {
                // 支持实名认证，并且获取到结果
                GameInfo.playOld = result.optInt("age");
                GameInfo.isOrderOk = true;
                LogUtil.debug("verifyIdentity:onSuccess");
            }

            @Override
            public void onFailed(String errorMsg) {
                // 支持实名认证，未获取到结果
                GameInfo.playOld = 0;
                GameInfo.isOrderOk = true;
                LogUtil.debug("verifyIdentity:onFailed");
            }

            @Override
            public void onUnsupported() {
                // 不支持实名认证，年龄记为0
                GameInfo.playOld = 0;
                GameInfo.isOrderOk = true;
                LogUtil.debug("verifyIdentity:onUnsupported");
            }
        });
    }

    // 关闭游戏
    public void CloseGame() {
        // Kills this process outright, so no lifecycle callbacks or SDK teardown run, and code
        // placed after a call to it may not run.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    // 显示Log
    public void log(String msg) {
        LogUtil.debug(msg);
    }

    // 打开悬浮球
    public void xuanfuqiuOpen() {
        // Does nothing before SDK init has finished; xuanfuqiuClose and AccountShow use the same
        // guard.
        if (GameInfo.isSDKInitFinish)
        {
            LogUtil.debug("xuanfuqiu:Open");
            ReunionSDK.callFunction(this, FuncType.FLOAT_VIEW);
        }
    }

    // 关闭悬浮球
    public void xuanfuqiuClose() {
        if (GameInfo.isSDKInitFinish)
        {
            LogUtil.debug("xuanfuqiu:Close");
            ReunionSDK.callFunction(this,FuncType.FLOAT_HIDE);
        }

    }

    // 打开个人中心
    public void AccountShow() {
        if (GameInfo.isSDKInitFinish) {
            ReunionSDK.callFunction(this, FuncType.OPEN_PERSONAL_CENTER);
        }
    }

    // 支付
    public void DoPayOrder() {
        // The order number comes from slot 1 of GameInfo.orderCheckList, and the call arguments
        // come from slots 1 to 5 of GameInfo.orderPayList. Slot 1 of orderPayList must parse as an
        // int.
        try {
            LogUtil.debug("DoPayOrder:Doxxxx");
            // 角色ID
            String roleId = "";
            // 订单号
            String bokeOrder = GameInfo.orderCheckList[1];
            // bokeOrder is captured before the call, so the success callback writes this order
            // back into slot 1 even if the array changed in the meantime.
            ReunionSDK.clientPay(GameActivity.this, new ReunionPayListener() {
                @Override
                public void onSuccess() {
                    LogUtil.debug("DoPayOrder:onSuccess");
                    LogUtil.debug("DoPayOrder:" + GameInfo.orderCheckList[0]);
                    LogUtil.debug("DoPayOrder:" + GameInfo.orderCheckList[1]);
                    LogUtil.debug("DoPayOrder:" + GameInfo.orderCheckList.length);
                    // Success changes slot 0 to Suc only if it still reads wait; any other value,
                    // for example an earlier Fail, is left as it is.
                    if ((GameInfo.orderCheckList[0].equals("wait")) && (GameInfo.orderCheckList.length >= 2)) {
                        LogUtil.debug("DoPayOrder:Suc");
                        GameInfo.orderCheckList[0] = "Suc";
                        GameInfo.orderCheckList[1] = bokeOrder;
                    }
                }

                @Override
                public void onDealing() {
                    // Each non-success outcome writes Fail to slot 0 and the callback's name to
                    // slot 1, so slot 1 tells which outcome occurred.
                    GameInfo.orderCheckList[0] = "Fail";
                    GameInfo.orderCheckList[1] = "onDealing";
                    LogUtil.debug("DoPayOrder:onDealing");
                }

                @Override
                public void onError(String msg) {
                    GameInfo.orderCheckList[0] = "Fail";
                    GameInfo.orderCheckList[1] = "onError";
                    showToast(msg);
                    LogUtil.debug("DoPayOrder:onError");
                }

                @Override
                public void onCancel() {
                    GameInfo.orderCheckList[0] = "Fail";
                    GameInfo.orderCheckList[1] = "onCancel";
                    LogUtil.debug("DoPayOrder:onCancel");
                }

                @Override
                public void onAddictLimit(AddictLimitType limitType) {
                    showToast("禁止未成年充值！");
                    GameInfo.orderCheckList[0] = "Fail";
                    GameInfo.orderCheckList[1] = "onAddictLimit";
                    LogUtil.debug("DoPayOrder:onAddictLimit");
                }
            }, Integer.parseInt(GameInfo.orderPayList[1]), GameInfo.orderPayList[2], GameInfo.orderPayList[3],
                    GameInfo.orderPayList[4], GameInfo.orderPayList[5], roleId, null);

        } catch (Exception e) {
            // Any exception while building the call, such as a non-numeric orderPayList[1] or an
            // array that is too short, is recorded as Fail with the reason finally.
            GameInfo.orderCheckList[0] = "Fail";
            GameInfo.orderCheckList[1] = "finally";
            showToast("msg:" + e.toString());
        }
    }

    // 监测订单
    public void DoCheckOrder() {
    }

    // 加载广告
    public void DoLoadAds() {
        // Marks loading as in progress and clears the reward flag before the request; the status
        // string then moves to Suc or Fail in the callbacks.
        GameInfo.isAdsLoding = "Loading";
        GameInfo.isAdsSuc = false;
        ReunionSDK.loadRewardAd(this, "YOUR_REWARD_AD_CODE_ID", new GaiaLoadRewardAdListener() {
            @Override
            public void onLoadSuccess(final JSONObject extraInfo) {
                // 激励广告 -请求成功
                GameInfo.isAdsLoding = "Suc";
                // When GameInfo.isAdsCanShow is set, the ad is shown right after it loads.
                if (GameInfo.isAdsCanShow) {
                    DoShowAds();
                }
            }

            @Override
            public void onLoadFail(final int eCode, final String eMsg, final JSONObject extraInfo) {
                GameInfo.isAdsLoding = "Fail";
                // 激励广告-请求失败
                UnityPlayer.UnitySendMessage("AccountInit", "ShowAdsResult", "Fail");
                showToast(String.format(
                        "激励广告-请求失败, errorCode : %d, errorMsg : %s", eCode, eMsg));
            }

            @Override
            public void onLoadCached(final JSONObject extraInfo) {
                // 激励加载广告-广告缓存成功
            }
        });


    }

    // 展示广告
    public void DoShowAds() {
        // State is reset before showing: the callbacks set isCloseDo, and onAdClosed turns it into
        // exactly one message to Unity.
        GameInfo.isAdsSuc = false;
        isCloseDo = 0;
        ReunionSDK.showRewardAd(this, "YOUR_REWARD_AD_CODE_ID", new GaiaShowRewardAdListener() {
            @Override
            public void onAdError(final int eCode, final String eMsg, final JSONObject extraInfo) {
                showToast(String.format(
                        "激励广告-展示失败, errorCode : %d, errorMsg : %s", eCode, eMsg));
                // An error does not override a reward already granted: if isCloseDo is 1, it stays
                // 1.
                if (isCloseDo != 1) {
                    isCloseDo = 2;
                }
            }

            @Override
            public void onAdReward(final GaiaAdReward reward, final JSONObject extraInfo) {
                // 激励广告-发放奖励回调
                GameInfo.isAdsSuc = true;
                isCloseDo = 1;
                LogUtil.debug("DoShowAds:onAdReward");
            }

            @Override
            public void onAdShow(final JSONObject extraInfo) {
            }


            @Override
            public void onAdClosed(final JSONObject extraInfo) {
                LogUtil.debug("DoShowAds:onAdClosed");
                // For example, a reward and then a close sends Suc; an error and then a close
                // sends Fail; a close with neither, such as a skipped ad, sends Jump.
                if (isCloseDo == 1) {
                    UnityPlayer.UnitySendMessage("AccountInit", "ShowAdsResult", "Suc");
                } else if (isCloseDo == 2) {
                    UnityPlayer.UnitySendMessage("AccountInit", "ShowAdsResult", "Fail");
                } else {
                    UnityPlayer.UnitySendMessage("AccountInit", "ShowAdsResult", "Jump");
                }
                // Reset after reporting, so a later close without a new show would report Jump.
                isCloseDo = 0;
                GameInfo.isAdsSuc = false;
            }

            @Override
            public void onAdSkipped(final JSONObject extraInfo) {
                // 激励广告-展示成功,跳过按钮回调
                LogUtil.debug("DoShowAds:onAdSkipped");
            }

            @Override
            public void onAdClick(final JSONObject extraInfo) {
                // 激励广告-点击回调
            }


            @Override
            public void onAdComplete(final JSONObject extraInfo) {
                // 激励广告-展示成功,播发完成回调

            }

        });
    }

    // 分享
    public void DoShare(String platform, String title, String content, String path, String url) {
        // platform: wx pyq qq wb taptap
        LogUtil.debug("DoShare:Do");
        path = path.replace("fill://", "");
        List<Integer> share = new ArrayList<>();
        LogUtil.debug("DoShare:" + platform);
        // Each known platform name adds one channel code; an unknown name leaves the list empty,
        // and the share still goes ahead. A null platform throws NullPointerException in the
        // string switch.
        switch (platform) {
            case "wx":
                share.add(1);
                break;
            case "pyq":
                share.add(2);
                break;
            case "qq":
                share.add(3);
                break;
            case "wb":
                share.add(5);
                break;
            case "taptap":
                share.add(7);
                break;
        }
        List<String> filePaths = new ArrayList<>();
        filePaths.add(path);
        LogUtil.debug("DoShare:" + path);
        LogUtil.debug("DoShare:" + title);
        LogUtil.debug("DoShare:" + content);
        LogUtil.debug("DoShare:" + url);
        ReunionListener listener = new ReunionListener() {
            @Override
            public void onSuccess() {
                // The share outcome reaches Unity only as Suc or Fail, sent to the AccountInit
                // object's ShareResult method.
                UnityPlayer.UnitySendMessage("AccountInit", "ShareResult", "Suc");
                LogUtil.debug("DoShare:Suc");
            }

            @Override
            public void onFailed(String msg) {
                UnityPlayer.UnitySendMessage("AccountInit", "ShareResult", "Fail");
                LogUtil.debug("DoShare:Fail");
            }
        };

        // When title, content and url are all None, only the image is shared. Otherwise taptap
        // gets image and text through filePaths, and every other platform gets a link share.
        if (title.equals("None") && content.equals("None") && url.equals("None")) {
            ReunionSDK.shareImg(this, listener, false, share, path);
        } else {
            if (!platform.equals("taptap")) {
                ReunionSDK.shareUrl(this, listener, share, title, url, path, content);
            } else {
                ReunionSDK.shareImgText(this, listener, false, share, filePaths, title, content, null, null);
            }
        }
    }

    // 获取设备ID
    public String GetDeviceId() {
        return ReunionSDK.getDeviceId();
    }

    // 加入QQ群
    public void DoQQ(String qqkey) {
        joinQQGroup(qqkey);
    }

    // 加入QQ群
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended as it is, with no encoding, to a fixed deep-link URI.
        intent.setData(Uri
                .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D"
                        + key));
        // startActivity throws when no installed app handles the URI, and that case returns false
        // instead of crashing.
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 若未安装手Q
            return false;
        }
    }

    // 打开Scheme
    public boolean OpenScheme(String scheme) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(scheme));
        // Returns true once the intent is handed to the system, not when the target app has done
        // anything; false means no activity could take it.
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
