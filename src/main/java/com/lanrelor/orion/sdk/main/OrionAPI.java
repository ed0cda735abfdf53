/*
 * Exposes a static facade that a game calls to start the analytics SDK, keep its user and role
 * state, and report lifecycle, account, role, payment and custom events. Setup runs in two steps:
 * onApplicationCreate loads configuration, then initOrion starts the SdkCore services and sets the
 * shared initialized flag. Nearly every public method checks that flag first. A report method then
 * validates its arguments, stores any user or role identity through SdkCore or UserSettings,
 * builds a params object and passes it to the inherited sendEvent. A successful app start report
 * begins a minute-by-minute heart beat on a Timer thread, which reads the activity state that
 * onPause, onResume and the switch reports write.
 */
package com.lanrelor.orion.sdk.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.lanrelor.orion.hx.crypto.StringEncrypt;
import com.lanrelor.orion.hx.event.EventType;
import com.lanrelor.orion.hx.exception.ParamException;
import com.lanrelor.orion.hx.media.MediaBridge;
import com.lanrelor.orion.hx.params.AppExitParams;
import com.lanrelor.orion.hx.params.AppStartParams;
import com.lanrelor.orion.hx.params.CreateRoleParams;
import com.lanrelor.orion.hx.params.CustomParams;
import com.lanrelor.orion.hx.params.DefaultParams;
import com.lanrelor.orion.hx.params.EmptyParams;
import com.lanrelor.orion.hx.params.HeartBeatParams;
import com.lanrelor.orion.hx.params.IdentityParams;
import com.lanrelor.orion.hx.params.InfullCancelParams;
import com.lanrelor.orion.hx.params.InfullRequestParams;
import com.lanrelor.orion.hx.params.InfullSuccessParams;
import com.lanrelor.orion.hx.params.LoginParams;
import com.lanrelor.orion.hx.params.LogoutParams;
import com.lanrelor.orion.hx.params.MobileBindParams;
import com.lanrelor.orion.hx.params.RegisterParams;
import com.lanrelor.orion.hx.params.RoleIdParams;
import com.lanrelor.orion.hx.params.RoleLoginParams;
import com.lanrelor.orion.hx.params.SwitchTimeParams;
import com.lanrelor.orion.hx.setting.UserSettings;
import com.lanrelor.orion.hx.types.HyenaRequestType;
import com.lanrelor.orion.hx.types.HyenaSendType;
import com.lanrelor.orion.hx.network.NetworkUtils;
import com.lanrelor.orion.sdk.core.config.AdConfig;
import com.lanrelor.orion.sdk.core.config.OrionConfig;
import com.lanrelor.orion.sdk.core.utils.ActivateUtils;
import com.lanrelor.sdk.core.adapter.IMsaCertListener;
import com.lanrelor.sdk.core.utils.LogHelper;
import com.lanrelor.sdk.core.utils.StringHelper;
import com.lanrelor.sdk.core.utils.TimeHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so there is one SDK state per process. A ParamException from validation
 * is caught inside each report method and written to the log rather than passed back to the
 * caller.
 */
public class OrionAPI extends SdkEventSender {

  /**
   * This flag is volatile so that, once initOrion sets it on one thread, other threads calling the
   * report methods see it. It stays false if any SdkCore step in initOrion throws.
   */
  private static volatile boolean initialized = false;
  // one of ActivityState, reported with the heart beat
  private static volatile int activityState;
  /**
   * Created lazily by scheduleHeartBeat and guarded by that method's lock. It is kept for the life
   * of the process so later app start reports reuse it.
   */
  private static Timer heartBeatTimer;

  /**
   * Loads the two config holders from the Application. It does not touch the initialized flag, so
   * it has no effect on whether the report methods run.
   */
  public static void onApplicationCreate(Application application) {
    OrionConfig.init(application);
    AdConfig.init(application);
  }

  /**
   * Runs the SdkCore setup steps in a fixed order: context, app identity, storage, device helper,
   * ad config, then the event threads. After that it marks the SDK ready and reports the app start
   * with adPoint.
   */
  public static void initOrion(Context context, String orionAppId, String orionAppKey, int publishId, int adPoint, String adConfigParam) {
    // The check and the later assignment are separate steps, so this only rejects calls that come
    // after a completed initialization.
    if (initialized) {
      LogHelper.error("orionSdk had init finished, don't init again!!!");
      return;
    }
    try {
      SdkCore.init(context);
      SdkCore.setAppInfo(orionAppId, orionAppKey, publishId);
      SdkCore.initStorage();
      SdkCore.initDeviceHelper();
      SdkCore.initAdConfigData(adConfigParam);
      SdkCore.startEventThreads();
      // The state starts as RESUME, so a heart beat is not suppressed before the first onPause.
      activityState = ActivityState.RESUME;
      // This must be set before reportAppStartEvent, because that method checks the flag. If the
      // order were reversed, the start event would be dropped with a "not init" log and no heart
      // beat would be scheduled.
      initialized = true;
      reportAppStartEvent(adPoint);
    } catch (ParamException e) {
      LogHelper.error(String.format("initOrion param error, %s", e.getMessage()));
    }
  }

