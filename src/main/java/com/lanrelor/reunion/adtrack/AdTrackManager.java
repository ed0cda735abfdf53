/*
 * Wraps an external ad-tracking SDK entry class that is reached only through reflection, so this
 * code compiles and runs whether or not that SDK is present. getInstance builds one
 * AdTrackManager, and its constructor loads and instantiates the SDK class into the shared static
 * adApi. Each public method then forwards to a same-named SDK method through invokeOrionMethod,
 * which matches parameter types exactly, logs the outcome and turns a failure into a null result.
 * loadConfig is the one path that builds SDK objects of its own: it fills an SDK configuration
 * instance field by field from a CachedAppInfo and hands the SDK a dynamic-proxy callback that
 * ends in the caller's listener. Exceptions from reflection or from the SDK are caught and logged,
 * not rethrown.
 */
package com.lanrelor.reunion.adtrack;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.lanrelor.reunion.core.bean.cache.CachedAppInfo;
import com.lanrelor.reunion.core.listener.ReunionCommonListener;
import com.lanrelor.reunion.utils.ReunionLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 广告追踪SDK（OrionAPI）的反射调用封装
 */
public class AdTrackManager {

    /**
     * Created lazily by getInstance; volatile so a thread that sees it non-null in the unlocked
     * check also sees a fully constructed object.
     */
    private static volatile AdTrackManager instance;
    /**
     * The SDK instance that calls are sent to, written only by the constructor. It stays null when
     * the SDK class cannot be loaded or instantiated, and because getInstance constructs only
     * once, it then stays null for the life of the process: each forwarded call logs and returns
     * null, and loadConfig finishes its listener at once.
     */
    private static volatile Object adApi = null;

    /**
     * These names are resolved at runtime with Class.forName, so they must equal the SDK's fully
     * qualified class names exactly; a mismatch only surfaces as a logged ClassNotFoundException.
     */
    protected static final String AD_TRACK_PATH_NAME = "com.lanrelor.orion.sdk.main.OrionAPI";
    protected static final String AD_TRACK_PATH_APP_INFO = "com.lanrelor.orion.sdk.data.global.AppInfo";
    protected static final String INIT_CALLBACK_CLASS_NAME = "com.lanrelor.orion.sdk.core.listener.InitOrionCallback";


    /**
     * Runs once, from getInstance; exceptions are caught and logged here, so construction does not
     * fail and the manager is created even when the SDK is absent.
     */
    private AdTrackManager() {
        try {
            // 通过Class.forName加载SDK的OrionAPI类
            Class<?> adTrackApiClass = Class.forName(AD_TRACK_PATH_NAME);
            // 获取无参构造器并实例化
            Constructor<?> constructor = adTrackApiClass.getDeclaredConstructor();
            constructor.setAccessible(true); // 避免构造器非public时调用失败
            adApi = constructor.newInstance();
        } catch (ClassNotFoundException e) {
            // Each catch leaves adApi null; the messages differ only by which step failed.
            ReunionLog.error("[init TrackSDK fail: 类不存在]", e.getMessage());
        } catch (NoSuchMethodException e) {
            ReunionLog.error("[init TrackSDK fail: 无参构造器不存在]", e.getMessage());
        } catch (Exception e) {
            ReunionLog.error("[init TrackSDK fail.]", e.getMessage());
        }
    }

    /**
     * Applies each name–value pair through setPrivateField on the same target. A field that is
     * missing or rejects its value is logged there and skipped, and the loop goes on with the
     * rest. Iteration follows the map's order, which for a HashMap is unspecified, so the code
     * relies on no order among the fields.
     */
    private void batchSetPrivateFields(Class<?> clazz,  // 目标类
                                       Object obj,      // 目标实例（反射实例化的对象）
                                       Map<String, Object> fieldValueMap) { // 字段名-值 映射表
        // A null or empty map is a no-op with a warning, not an error.
        if (fieldValueMap == null || fieldValueMap.isEmpty()) {
            ReunionLog.warn("batchSetPrivateFields：字段映射为空，无需赋值");
            return;
        }
        for (Map.Entry<String, Object> entry : fieldValueMap.entrySet()) {
            String fieldName = entry.getKey();
            Object fieldValue = entry.getValue();
            setPrivateField(clazz, obj, fieldName, fieldValue);
        }
    }

