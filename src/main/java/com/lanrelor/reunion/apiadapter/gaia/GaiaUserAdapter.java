/*
 * Implements reunion's account, share and extras API for gaia. It delegates to GaiaPublishManager,
 * mostly through gpm(), and wraps each publisher listener in one that forwards to the matching
 * reunion listener. Login and bind results are saved into reunion through UserAuthHelper before
 * success is reported. callFunction dispatches the optional features: it reads its inputs from
 * static state in ReunionSDK and the helper classes, and writes query answers back into
 * TapTapHelper or PayHelper. Group-join and app-store pages are opened with platform intents, and
 * failure is reported when no app can handle the intent.
 */
package com.lanrelor.reunion.apiadapter.gaia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lanrelor.publisher.GaiaPublishManager;
import com.lanrelor.publisher.core.bean.ShareInfo;
import com.lanrelor.publisher.core.listener.BindTapAppAccountListener;
import com.lanrelor.publisher.core.listener.CommonFlagListener;
import com.lanrelor.publisher.core.listener.PublishBindCpUserListener;
import com.lanrelor.publisher.core.listener.PublishBindMobileListener;
import com.lanrelor.publisher.core.listener.PublishExchangeAccountListener;
import com.lanrelor.publisher.core.listener.PublishLoginListener;
import com.lanrelor.publisher.core.listener.PublishLogoutListener;
import com.lanrelor.publisher.core.listener.PublishResetPwdListener;
import com.lanrelor.publisher.core.listener.PublishShareListener;
import com.lanrelor.publisher.core.listener.PublishVerifyIdListener;
import com.lanrelor.publisher.core.listener.taptap.TapTapCheckInfullLimitListener;
import com.lanrelor.publisher.core.listener.weibo.WbFollowListener;
import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.apiadapter.IUserAdapter;
import com.lanrelor.reunion.core.bean.TapAchievementBean;
import com.lanrelor.reunion.core.bean.cache.UserAuthInfo;
import com.lanrelor.reunion.core.constant.AddictLimitType;
import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.core.constant.PayType;
import com.lanrelor.reunion.core.constant.RoleEvent;
import com.lanrelor.reunion.core.constant.ShareType;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.AppStoreHelper;
import com.lanrelor.reunion.core.helper.LoginHelper;
import com.lanrelor.reunion.core.helper.PayHelper;
import com.lanrelor.reunion.core.helper.PayInfoHelper;
import com.lanrelor.reunion.core.helper.RealNameVerifyHelper;
import com.lanrelor.reunion.core.helper.TapTapHelper;
import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.lanrelor.reunion.core.helper.UserExtraHelper;
import com.lanrelor.reunion.core.listener.ChannelLoginListener;
import com.lanrelor.reunion.core.listener.ChannelUserExtraListener;
import com.lanrelor.reunion.core.listener.FlagExtraListener;
import com.lanrelor.reunion.core.listener.FlagListener;
import com.lanrelor.reunion.core.listener.RandomLoginListener;
import com.lanrelor.reunion.core.listener.ReunionBindCpUserListener;
import com.lanrelor.reunion.core.listener.ReunionBindMobileListener;
import com.lanrelor.reunion.core.listener.ReunionBindTapAccountListener;
import com.lanrelor.reunion.core.listener.ReunionExchangeAccountListener;
import com.lanrelor.reunion.core.listener.ReunionExitGameListener;
import com.lanrelor.reunion.core.listener.ReunionGameRoleListener;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.core.listener.ReunionLoginListener;
import com.lanrelor.reunion.core.listener.ReunionLogoutListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.core.listener.ReunionResetPasswordListener;
import com.lanrelor.reunion.core.listener.ReunionVerifyIdentityListener;
import com.lanrelor.reunion.core.listener.ReunionWbFollowListener;
import com.lanrelor.reunion.core.listener.TapUpdateGameListener;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.view.dialog.PrivacyDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GaiaUserAdapter implements IUserAdapter {

    /**
     * joinQqGroup appends the group key directly to this string. Nothing is encoded or checked
     * first.
     */
    private static final String QQ_GROUP_URI = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D";

    private static GaiaPublishManager gpm() {
        return GaiaPublishManager.getInstance();
    }

    /**
     * 发行层登录用户 -> reunion 当前用户
     */
    static UserAuthInfo toUserAuthInfo(com.lanrelor.publisher.core.bean.UserAuthInfo u) {
        // Copies every field by position into reunion's UserAuthInfo, adds the publisher object's
        // own JSON form and a final 0. u must not be null.
        return new UserAuthInfo(u.getUserId(), u.getOpenId(), u.getOpenToken(), u.getUserName(), u.getNickName(),
                u.getMobile(), u.getIdentityFlag(), u.getAdultFlag(), u.getAge(), u.getPwdFlag(), u.getRegType(),
                u.getLoginType(), u.getLastLoginDate(), u.getAuthType(), u.toJson(), u.getCpUserId(), 0);
    }

    /**
     * 登录成功先保存用户，再让 ReunionSDK 用 hasAuth 走快速授权拿 authCode
     */
    private static PublishLoginListener loginListener(final ChannelLoginListener listener) {
        // Shared by login, randomLogin and the REGISTER_ACCOUNT function, so all three save users
        // and map errors the same way.
        return new PublishLoginListener() {
            @Override
            public void onSuccess(String accountId, com.lanrelor.publisher.core.bean.UserAuthInfo userAuthInfo) {
                UserAuthHelper.save(toUserAuthInfo(userAuthInfo), userAuthInfo.getAuthType());
                // The type and the JSON are constants, so every gaia login reports the same
                // result. The real user data reaches reunion only through UserAuthHelper.
                listener.onSuccess(2, "{\"hasAuth\":1}");
            }

            @Override
            public void onCancel() {
                // Cancel is reported with code -1, the same code as a real failure, so callers can
                // tell the two apart only by the message.
                listener.onFailed(-1, "登录失败，用户取消登录！");
            }

            @Override
            public void onFailed(String msg) {
                listener.onFailed(-1, msg);
            }

            @Override
            public void onAddictLimit(com.lanrelor.publisher.core.constant.AddictLimitType addictLimitType) {
                // Maps by constant name. A publisher value with no reunion constant of the same
                // name throws IllegalArgumentException.
                listener.onAddictLimit(AddictLimitType.valueOf(addictLimitType.name()));
            }
        };
    }

    @Override
    public void login(Activity activity, ChannelLoginListener listener) {
        // A plain login with no quick-login step, unlike randomLogin.
        gpm().login(activity, loginListener(listener));
    }

    @Override
    public void randomLogin(Activity activity, final RandomLoginListener listener) {
        // Runs the publisher's random login through the shared loginListener. On success,
        // LoginHelper.quickLogin turns the saved user into a full reunion login, and its result
        // JSON is passed on as a string. Failures and addiction limits from either step go to the
        // same RandomLoginListener.
        gpm().randomLogin(activity, loginListener(new ChannelLoginListener() {
            @Override
            public void onSuccess(int type, String result) {
                LoginHelper.quickLogin(new ReunionLoginListener() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        listener.onSuccess(result.toString());
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        listener.onFailed(code, message);
                    }

                    @Override
                    public void onAddictLimit(AddictLimitType addictLimitType) {
                        listener.onAddictLimit(addictLimitType);
                    }
                });
            }

            @Override
            public void onFailed(int code, String result) {
                listener.onFailed(code, result);
            }

            @Override
            public void onAddictLimit(AddictLimitType addictLimitType) {
                listener.onAddictLimit(addictLimitType);
            }
        }));
    }

    @Override
    public void logout(Activity activity, final ReunionLogoutListener listener, int flag) {
        // flag goes to the publisher unchanged, and both outcomes are forwarded one to one.
        gpm().logout(activity, new PublishLogoutListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onFailed(String msg) {
                listener.onFailed(msg);
            }
        }, flag);
    }

    @Override
    public void privacy(Activity activity, ReunionPrivacyListener listener) {
        // Unlike onPrivacyInit in the activity adapter, which agrees at once, this shows reunion's
        // own PrivacyDialog and hands it the listener.
        new PrivacyDialog(activity, listener).show();
    }

    @Override
    public void getUserExtraInfo(Activity activity, ChannelUserExtraListener listener) {
        // Answered by reunion's UserExtraHelper, not the publisher. The activity is not used.
        UserExtraHelper.getUserExtraInfo(listener);
    }

    @Override
    public void verifyRealNameInfo(Activity activity, final ReunionVerifyIdentityListener listener) {
        // Without an account module, the request ends with onUnsupported and the publisher is
        // never called.
        if (GaiaPublishManager.getAccountModule() == null) {
            listener.onUnsupported();
            return;
        }
        // The start way is mapped between the two enums by constant name, so they must share
        // names. The extra info is read from RealNameVerifyHelper at call time.
        gpm().verifyIdentity(activity, new PublishVerifyIdListener() {
            @Override
            public void onSuccess(JSONObject result) {
                listener.onSuccess(result);
            }

            @Override
            public void onFailed(String msg) {
                listener.onFailed(msg);
            }
        }, com.lanrelor.publisher.core.constant.RealNameStartWay.valueOf(RealNameVerifyHelper.getRealNameStartWay().name()),
                RealNameVerifyHelper.getExtraInfo());
    }

    @Override
    public void bindMobile(Activity activity, final ReunionBindMobileListener listener) {
        gpm().bindMobile(activity, new PublishBindMobileListener() {
            @Override
            public void onSuccess(String mobile) {
                // Success wraps the bound number as {"mobile": ...}. A JSON error is only logged,
                // and the listener still receives the object.
                JSONObject result = new JSONObject();
                try {
                    result.put("mobile", mobile);
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }
                listener.onSuccess(result);
            }

            @Override
            public void onFailed(String msg) {
                listener.onFailed(msg);
            }
        });
    }

    @Override
    public void bindCpUser(Activity activity, final ReunionBindCpUserListener listener, int cpUserId, String cpToken,
                           JSONObject properties) {
        // As with a login, a successful bind saves the returned user before the listener gets its
        // JSON. Only expandData is taken from properties. A null properties sends null, and a
        // missing key sends the empty string that optString returns.
        gpm().bindCpUser(activity, new PublishBindCpUserListener() {
            @Override
            public void onSuccess(com.lanrelor.publisher.core.bean.UserAuthInfo userAuthInfo) {
                UserAuthHelper.save(toUserAuthInfo(userAuthInfo), userAuthInfo.getAuthType());
                listener.onSuccess(userAuthInfo.toJson());
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }

            @Override
            public void onFailed(String msg) {
                listener.onFailed(msg);
            }
        }, cpUserId, cpToken, properties == null ? null : properties.optString("expandData"));
    }

    @Override
    public void resetPassword(Activity activity, final ReunionResetPasswordListener listener) {
        gpm().resetPassword(activity, new PublishResetPwdListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onFailed(String msg) {
                listener.onFailed(msg);
            }
        });
    }

    @Override
    public void setLoginCpUserId(int cpUserId) {
        gpm().setLoginCpUserId(cpUserId);
    }

    @Override
    public void share(Activity activity, final ReunionListener listener, ShareType shareType, JSONObject shareExtra) {
        // The share type is passed as its enum name string.
        gpm().share(activity, new PublishShareListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onFailed(String msg) {
                listener.onFailed(msg);
            }
        }, ShareInfo.parse(shareType.name(), listsToArrays(shareExtra)));
    }

    /**
     * ReunionSDK puts java.util.List values (shareWayList, imgPathList) into the share JSON; ShareInfo reads JSONArrays
     */
    private static JSONObject listsToArrays(JSONObject shareExtra) {
        // A null input stays null and is passed to ShareInfo.parse as is.
        if (shareExtra == null) {
            return null;
        }
        try {
            // Changes shareExtra in place and returns the same object. Only existing keys are
            // rewritten, so the iteration never meets new keys. For example, a List of "a","b"
            // under imgPathList becomes the JSONArray ["a","b"]. Strings and numbers are left
            // alone.
            for (Iterator<String> keys = shareExtra.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (shareExtra.opt(key) instanceof Collection) {
                    shareExtra.put(key, new JSONArray((Collection<?>) shareExtra.opt(key)));
                }
            }
        } catch (JSONException e) {
            // An error ends the loop. Keys handled before it stay converted, and later keys keep
            // their lists.
            ReunionLog.printStackTrace(e);
        }
        return shareExtra;
    }

    /**
     * gaia 没有渠道的退出界面，直接退出
     */
    @Override
    public void exitGame(Activity activity, ReunionExitGameListener listener) {
        listener.onExit();
    }

    @Override
    public void reportGameRoleInfo(Activity activity, ReunionGameRoleListener listener, RoleEvent roleEvent, String roleId,
                                   String roleName, int roleLevel, String zoneId, String zoneName, String vipLevel,
                                   long eventTime, long createRoleTime, int balance) {
        // Role info is not sent anywhere, and success is reported at once for every event.
        listener.onSuccess();
    }

    @Override
    public void callFunction(final Activity activity, FuncType funcType) {
        // Inputs are not parameters. Most cases read them from static getters on ReunionSDK,
        // TapTapHelper, PayInfoHelper, AppInfoHelper or AppStoreHelper, so that state must be
        // filled before the call. Query cases return nothing and store their answer in
        // TapTapHelper or PayHelper instead.
        switch (funcType) {
            case FLOAT_VIEW:
                gpm().showGaiaFloatingView();
                break;
            case FLOAT_HIDE:
                gpm().hideGaiaFloatingView();
                break;
            case OPEN_PERSONAL_CENTER:
                gpm().openPersonalCenter(activity);
                break;
            case DEL_ACCOUNT:
                gpm().openDelAccount(activity);
                break;
            case SHOW_CHILD_ADDICT_NOTICE:
                gpm().showLoginChildNotice();
                break;
            case CANCEL_VERIFY_ID_CHECK:
                // These two cases change settings in the publisher's AppInfoHelper, which is a
                // different class from the reunion AppInfoHelper used further down.
                com.lanrelor.publisher.core.helper.AppInfoHelper.disableVerifyIdAtLogin();
                break;
            case OPEN_RANDOM_LOGIN:
                com.lanrelor.publisher.core.helper.AppInfoHelper.enableRandomLogin();
                break;
            case REGISTER_ACCOUNT:
                // Registration reuses the login listener path, so a new account is saved and
                // reported to the game's channel login listener exactly like a login.
                gpm().register(activity, loginListener(ReunionSDK.getChannelLoginListener()));
                break;
            case EXCHANGE_ACCOUNT:
                exchangeAccount(activity, ReunionSDK.getChannelExchangeAccountListener());
                break;
            case FOLLOW_WB_ACCOUNT:
                followWbAccount(activity, ReunionSDK.getWbFollowListener(), ReunionSDK.getTargetWbUid());
                break;
            case JOIN_QQ_GROUP:
                joinQqGroup(activity, ReunionSDK.getJoinQqGroupListener(), ReunionSDK.getJoinQqGroupKey());
                break;
            case CHECK_TAP_PAY_LIMIT:
                // The callback comes from PayInfoHelper, the same class that supplies the amount
                // to check.
                checkTapPayLimit(activity, PayInfoHelper.getChannelCheckCallback());
                break;
            case SHOW_ACHIEVEMENT_PAGE:
                GaiaPublishManager.showAchievementPage();
                break;
            case REACH_ACHIEVE:
                // The achievement cases call static GaiaPublishManager methods instead of the
                // gpm() instance. The id and step count come from TapTapHelper.
                GaiaPublishManager.reachAchievement(TapTapHelper.getAchievementId());
                break;
            case GROW_STEPS:
                GaiaPublishManager.growAchievementSteps(TapTapHelper.getAchievementId(), TapTapHelper.getSteps());
                break;
            case MAKE_STEPS:
                GaiaPublishManager.makeAchievementSteps(TapTapHelper.getAchievementId(), TapTapHelper.getSteps());
                break;
            case SET_ACHIEVE_TOAST:
                GaiaPublishManager.setAchieveToast(TapTapHelper.isAchieveToast());
                break;
            case GET_LOCAL_ALL_ACHIEVEMENTS:
                // The publisher's list is converted through JSON. A null list gives an empty list,
                // and entries that fail to parse are dropped.
                TapTapHelper.setAchievementList(toAchievements(GaiaPublishManager.getLocalAllAchievementList()));
                break;
            case GET_LOCAL_USER_ACHIEVEMENTS:
                TapTapHelper.setAchievementList(toAchievements(GaiaPublishManager.getLocalUserAchievementList()));
                break;
            case BIND_TAP_APP_ACCOUNT:
                bindTapAccount(activity, TapTapHelper.getBindTapAccountListener());
                break;
            case GET_BIND_TAP_ACCOUNT_STATUS:
                // These status queries answer in the same call, so the value is already in
                // TapTapHelper when callFunction returns.
                TapTapHelper.setBindTapAccountStatus(GaiaPublishManager.getBindTapAccountStatus());
                break;
            case GET_IS_TAP_CLIENT_INSTALLED:
                TapTapHelper.setTapTapInstalled(GaiaPublishManager.isTapTapInstalled(activity));
                break;
            case TAP_UPDATE_GAME:
                updateTapGame(activity, TapTapHelper.getUpdateGameListener());
                break;
            case SET_APP_SCREEN_ORIENTATION:
                gpm().setAppOrientation(activity, AppInfoHelper.getScreenOrientation());
                break;
            case SET_APP_CONFIG_CUSTOM:
                // the given pay types in order, the first recommended, none folded; coinType has no place in the publisher
                gpm().setAppInfo(AppInfoHelper.getCustomPayTypes(), AppInfoHelper.getCustomPayTypes().get(0), 0, null);
                // The orientation is applied to the manager's own activity from getActivity(), not
                // to the activity passed to callFunction.
                gpm().setAppOrientation(gpm().getActivity(), AppInfoHelper.getCustomScreenOrientation());
                break;
            case SET_APP_CONFIG_LOGIN_CUSTOM:
                List<Integer> loginTypes = AppInfoHelper.getCustomLoginTypes();
                // The first login type becomes the default. For example, [3, 5] gives 3. A null or
                // empty list gives 0, and the list is still passed on.
                gpm().setAppInfoById(loginTypes, loginTypes == null || loginTypes.isEmpty() ? 0 : loginTypes.get(0), null);
                gpm().setAppOrientation(gpm().getActivity(), AppInfoHelper.getCustomLoginScreenOrientation());
                break;
            case OPEN_REVIEW_IN_APP_STORE:
                // Review tries the in-app route first and falls back to openMarket. Update goes
                // straight to the store.
                openReview(activity, AppStoreHelper.getStoreListener(), AppStoreHelper.getPackageName());
                break;
            case OPEN_UPDATE_IN_APP_STORE:
                openMarket(activity, AppStoreHelper.getStoreListener(), AppStoreHelper.getPackageName());
                break;
            case CHECK_IF_SUPPORT_PAY_TYPE:
                // The stored pay type is fetched once, converted with PayType.checkPayType and
                // checked. The answer is stored back together with the original int.
                int payType = PayHelper.getAndResetCurrentPayType();
                PayHelper.refreshSupportPayType(payType, isPayTypeSupported(PayType.checkPayType(payType)));
                break;
            default:
                // INIT_ATTACH_BASE_CONTEXT, LOAD_CHANNEL_AD_OPTIONS: nothing to do on gaia
                ReunionLog.debug(String.format("gaia callFunction %s, nothing to do", funcType));
                break;
        }
    }

    private static void exchangeAccount(Activity activity, final ReunionExchangeAccountListener listener) {
        gpm().exchangeAccount(activity, new PublishExchangeAccountListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onFailed(String msg) {
                listener.onFailed(msg);
            }
        });
    }

    private static void followWbAccount(Activity activity, final ReunionWbFollowListener listener, String wbUid) {
        // Without a Wb adapter, the listener gets onError at once and nothing is started.
        if (GaiaPublishManager.getWbAdapter() == null) {
            listener.onError("微博功能不可用");
            return;
        }
        GaiaPublishManager.getWbAdapter().followWbAccount(activity, new WbFollowListener() {
            @Override
            public void onFinish(JSONObject result) {
                listener.onFinish(result);
            }

            @Override
            public void onError(String msg) {
                listener.onError(msg);
            }
        }, wbUid);
    }

    private static void joinQqGroup(Activity activity, FlagListener listener, String groupKey) {
        // Success only means an activity accepted the intent, not that the user joined. Any
        // exception, such as ActivityNotFoundException when no app handles the URI, reports false.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(QQ_GROUP_URI + groupKey));
        try {
            activity.startActivity(intent);
            listener.onFinish(true);
        } catch (Exception e) {
            ReunionLog.error("joinQqGroup fail, QQ is not installed !");
            listener.onFinish(false);
        }
    }

    /**
     * TapTap 防沉迷充值限额；检查出错时不限制充值
     */
    private static void checkTapPayLimit(Activity activity, final FlagExtraListener callback) {
        // The amount comes from PayInfoHelper at call time. On success the token is returned under
        // tapAddictToken. A null token leaves the key absent, because JSONObject.put with a null
        // value removes the key.
        gpm().checkTapPayLimit(activity, PayInfoHelper.getChannelCheckInfullAmount(), new TapTapCheckInfullLimitListener() {
            @Override
            public void onSuccess(boolean status, String title, String description, String token, JSONObject extra) {
                JSONObject extraInfo = new JSONObject();
                try {
                    extraInfo.put("tapAddictToken", token);
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }
                callback.onFinish(status, extraInfo);
            }

            @Override
            public void onError(String msg) {
                ReunionLog.error(String.format("checkTapPayLimit error : %s", msg));
                // The extra is null on this path, so code that reads tapAddictToken must allow for
                // a missing object.
                callback.onFinish(true, null);
            }
        });
    }

    /**
     * Always returns a new list, never null.
     */
    private static List<TapAchievementBean> toAchievements(List<com.lanrelor.publisher.core.bean.TapAchievementBean> list) {
        List<TapAchievementBean> achievements = new ArrayList<>();
        if (list == null) {
            return achievements;
        }
        for (com.lanrelor.publisher.core.bean.TapAchievementBean bean : list) {
            try {
                achievements.add(TapAchievementBean.originalJsonToObject(bean.toJson()));
            } catch (JSONException e) {
                ReunionLog.printStackTrace(e);
            }
        }
        return achievements;
    }

    private static void bindTapAccount(Activity activity, final ReunionBindTapAccountListener listener) {
        GaiaPublishManager.bindTapAppAccount(activity, new BindTapAppAccountListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onFailed(String msg) {
                listener.onFailed(msg);
            }
        });
    }

    private static void updateTapGame(Activity activity, final TapUpdateGameListener listener) {
        GaiaPublishManager.updateTapGame(activity, new com.lanrelor.publisher.core.listener.TapUpdateGameListener() {
            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    /**
     * 先拉起 TapTap 的评价页，不成功再打开应用商店
     */
    private static void openReview(final Activity activity, final ReunionListener listener, final String packageName) {
        GaiaPublishManager.openReviewInTapTap(activity, packageName, new CommonFlagListener() {
            @Override
            public void onFinish(boolean flag, JSONObject data) {
                // A false flag moves on to openMarket, which reports its own success or failure to
                // the same listener. data is ignored.
                if (flag) {
                    listener.onSuccess();
                } else {
                    openMarket(activity, listener, packageName);
                }
            }
        });
    }

    private static void openMarket(Activity activity, ReunionListener listener, String packageName) {
        // Success is reported as soon as startActivity returns. If no store app can handle the
        // market URI, the exception path reports failure instead.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        try {
            activity.startActivity(intent);
            listener.onSuccess();
        } catch (Exception e) {
            ReunionLog.error(String.format("openMarket fail : %s", e.getMessage()));
            listener.onFailed("未找到可用的应用商店");
        }
    }

    private static boolean isPayTypeSupported(PayType payType) {
        // Ali pay, unify pay WX and cloud quick pay count as supported whenever their adapter
        // exists. WX also needs checkSupportPay to pass. Any other value gives false.
        if (PayType.ALI_PAY == payType) {
            return GaiaPublishManager.getAliPayAdapter() != null;
        } else if (PayType.WX == payType) {
            return GaiaPublishManager.getWxAdapter() != null && GaiaPublishManager.getWxAdapter().checkSupportPay();
        } else if (PayType.UNIFY_PAY_WX == payType) {
            return GaiaPublishManager.getUnifyPayAdapter() != null;
        } else if (PayType.CLOUD_QUICK_PAY == payType) {
            return GaiaPublishManager.getCloudQuickPayAdapter() != null;
        }
        return false;
    }
}