  /**
   * Uses adPoint 0 and an empty ad config string.
   */
  public static void initOrion(Context context, String orionAppId, String orionAppKey, int publishId) {
    initOrion(context, orionAppId, orionAppKey, publishId, 0, "");
  }

  /**
   * Not guarded by initialized, and it sets the SdkCore context itself, so it can be called
   * independently of initOrion.
   */
  public static void initMsaByCertInfo(Context context, String certInfo, IMsaCertListener certListener) {
    SdkCore.setContext(context);
    SdkCore.initMsaCert(certInfo, certListener);
  }

  public static void setServerUrls(String host, String... path) {
    OrionConfig.setServerUrls(host, path);
  }

  /**
   * Not guarded by initialized. A ParamException raised by SdkCore.initPublish is only logged.
   */
  public static void initPublishData(int publishId, String channelNumber, String sdkVer, String rSdkVer) {
    try {
      SdkCore.initPublish(publishId, channelNumber, sdkVer, rSdkVer);
    } catch (ParamException e) {
      LogHelper.error(String.format("initPublishData param error, %s", e.getMessage()));
    }
  }

  /**
   * Does nothing before initialization. Otherwise it marks the state paused, which stops heart
   * beats from sending, reports a switch out when no publish user is set, and pauses media.
   */
  public static void onPause(Activity activity) {
    if (initialized) {
      // The state is written before reporting so the heart beat thread sees the pause as early as
      // possible.
      activityState = ActivityState.PAUSE;
      reportSwitchState(ActivityState.PAUSE, "onPause");
      MediaBridge.pauseMedia(activity);
    }
  }

  /**
   * Mirrors onPause: it marks the state resumed, which lets heart beats send again, reports a
   * switch in when no publish user is set, and resumes media.
   */
  public static void onResume(Activity activity) {
    if (initialized) {
      activityState = ActivityState.RESUME;
      reportSwitchState(ActivityState.RESUME, "onResume");
      MediaBridge.resumeMedia(activity);
    }
  }

  /**
   * Rejects an invalid exit time before building any params, so nothing is sent for a bad
   * timestamp.
   */
  public static void reportAppExitEvent(long timestamp, JSONObject gameJson) {
    if (initialized) {
      try {
        validateTime(timestamp);
        AppExitParams appExitParams = new AppExitParams();
        appExitParams.setExitTime(timestamp);
        sendEvent(EventType.APP_EXIT.getTaggedName(), timestamp, appExitParams, gameJson);
      } catch (ParamException e) {
        LogHelper.error(String.format("report appExit event param error, %s", e.getMessage()));
      }
    } else {
      LogHelper.error("report app exit event fail, orion sdk not initialized.");
    }
  }

  /**
   * Always uses the current time, so there is no timestamp to validate. adPoint is sent inside the
   * extra JSON under the controlActivateCallback key.
   */
  public static void reportAppStartEvent(int adPoint) {
    if (initialized) {
      try {
        long timestamp = System.currentTimeMillis();
        AppStartParams startParams = new AppStartParams(timestamp);
        JSONObject othersJson = new JSONObject();
        // JSONObject.put declares the checked JSONException, which is why it is caught separately
        // below.
        othersJson.put("controlActivateCallback", adPoint);
        sendEvent(EventType.APP_START.getTaggedName(), timestamp, startParams, othersJson);
        // The heart beat is scheduled only after sendEvent returns without throwing. If the send
        // raises ParamException, no heart beat starts until a later start report succeeds.
        scheduleHeartBeat();
      } catch (JSONException e) {
        LogHelper.error(String.format("report appStart event param json error, %s", e.getMessage()));
      } catch (ParamException e) {
        LogHelper.error(String.format("report appStart event param error, %s", e.getMessage()));
      }
    } else {
      LogHelper.error("report appStart event fail, orion sdk not init.");
    }
  }

  /**
   * The time is validated before the role ids are stored, so a bad timestamp leaves the stored
   * role unchanged.
   */
  public static void reportCreateRoleEvent(String roleId, String roleName, long timestamp, JSONObject gameJson) {
    if (initialized) {
      try {
        validateTime(timestamp);
        // The ids are stored before the event is sent. If building or sending the event then
        // throws, the new role stays stored anyway.
        SdkCore.setUserIds(roleId, roleName);
        CreateRoleParams createRoleParams = new CreateRoleParams(roleId, roleName);
        sendEvent(EventType.CREATE_ROLE.getTaggedName(), timestamp, createRoleParams, gameJson);
      } catch (ParamException e) {
        LogHelper.error(String.format("report createRole event param error, %s", e.getMessage()));
      }
    } else {
      LogHelper.error("report createRole event fail, orion sdk not initialized.");
    }
  }

  /**
   * Same as the four-argument form, stamped with the current time.
   */
  public static void reportCreateRoleEvent(String roleId, String roleName, JSONObject gameJson) {
    reportCreateRoleEvent(roleId, roleName, System.currentTimeMillis(), gameJson);
  }