    /**
     * Double-checked locking: the unlocked check avoids synchronizing on every call, and the
     * second check inside the lock stops two threads that both saw null from building two
     * instances.
     */
    public static AdTrackManager getInstance() {
        if (instance == null) {
            synchronized (AdTrackManager.class) {
                if (instance == null) {
                    instance = new AdTrackManager();
                }
            }
        }
        return instance;
    }

    /**
     * 反射调用SDK方法封装工具
     * @param methodName 目标方法名
     * @param returnType 方法返回值类型（void.class、int.class、String.class等，无返回值传void.class）
     * @param paramTypes 方法参数类型数组（如new Class[]{int.class,String.class}，无参数传null）
     * @param paramValues 方法参数值数组（对应paramTypes，无参数传null或空数组）
     * @return 方法返回值（void类型返回null，基础类型返回对应包装类）
     */
    private Object invokeOrionMethod(
            String methodName,
            Class<?> returnType,
            Class<?>[] paramTypes,
            Object... paramValues
    ) {
        // Guards against a failed constructor; returning null here matches the failure return at
        // the end.
        if (adApi == null) {
            ReunionLog.error("调用 " + methodName + " 失败：AdTrack 实例为空");
            return null;
        }

        // getDeclaredMethod finds only methods declared by the SDK class itself, not inherited
        // ones, and the types must match exactly, so int.class and long.class are not
        // interchangeable: passing long.class for a parameter declared int fails with
        // NoSuchMethodException. Primitive arguments arrive boxed in paramValues and Method.invoke
        // unboxes them.
        try {
            // 1. 获取目标方法（匹配参数类型）
            Method method = adApi.getClass().getDeclaredMethod(methodName, paramTypes);
            method.setAccessible(true); // 开启暴力访问权限

            // 2. 执行方法调用
            Object result = method.invoke(adApi, paramValues);

            if (paramValues != null) {
                for (Object paramValue : paramValues) {
                    if (paramValue != null) {
                        paramValue.toString();
                    }
                }
            }

            // 3. 打印成功日志
            StringBuilder logMsg = new StringBuilder("调用 ").append(methodName).append(" 成功");
            // For a void SDK method invoke yields null, so the return value is left out of the log
            // rather than printed as null.
            if (returnType != void.class) {
                logMsg.append(" | 返回值：").append(result);
            }
            ReunionLog.i(logMsg.toString());

            // Primitive results come back boxed, e.g. an int return as Integer, which is what the
            // typed getters test for with instanceof.
            return result;

        } catch (NoSuchMethodException e) {
            // Each failure returns null, which a caller cannot tell apart from a successful void
            // call or an SDK method that returned null.
            ReunionLog.error("调用 " + methodName + " 失败：未找到该方法（参数类型不匹配）");
        } catch (IllegalArgumentException e) {
            ReunionLog.error("调用 " + methodName + " 失败：参数数量/类型不匹配");
        } catch (Exception e) {
            // An exception thrown inside the SDK method arrives wrapped in
            // InvocationTargetException, so getCause logs the SDK's own exception; for other
            // failures the cause may be null.
            ReunionLog.error("调用 " + methodName + " 失败" + e.getCause());
        }

        return null;
    }

