/*
 * Runs real-name identity verification through the channel adapter after checking the cached login
 * state. verifyRealName first asks checkAuthStatus whether to go on. It then saves the start way
 * and the optional name and ID number in static fields. Finally it calls the adapter with a
 * wrapper listener that updates the stored adult flag and age before passing success on.
 * getExtraInfo and getRealNameStartWay return what the most recent call saved.
 */
package com.lanrelor.reunion.core.helper;

import android.app.Activity;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.bean.cache.UserAuthInfo;
import com.lanrelor.reunion.core.constant.RealNameStartWay;
import com.lanrelor.reunion.core.listener.ReunionVerifyIdentityListener;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameVerifyHelper
{
    private static RealNameStartWay startWay;

    private static JSONObject extraInfo;

    /**
     * extraInfo is replaced with a new object on every call. Any start way other than
     * ID_INFO_CHECK therefore leaves it empty instead of keeping earlier details.
     */
    private static void saveVerifyInfo(RealNameStartWay stWay, String realName, String idCardNo)
    {
        startWay = stWay;
        extraInfo = new JSONObject();
        if (RealNameStartWay.ID_INFO_CHECK != stWay)
        {

            return;
        }

        try
        {
            extraInfo.put("realName", realName);
            extraInfo.put("idCardNo", idCardNo);
        }
        catch (JSONException e)
        {
            ReunionLog.printStackTrace(e);
        }
    }

    public static void verifyRealName(final Activity context, final ReunionVerifyIdentityListener listener, RealNameStartWay stWay,
            String realName, String idCardNo)
    {
        if (!checkAuthStatus(context, listener))
        {
            return;
        }

        // Saved before the adapter call, so the static state matches this request while the
        // adapter runs.
        saveVerifyInfo(stWay, realName, idCardNo);

        try
        {
            ReunionSDK.getAdapterFactory().adtUser().verifyRealNameInfo(context, new ReunionVerifyIdentityListener() {

                @Override
                public void onUnsupported() {
                    listener.onUnsupported();
                }

                @Override
                public void onSuccess(JSONObject stResultInfo) {
                    // 更新成年人标记及用户年龄
                    UserAuthHelper.updateAdultInfo(stResultInfo.optInt("adultFlag"),
                    		stResultInfo.optInt("age"));
                    listener.onSuccess(stResultInfo);
                }

                @Override
                public void onFailed(String msg) {
                    listener.onFailed(msg);
                }
            });
        }
        catch (Exception e)
        {
            ReunionLog.printStackTrace(e);
            // An exception from the adapter is reported to the listener as a localized failure
            // using the rn_msg_error_open_failed string.
            String strMsg = context.getResources().getString(
                    RViewHelper.getStringIdByName("rn_msg_error_open_failed"));
            listener.onFailed(strMsg);
        }
    }


    /**
     * 验证认证状态
     */
    private static boolean checkAuthStatus(Activity context, ReunionVerifyIdentityListener listener) {
        // Returns true only for a logged-in user whose identity flag is 0. Without a login, the
        // listener fails with the login tip. Any other flag means verification is already done, so
        // the cached adult flag and age go to onSuccess, and returning false stops a new
        // verification.
        UserAuthInfo userAuthInfo = UserAuthHelper.getUserAuthInfo();
        if (null == userAuthInfo) {
            String strMsg = context.getResources().getString(
                    RViewHelper.getStringIdByName("rn_login_tips_need_login"));
            listener.onFailed(strMsg);
            return false;
        } else if (userAuthInfo.getIdentityFlag() == 0) {
            return true;
        }
        JSONObject stResultInfo = new JSONObject();
        try {
        	stResultInfo.put("adultFlag", userAuthInfo.getAdultFlag());
        	stResultInfo.put("age", userAuthInfo.getAge());
        } catch (JSONException e) {
        	ReunionLog.printStackTrace(e);
        }
        listener.onSuccess(stResultInfo);
        return false;
    }

    public static JSONObject getExtraInfo()
    {
        return extraInfo;
    }

    public static RealNameStartWay getRealNameStartWay()
    {
        return startWay;
    }
}
