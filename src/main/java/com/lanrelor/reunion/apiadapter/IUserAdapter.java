/*
 * Channel user contract covering account flows, binding, sharing, role reports and other functions
 * picked by FuncType. Each flow takes the caller's Activity and reports through its own listener
 * type. setLoginCpUserId and callFunction take no listener, so they report no result.
 */
package com.lanrelor.reunion.apiadapter;

import android.app.Activity;

import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.core.constant.RoleEvent;
import com.lanrelor.reunion.core.constant.ShareType;
import com.lanrelor.reunion.core.listener.ChannelLoginListener;
import com.lanrelor.reunion.core.listener.ChannelUserExtraListener;
import com.lanrelor.reunion.core.listener.RandomLoginListener;
import com.lanrelor.reunion.core.listener.ReunionBindCpUserListener;
import com.lanrelor.reunion.core.listener.ReunionBindMobileListener;
import com.lanrelor.reunion.core.listener.ReunionExitGameListener;
import com.lanrelor.reunion.core.listener.ReunionGameRoleListener;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.core.listener.ReunionLogoutListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.core.listener.ReunionResetPasswordListener;
import com.lanrelor.reunion.core.listener.ReunionVerifyIdentityListener;

import org.json.JSONObject;

/**
 * 渠道的用户功能：登录、登出、实名、绑定、分享、角色上报及 FuncType 杂项功能
 */
public interface IUserAdapter {

    /**
     * Normal login reports to a ChannelLoginListener and random login to a RandomLoginListener, so
     * callers handle each result type separately.
     */
    void login(Activity activity, ChannelLoginListener listener);

    void randomLogin(Activity activity, RandomLoginListener listener);

    void logout(Activity activity, ReunionLogoutListener listener, int flag);

    /**
     * activity 可能为 null（INIT_ATTACH_BASE_CONTEXT、SET_APP_CONFIG_CUSTOM 等）
     */
    void callFunction(Activity activity, FuncType funcType);

    void privacy(Activity activity, ReunionPrivacyListener listener);

    void getUserExtraInfo(Activity activity, ChannelUserExtraListener listener);

    void verifyRealNameInfo(Activity activity, ReunionVerifyIdentityListener listener);

    void bindMobile(Activity activity, ReunionBindMobileListener listener);

    /**
     * Binding takes the game's own user id and token, plus extra JSON properties.
     */
    void bindCpUser(Activity activity, ReunionBindCpUserListener listener, int cpUserId, String cpToken, JSONObject properties);

    void resetPassword(Activity activity, ReunionResetPasswordListener listener);

    /**
     * Takes only the id and returns nothing, so there is no result to wait for.
     */
    void setLoginCpUserId(int cpUserId);

    /**
     * shareType picks the kind of share, and shareExtra carries its data as JSON.
     */
    void share(Activity activity, ReunionListener listener, ShareType shareType, JSONObject shareExtra);

    void exitGame(Activity activity, ReunionExitGameListener listener);

    /**
     * Role reports take the RoleEvent with role and zone ids and names, the role and VIP levels,
     * the event and creation times, and the balance. vipLevel is a String while roleLevel is an
     * int.
     */
    void reportGameRoleInfo(Activity activity, ReunionGameRoleListener listener, RoleEvent roleEvent, String roleId,
                            String roleName, int roleLevel, String zoneId, String zoneName, String vipLevel,
                            long eventTime, long createRoleTime, int balance);
}