  /**
   * The time is checked before the name. A call with both an invalid time and an empty name
   * therefore logs only the time error. The event name is also included in the catch log to help
   * identify which custom event failed.
   */
  public static void reportCustomEvent(String eventName, long timestamp, JSONObject gameJson) {
    if (initialized) {
      try {
        validateEventTime(timestamp, eventName);
        if (StringHelper.isRealEmpty(eventName)) {
          throw new ParamException("custom eventName isEmpty.");
        }
        CustomParams customParams = new CustomParams();
        sendEvent(eventName, timestamp, customParams, gameJson);
      } catch (ParamException e) {
        LogHelper.error(String.format("report custom event param error, %s, eventName : %s", e.getMessage(), eventName));
      }
    } else {
      LogHelper.error("report custom event fail, orion sdk not initialized.");
    }
  }

  /**
   * Called by AdTrackManager through reflection; sent as a custom event.
   */
  public static void reportEventCustomTransAddition(String eventName, long timestamp, JSONObject gameJson) {
    // Keeps the same guard and validation as reportCustomEvent. Because the caller finds this
    // method by reflection, renaming it or changing its parameter list would break that lookup,
    // with no compile error to warn about it.
    reportCustomEvent(eventName, timestamp, gameJson);
  }

  /**
   * This is the full login report for a platform account. Besides the login fields, it carries the
   * last game login time and the game registration time, and it stores cp user id, publish user
   * info, user name and login type before sending.
   */
  public static void reportGaiaLoginEvent(int cpUserId, String authUserId, int platformUserId, String userName, int loginType, long timestamp, boolean firstLogin, boolean showSafeAlert, int loginFrom, long lastLoginTime, long orionRegisterTime, JSONObject gameJson) {
    if (initialized) {
      try {
        // All validators run before any setter, so input that fails leaves the stored user state
        // unchanged. The cp user id may be 0, while platformUserId must be at least 1.
        validateCpUser(cpUserId, userName);
        validateLogin(loginType, timestamp);
        validateGameTimes(lastLoginTime, orionRegisterTime);
        validatePlatformUser(platformUserId, authUserId);
        setCpUserId(cpUserId);
        setPublishPlatformUserInfo(authUserId, platformUserId);
        setUserName(userName);
        UserSettings.setLoginType(loginType);
        // A null extra JSON is replaced with an empty object here. The other login overloads pass
        // null through to sendEvent unchanged.
        if (null == gameJson) {
          gameJson = new JSONObject();
        }
        LoginParams loginParams = new LoginParams();
        // The two booleans are turned into flags by ActivateUtils.toFlag before being set.
        // setCpUserId and setPublishPlatformUserInfo above catch their own ParamException, so a
        // failure inside them is logged and the login event is still sent.
        loginParams.setLoginTime(timestamp).setLastGameLoginTime(lastLoginTime).setGameRegTime(orionRegisterTime).setLoginType(loginType).setLoginFrom(loginFrom)
          .setFirstLogin(ActivateUtils.toFlag(firstLogin)).setShowSafeAlert(ActivateUtils.toFlag(showSafeAlert)).setUserName(userName);
        sendEvent(EventType.LOGIN.getTaggedName(), timestamp, loginParams, gameJson);
      } catch (ParamException e) {
        LogHelper.error(String.format("report gaiaLogin event param error, %s", e.getMessage()));
      }
    } else {
      LogHelper.error("report gaia login event fail, orion sdk not initialized.");
    }
  }

  /**
   * This is the game-account login. It skips the platform user checks and leaves the publish user
   * info alone, but otherwise validates and stores the same things as reportGaiaLoginEvent.
   */
  public static void reportGameLoginEvent(int cpUserId, String userName, int loginType, long timestamp, boolean firstLogin, boolean showSafeAlert, int loginFrom, long lastLoginTime, long orionRegisterTime, JSONObject gameJson) {
    if (initialized) {
      try {
        validateCpUser(cpUserId, userName);
        validateLogin(loginType, timestamp);
        validateGameTimes(lastLoginTime, orionRegisterTime);
        setCpUserId(cpUserId);
        setUserName(userName);
        UserSettings.setLoginType(loginType);
        LoginParams loginParams = new LoginParams();
        loginParams.setLoginTime(timestamp).setLastGameLoginTime(lastLoginTime).setGameRegTime(orionRegisterTime).setLoginType(loginType).setLoginFrom(loginFrom)
          .setFirstLogin(ActivateUtils.toFlag(firstLogin)).setShowSafeAlert(ActivateUtils.toFlag(showSafeAlert)).setUserName(userName);
        sendEvent(EventType.LOGIN.getTaggedName(), timestamp, loginParams, gameJson);
      } catch (ParamException e) {
        LogHelper.error(String.format("report gameLogin event param error, %s", e.getMessage()));
      }
    } else {
      LogHelper.error("report game login event fail, orion sdk not initialized.");
    }
  }

