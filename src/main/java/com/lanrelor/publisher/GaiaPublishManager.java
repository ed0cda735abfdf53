/*
 * Serves as the single entry point of the publishing SDK: it runs a two-step setup and then
 * forwards account, pay, share, achievement and third-party calls to whatever implementations are
 * currently registered. initApplication reads the package name and local config and is guarded by
 * a static flag. initSdk applies the config, keeps the activity and a weak application context,
 * prepares shared preferences and requests server config. It is guarded by
 * SDKConfig.hasInitedActivity. The forwarding methods fetch their module or adapter from
 * ModuleRegistry or AdapterRegistry on every call. When none is registered, they do nothing or
 * return null or false.
 */
package com.lanrelor.publisher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.lanrelor.publisher.account.manager.HandlerRegistry;
import com.lanrelor.publisher.init.InitFailureHandler;
import com.lanrelor.publisher.core.bean.OrderInfo;
import com.lanrelor.publisher.core.bean.ShareInfo;
import com.lanrelor.publisher.core.bean.TapAchievementBean;
import com.lanrelor.publisher.core.config.PublishConfig;
import com.lanrelor.publisher.core.config.SDKConfig;
import com.lanrelor.publisher.core.constant.FuncType;
import com.lanrelor.publisher.core.constant.RealNameStartWay;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.helper.BaseInfoHelper;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.core.listener.BindTapAppAccountListener;
import com.lanrelor.publisher.core.listener.CommonFlagListener;
import com.lanrelor.publisher.core.listener.InitCallbackListener;
import com.lanrelor.publisher.core.listener.PublishBindCpUserListener;
import com.lanrelor.publisher.core.listener.PublishBindMobileListener;
import com.lanrelor.publisher.core.listener.PublishExchangeAccountListener;
import com.lanrelor.publisher.core.listener.PublishLoginListener;
import com.lanrelor.publisher.core.listener.PublishLogoutListener;
import com.lanrelor.publisher.core.listener.PublishPayListener;
import com.lanrelor.publisher.core.listener.PublishResetPwdListener;
import com.lanrelor.publisher.core.listener.PublishSelectPayListener;
import com.lanrelor.publisher.core.listener.PublishShareListener;
import com.lanrelor.publisher.core.listener.PublishSwitchAccountListener;
import com.lanrelor.publisher.core.listener.PublishVerifyIdListener;
import com.lanrelor.publisher.core.listener.TapUpdateGameListener;
import com.lanrelor.publisher.core.listener.taptap.TapTapCheckInfullLimitListener;
import com.lanrelor.publisher.funcmodule.IAccountModule;
import com.lanrelor.publisher.funcmodule.IPayModule;
import com.lanrelor.publisher.funcmodule.IShareModule;
import com.lanrelor.publisher.funcmodule.ModuleRegistry;
import com.lanrelor.publisher.thirdparty.apiadapter.AdapterRegistry;
import com.lanrelor.publisher.thirdparty.apiadapter.IAliPayAdapter;
import com.lanrelor.publisher.thirdparty.apiadapter.ICloudQuickPayAdapter;
import com.lanrelor.publisher.thirdparty.apiadapter.IDouyinAdapter;
import com.lanrelor.publisher.thirdparty.apiadapter.IQqAdapter;
import com.lanrelor.publisher.thirdparty.apiadapter.ITapTapAdapter;
import com.lanrelor.publisher.thirdparty.apiadapter.IUnifyPayAdapter;
import com.lanrelor.publisher.thirdparty.apiadapter.IWbAdapter;
import com.lanrelor.publisher.thirdparty.apiadapter.IWxAdapter;
import com.lanrelor.publisher.utils.PublishLog;
import com.lanrelor.publisher.utils.SPUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class GaiaPublishManager {

    /**
     * Created on the first getInstance call and kept for the life of the process. It holds the
     * activity and context set by initSdk.
     */
    private static GaiaPublishManager gaiaPublishManager;
 
	/**
	 * Static, so it guards setup once per process across instances. It becomes true only after
	 * both setup steps succeed, so a failed attempt can be repeated.
	 */
	private static boolean hasInitedApplication = false;

    /**
     * Strong reference to the activity passed to initSdk and returned by getActivity. It is
     * assigned before the try block, so it stays set even when setup then fails.
     */
    private Activity activity;
    /**
     * Null until initSdk reaches the WeakReference assignment. It refers to the application
     * context rather than the activity.
     */
    private WeakReference<Context> mContext;

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private GaiaPublishManager() {

	}

    /**
     * Every call after the first returns the same object, so state set through one caller is seen
     * by all.
     */
    public static GaiaPublishManager getInstance() {
        if (gaiaPublishManager == null) {
            gaiaPublishManager = new GaiaPublishManager();
        }

        return gaiaPublishManager;
    }

    public void initAppInfo(){
        AppInfoHelper.initAppInfo();
    }

    /**
     * A null config leaves SDKConfig.serverMode and the log debug flag as they were; it does not
     * reset them.
     */
    private void applyConfig(PublishConfig info) {
        if (info == null) {
            return;
        }
        SDKConfig.serverMode = info.getServerMode();
        PublishLog.setDebug(info.isLogEnable());
    }

	/**
	 * Only the first successful call has effect; later calls log and return. Exceptions are
	 * logged, not rethrown, so callers cannot tell failure from success except through the log.
	 */
	public void initApplication(Application application, final String packageName) {
		if (hasInitedApplication) {
			PublishLog.i("SDK application has init success, can not reInit!");
			return;
		}

		try {
			// The package name is set before the local config is read. If either call throws, the
			// flag below stays false.
			RViewHelper.initPackageName(packageName);
			AppInfoHelper.initLocalAppConfig(application);
			hasInitedApplication = true;
		} catch (Exception e) {
			PublishLog.printStackTrace(e);
			PublishLog.error("SDK application init failed. msg:" + e.getLocalizedMessage());
		}
	}

	/**
	 * Returns null before initSdk has run, and also once the weakly held context has been
	 * collected.
	 */
	public Context getContext() {
		return mContext != null ? mContext.get() : null;
	}

	/**
	 * The guard reads the shared SDKConfig.hasInitedActivity rather than a field here, so any code
	 * that clears that flag allows setup to run again.
	 */
	public void initSdk(Activity activity, PublishConfig publishConfig) {
		if (SDKConfig.hasInitedActivity) {
			PublishLog.i("SDK activity has init success, can not reInit!");
			return;
		}
		// Kept even when a later step throws, so getActivity can return an activity from a failed
		// setup.
		this.activity = activity;
		try {
			// The config is applied first so that the log debug setting is already in effect for
			// the messages logged in the rest of this method.
			applyConfig(publishConfig);
			mContext = new WeakReference<>(activity.getApplicationContext());
			SPUtil.initSP(activity);
			// The callback acts only on a false result, which goes to InitFailureHandler. A true
			// result needs no further work here.
			AppInfoHelper.initServerAppConfig(new InitCallbackListener() {
                @Override
                public void onResult(boolean result) {
                    if (!result) {
                        InitFailureHandler.onInitFailure();
                    }
                }
            });
			// Set as soon as initServerAppConfig returns, without waiting for the result passed to
			// the callback above, so a later failure report does not clear it.
			SDKConfig.hasInitedActivity = true;
			PublishLog.i("SDK init success!");
		} catch (Exception e) {
			PublishLog.printStackTrace(e);
			PublishLog.error("SDK activity init failed. msg:" + e.getLocalizedMessage());
		}
	}

	public Activity getActivity() {
		return activity;
	}

	// @see AppInfoHelper#initCustomAppConfig
	public void setAppInfo(List<Integer> payTypeList, int recommendPayType,
			int uiTypeFold, JSONObject otherInfo) {
		// Only the pay type list, recommended pay type and fold flag are passed on to
		// AppInfoHelper.
		AppInfoHelper.initCustomAppConfig(payTypeList, recommendPayType, uiTypeFold);
	}

	// @see AppInfoHelper#initCustomLoginConfig
	public void setAppInfoById(List<Integer> loginTypeList, int recommendLoginType,
                               JSONObject otherInfo) {
        // Only the login type list and recommended login type are passed on to AppInfoHelper.
        AppInfoHelper.initCustomLoginConfig(loginTypeList, recommendLoginType);
	}

	/**
	 * Each adapter getter returns whatever AdapterRegistry holds at the moment of the call.
	 * Callers below check for null before use.
	 */
	public static ITapTapAdapter getTapTapAdapter() {
		return AdapterRegistry.getTapTapAdapter();
	}

    public static IWxAdapter getWxAdapter() {
        return AdapterRegistry.getWxAdapter();
    }

	public static IWbAdapter getWbAdapter() {
		return AdapterRegistry.getWbAdapter();
	}

	public static IQqAdapter getQqAdapter() {
		return AdapterRegistry.getQqAdapter();
	}

	public static IDouyinAdapter getDouyinAdapter() {
		return AdapterRegistry.getDouyinAdapter();
	}

	public static IUnifyPayAdapter getUnifyPayAdapter() {
		return AdapterRegistry.getUnifyPayAdapter();
	}

	public static IAliPayAdapter getAliPayAdapter() {
		return AdapterRegistry.getAliPayAdapter();
	}

	public static ICloudQuickPayAdapter getCloudQuickPayAdapter() {
		return AdapterRegistry.getCloudQuickPayAdapter();
	}

	/**
	 * 京东支付没有适配器实现(只有 SelectPayDialog 判断它)，恒为 null
	 */
	public static Object getJdAdapter() {
		return null;
	}

	/**
	 * The module is looked up again on every call rather than cached. A module registered after
	 * setup is therefore picked up by the next call.
	 */
	public static IAccountModule getAccountModule() {
		return ModuleRegistry.getAccountModule();
	}

	public static IPayModule getPayModule() {
		return ModuleRegistry.getPayModule();
	}

	public static IShareModule getShareModule() {
		return ModuleRegistry.getShareModule();
	}

	// ==================User System============================

	public void login(Activity tempActivity, PublishLoginListener loginListener) {
		// With no account module the call is dropped and loginListener is never invoked. The other
		// forwarding methods behave the same way.
		if (getAccountModule() != null) {
			getAccountModule().login(tempActivity, loginListener);
		}
	}

    public void randomLogin(Activity tempActivity, PublishLoginListener loginListener) {
        if (getAccountModule() != null) {
            getAccountModule().randomLogin(tempActivity, loginListener);
        }
    }

    public void register(Activity tempActivity, PublishLoginListener loginListener) {
        if (getAccountModule() != null) {
            getAccountModule().register(tempActivity, loginListener);
        }
    }

    public void resetPassword(Activity tempActivity, PublishResetPwdListener resetPwdListener) {
        if (getAccountModule() != null) {
            getAccountModule().resetPassword(tempActivity, resetPwdListener);
        }
    }

    public void setLoginCpUserId(int cpUserId){
        if (getAccountModule() != null) {
            getAccountModule().setLoginCpUserId(cpUserId);
        }
    }

    public void verifyIdentity(Activity tempActivity, PublishVerifyIdListener verifyIdListener, RealNameStartWay startWay, final JSONObject extraInfo) {
        if (getAccountModule() != null) {
            getAccountModule().verifiedInfo(tempActivity, verifyIdListener, startWay, extraInfo);
        }
    }

	public void logout(Activity tempActivity, PublishLogoutListener logoutListener, int reason) {
		if (getAccountModule() != null) {
			getAccountModule().logout(tempActivity, logoutListener, reason);
		}
	}

    public void hideGaiaFloatingView() {
        if (getAccountModule() != null) {
            getAccountModule().hideGaiaFloatingView();
        }
    }

    public void showGaiaFloatingView() {
        if (getAccountModule() != null) {
            getAccountModule().showGaiaFloatingView();
        }
    }

	/**
	 * Returns null, not an empty list, when no account module is registered, so callers must check
	 * for null.
	 */
	public static List<TapAchievementBean> getLocalUserAchievementList() {
		if (getAccountModule() != null) {
			return getAccountModule().getLocalUserAchievementList();
		}else{
			return null;
		}
	}

    public static List<TapAchievementBean> getLocalAllAchievementList() {
        if (getAccountModule() != null) {
            return getAccountModule().getLocalAllAchievementList();
        }else{
            return null;
        }
    }

    public static void reachAchievement(String achieveId) {
        if (getAccountModule() != null) {
            getAccountModule().reachAchieve(achieveId);
        }
    }

    public static void makeAchievementSteps(String achieveId, int steps) {
        if (getAccountModule() != null) {
            getAccountModule().makeSteps(achieveId, steps);
        }
    }

	public static void growAchievementSteps(String achieveId, int steps) {
		if (getAccountModule() != null) {
			getAccountModule().growSteps(achieveId, steps);
		}
	}

	public static void showAchievementPage() {
		if (getAccountModule() != null) {
			getAccountModule().showAchievementPage();
		}
	}

    // ==================Pay System============================

    public void checkTapPayLimit(final Activity activity, int paySum,
                                 final TapTapCheckInfullLimitListener listener){
        //无法检测时，此次检测默认为成功
        if (getTapTapAdapter()==null){
            PublishLog.error("checkTapPayLimit fail, tapTapAdapter is not exists !");
            // Reports success with empty strings and a null last argument, so the caller proceeds
            // as if no pay limit applies.
            listener.onSuccess(true,"","","",null);
        }else {
            // A null activity is handled the same way as a missing adapter, with the same log text
            // and the same success callback.
            if (activity==null){
                PublishLog.error("checkTapPayLimit fail, tapTapAdapter is not exists !");
                listener.onSuccess(true,"","","",null);
            }else {
                // Only here does the result come from the adapter itself, which receives paySum
                // unchanged.
                getTapTapAdapter().checkPayLimit(activity,paySum,listener);
            }
        }
    }

    /**
     * With no pay module, payListener is never called, so a caller waiting on it gets no result.
     */
    public void pay(Activity tempActivity, OrderInfo orderInfo, PublishPayListener payListener) {
        if (getPayModule() != null) {
            getPayModule().pay(tempActivity, orderInfo, payListener);
        }
    }

    public void openPayPage(Activity tempActivity, String productionId, String productionName, int amount, final PublishSelectPayListener listener) {
        if (getPayModule() != null) {
            getPayModule().openPayPage(tempActivity, productionId, productionName, amount, listener);
        }
    }

    // ==================Share System============================

    public void share(Activity tempActivity, PublishShareListener shareListener, ShareInfo shareInfo) {
        // With no share module the share is dropped and shareListener is not notified.
        if (getShareModule() != null) {
            getShareModule().share(tempActivity, shareListener, shareInfo);
        }
    }

	/**
	 * The callback reaches HandlerRegistry even when no account module exists. The module copy is
	 * set only if one is registered.
	 */
	public void setEventCallback(Handler.Callback eventCallback) {
		HandlerRegistry.register(eventCallback);
		if (getAccountModule() != null) {
		    getAccountModule().setEventCallback(eventCallback);
		}  
	}

	/**
	 * The listener is lost if no account module is registered at this point. It is not stored
	 * anywhere else for later use.
	 */
	public void setSwitchAccountListener(PublishSwitchAccountListener switchAccountListener) {
		if (getAccountModule() != null) {
			getAccountModule().setSwitchAccountListener(switchAccountListener);
		}
	}

    public void exchangeAccount(Activity tempActivity, PublishExchangeAccountListener exchangeAccountListener) {
		if (getAccountModule() != null) {
			getAccountModule().exchangeAccount(tempActivity, exchangeAccountListener);
		}
	}

	public static boolean isTapTapInstalled(Context context) {
		// Returns false both when the adapter is missing and when the adapter reports that the
		// client is absent.
		if (!checkTapTapAdapter("isTapTapInstalled")) {
			return false;
		}
		//检查taptap客户端是否安装
        return getTapTapAdapter().isTapTapInstalled(context);
    }

    public static void setAchieveToast(boolean showToast) {
		if (getAccountModule() != null) {
			getAccountModule().setAchieveToast(showToast);
		}
	}

    /**
     * 此接口用于打开TapTap Review页面，可以拉起TapTap Review 页面，端内进行评论。
     */
    public static void openReviewInTapTap(Activity activity,String appId,  CommonFlagListener listener ) {

        // The listener gets false with null data, so it must not be null even on this path.
        if (!checkTapTapAdapter("openReviewInTapTap")) {
            listener.onFinish(false,null);
            return;
        }
        getTapTapAdapter().openReviewInTapTap(activity,appId,listener);
    }

    /**
     * 此接口用于拉起TapTap的Taptap更新页面,更新游戏版本
     */
    public static void updateTapGame(Activity tempActivity, TapUpdateGameListener listener) {
        // With no adapter this returns without calling listener, so the caller receives no
        // callback at all.
        if (!checkTapTapAdapter("taptapUpdateGame")) {
            return;
        }
        getTapTapAdapter().updateGame(tempActivity, listener);
    }

    /**
     * Example: checkTapTapAdapter("openReviewInTapTap") with no adapter logs an error beginning
     * "openReviewInTapTap fail" and returns false. With an adapter, it logs at debug level and
     * returns true.
     */
    private static boolean checkTapTapAdapter(String logPrefix) {
        if (getTapTapAdapter() == null) {
            PublishLog.error(String.format("%s fail, checkTaptapAdapter finish, tapTapAdapter is not exists !", logPrefix));
            return false;
        } else {
            PublishLog.debug(String.format("%s, checkTaptapAdapter finish, taptapAdapter is exists .", logPrefix));
            return true;
        }
    }

    public static void bindTapAppAccount(Activity tempActivity, BindTapAppAccountListener listener) {
        if (getAccountModule() != null) {
            getAccountModule().bindTapAppAccount(tempActivity, listener);
        }
    }

    /**
     * Returns false when no account module exists, which cannot be told apart from a module
     * reporting that no account is bound.
     */
    public static boolean getBindTapAccountStatus() {
        if (getAccountModule() != null) {
            return getAccountModule().getBindTapAccountStatus();
        } else {
            return false;
        }
    }

    public void setAppOrientation(Activity tempActivity, int orientation) {
        // Example: an orientation of 1 logs "setAppOrientation : 1".
        PublishLog.debug(String.format("setAppOrientation : %d", orientation));
        // The orientation is stored in AppInfoHelper before the module is told, and it is stored
        // even when no account module exists.
        AppInfoHelper.setAppOrientation(orientation);
        if (getAccountModule() != null) {
            // Only the function type and activity are passed, with null as the third argument; the
            // orientation value itself is not handed to the module.
            getAccountModule().callFunction(FuncType.SET_APP_SCREEN_ORIENTATION, tempActivity, null);
        }
    }

    /**
     * 更改语言设置
     */
    public void setBaseInfo(String language) {
        // Goes straight to BaseInfoHelper and does not depend on any module being registered.
        BaseInfoHelper.setBaseInfo(language);
    }

    /**
     * 刷新悬浮球的横竖屏状态
     */
	public void refreshFloatViewOrientation(Activity tempActivity, int orientation) {
		if (getAccountModule() != null) {
			getAccountModule().refreshFloatViewOrientation(tempActivity, orientation);
		}
	}

    /**
     * 显示防沉迷提示
     */
    public void showLoginChildNotice() {
        if (getAccountModule() != null) {
            getAccountModule().showLoginChildNotice();
        }
    }

    /**
     * 显示个人中心页面
     */
	public void openPersonalCenter(Activity activity) {
		if (getAccountModule() != null) {
			getAccountModule().openPersonalCenter(activity);
		}
	}

    /**
     * 清除app端配置信息
     */
	public void clearAppInfo() {
        // Calls AppInfoHelper directly. It does not clear the init flags, so initApplication and
        // initSdk stay blocked afterwards.
        AppInfoHelper.clearAppInfo();
	}

    /**
     * 账号注销
     */
    public void openDelAccount(Activity tempActivity) {
        if (getAccountModule() != null) {
            getAccountModule().openDelAccount(tempActivity);
        }
    }

    public void bindMobile(Activity tempActivity, PublishBindMobileListener bindMobileListener) {
        if (getAccountModule() != null) {
            getAccountModule().bindMobile(tempActivity, bindMobileListener);
        }
    }

    public void bindCpUser(Activity tempActivity,
                              PublishBindCpUserListener bindCpUserListener, int userId, String channelName, String surrogateAccountId) {
        if (getAccountModule() != null) {
            getAccountModule().bindCpUser(tempActivity, bindCpUserListener, userId, channelName, surrogateAccountId);
        }
    }

}