    /**
     * 设置私有字段值
     * @param clazz 目标类（如反射加载的AppInfo类）
     * @param obj 类的实例（如实例化后的AppInfo对象）
     * @param fieldName 字段名（需与Java类字段名完全一致）
     * @param value 字段值（需匹配字段类型，基础类型/String等）
     */
    private void setPrivateField(
            Class<?> clazz,
            Object obj,
            String fieldName,
            Object value
    ) {
        // 空值校验
        if (clazz == null || obj == null || fieldName == null) {
            // Nothing is assigned when any of these three is null; a null value itself is allowed
            // and passed through to Field.set.
            ReunionLog.error("setPrivateField 失败：参数为空（class=" + clazz + ", obj=" + obj + ", field=" + fieldName + "）");
            return;
        }

        // getDeclaredField sees only fields declared on clazz, not on its superclasses. Field.set
        // unboxes wrapper values into primitive fields, so a wrapper of the wrong kind, or null
        // for a primitive field, raises IllegalArgumentException, which falls to the general catch
        // below.
        try {
            // 1. 反射获取字段
            Field field = clazz.getDeclaredField(fieldName);
            // 2. 开启私有字段访问权限（关键：private字段必须调用）
            field.setAccessible(true);
            // 3. 赋值（会自动拆箱/装箱，需保证value类型与字段类型一致）
            field.set(obj, value);
            ReunionLog.debug("私有字段赋值成功：" + fieldName + " = " + value);
        } catch (NoSuchFieldException e) {
            // The name must equal the SDK field name exactly; the failure is logged and the caller
            // carries on with its other fields.
            ReunionLog.error("setPrivateField 失败：未找到字段 " + fieldName + " | ");
        } catch (IllegalAccessException e) {
            ReunionLog.error("setPrivateField 失败：无 " + fieldName + " 字段访问权限 | ");
        } catch (Exception e) {
            ReunionLog.error("setPrivateField 失败：字段 " + fieldName + " 赋值异常 | ");
        }
    }


// ========== AD_TRACK_PATH_NAME 相关业务方法 ==========
    /**
     * 获取客户端标识
     *
     * @return
     */
    public String getClientId() {
        // Empty arrays for both types and values select the no-argument method.
        Object result = invokeOrionMethod("getClientId", String.class, new Class<?>[]{}, new Object[]{});
        // Any failure, including a null result, maps to an empty string, so callers cannot tell an
        // unavailable SDK from an empty identifier.
        return result instanceof String ? (String) result : "";
    }

    public int getMediaId() {
        Object result = invokeOrionMethod("getMediaId", int.class, new Class<?>[]{}, new Object[]{});
        // The SDK's int return arrives as Integer; on any failure result is null, fails the
        // instanceof test, and -1 is returned.
        return result instanceof Integer ? (Integer) result : -1;
    }

    /**
     * 获取oaid
     *
     * @return
     */
    public String getOaid() {
        // Same fallback as getClientId: a missing SDK or failed call gives an empty string.
        Object result = invokeOrionMethod("getOaid", String.class, new Class<?>[]{}, new Object[]{});
        return result instanceof String ? (String) result : "";
    }

    /**
     * 初始化SDK
     */
    public void initOrion(int clientId,int mediaId) {
        // The two ints are boxed into the varargs array and matched against an SDK method declared
        // as (int, int).
        invokeOrionMethod("initOrion", void.class, new Class<?>[]{int.class, int.class}, clientId, mediaId);
    }

