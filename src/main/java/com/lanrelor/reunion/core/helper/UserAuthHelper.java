/*
 * Keeps the logged-in user in static memory and gives that user's credentials to NetworkClient so
 * later requests are made as this user. save also records each new openId in a JSON array kept in
 * local storage, which shows how many distinct accounts have logged in on the device. Updates
 * build a new UserAuthInfo in place of the old one, changing only the given fields. Getters return
 * 0 or null when no one is logged in.
 */
package com.lanrelor.reunion.core.helper;

import com.lanrelor.reunion.core.bean.cache.UserAuthInfo;
import com.lanrelor.reunion.net.NetworkClient;
import com.lanrelor.reunion.utils.ActivityUtil;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONArray;

/**
 * 当前登录用户（内存中），以及本机登录过的用户记录（本地配置 reunionLoginCache，存 openId）
 */
public class UserAuthHelper {

    private static final String KEY_LOGIN_CACHE = "reunionLoginCache";

    private static UserAuthInfo userAuthInfo;

    public static boolean checkLogin() {
        return userAuthInfo != null;
    }

    /**
     * 保存当前用户并记入本机登录记录；authType 为本次登录方式，0 表示只更新当前用户的信息
     */
    public static void save(UserAuthInfo authInfo, int authType) {
        if (authInfo == null) {
            ReunionLog.error("save userAuthInfo fail, userAuthInfo is null!");
            return;
        }
        userAuthInfo = authInfo;
        // Credentials are set before the cache step, so the early return for a known openId still
        // leaves the network user updated; in this method authType only appears in the log.
        NetworkClient.setLoginUser(authInfo.getOpenId(), authInfo.getOpenToken());
        ReunionLog.debug(String.format("save userAuthInfo, userId : %d, authType : %d", authInfo.getUserId(), authType));
        // A blank openId still becomes the current user but is not recorded in the login history.
        if (CommonUtil.isNotBlank(authInfo.getOpenId())) {
            JSONArray cache = loadLoginCache();
            // A linear scan keeps each openId only once; a repeat login returns without rewriting
            // storage.
            for (int i = 0; i < cache.length(); i++) {
                if (authInfo.getOpenId().equals(cache.optString(i))) {
                    return;
                }
            }
            cache.put(authInfo.getOpenId());
            ActivityUtil.put(KEY_LOGIN_CACHE, cache.toString());
        }
    }

    public static void clearUserAuthInfo() {
        userAuthInfo = null;
        NetworkClient.setLoginUser(null, null);
    }

    public static UserAuthInfo getUserAuthInfo() {
        return userAuthInfo;
    }

    public static UserAuthInfo getLoginUser() {
        return userAuthInfo;
    }

    public static int getLoginCacheCount() {
        return loadLoginCache().length();
    }

    /**
     * 快速授权用的 id：当前用户的平台 userId，未登录为 0
     */
    public static int getAuthId() {
        // Gives the same value as getUserId.
        return userAuthInfo == null ? 0 : userAuthInfo.getUserId();
    }

    public static int getUserId() {
        return userAuthInfo == null ? 0 : userAuthInfo.getUserId();
    }

    public static String getUserOpenId() {
        return userAuthInfo == null ? null : userAuthInfo.getOpenId();
    }

    public static String getUserName() {
        return userAuthInfo == null ? null : userAuthInfo.getUserName();
    }

    public static String getMobile() {
        return userAuthInfo == null ? null : userAuthInfo.getMobile();
    }

    /**
     * 实名完成：标记已实名，并更新成年标记和年龄
     */
    public static void updateAdultInfo(int adultFlag, int age) {
        UserAuthInfo u = userAuthInfo;
        if (u == null) {
            return;
        }
        // Copies every field from the current user, changing the identity flag to 1 and replacing
        // the adult flag and age; with no user logged in the call does nothing.
        userAuthInfo = new UserAuthInfo(u.getUserId(), u.getOpenId(), u.getOpenToken(), u.getUserName(), u.getNickName(),
                u.getMobile(), 1, adultFlag, age, u.getPwdFlag(), u.getRegType(), u.getLoginType(), u.getLastAuthDate(),
                u.getAuthType(), u.getChannelUserInfo(), u.getCpUserId(), u.getRealNameType());
    }

    public static void updateMobile(String mobile) {
        UserAuthInfo u = userAuthInfo;
        if (u == null) {
            return;
        }
        userAuthInfo = new UserAuthInfo(u.getUserId(), u.getOpenId(), u.getOpenToken(), u.getUserName(), u.getNickName(),
                mobile, u.getIdentityFlag(), u.getAdultFlag(), u.getAge(), u.getPwdFlag(), u.getRegType(), u.getLoginType(),
                u.getLastAuthDate(), u.getAuthType(), u.getChannelUserInfo(), u.getCpUserId(), u.getRealNameType());
    }

    private static JSONArray loadLoginCache() {
        try {
            // A missing key reads as an empty array, and unreadable stored data also gives an
            // empty array, so the next save overwrites it with only the new openId.
            return new JSONArray(ActivityUtil.getString(KEY_LOGIN_CACHE, "[]"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