  /**
   * This older form has no last login time or registration time, so neither is validated or put
   * into LoginParams.
   */
  @Deprecated
  public static void reportGaiaLoginEvent(int cpUserId, String authUserId, int platformUserId, String userName, int loginType, long timestamp, boolean firstLogin, boolean showSafeAlert, int loginFrom, JSONObject gameJson) {
    if (initialized) {
      try {
        validateCpUser(cpUserId, userName);
        validateLogin(loginType, timestamp);
        validatePlatformUser(platformUserId, authUserId);
        setCpUserId(cpUserId);
        setPublishPlatformUserInfo(authUserId, platformUserId);
        setUserName(userName);
        UserSettings.setLoginType(loginType);
        LoginParams loginParams = new LoginParams();
        // Unlike the newer overload, this builder chain leaves out setLastGameLoginTime and
        // setGameRegTime.
        loginParams.setLoginTime(timestamp).setLoginType(loginType).setLoginFrom(loginFrom)
          .setFirstLogin(ActivateUtils.toFlag(firstLogin)).setShowSafeAlert(ActivateUtils.toFlag(showSafeAlert)).setUserName(userName);
        sendEvent(EventType.LOGIN.getTaggedName(), timestamp, loginParams, gameJson);
      } catch (ParamException e) {
        LogHelper.error(String.format("report gaiaLogin event param error, %s", e.getMessage()));
      }
    } else {
      LogHelper.error("report gaia login event fail, orion sdk not initialized.");
    }
  }

  /**
   * This older game login form also omits the last login and registration times. Its login type is
   * still stored in UserSettings, so a later reportLogoutEvent uses it.
   */
  @Deprecated
  public static void reportGameLoginEvent(int cpUserId, String userName, int loginType, long timestamp, boolean firstLogin, boolean showSafeAlert, int loginFrom, JSONObject gameJson) {
    if (initialized) {
      try {
        validateCpUser(cpUserId, userName);
        validateLogin(loginType, timestamp);
        setCpUserId(cpUserId);
        setUserName(userName);
        UserSettings.setLoginType(loginType);
        LoginParams loginParams = new LoginParams();
        loginParams.setLoginTime(timestamp).setLoginType(loginType).setLoginFrom(loginFrom)
          .setFirstLogin(ActivateUtils.toFlag(firstLogin)).setShowSafeAlert(ActivateUtils.toFlag(showSafeAlert)).setUserName(userName);
        sendEvent(EventType.LOGIN.getTaggedName(), timestamp, loginParams, gameJson);
      } catch (ParamException e) {
        LogHelper.error(String.format("report gameLogin event param error, %s", e.getMessage()));
      }
    } else {
      LogHelper.error("report game login event fail, orion sdk not initialized.");
    }
  }

  /**
   * Validates cp user, platform user, then register type and time before storing anything. Unlike
   * the login reports, it does not update the stored login type.
   */
  public static void reportGaiaRegisterEvent(int cpUserId, String authUserId, int platformUserId, String userName, int regType, long timestamp, JSONObject gameJson) {
    if (initialized) {
      try {
        validateCpUser(cpUserId, userName);
        validatePlatformUser(platformUserId, authUserId);
        validateRegister(regType, timestamp);
        setCpUserId(cpUserId);
        setUserName(userName);
        setPublishPlatformUserInfo(authUserId, platformUserId);
        RegisterParams registerParams = new RegisterParams(timestamp, regType, userName);
        sendEvent(EventType.REGISTER.getTaggedName(), timestamp, registerParams, gameJson);
      } catch (ParamException e) {
        LogHelper.error(String.format("report gaiaRegister event param error, %s", e.getMessage()));
      }
    } else {
      LogHelper.error("report gaia register event fail, orion sdk not initialized.");
    }
  }

  /**
   * Stores only the cp user id and name. Platform user info is left as it was.
   */
  public static void reportGameRegisterEvent(int cpUserId, String userName, int regType, long timestamp, JSONObject gameJson) {
    if (initialized) {
      try {
        validateCpUser(cpUserId, userName);
        validateRegister(regType, timestamp);
        // This calls SdkCore.setCpId directly instead of setCpUserId. A ParamException from it
        // therefore reaches the catch below and stops the register event, whereas in the login
        // reports the same failure is logged inside setCpUserId and the event still goes out.
        SdkCore.setCpId(cpUserId);
        setUserName(userName);
        RegisterParams registerParams = new RegisterParams(timestamp, regType, userName);
        sendEvent(EventType.REGISTER.getTaggedName(), timestamp, registerParams, gameJson);
      } catch (ParamException e) {
        LogHelper.error(String.format("report gameRegister event param error, %s", e.getMessage()));
      }
    } else {
      LogHelper.error("report game register event fail, orion sdk not initialized.");
    }
  }

  /**
   * The time is checked through IdentityParams.checkTime. The identity type is checked afterwards
   * by the params object's own validate call.
   */
  public static void reportIdentityEvent(String identityType, long timestamp, JSONObject gameJson) {
    if (initialized) {
      try {
        IdentityParams.checkTime(timestamp);
        IdentityParams identityParams = new IdentityParams();
        // validate() runs after both setters, so it sees the time and identity type already set.
        identityParams.setTime(timestamp).setIdentityType(identityType).validate();
        sendEvent(EventType.IDENTITY_AUTH.getTaggedName(), timestamp, identityParams, gameJson);
      } catch (ParamException e) {
        LogHelper.error(String.format("report identity event param error, %s", e.getMessage()));
      }
    } else {
      LogHelper.error("report identity event fail, orion sdk not initialized.");
    }
  }