    /**
     * @param context
     * @param object AppInfo对象
     * @param listener
     */
    public void loadConfig(
            Context context,
            Object object,  // com.lanrelor.reunion.core.bean.cache.CachedAppInfo 对象
            String fingerprintId,
            ReunionCommonListener listener
    ) {
        // 1. 前置校验（空指针防护）
        if (adApi == null) {
            // On this path and the other early or failing ones the listener is finished directly;
            // on the normal path it is finished only when the SDK calls back through the proxy.
            // The listener must be non-null.
            listener.onFinish();
            return;
        }

        // 校验appInfo类型：确保是AppInfo对象（避免类型错误）
        if (!(object instanceof CachedAppInfo)) {
            // A null object also fails the instanceof test and ends here.
            ReunionLog.error("object 必须是 com.lanrelor.reunion.core.bean.cache.CachedAppInfo 类型");
            listener.onFinish();
            return;
        }
        CachedAppInfo info = (CachedAppInfo) object;

        // Any reflective failure from here on, including the SDK's own loadConfig throwing, goes
        // to the single catch at the end.
        try {
            // 2. 反射加载轨道SDK必要类：AppInfo（配置类）、InitOrionCallback（回调接口）
            Class<?> appInfoClass = Class.forName(AD_TRACK_PATH_APP_INFO);  // 轨道SDK配置类
            // The configuration class needs a no-argument constructor that is reachable without
            // setAccessible; otherwise the exception goes to the catch and the listener is
            // finished there.
            Object appInfoObj = appInfoClass.getDeclaredConstructor().newInstance();

            // The callback type is known only at runtime, so it is implemented with a dynamic
            // proxy rather than a class.
            Class<?> callbackClass = Class.forName(INIT_CALLBACK_CLASS_NAME);  // 轨道SDK回调接口

            // 3. 动态代理创建轨道SDK回调
            Object callbackObj = Proxy.newProxyInstance(
                    callbackClass.getClassLoader(),
                    new Class<?>[]{callbackClass},
                    (proxy, method, argsNested) -> {
                        // Every call on the proxy lands here and is dispatched by method name
                        // alone, so overloads sharing a name are handled alike.
                        String methodName = method.getName();
                        // 匹配轨道SDK回调核心方法（成功/失败）
                        switch (methodName) {
                            case "onSuccess":
                                listener.onFinish();
                                break;
                            case "onFailure":
                                // The first argument is cast to String and logged as the error
                                // message; an empty argument array gives a fixed fallback message
                                // instead.
                                String errorMsg = argsNested.length > 0 ? (String) argsNested[0] : "未知错误";
                                ReunionLog.error(errorMsg);
                                listener.onFinish();
                                break;
                        }
                        // Methods other than onSuccess and onFailure do nothing and return null.
                        return null;
                    }
            );

            // 4. 反射赋值AppInfo对象字段
            // 映射：字段名 → 从AppInfo对象取得的值
            Map<String, Object> fieldExtractMap = new HashMap<String, Object>();
            // Each key must equal a field name in the SDK configuration class, and each value must
            // suit that field's type, or that one field is skipped with a log.
            fieldExtractMap.put("appId", info.getAppId() );
            fieldExtractMap.put("appVersion", info.getAppVersion());
            fieldExtractMap.put("packageName", info.getPackageName());
            // The getter's value is passed as-is; Field.set unboxes it if the SDK field is
            // primitive.
            fieldExtractMap.put("isDebug", info.getIsDebug());
            fieldExtractMap.put("pkgId", info.getPkgId());
            fieldExtractMap.put("channelId", info.getChannelId());
            fieldExtractMap.put("cpChannelId", info.getCpChannelId());
            fieldExtractMap.put("channelName", info.getChannelName());
            fieldExtractMap.put("secondaryChannelId", info.getSecondaryChannelId());
            fieldExtractMap.put("reunionSdkVersion", info.getReunionSdkVersion());
            fieldExtractMap.put("channelSdkVersion", info.getChannelSdkVersion());
            // fingerprintId comes from the caller rather than from CachedAppInfo.
            fieldExtractMap.put("fingerprintId", fingerprintId);

            // Must run before the SDK's loadConfig below so the SDK receives an already populated
            // configuration object.
            batchSetPrivateFields(appInfoClass,appInfoObj,fieldExtractMap);

            // The SDK method must declare exactly (Context, Object, InitOrionCallback).
            // getDeclaredMethod matches parameter types exactly, so a second parameter typed as
            // the SDK's own AppInfo class would not be found. It is called here rather than
            // through invokeOrionMethod, so that failure, or one thrown by the call, reaches the
            // catch below.
            Method loadConfig = adApi.getClass().getDeclaredMethod("loadConfig", Context.class, Object.class, callbackClass);
            loadConfig.setAccessible(true);
            // Returning normally means only that the SDK accepted the call; the listener is
            // finished later from the proxy.
            loadConfig.invoke(adApi, context, appInfoObj, callbackObj);

        } catch (Exception e) {
            // Logging the trace and finishing the listener keeps the caller from waiting when
            // setup fails.
            ReunionLog.printStackTrace(e);
            listener.onFinish();
        }
    }

    /**
     * 应用创建时调用
     *
     * @param application
     */
    public void onApplicationCreate(Application application) {
        // Forwarded unchanged; if the SDK is absent the call only logs.
        invokeOrionMethod("onApplicationCreate", void.class, new Class<?>[]{Application.class}, application);
    }

