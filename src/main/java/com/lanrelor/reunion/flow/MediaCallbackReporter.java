/*
 * Builds and sends extra conversion events through AdTrackManager for scene type 1, using the
 * transfer fields of the cached UserAuthInfo. Every public method first checks
 * AppInfoHelper.getSceneType() and does nothing more for any other scene. Login-time reporting
 * requires reg type 11, a positive CP user id, and a non-blank transfer app id, channel open id
 * and union id. getDyTransUserInfo applies the same field checks to add those ids to a caller's
 * JSON, and the app-start event is further gated by the callback mode derived from ReunionSDK's
 * flags.
 */
package com.lanrelor.reunion.flow;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.adtrack.AdTrackManager;
import com.lanrelor.reunion.core.bean.cache.UserAuthInfo;
import com.lanrelor.reunion.core.constant.AdConstant;
import com.lanrelor.reunion.core.constant.MediaCallbackMode;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaCallbackReporter {
    // direct flag wins; otherwise the control flag selects V2 over V1
    private static MediaCallbackMode getCallbackMode() {
        // Traced: directFlag 1 gives CALLBACK_DIRECT whatever controlFlag is. directFlag 0 with
        // controlFlag 1 gives CALLBACK_CONTROL_V2, and any other controlFlag value gives
        // CALLBACK_CONTROL_V1.
        boolean controlEnabled = true;
        boolean controlV1On = ReunionSDK.controlFlag == 1;
        boolean directOn = ReunionSDK.directFlag == 1;
        if (!directOn) {
            if (controlV1On) {
                controlEnabled = false;
            }
            if (!controlEnabled) {
                return MediaCallbackMode.CALLBACK_CONTROL_V2;
            }
            return MediaCallbackMode.CALLBACK_CONTROL_V1;
        }
        return MediaCallbackMode.CALLBACK_DIRECT;
    }

    /**
     * A null input becomes a fresh object. In every case the same object is returned, with the
     * three transfer ids added only when the scene and auth checks pass, so a caller's JSON is
     * changed in place.
     */
    public static JSONObject getDyTransUserInfo(JSONObject inputObj) {
        if (inputObj == null) {
            inputObj = new JSONObject();
        }
        if (1 != AppInfoHelper.getSceneType()) {
            ReunionLog.i("getDyTransUserInfo cancel, currentScene is not DY_ZHUAN_DUAN !");
            return inputObj;
        }
        UserAuthInfo userAuth = UserAuthHelper.getUserAuthInfo();
        if (userAuth == null || 11 != userAuth.getRegType() || CommonUtil.isAnyBlank(userAuth.getTransferAppId(), userAuth.getTransferChannelOpenId(), userAuth.getChannelUnionId())) {
            ReunionLog.debug("getDyTransUserInfo cancel, current authInfo is not format DY_ZHUAN_DUAN, userInfo : " + (userAuth == null ? "null" : userAuth.toJosnString()));
            return inputObj;
        }
        try {
            inputObj.put("transSourceAppId", userAuth.getTransferAppId());
            inputObj.put("dyOpenId", userAuth.getTransferChannelOpenId());
            inputObj.put("dyUnionId", userAuth.getChannelUnionId());
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        ReunionLog.debug("getDyTransUserInfo finish, current authInfo is DY_ZHUAN_DUAN, userInfo : " + userAuth.toJosnString() + " extraInfo : " + inputObj);
        return inputObj;
    }

    public static void handleAppStartAddiction() {
        ReunionLog.i("handleMediaCallbackAppStartAddiction");
        if (1 != AppInfoHelper.getSceneType()) {
            ReunionLog.i("handleMediaCallbackAppStartAddiction cancel, currentScene is not DY_ZHUAN_DUAN !");
            return;
        }
        MediaCallbackMode callbackMode = getCallbackMode();
        // The launch event goes out only in CALLBACK_DIRECT and CALLBACK_CONTROL_V1 modes.
        if (MediaCallbackMode.CALLBACK_CONTROL_V2 == callbackMode) {
            return;
        }
        ReunionLog.i("handleMediaCallbackAppStartAddiction strat !");
        // The event is sent with an empty JSON object as extra data and the current wall-clock
        // time in milliseconds.
        AdTrackManager.getInstance().reportEventCustomTransAddition("microgame_app_launch", System.currentTimeMillis(), new JSONObject());
        ReunionLog.i("handleMediaCallbackAppStartAddiction end.");
    }

    public static void handleDyZhuanDuanAddiction() {
        ReunionLog.i("handleMediaCallbackDyZhuanDuanAddiction !");
        if (1 != AppInfoHelper.getSceneType()) {
            ReunionLog.i("handleMediaCallbackDyZhuanDuanAddiction cancel, currentScene is not DY_ZHUAN_DUAN !");
            return;
        }
        UserAuthInfo userAuth = UserAuthHelper.getUserAuthInfo();
        // Unlike getDyTransUserInfo, this path also needs a CP user id above zero, and that id is
        // sent as cpUserId in the event.
        if (userAuth == null || userAuth.getCpUserId() <= 0 || 11 != userAuth.getRegType() || CommonUtil.isAnyBlank(userAuth.getTransferAppId(), userAuth.getTransferChannelOpenId(), userAuth.getChannelUnionId())) {
            ReunionLog.debug("handleMediaCallbackDyZhuanDuanAddiction cancel, current authInfo is not format DY_ZHUAN_DUAN, userInfo : " + (userAuth == null ? "null" : userAuth.toJosnString()));
            return;
        }
        JSONObject extraInfo = new JSONObject();
        try {
            extraInfo.put("cpUserId", userAuth.getCpUserId());
            extraInfo.put("transSourceAppId", userAuth.getTransferAppId());
            extraInfo.put("dyOpenId", userAuth.getTransferChannelOpenId());
            extraInfo.put("dyUnionId", userAuth.getChannelUnionId());
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        ReunionLog.debug("handleMediaCallbackDyZhuanDuanAddiction start, current authInfo is DY_ZHUAN_DUAN, userInfo : " + userAuth.toJosnString() + " extraInfo : " + extraInfo);
        AdTrackManager.getInstance().reportEventCustomTransAddition(AdConstant.TransEvent.MICROGAME_APP_LOGIN.getEventName(), System.currentTimeMillis(), extraInfo);
        // The login event is always sent once the checks pass. The auth event is added only when
        // getFirstIdentity() is 1, and both events share the same extraInfo object.
        if (1 == userAuth.getFirstIdentity()) {
            AdTrackManager.getInstance().reportEventCustomTransAddition(AdConstant.TransEvent.MICROGAME_APP_AUTH.getEventName(), System.currentTimeMillis(), extraInfo);
        }
    }
}