  /**
   * This class does no validation for payment reports. ParamException is unchecked here (the
   * private validators throw it with no throws clause), and the catch handles any that the params
   * setters or sendEvent raise.
   */
  public static void reportInfullCancelEvent(String orderId, long timestamp, String productId, String name, int price, int count, int coinAmount, int currencyType, JSONObject gameJson) {
    if (initialized) {
      try {
        InfullCancelParams infullCancelParams = new InfullCancelParams();
        infullCancelParams.setOrderId(orderId).setTime(timestamp).setProductId(productId).setProductName(name).setPrice(price).setCount(count).setCoinAmount(coinAmount).setCurrencyType(currencyType);
        sendEvent(EventType.INFULL_CANCEL.getTaggedName(), timestamp, infullCancelParams, gameJson);
      } catch (ParamException e) {
        LogHelper.error(String.format("report infullCancel event param error, %s", e.getMessage()));
      }
    } else {
      LogHelper.error("report infull cancel event fail, orion sdk not initialized.");
    }
  }

  /**
   * Uses the same fields and builder chain as the cancel report, but with the payment request
   * event type.
   */
  public static void reportInfullRequestEvent(String orderId, long timestamp, String productId, String name, int price, int count, int coinAmount, int currencyType, JSONObject gameJson) {
    if (initialized) {
      try {
        InfullRequestParams infullRequestParams = new InfullRequestParams();
        infullRequestParams.setOrderId(orderId).setTime(timestamp).setProductId(productId).setProductName(name).setPrice(price).setCount(count).setCoinAmount(coinAmount).setCurrencyType(currencyType);
        sendEvent(EventType.INFULL_REQUEST.getTaggedName(), timestamp, infullRequestParams, gameJson);
      } catch (ParamException e) {
        LogHelper.error(String.format("report infullRequest event param error, %s", e.getMessage()));
      }
    } else {
      LogHelper.error("report infull request event fail, orion sdk not initialized.");
    }
  }

  /**
   * Uses the same fields as the other payment reports and sends the success event type.
   */
  public static void reportInfullSuccessEvent(String orderId, long timestamp, String productId, String name, int price, int count, int coinAmount, int currencyType, JSONObject gameJson) {
    if (initialized) {
      try {
        InfullSuccessParams infullSuccessParams = new InfullSuccessParams();
        infullSuccessParams.setOrderId(orderId).setTime(timestamp).setProductId(productId).setProductName(name).setPrice(price).setCount(count).setCoinAmount(coinAmount).setCurrencyType(currencyType);
        sendEvent(EventType.INFULL_SUCCESS.getTaggedName(), timestamp, infullSuccessParams, gameJson);
      } catch (ParamException e) {
        LogHelper.error(String.format("report infullSuccess event param error, %s", e.getMessage()));
      }
    } else {
      LogHelper.error("report infull success event fail, orion sdk not initialized.");
    }
  }

  /**
   * Builds the same InfullSuccessParams as reportInfullSuccessEvent. Only the event type sent
   * differs.
   */
  public static void reportInfullSuccessV2Event(String orderId, long timestamp, String productId, String name, int price, int count, int coinAmount, int currencyType, JSONObject gameJson) {
    if (initialized) {
      try {
        InfullSuccessParams infullSuccessParams = new InfullSuccessParams();
        infullSuccessParams.setOrderId(orderId).setTime(timestamp).setProductId(productId).setProductName(name).setPrice(price).setCount(count).setCoinAmount(coinAmount).setCurrencyType(currencyType);
        sendEvent(EventType.INFULL_SUCCESS_V2.getTaggedName(), timestamp, infullSuccessParams, gameJson);
      } catch (ParamException e) {
        LogHelper.error(String.format("report infullSuccessV2 event param error, %s", e.getMessage()));
      }
    } else {
      LogHelper.error("report infull success v2 event fail, orion sdk not initialized.");
    }
  }

  /**
   * The timestamp is not validated in this class before it is set on LogoutParams.
   */
  public static void reportLogoutEvent(long timestamp, JSONObject gameJson) {
    if (initialized) {
      try {
        LogoutParams logoutParams = new LogoutParams();
        // The login type comes from UserSettings, where the most recent login report stored it. It
        // is not taken from a parameter.
        logoutParams.setLoginType(UserSettings.getLoginType()).setTime(timestamp);
        sendEvent(EventType.LOGOUT.getTaggedName(), timestamp, logoutParams, gameJson);
      } catch (ParamException e) {
        LogHelper.error(String.format("report logout event param error, %s", e.getMessage()));
      }
    } else {
      LogHelper.error("report logout event fail, orion sdk not initialized.");
    }
  }

  /**
   * The phone number is checked, then the bind time, and only then encrypted. An invalid number is
   * rejected before any encryption runs.
   */
  public static void reportMobileBindEvent(String phone, long timestamp, JSONObject gameJson) {
    if (initialized) {
      try {
        MobileBindParams.checkPhone(phone);
        MobileBindParams.checkBindTime(timestamp);
        // The phone is encrypted as a string with OrionConfig's key and the result is requested as
        // a Base64 string, which is why it is cast back to String. Only the encrypted value goes
        // into MobileBindParams.
        String encrypted = (String) StringEncrypt.encrypt(phone,
          HyenaSendType.String, OrionConfig.getEncryptKey(), HyenaRequestType.Base64String);
        MobileBindParams mobileBindParams = new MobileBindParams();
        mobileBindParams.setPhone(encrypted).setBindTime(timestamp);
        sendEvent(EventType.BIND_PHONE.getTaggedName(), timestamp, mobileBindParams, gameJson);
      } catch (ParamException e) {
        LogHelper.error(String.format("report mobileBind event param error, %s", e.getMessage()));
      }
    } else {
      LogHelper.error("report mobile bind event fail, orion sdk not initialized.");
    }
  }