    /**
     * activity页面跟踪，Activity.onPause方法调用
     *
     * @param activity
     */
    public void onPause(Activity activity) {
        // Needs an SDK method declared with exactly one Activity parameter; one taking a subclass
        // of Activity would not match.
        invokeOrionMethod("onPause", void.class, new Class<?>[]{Activity.class}, activity);
    }

    /**
     * activity页面跟踪，Activity.onResume方法调用
     *
     * @param activity
     */
    public void onResume(Activity activity) {
        // Same lookup rule as onPause, for the resume side of page tracking.
        invokeOrionMethod("onResume", void.class, new Class<?>[]{Activity.class}, activity);
    }

    /**
     * 上报广告相关事件
     */
    public void reportAdEvent(String eventName, int timestamp, String adId, String adSource, String adExtra, long quantity, JSONObject reportJson) {
        // Unlike the other report methods the timestamp here is declared int.class, so the SDK
        // method must take an int at that position.
        invokeOrionMethod("reportAdEvent", void.class,
                new Class<?>[]{String.class, int.class, String.class, String.class, String.class, long.class, JSONObject.class},
                eventName, timestamp, adId, adSource, adExtra, quantity, reportJson);
    }

    /**
     * 上报应用退出事件
     */
    public void reportAppExitEvent(long timestamp, JSONObject reportJson) {
        // The type array and argument list must stay in the same order; a mismatched pair fails
        // lookup or invoke and is only logged.
        invokeOrionMethod("reportAppExitEvent", void.class, new Class<?>[]{long.class, JSONObject.class}, timestamp, reportJson);
    }

    /**
     * 上报创建角色事件
     */
    public void reportCreateRoleEvent(String gameRole, String serverId, long timestamp, JSONObject reportJson) {
        invokeOrionMethod("reportCreateRoleEvent", void.class,
                new Class<?>[]{String.class, String.class, long.class, JSONObject.class},
                gameRole, serverId, timestamp, reportJson);
    }

    /**
     * 上报自定义事件
     */
    public void reportCustomEvent(String eventName, long timestamp, JSONObject reportJson) {
        // Like the other report methods it returns nothing and leaves any failure in the log.
        invokeOrionMethod("reportCustomEvent", void.class,
                new Class<?>[]{String.class, long.class, JSONObject.class},
                eventName, timestamp, reportJson);
    }

    /**
     * 上报自定义广告附加事件
     */
    public void reportEventCustomAdAddition(String eventName, long timestamp, JSONObject reportJson) {
        invokeOrionMethod("reportEventCustomAdAddition", void.class,
                new Class<?>[]{String.class, long.class, JSONObject.class},
                eventName, timestamp, reportJson);
    }

    /**
     * Same parameter list as reportEventCustomAdAddition; only the SDK method name differs.
     */
    public void reportEventCustomTransAddition(String eventName, long timestamp, JSONObject reportJson) {
        invokeOrionMethod("reportEventCustomTransAddition", void.class,
                new Class<?>[]{String.class, long.class, JSONObject.class},
                eventName, timestamp, reportJson);
    }

    /**
     * 上报游戏自定义广告附加事件
     */
    public void reportEventGameAdAddition(String eventName, int gameId, long timestamp, JSONObject reportJson) {
        // gameId is boxed as Integer and unboxed by invoke into the SDK's int parameter.
        invokeOrionMethod("reportEventGameAdAddition", void.class,
                new Class<?>[]{String.class, int.class, long.class, JSONObject.class},
                eventName, gameId, timestamp, reportJson);
    }

    /**
     * 上报Gaia登录事件
     */
    public void reportGaiaLoginEvent(int partnerId, String partnerRole, int gameId, String roleId, int pkgId, long timestamp,
                                     boolean gameRegistered, boolean gameCharged, int highestRmb, long registeredDays, long loginDays,
                                     JSONObject reportJson) {
        // Twelve types are matched one to one against twelve arguments; boolean arguments are
        // boxed as Boolean and unboxed by invoke.
        invokeOrionMethod("reportGaiaLoginEvent", void.class,
                new Class<?>[]{int.class, String.class, int.class, String.class, int.class, long.class,
                        boolean.class, boolean.class, int.class, long.class, long.class, JSONObject.class},
                partnerId, partnerRole, gameId, roleId, pkgId, timestamp, gameRegistered, gameCharged,
                highestRmb, registeredDays, loginDays, reportJson);
    }

