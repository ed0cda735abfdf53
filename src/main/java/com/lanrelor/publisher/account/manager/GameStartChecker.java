/*
 * Thin facade over the TapTap adapter held by GaiaPublishManager. Every method first resolves the
 * adapter through adapter(). When the adapter is absent or not yet initialized, a method does
 * nothing, returns false or an empty list, or reports failure. check signs the logged-in platform
 * user into TDS, then starts achievement data initialization if it has not been done.
 * bindTapAppAccount chains TapTap authorization into a TDS binding and reports one success or one
 * failure message. The achievement methods forward straight to the adapter.
 */
package com.lanrelor.publisher.account.manager;

import android.app.Activity;

import com.lanrelor.publisher.GaiaPublishManager;
import com.lanrelor.publisher.core.bean.TDSUser;
import com.lanrelor.publisher.core.bean.TapAchievementBean;
import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.constant.taptap.TdsAuthType;
import com.lanrelor.publisher.core.listener.BindTapAppAccountListener;
import com.lanrelor.publisher.core.listener.taptap.TDSLoginListener;
import com.lanrelor.publisher.core.listener.taptap.TapAchieveInitDataListener;
import com.lanrelor.publisher.core.listener.taptap.TapTapLoginListener;
import com.lanrelor.publisher.thirdparty.apiadapter.ITapTapAdapter;
import com.lanrelor.publisher.utils.CommonUtil;
import com.lanrelor.publisher.utils.PublishLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录后与 TapTap 的衔接：防沉迷游戏时长、TDS 用户与成就、绑定 TapTap 账号
 */
public class GameStartChecker {

    private static ITapTapAdapter adapter() {
        ITapTapAdapter adapter = GaiaPublishManager.getTapTapAdapter();
        // Returns null both when no adapter is registered and when one exists but hasInited() is
        // false, so callers need only one null check.
        return adapter != null && adapter.hasInited() ? adapter : null;
    }

    /**
     * TapTap 已初始化，可用 TapTap 登录
     */
    public static boolean isSmsLoginSupported() {
        // True whenever an initialized TapTap adapter is available; no other condition is checked.
        return adapter() != null;
    }

    /**
     * 有 TapTap 防沉迷会话时，登录后开始计游戏时长
     */
    public static boolean shouldStartGame() {
        ITapTapAdapter adapter = adapter();
        // Requires both a ready adapter and a non-blank value from getAddictionToken().
        return adapter != null && CommonUtil.isNotBlank(adapter.getAddictionToken());
    }

    /**
     * 登录成功后以发行平台用户登录 TDS，并初始化成就数据
     */
    public static void check(UserAuthInfo authInfo, final TDSLoginListener listener) {
        final ITapTapAdapter adapter = adapter();
        // Returns without calling the listener when TapTap is not ready or there is no user, so no
        // callback arrives in that case.
        if (adapter == null || authInfo == null) {
            return;
        }
        JSONObject authData = new JSONObject();
        try {
            // The key is openid in lower case. A JSONException is only logged, and the login goes
            // ahead with whatever keys were already set.
            authData.put("userId", authInfo.getUserId()).put("openid", authInfo.getOpenId());
        } catch (JSONException e) {
            PublishLog.printStackTrace(e);
        }
        adapter.tdsThirdLogin(TdsAuthType.GAIA, authData, new TDSLoginListener() {
            @Override
            public void onSuccess(TDSUser tdsUser) {
                // Initialization starts only if hasAchieveDataInit() is false, and its result is
                // only logged. The listener's onSuccess runs right after the init request is
                // started; it does not wait for the result.
                if (!adapter.hasAchieveDataInit()) {
                    adapter.initAchieveData(new TapAchieveInitDataListener() {
                        @Override
                        public void onSuccess() {
                            PublishLog.debug("tap achievement data init success.");
                        }

                        @Override
                        public void onError(int code, String msg) {
                            PublishLog.error(String.format("tap achievement data init fail, code : %d, msg : %s", code, msg));
                        }
                    });
                }
                // listener may be null, and each outcome is forwarded only when a listener was
                // supplied.
                if (listener != null) listener.onSuccess(tdsUser);
            }

            @Override
            public void onCancel() {
                if (listener != null) listener.onCancel();
            }

            @Override
            public void onError(int code, String msg) {
                PublishLog.error(String.format("tds login fail, code : %d, msg : %s", code, msg));
                if (listener != null) listener.onError(code, msg);
            }
        });
    }