  /**
   * Follows the same steps as reportCreateRoleEvent: validate the time, store the role ids, then
   * send. It differs only in the params class and the event type.
   */
  public static void reportRoleLoginEvent(String roleId, String roleName, long timestamp, JSONObject gameJson) {
    if (initialized) {
      try {
        validateTime(timestamp);
        SdkCore.setUserIds(roleId, roleName);
        RoleLoginParams roleLoginParams = new RoleLoginParams(roleId, roleName);
        sendEvent(EventType.ROLE_LOGIN.getTaggedName(), timestamp, roleLoginParams, gameJson);
      } catch (ParamException e) {
        LogHelper.error(String.format("report roleLogin event param error, %s", e.getMessage()));
      }
    } else {
      LogHelper.error("report roleLogin event fail, orion sdk not initialized.");
    }
  }

  /**
   * Stamped with the current time.
   */
  public static void reportRoleLoginEvent(String roleId, String roleName, JSONObject gameJson) {
    reportRoleLoginEvent(roleId, roleName, System.currentTimeMillis(), gameJson);
  }

  /**
   * Takes no role arguments. The event carries whatever role id and user name UserSettings holds
   * when it is called.
   */
  public static void reportRoleLogoutEvent(long timestamp, JSONObject gameJson) {
    if (initialized) {
      try {
        validateTime(timestamp);
        RoleIdParams roleLogoutParams = new RoleIdParams(UserSettings.getRoleId(), UserSettings.getUserName());
        sendEvent(EventType.ROLE_LOGOUT.getTaggedName(), timestamp, roleLogoutParams, gameJson);
      } catch (ParamException e) {
        LogHelper.error(String.format("report roleLogout event param error, %s", e.getMessage()));
      }
    } else {
      LogHelper.error("report roleLogout event fail, orion sdk not initialized.");
    }
  }

  /**
   * Stamped with the current time.
   */
  public static void reportRoleLogoutEvent(JSONObject gameJson) {
    reportRoleLogoutEvent(System.currentTimeMillis(), gameJson);
  }

  /**
   * Requires a non-empty extra JSON, because that JSON is the event's whole content. An empty
   * params object is sent alongside it.
   */
  public static void reportRoleSetEvent(long timestamp, JSONObject gameJson) {
    if (initialized) {
      try {
        validateTime(timestamp);
        if (null == gameJson || gameJson.length() == 0) {
          throw new ParamException("second param isNull");
        }
        // The stored role is updated only when at least one key is present, and a missing key
        // falls back to its default. For example, {"roleName":"Knight"} stores
        // OrionConfig.DEFAULT_ROLE_ID with "Knight", while {"roleId":"7"} stores "7" with "-500".
        if (gameJson.has("roleId") || gameJson.has("roleName")) {
          String roleId = gameJson.optString("roleId", OrionConfig.DEFAULT_ROLE_ID);
          String roleName = gameJson.optString("roleName", String.valueOf(-500));
          SdkCore.setUserIds(roleId, roleName);
        }
        EmptyParams roleSetParams = new EmptyParams();
        sendEvent(EventType.ROLE_SET.getTaggedName(), timestamp, roleSetParams, gameJson);
      } catch (ParamException e) {
        LogHelper.error(String.format("report roleSet event param error, %s", e.getMessage()));
      }
    } else {
      LogHelper.error("report roleSet event fail, orion sdk not initialized.");
    }
  }

  /**
   * Stamped with the current time.
   */
  public static void reportRoleSetEvent(JSONObject gameJson) {
    reportRoleSetEvent(System.currentTimeMillis(), gameJson);
  }

  /**
   * Acts only when publish user info is set. Without it the call does nothing and logs nothing,
   * because onResume already reports the switch automatically in that case.
   */
  public static void reportSwitchInEvent(String why, long timestamp, JSONObject gameJson) {
    if (initialized) {
      if (null != SdkCore.getPublishInfo()) {
        // Setting RESUME here lets the heart beat send again, just as onResume does.
        activityState = ActivityState.RESUME;
        reportSwitchEvent(EventType.SWITCH_IN.getTaggedName(), why, timestamp, gameJson);
      }
    } else {
      LogHelper.error("report switchIn event fail, orion sdk not initialized.");
    }
  }

  /**
   * Acts only when publish user info is set; otherwise it silently does nothing. It sets PAUSE, so
   * heart beats are skipped until a switch in or onResume.
   */
  public static void reportSwitchOutEvent(String why, long timestamp, JSONObject gameJson) {
    if (initialized) {
      if (null != SdkCore.getPublishInfo()) {
        activityState = ActivityState.PAUSE;
        reportSwitchEvent(EventType.SWITCH_OUT.getTaggedName(), why, timestamp, gameJson);
      }
    } else {
      LogHelper.error("report switchOut event fail, orion sdk not initialized.");
    }
  }

