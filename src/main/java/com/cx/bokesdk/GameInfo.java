/*
 * Holds process-wide static state that the activities read and write: splash, SDK-init,
 * permission, login, ad and order flags, plus the logged-in user's fields. It also offers helpers
 * to open the splash screen from the game activity and to read the privacy URLs from ReunionSDK.
 * Nothing is synchronized, so every field is a plain shared global.
 */
package com.cx.bokesdk;

import android.content.Intent;

import com.lanrelor.reunion.ReunionSDK;

import org.json.JSONObject;

public class GameInfo {
    //用于调试模式
    public static int DebugMode = 0;    //0:正式版本 1：测试版本
    public static int LogMode = 1;    //0:正式版本 1：测试版本
    public static final String TAG  = "APP_GAIA_Songshu";

    //游戏主界面
    public static GameActivity gameActivity;

    //闪屏页是否完成
    public static boolean isSplashFinish =true;

    //SDK初始化状态
    public static boolean isSDKInitFinish;
    public static boolean isSDKInitStart;

    //权限检测状态
    public static boolean isCheckPowerNoFunc;
    public static boolean isCheckPowerSuc;

    //登录成功标记以及登录用户信息
    public static boolean isLoginSuc = false;
    public static boolean isAutoLogin = false;
    public static int userId = 0;
    public static String openId = "";
    public static String userName = "";
    public static String authCode = "";

    //广告加载结果
    public static boolean isAdsSuc;
    public static String isAdsLoding = "Loading";
    //加载成功后是否直接播放（游戏设置）
    public static boolean isAdsCanShow;

    //订单相关标记
    //是否允许下单（登录并取得实名信息后为true）
    public static boolean isOrderOk;
    /**
     * Fixed six-slot array; slots start null until code fills them.
     */
    public static String[] orderPayList = new String[6];
    public static String[] orderCheckList = new String[2];

    /**
     * -1 marks "not yet known"; IsGetUserExtraInfo treats any negative value as missing.
     */
    public static int playOld = -1;


    /**
     * Needs gameActivity to be set first, because a null field here throws a NullPointerException
     * on the Intent's context.
     */
    public static void showSplashActivity(){
        Intent intent = new Intent(gameActivity,SplashActivity.class);
        gameActivity.startActivity(intent);
    }

    /**
     * True only when both values are filled in: with the defaults ("" and -1) it returns false,
     * while "abc" and 0 returns true.
     */
    public static boolean IsGetUserExtraInfo(){
        if(!"".equals(userName) &&playOld >= 0){
            return true;
        }
        return false;
    }

    /**
     * Indexes are fixed: 0 user agreement, 1 privacy policy, 2 share SDK URL, 3 child protection
     * URL; optString gives "" for a missing key.
     */
    public static String[] getPrivacyConfig(){
        String[] urlInfos = new String[4];
        JSONObject obj = ReunionSDK.getPrivacyConfig();
        urlInfos[0] = obj.optString("userAgreement");
        urlInfos[1] = obj.optString("privacyPolicy");
        urlInfos[2] = obj.optString("shareSdkUrl");
        urlInfos[3] = obj.optString("childProtectUrl");
        return urlInfos;
    }
}