    /**
     * TapTap 授权后把 TapTap 账号绑定到当前 TDS 用户
     */
    public static void bindTapAppAccount(Activity activity, final BindTapAppAccountListener listener) {
        final ITapTapAdapter adapter = adapter();
        // Unlike check, every failure here goes to listener.onFailed, so listener must not be
        // null.
        if (adapter == null) {
            listener.onFailed("TapTap 未初始化");
            return;
        }
        // Binding needs an existing TDS user, which check creates after login. Without one, the
        // flow stops and asks the user to log in first.
        if (adapter.getTdsCurrentUser() == null) {
            listener.onFailed("请先登录");
            return;
        }
        // There are two steps: TapTap authorization returns a token JSON, which is then bound to
        // the current TDS user. A cancel at either step gives its own fixed message, and errors
        // pass the adapter's message through.
        adapter.doLogin(activity, new TapTapLoginListener() {
            @Override
            public void onSuccess(JSONObject tokenJson) {
                adapter.tdsBinding(TdsAuthType.TAP_TAP, tokenJson, new TDSLoginListener() {
                    @Override
                    public void onSuccess(TDSUser tdsUser) {
                        listener.onSuccess();
                    }

                    @Override
                    public void onCancel() {
                        listener.onFailed("已取消绑定");
                    }

                    @Override
                    public void onError(int code, String msg) {
                        listener.onFailed(msg);
                    }
                });
            }

            @Override
            public void onCancel() {
                listener.onFailed("已取消 TapTap 授权");
            }

            @Override
            public void onError(int code, String msg) {
                listener.onFailed(msg);
            }
        });
    }

    public static boolean getBindTapAccountStatus() {
        ITapTapAdapter adapter = adapter();
        TDSUser user = adapter == null ? null : adapter.getTdsCurrentUser();
        // True only when the current TDS user's authData contains the TapTap auth name as a key. A
        // missing adapter, user or authData gives false.
        return user != null && user.getAuthData() != null && user.getAuthData().has(TdsAuthType.TAP_TAP.getAuthName());
    }

    public static List<TapAchievementBean> getLocalAllAchievementList() {
        ITapTapAdapter adapter = adapter();
        // With a ready adapter, its list is returned as is; otherwise a new empty list is
        // returned.
        return adapter == null ? new ArrayList<TapAchievementBean>() : adapter.getLocalAllAchievementList();
    }

    public static List<TapAchievementBean> getLocalUserAchievementList() {
        ITapTapAdapter adapter = adapter();
        return adapter == null ? new ArrayList<TapAchievementBean>() : adapter.getLocalUserAchievementList();
    }

    public static void growSteps(String achieveId, int steps) {
        ITapTapAdapter adapter = adapter();
        // This and the following achievement calls are dropped when the adapter is not ready.
        // Nothing is queued for later.
        if (adapter != null) adapter.growSteps(achieveId, steps);
    }

    public static void makeSteps(String achieveId, int steps) {
        ITapTapAdapter adapter = adapter();
        if (adapter != null) adapter.makeSteps(achieveId, steps);
    }

    public static void reachAchieve(String achieveId) {
        ITapTapAdapter adapter = adapter();
        if (adapter != null) adapter.reachAchieve(achieveId);
    }

    public static void setAchieveToast(boolean needToast) {
        ITapTapAdapter adapter = adapter();
        if (adapter != null) adapter.setAchieveToast(needToast);
    }

    public static void showAchievementPage() {
        ITapTapAdapter adapter = adapter();
        if (adapter != null) adapter.showAchievementPage();
    }
}
