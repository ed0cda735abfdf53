/*
 * Static, process-wide login state. loginUser has passed the login check, authInfo is still being
 * checked, and getCurrent prefers authInfo. History and the auto-login openId are kept as one JSON
 * string through SPUtil. history() reloads whenever that string differs from the last one read or
 * written, and persist() rewrites it after each change. Typical order: saveUser or
 * prepareAutoLogin sets the pending user, saveAuthInfo promotes it after the check, and
 * clearPending ends the flow.
 */
package com.lanrelor.publisher.account.manager;

import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.constant.Constants;
import com.lanrelor.publisher.utils.CommonUtil;
import com.lanrelor.publisher.utils.PublishLog;
import com.lanrelor.publisher.utils.SPUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 当前用户与本机登录历史。
 * loginUser：已登录(校验通过)的用户；authInfo：登录流程中待校验的用户；
 * 历史账号与"上次登录账号"(自动登录用)保存在 SP 的 historyUserAuth 中：{lastOpenId, users[]}，最近的在前。
 */
public class UserStore {
    private static UserAuthInfo loginUser;
    private static UserAuthInfo authInfo;
    private static int loginTag;
    private static int loginState;
    private static List<UserAuthInfo> history;
    /**
     * history and lastOpenId are loaded together by history(), so read or write lastOpenId only
     * through lastOpenId() and setLastOpenId().
     */
    private static String lastOpenId;
    /**
     * Holds the SP string last read or written here. history() compares against it to notice
     * changes made elsewhere, such as a cleared store.
     */
    private static String cachedJson;

    /*============================== 读取 ==============================*/

    public static UserAuthInfo getLoginUser() {
        return loginUser;
    }

    /**
     * 已登录用户(同 getLoginUser)
     */
    public static UserAuthInfo getUserAuthInfo() {
        return loginUser;
    }

    /**
     * 当前用户：登录流程中为待校验的用户，否则为已登录用户；请求带的 openId/openToken 即取自它
     */
    public static UserAuthInfo getCurrent() {
        return authInfo != null ? authInfo : loginUser;
    }

    /**
     * 登录流程中待校验的用户
     */
    public static UserAuthInfo getAuthInfo() {
        return authInfo;
    }

    /**
     * 上次登录且未登出的账号(自动登录用)，没有时为 null
     */
    public static UserAuthInfo getFirstCacheUser() {
        // A blank lastOpenId, or one that no longer matches any history entry, gives null.
        return CommonUtil.isBlank(lastOpenId()) ? null : find(lastOpenId);
    }

    public static int getCacheUserCount() {
        return history().size();
    }

    public static List<UserAuthInfo> getCacheUsers() {
        // Returns a shallow copy: callers can't reorder the history, but the UserAuthInfo objects
        // are the same instances.
        return new ArrayList<>(history());
    }

    /**
     * 本机创建、仍保留随机密码(未升级)的游客账号
     */
    public static boolean isRandomUser(String openId) {
        UserAuthInfo user = find(openId);
        // An unknown openId gives false. regType 6 is not enough on its own; randomPwd must also
        // be non-blank.
        return user != null && 6 == user.getRegType() && CommonUtil.isNotBlank(user.getRandomPwd());
    }

    public static int getLoginTag() {
        return loginTag;
    }

    /**
     * 登录校验带的 cpUserId：待校验用户绑定的游戏用户 id
     */
    public static int getSessionId() {
        UserAuthInfo user = getCurrent();
        return user == null ? 0 : user.getCpUserId();
    }

    /*============================== 写入 ==============================*/

    /**
     * 登录接口返回的用户：记入历史，作为待校验用户
     */
    public static void saveUser(UserAuthInfo info, int tag) {
        if (info == null) {
            return;
        }
        // The user becomes pending only, and loginUser is untouched until saveAuthInfo. putHistory
        // moves the user to the front, replacing any entry with the same openId.
        authInfo = info;
        loginTag = tag;
        putHistory(info);
        persist();
    }