    /**
     * 上报Gaia注册事件
     */
    public void reportGaiaRegisterEvent(int partnerId, String partnerRole, int gameId, String roleId, int pkgId, long timestamp,
                                        JSONObject reportJson) {
        invokeOrionMethod("reportGaiaRegisterEvent", void.class,
                new Class<?>[]{int.class, String.class, int.class, String.class, int.class, long.class, JSONObject.class},
                partnerId, partnerRole, gameId, roleId, pkgId, timestamp, reportJson);
    }

    /**
     * 上报游戏登录事件
     */
    public void reportGameLoginEvent(int partnerId, String partnerRole, int gameId, long timestamp,
                                     boolean gameRegistered, boolean gameCharged, int highestRmb,
                                     long registeredDays, long loginDays, JSONObject reportJson) {
        // Same as the Gaia login report without roleId and pkgId, leaving ten matched types and
        // arguments.
        invokeOrionMethod("reportGameLoginEvent", void.class,
                new Class<?>[]{int.class, String.class, int.class, long.class, boolean.class, boolean.class,
                        int.class, long.class, long.class, JSONObject.class},
                partnerId, partnerRole, gameId, timestamp, gameRegistered, gameCharged, highestRmb,
                registeredDays, loginDays, reportJson);
    }

    /**
     * 上报游戏注册事件
     */
    public void reportGameRegisterEvent(int partnerId, String partnerRole, int gameId, long timestamp,
                                        JSONObject reportJson) {
        invokeOrionMethod("reportGameRegisterEvent", void.class,
                new Class<?>[]{int.class, String.class, int.class, long.class, JSONObject.class},
                partnerId, partnerRole, gameId, timestamp, reportJson);
    }

    /**
     * 上报实名认证事件
     */
    public void reportIdentityEvent(String lastName, long timestamp, JSONObject reportJson) {
        invokeOrionMethod("reportIdentityEvent", void.class,
                new Class<?>[]{String.class, long.class, JSONObject.class},
                lastName, timestamp, reportJson);
    }

    /**
     * 上报Infull取消事件
     */
    public void reportInfullCancelEvent(String screenId, long startTime, String screenClassName, String action,
                                        int gameIndexValue, int showTimes, int allClickTimes, int cancelTimes,
                                        JSONObject reportJson) {
        // The four Infull reporters share one nine-parameter list and differ only in the SDK
        // method name they call.
        invokeOrionMethod("reportInfullCancelEvent", void.class,
                new Class<?>[]{String.class, long.class, String.class, String.class, int.class,
                        int.class, int.class, int.class, JSONObject.class},
                screenId, startTime, screenClassName, action, gameIndexValue, showTimes, allClickTimes,
                cancelTimes, reportJson);
    }

    /**
     * 上报Infull请求事件
     */
    public void reportInfullRequestEvent(String screenId, long startTime, String screenClassName, String action,
                                         int gameIndexValue, int showTimes, int allClickTimes, int cancelTimes,
                                         JSONObject reportJson) {
        invokeOrionMethod("reportInfullRequestEvent", void.class,
                new Class<?>[]{String.class, long.class, String.class, String.class, int.class,
                        int.class, int.class, int.class, JSONObject.class},
                screenId, startTime, screenClassName, action, gameIndexValue, showTimes, allClickTimes,
                cancelTimes, reportJson);
    }

    /**
     * 上报Infull成功事件
     */
    public void reportInfullSuccessEvent(String screenId, long startTime, String screenClassName, String action,
                                         int gameIndexValue, int showTimes, int allClickTimes, int cancelTimes,
                                         JSONObject reportJson) {
        invokeOrionMethod("reportInfullSuccessEvent", void.class,
                new Class<?>[]{String.class, long.class, String.class, String.class, int.class,
                        int.class, int.class, int.class, JSONObject.class},
                screenId, startTime, screenClassName, action, gameIndexValue, showTimes, allClickTimes,
                cancelTimes, reportJson);
    }