  /**
   * Requires a non-empty extra JSON but does not validate the timestamp.
   */
  public static void reportUserSetEvent(long timestamp, JSONObject gameJson) {
    if (initialized) {
      try {
        if (null == gameJson || gameJson.length() == 0) {
          throw new ParamException("second param isNull.");
        }
        DefaultParams userSetParams = new DefaultParams();
        sendEvent(EventType.USER_SET.getTaggedName(), timestamp, userSetParams, gameJson);
      } catch (ParamException e) {
        LogHelper.error(String.format("report userSet event param error, %s", e.getMessage()));
      }
    } else {
      LogHelper.error("report userSet event fail, orion sdk not initialized.");
    }
  }

  /**
   * Stamped with the current time.
   */
  public static void reportUserSetEvent(JSONObject gameJson) {
    reportUserSetEvent(System.currentTimeMillis(), gameJson);
  }

  public static void clearGameProperties() {
    if (initialized) {
      SdkCore.clearSuperProperties();
    } else {
      LogHelper.error("clear gameProperties fail, orion sdk not initialized.");
    }
  }

  /**
   * Before initialization this returns a new empty object rather than null, so callers can read it
   * without a null check.
   */
  public static JSONObject getDefaultProperties() {
    if (initialized) {
      return SdkCore.buildSessionInfo();
    } else {
      LogHelper.error("get sdk defaultProperties fail, orion sdk not initialized.");
      return new JSONObject();
    }
  }

  /**
   * Returns an empty object before initialization, in the same way as getDefaultProperties.
   */
  public static JSONObject getGameProperties() {
    if (initialized) {
      return SdkCore.getSuperProperties();
    } else {
      LogHelper.error("get gameProperties fail, orion sdk not initialized.");
      return new JSONObject();
    }
  }

  /**
   * Not guarded by initialized. It returns whatever SdkCore holds at the time of the call.
   */
  public static int getMediaId() {
    return SdkCore.getMediaId();
  }

  public static boolean hasMediaSDK() {
    return MediaBridge.isAvailable();
  }

  /**
   * Does nothing before initialization, and a ParamException from SdkCore is only logged. The
   * login and gaia register reports depend on this so that a storage failure does not stop their
   * event.
   */
  public static void setCpUserId(int cpUserId) {
    if (initialized) {
      try {
        SdkCore.setCpId(cpUserId);
      } catch (ParamException e) {
        LogHelper.error(String.format("setCpUserId param error, %s", e.getMessage()));
      }
    } else {
      LogHelper.error("set cp userId fail, orion sdk not initialized.");
    }
  }

  /**
   * A null or empty object is rejected with a log, so this never clears properties. Use
   * clearGameProperties or unsetGameProperties for that.
   */
  public static void setGameProperties(JSONObject gameJson) {
    if (initialized) {
      if (null == gameJson || gameJson.length() == 0) {
        LogHelper.error("set gameProperties fail, properties data isEmpty.");
        return;
      }
      SdkCore.setSuperProperties(gameJson);
    } else {
      LogHelper.error("set gameProperties fail, orion sdk not initialized.");
    }
  }

  /**
   * Arguments are passed to SdkCore in reversed order, platform id first. A ParamException is
   * logged, not rethrown.
   */
  public static void setPublishPlatformUserInfo(String authUserId, int platformUserId) {
    if (initialized) {
      try {
        SdkCore.setPublishInfo(platformUserId, authUserId);
      } catch (ParamException e) {
        LogHelper.error(String.format("set publish platform userInfo param error, %s", e.getMessage()));
      }
    } else {
      LogHelper.error("set publish platform userInfo fail, orion sdk not initialized.");
    }
  }

  /**
   * Runs only UserSettings.checkUserName. A failing name is logged here, so callers go on to send
   * their event.
   */
  public static void setUserName(String userName) {
    if (initialized) {
      try {
        UserSettings.checkUserName(userName);
      } catch (ParamException e) {
        LogHelper.error(String.format("setUserName param error, %s", e.getMessage()));
      }
    } else {
      LogHelper.error("set userName fail, orion sdk not initialized.");
    }
  }

  /**
   * An empty key is rejected with a log instead of being passed to SdkCore.
   */
  public static void unsetGameProperties(String key) {
    if (initialized) {
      if (StringHelper.isRealEmpty(key)) {
        LogHelper.error("reset gameProperties fail, key isEmpty.");
        return;
      }
      SdkCore.removeSuperProperty(key);
    } else {
      LogHelper.error("reset gameProperties fail, orion sdk not initialized.");
    }
  }

  /**
   * Login type must be at least 1. For example, 0 fails with "loginType(0) is invalid." The time
   * must pass TimeHelper.isValidTime.
   */
  private static void validateLogin(int loginType, long timestamp) {
    if (loginType < 1) {
      throw new ParamException(String.format("loginType(%s) is invalid.", loginType));
    }
    if (!TimeHelper.isValidTime(timestamp)) {
      throw new ParamException(String.format("loginTime(%s) is invalid.", timestamp));
    }
  }