    /**
     * 把当前用户(该账号)的最新信息写回历史(原位置)并存入 SP
     */
    public static void syncUserInfo(String openId) {
        UserAuthInfo user = getCurrent();
        // Ignored unless openId matches the current user, so a call for another account cannot
        // overwrite that account's entry.
        if (user == null || openId == null || !openId.equals(user.getOpenId())) {
            return;
        }
        List<UserAuthInfo> list = history();
        for (int i = 0; i < list.size(); i++) {
            if (openId.equals(list.get(i).getOpenId())) {
                // Replaces the entry in place and keeps the order. If the account is not in
                // history, nothing is written.
                list.set(i, user);
                persist();
                return;
            }
        }
    }

    /**
     * 自动登录：以已登录用户或上次登录账号作为待校验用户
     */
    public static void prepareAutoLogin() {
        // Prefers the in-memory logged-in user and falls back to the stored auto-login account;
        // with neither, nothing changes. loginTag comes from the user's stored loginType.
        UserAuthInfo user = loginUser != null ? loginUser : getFirstCacheUser();
        if (user == null) {
            return;
        }
        authInfo = user;
        loginTag = user.getLoginType();
    }

    /**
     * 登录校验通过：成为已登录用户，排到历史最前并记为上次登录账号
     */
    public static void saveAuthInfo(UserAuthInfo info, int tag) {
        if (info == null) {
            return;
        }
        // The date is set before persist, so the stored history carries the new login time.
        info.setLastLoginDate(new Date());
        loginUser = info;
        loginTag = tag;
        loginState = 0;
        putHistory(info);
        // Marks this account for auto-login; setLoginState(1), logout and removeCurrent clear the
        // mark again.
        setLastOpenId(info.getOpenId());
        persist();
        SPUtil.put(LoginRequests.KEY_LOGIN_RECORD, 1);
    }

    /**
     * 登录流程结束，不再有待校验用户
     */
    public static void clearPending() {
        // loginUser and history stay as they are, and getCurrent falls back to loginUser
        // afterwards.
        authInfo = null;
    }

    /**
     * 需要手动登录(1)时，不再自动登录上次的账号
     */
    public static void setLoginState(int state) {
        loginState = state;
        if (1 == state) {
            // An empty string, not null, is used, so the stored JSON keeps the key and
            // getFirstCacheUser reads it as blank.
            setLastOpenId("");
            persist();
        }
    }

    /**
     * 结束本次会话(如防沉迷限制)，历史与上次登录账号保留
     */
    public static void clearSession() {
        // Neither lastOpenId nor SP is touched, so getFirstCacheUser still returns this account
        // for the next auto-login.
        loginUser = null;
        authInfo = null;
    }

    /**
     * 切换账号前清除登录态，账号仍可自动登录
     */
    public static void clearLoginState() {
        clearSession();
        // Also resets loginTag, which clearSession leaves alone.
        loginTag = 0;
    }

    /**
     * 放弃登录注销中的账号：清除待校验用户，不再自动登录它
     */
    public static void resetCancelState() {
        // The auto-login mark is dropped only when the pending user is that account. The pending
        // user is cleared in every case.
        if (authInfo != null && authInfo.getOpenId() != null && authInfo.getOpenId().equals(lastOpenId())) {
            setLastOpenId("");
            persist();
        }
        authInfo = null;
    }

    /**
     * 服务端校验未实名：清除待校验用户的实名状态
     */
    public static void clearAuthState() {
        // Changes only the pending user in memory and persists nothing. A later syncUserInfo or
        // saveAuthInfo writes the cleared values.
        if (authInfo == null) {
            return;
        }
        authInfo.setIdentityFlag(0);
        authInfo.setAdultFlag(0);
        authInfo.setAge(0);
    }

    /**
     * 登出：清除登录态与自动登录账号，历史保留；type 1 同时从历史中移除该账号(登出事件由调用方发出)
     */
    public static void logout(int type) {
        // Captured before removeCurrent clears authInfo and loginUser, because removeUser needs
        // this userId afterwards.
        UserAuthInfo user = getCurrent();
        removeCurrent();
        if (1 == type && user != null) {
            // Type 1 also deletes every history entry with that userId; other types keep it.
            removeUser(user.getUserId());
        }
        PublishLog.i(String.format("logout finish, type : %d", type));
    }