    /**
     * 上报Infull成功事件（V2）
     */
    public void reportInfullSuccessV2Event(String screenId, long startTime, String screenClassName, String action,
                                         int gameIndexValue, int showTimes, int allClickTimes, int cancelTimes,
                                         JSONObject reportJson) {
        invokeOrionMethod("reportInfullSuccessV2Event", void.class,
                new Class<?>[]{String.class, long.class, String.class, String.class, int.class,
                        int.class, int.class, int.class, JSONObject.class},
                screenId, startTime, screenClassName, action, gameIndexValue, showTimes, allClickTimes,
                cancelTimes, reportJson);
    }

    /**
     * 上报登出事件
     *
     * @param timestamp
     * @param reportJson
     */
    public void reportLogoutEvent(long timestamp, JSONObject reportJson) {
        // Takes the long timestamp and JSON payload only, like the other logout and exit reports.
        invokeOrionMethod("reportLogoutEvent", void.class, new Class<?>[]{long.class, JSONObject.class}, timestamp, reportJson);
    }

    /**
     * 上报手机绑定事件
     *
     * @param eventName
     * @param timestamp
     * @param reportJson
     */
    public void reportMobileBindEvent(String eventName, long timestamp, JSONObject reportJson) {
        invokeOrionMethod("reportMobileBindEvent", void.class, new Class<?>[]{String.class, long.class, JSONObject.class},
                eventName, timestamp, reportJson);
    }

    /**
     * 上报角色登录事件
     */
    public void reportRoleLoginEvent(String gameRole, String serverId, long timestamp, JSONObject reportJson) {
        invokeOrionMethod("reportRoleLoginEvent", void.class,
                new Class<?>[]{String.class, String.class, long.class, JSONObject.class},
                gameRole, serverId, timestamp, reportJson);
    }

    /**
     * 上报角色登出事件
     *
     * @param timestamp
     * @param reportJson
     */
    public void reportRoleLogoutEvent(long timestamp, JSONObject reportJson) {
        invokeOrionMethod("reportRoleLogoutEvent", void.class, new Class<?>[]{long.class, JSONObject.class}, timestamp, reportJson);
    }

    /**
     * 上报角色设置事件
     *
     * @param timestamp
     * @param reportJson
     */
    public void reportRoleSetEvent(long timestamp, JSONObject reportJson) {
        invokeOrionMethod("reportRoleSetEvent", void.class, new Class<?>[]{long.class, JSONObject.class}, timestamp, reportJson);
    }

    /**
     * 设置用户id
     *
     * @param userId
     */
    public void setCpUserId(int userId) {
        // The user id is sent as an int; an SDK method declared with long or String would not be
        // found.
        invokeOrionMethod("setCpUserId", void.class, new Class<?>[]{int.class}, userId);
    }

    /**
     * 设置发行平台用户信息
     *
     * @param thirdId
     * @param mediaId
     */
    public void setPublishPlatformUserInfo(String thirdId, int mediaId) {
        // Parameter order here is String then int, and the SDK method must declare them in that
        // order.
        invokeOrionMethod("setPublishPlatformUserInfo", void.class, new Class<?>[]{String.class, int.class}, thirdId, mediaId);
    }

    /**
     * 设置服务器url，支持设置多个url
     *
     * @param first
     * @param others
     */
    public void setServerUrls(String first, String... others) {
        // first and others become two entries of the varargs array, others as a single String[]
        // element matching String[].class, so the SDK receives its own array unchanged.
        invokeOrionMethod("setServerUrls", void.class, new Class<?>[]{String.class, String[].class}, first, others);
    }

    /**
     * 设置上报的用户账号
     *
     * @param thirdId
     */
    public void setUserName(String thirdId) {
        // Forwards the account name as the SDK's single String parameter.
        invokeOrionMethod("setUserName", void.class, new Class<?>[]{String.class}, thirdId);
    }

}