  /**
   * Platform user id must be at least 1, and the auth user id must not be empty by
   * StringHelper.isRealEmpty.
   */
  private static void validatePlatformUser(int platformUserId, String authUserId) {
    if (platformUserId < 1) {
      throw new ParamException(String.format("platformUserId(%s) is invalid.", platformUserId));
    }
    if (StringHelper.isRealEmpty(authUserId)) {
      throw new ParamException("authUserId isEmpty.");
    }
  }

  private static void validateTime(long timestamp) {
    if (!TimeHelper.isValidTime(timestamp)) {
      throw new ParamException(String.format("time:%s is invalid.", timestamp));
    }
  }

  /**
   * Both times are checked on their own. The first invalid one throws, so the registration time is
   * not checked when the last login time fails.
   */
  private static void validateGameTimes(long lastLoginTime, long orionRegisterTime) {
    if (!TimeHelper.isValidTime(lastLoginTime)) {
      throw new ParamException(String.format("lastGameLoginTime(%s) is invalid.", lastLoginTime));
    }
    if (!TimeHelper.isValidTime(orionRegisterTime)) {
      throw new ParamException(String.format("gameRegTime(%s) is invalid.", orionRegisterTime));
    }
  }

  /**
   * Same check as validateTime, but the message also includes the event name, so custom event
   * failures can be told apart.
   */
  private static void validateEventTime(long timestamp, String eventType) {
    if (!TimeHelper.isValidTime(timestamp)) {
      throw new ParamException(String.format("time : %d is invalid, eventName : %s", timestamp, eventType));
    }
  }

  /**
   * This shared helper is used by both the automatic lifecycle path and the explicit switch
   * reports. The why string goes into the params as the extra key.
   */
  private static void reportSwitchEvent(String eventType, String why, long timestamp, JSONObject gameJson) {
    try {
      validateTime(timestamp);
      SwitchTimeParams switchTimeParams = new SwitchTimeParams();
      switchTimeParams.setExtraKey(why).setSwitchTime(timestamp);
      sendEvent(eventType, timestamp, switchTimeParams, gameJson);
    } catch (ParamException e) {
      LogHelper.error(String.format("report switchEvent:%s param error, %s", eventType, e.getMessage()));
    }
  }

  /**
   * Register type must be at least 1, and the registration time must pass TimeHelper.isValidTime.
   */
  private static void validateRegister(int regType, long timestamp) {
    if (regType < 1) {
      throw new ParamException(String.format("regType(%s) is invalid.", regType));
    }
    if (!TimeHelper.isValidTime(timestamp)) {
      throw new ParamException(String.format("regTime(%s) is invalid.", timestamp));
    }
  }

  /**
   * The cp user id may be 0 but not negative. For example, -1 fails with "cpUserId(-1) is
   * invalid." The user name must not be empty.
   */
  private static void validateCpUser(int cpUserId, String userName) {
    if (cpUserId < 0) {
      throw new ParamException(String.format("cpUserId(%s) is invalid.", cpUserId));
    }
    if (StringHelper.isRealEmpty(userName)) {
      throw new ParamException("userName isEmpty.");
    }
  }

  /**
   * Only the PAUSE value counts as paused. Any other value, including the initial RESUME, lets the
   * heart beat send.
   */
  private static boolean isPaused() {
    return ActivityState.PAUSE == activityState;
  }

  /**
   * Runs on the Timer thread every minute. It sends nothing while paused or offline, so missed
   * beats are skipped rather than queued.
   */
  private static void reportHeartBeat() {
    try {
      // Network state is read with the context that SdkCore holds.
      if (isPaused() || !NetworkUtils.isNetworkConnected(SdkCore.getContext())) {
        return;
      }
      HeartBeatParams heartBeatParams = new HeartBeatParams().setActivityState(activityState);
      sendEvent(EventType.HEARTBEAT.getTaggedName(), System.currentTimeMillis(), heartBeatParams, null);
    } catch (Exception e) {
      LogHelper.printStackTrace("report heart beat event exception", e);
    }
  }

  // Only reported automatically when no publish platform user info is set
  private static void reportSwitchState(int state, String why) {
    // When publish user info is set, the switch events are expected through reportSwitchInEvent
    // and reportSwitchOutEvent. Reporting here as well would send them twice.
    if (null != SdkCore.getPublishInfo()) {
      return;
    }
    // Any state other than RESUME is reported as a switch out.
    String type = EventType.SWITCH_OUT.getTaggedName();
    if (ActivityState.RESUME == state) {
      type = EventType.SWITCH_IN.getTaggedName();
    }
    reportSwitchEvent(type, why, System.currentTimeMillis(), null);
  }

  // Heart beat once a minute, starting one minute from now
  private static synchronized void scheduleHeartBeat() {
    // One Timer thread for the process: a later app start report keeps the running heart beat.
    if (heartBeatTimer != null) {
      // The method is synchronized, so two threads sending app start reports at once cannot both
      // see null and start two timers.
      return;
    }
    // new Timer() starts a single non-daemon background thread. All heart beats run on it, one
    // after another.
    heartBeatTimer = new Timer();
    heartBeatTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        reportHeartBeat();
      }
    }, 1000 * 60, 1000 * 60);
  }

  /**
   * These are the two values written to activityState. PAUSE is the only one that suppresses heart
   * beats.
   */
  private interface ActivityState {

    int RESUME = 0;
    int PAUSE = 1;
  }
}