    /**
     * 清除当前用户(登录态与自动登录账号)
     */
    public static void removeCurrent() {
        clearLoginState();
        setLastOpenId("");
        persist();
    }

    /**
     * 从历史中移除账号；是当前用户时一并清除登录态
     */
    public static void removeUser(int userId) {
        List<UserAuthInfo> list = history();
        // Walks backwards so a removal doesn't shift the next entry to be checked. Every entry
        // with the userId is removed, not just the first.
        for (int i = list.size() - 1; i >= 0; i--) {
            UserAuthInfo user = list.get(i);
            if (user.getUserId() != userId) {
                continue;
            }
            list.remove(i);
            if (user.getOpenId() != null && user.getOpenId().equals(lastOpenId())) setLastOpenId("");
            if (loginUser != null && loginUser.getUserId() == userId) loginUser = null;
            if (authInfo != null && authInfo.getUserId() == userId) authInfo = null;
        }
        persist();
    }

    /*============================== 缓存 ==============================*/

    private static UserAuthInfo find(String openId) {
        // A blank openId never matches, so entries without an openId can't be found.
        if (CommonUtil.isBlank(openId)) {
            return null;
        }
        for (UserAuthInfo user : history()) {
            if (openId.equals(user.getOpenId())) return user;
        }
        return null;
    }

    private static void putHistory(UserAuthInfo info) {
        List<UserAuthInfo> list = history();
        // Every entry with the same openId is removed before the insert at index 0, giving one
        // entry per openId, most recent first. Example: history [A,B,C] plus B gives [B,A,C].
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getOpenId() != null && list.get(i).getOpenId().equals(info.getOpenId())) list.remove(i);
        }
        list.add(0, info);
    }

    private static String lastOpenId() {
        // history() runs first so a pending reload happens before the read or write. Otherwise a
        // reload inside a later persist() would reset a value set here.
        history();
        return lastOpenId;
    }

    private static void setLastOpenId(String openId) {
        history();
        lastOpenId = openId;
    }

    /**
     * 历史以 SP 为准：SP 内容与上次读写的不同(如被清除)时重新读取
     */
    private static List<UserAuthInfo> history() {
        String cache = SPUtil.getString(Constants.GAIA_CACHE_KEY_HISTORY_USER_AUTH, "");
        // The cached list is returned only when it is loaded and the SP string equals the last one
        // seen. Any other content triggers a full reload, which replaces the in-memory list.
        if (history != null && cache.equals(cachedJson)) {
            return history;
        }
        cachedJson = cache;
        history = new ArrayList<>();
        // Reset before parsing, so a blank store gives an empty history and no auto-login account.
        lastOpenId = "";
        if (CommonUtil.isBlank(cache)) {
            return history;
        }
        try {
            JSONObject json = new JSONObject(cache);
            lastOpenId = json.optString("lastOpenId");
            JSONArray users = json.optJSONArray("users");
            for (int i = 0; users != null && i < users.length(); i++) {
                // A null from fromJson skips that entry. A top-level parse failure leaves history
                // empty and lastOpenId blank.
                UserAuthInfo user = UserAuthInfo.fromJson(users.optString(i));
                if (user != null) history.add(user);
            }
        } catch (JSONException e) {
            PublishLog.printStackTrace(e);
        }
        return history;
    }

    private static void persist() {
        JSONArray users = new JSONArray();
        // Going through history() means that if SP changed elsewhere, its fresh content is what
        // gets rewritten.
        for (UserAuthInfo user : history()) {
            users.put(user.toJson());
        }
        try {
            String json = new JSONObject().put("lastOpenId", lastOpenId).put("users", users).toString();
            SPUtil.put(Constants.GAIA_CACHE_KEY_HISTORY_USER_AUTH, json);
            // Recording the written string stops the next history() call from reloading what was
            // just saved.
            cachedJson = json;
        } catch (JSONException e) {
            PublishLog.printStackTrace(e);
        }
    }
}
