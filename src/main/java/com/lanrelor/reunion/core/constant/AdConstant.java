/*
 * Groups ad and attribution constants and turns SDK event calls into media event payloads.
 * EventChecker tests membership in two fixed event-name sets, AdEvent tags SDK event names with a
 * needQueryCallback flag, and TransEvent with TransParams converts an SDK event name plus
 * parameters into a JSONObject carrying the media's event name and parameter keys. Conversion runs
 * through generateMediaTransEventInfo, which resolves the name with checkTransEvent and then fills
 * parameters with putMediaParams.
 */
package com.lanrelor.reunion.core.constant;

import com.lanrelor.reunion.utils.ReunionLog;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConstant {

    public static final String KEY_REWARD_AD_IDS = "rewardAdIds";

    public class AdType {
        public static final String AWARD = "AWARD";
        public static final String BANNER = "BANNER";
    }

    /**
     * String keys shared by the enums below: DY_OPEN_ID and DY_UNION_ID are the incoming parameter
     * names TransParams looks for, and MICROGAME_APP_LAUNCH is both
     * TransEvent.MICROGAME_APP_LAUNCH's media name and the input the String overload handles
     * specially.
     */
    public static class TransConstant {
        public static final String DY_OPEN_ID = "dyOpenId";
        public static final String DY_UNION_ID = "dyUnionId";
        public static final String TRANS_SOURCE_APP_ID = "transSourceAppId";
        public static final String CP_USER_ID = "cpUserId";

        public static final String MICROGAME_APP_LAUNCH = "microgame_app_launch";
    }

    public class AdChannel {
        /**
         * Ad channel ids sit in the 40001 to 40007 range. CHANNEL uses a separate value, 10001.
         */
        public static final int PANGOLIN = 40001;
        public static final int GRO_MORE = 40002;
        public static final int Y_L_HUI = 40003;
        public static final int KUAI_SHOU = 40004;
        public static final int BAI_DU = 40005;
        public static final int UNITY = 40006;
        public static final int SIGMOB = 40007;

        public static final int CHANNEL = 10001;
    }

    public class AdMediaId {
        public static final int BYTE_DANCE = 1;
        public static final int TENCENT_GDT = 2;
    }

    /** event检查 */
    public static class EventChecker {

        /**
         * Both sets are filled only in the static block, so lookups are exact, case-sensitive
         * matches that include the leading '#'.
         */
        private static final Set<String> GDT_EVENTS;
        private static final Set<String> KS_EVENTS;

        static {
            GDT_EVENTS = new HashSet<>();
            GDT_EVENTS.add("#custom");
            GDT_EVENTS.add("#bindAccount");
            GDT_EVENTS.add("#share");
            GDT_EVENTS.add("#rateApp");
            GDT_EVENTS.add("#viewContent");
            GDT_EVENTS.add("#addToCart");
            GDT_EVENTS.add("#checkOut");
            GDT_EVENTS.add("#addPaymentChannel");

            KS_EVENTS = new HashSet<>();
            KS_EVENTS.add("#passKeyGameCard");
            KS_EVENTS.add("#usersReceiveGiftBags");
        }

        /**
         * A null name returns false, since HashSet.contains accepts null.
         */
        public static boolean isGdtEvent(String eventName) {
            return GDT_EVENTS.contains(eventName);
        }

        public static boolean isKsEvent(String eventName) {
            return KS_EVENTS.contains(eventName);
        }
    }

    /**
     * Each constant pairs the SDK event name callers pass with the media event name written to the
     * payload; for example #microgameAppLogin becomes microgame_app_login.
     */
    public enum TransEvent {
        /** 微游戏快应用，应用启动 */
        MICROGAME_APP_LAUNCH("#appStrat", TransConstant.MICROGAME_APP_LAUNCH, true),
        /** 微游戏快应用，登录 */
        MICROGAME_APP_LOGIN("#microgameAppLogin", "microgame_app_login", true),
        /** 微游戏快应用，其他登录 */
        MICROGAME_APP_LOGIN_OTHER("#microgameAppLoginOther", "microgame_app_login_other", true),
        /** 微游戏快应用，授权登录 */
        MICROGAME_APP_AUTH("#microgameAppAuth", "microgame_app_auth", true),
        /** 微游戏快应用，激励广告 */
        MICROGAME_APP_REWARD("#microgameAppReward", "microgame_app_reward", true),

        ;

        private String eventName;
        private String mediaEventName;
        private boolean needQueryCallback;

        TransEvent(String eventName, String mediaEventName, boolean needQueryCallback) {
            this.eventName = eventName;
            this.mediaEventName = mediaEventName;
            this.needQueryCallback = needQueryCallback;
        }

        /**
         * Linear scan over values() comparing with equals on the stored name, so a null or unknown
         * name returns null instead of throwing.
         */
        public static TransEvent checkTransEvent(String eventName) {
            for (TransEvent event : TransEvent.values()) {
                if (event.getEventName().equals(eventName)) {
                    return event;
                }
            }
            return null;
        }

        public String getEventName() {
            return eventName;
        }

        public String getMediaEventName() {
            return mediaEventName;
        }

        public boolean isNeedQueryCallback() {
            return needQueryCallback;
        }
    }

    public enum TransParams {
        DY_OPEN_ID(TransConstant.DY_OPEN_ID, "tt_open_id"),
        DY_UNION_ID(TransConstant.DY_UNION_ID, "tt_union_id")
        ;

        private String paramName;
        private String mediaParamName;

        TransParams(String paramName, String mediaParamName) {
            this.paramName = paramName;
            this.mediaParamName = mediaParamName;
        }


        /**
         * Needs non-null transEvent and params: params.has is called directly, whereas the String
         * overload substitutes an empty object for null parameters.
         */
        public static JSONObject generateMediaTransEventInfo(TransEvent transEvent, JSONObject params) {
            ReunionLog.i(String.format("generateMediaTransEventInfo start, eventName : %s, params: %s", transEvent.getEventName(), params));
            JSONObject mediaEventInfo = new JSONObject();
            try {
                // 转媒体event名
                mediaEventInfo.put("eventName", transEvent.getMediaEventName());
            } catch (JSONException e) {
                ReunionLog.printStackTrace(e);
            }
            // 转媒体参数
            putMediaParams(mediaEventInfo, params);
            ReunionLog.i(String.format("generateMediaTransEventInfo end, mediaEventInfo: %s", mediaEventInfo));
            return mediaEventInfo;
        }

        /**
         * Writes one key per TransParams constant, so every payload carries both tt_open_id and
         * tt_union_id, and a parameter missing from params is written as the integer 0. Example:
         * params {dyOpenId: "x"} gives tt_open_id "x" and tt_union_id 0; present values are copied
         * with their JSON type kept.
         */
        private static void putMediaParams(JSONObject mediaEventInfo, JSONObject params) {
            for (TransParams transParams : TransParams.values()) {
                if (params.has(transParams.paramName)) {
                    try {
                        mediaEventInfo.put(transParams.mediaParamName, params.get(transParams.paramName));
                    } catch (JSONException e) {
                        ReunionLog.printStackTrace(e);
                    }
                } else {
                    try {
                        mediaEventInfo.put(transParams.mediaParamName, 0);
                    } catch (JSONException e) {
                        ReunionLog.printStackTrace(e);
                    }
                }
            }
        }

        /**
         * Returns null for any name that is neither the literal microgame_app_launch nor an SDK
         * name known to TransEvent. That literal is written unchanged as the event name, and
         * #appStrat reaches the same media name through the lookup. Example: "#microgameAppReward"
         * with null parameters yields {eventName: microgame_app_reward, tt_open_id: 0,
         * tt_union_id: 0}.
         */
        public static JSONObject generateMediaTransEventInfo(String eventName, JSONObject eventParameters) {
            ReunionLog.i(String.format("generateMediaTransEventInfo start, eventName : %s, params: %s", eventName, eventParameters));
            JSONObject mediaEventInfo = new JSONObject();
            if (TransConstant.MICROGAME_APP_LAUNCH.equals(eventName)) {
                try {
                    // 转媒体event名
                    mediaEventInfo.put("eventName", eventName);
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }
            } else {
                TransEvent transEvent = TransEvent.checkTransEvent(eventName);
                if (transEvent == null) {
                    return null;
                }
                try {
                    // 转媒体event名
                    mediaEventInfo.put("eventName", transEvent.getMediaEventName());
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }
            }
            JSONObject params = eventParameters != null ? eventParameters : new JSONObject();
            // 转媒体参数
            putMediaParams(mediaEventInfo, params);
            ReunionLog.i(String.format("generateMediaTransEventInfo end, mediaEventInfo: %s", mediaEventInfo));
            return mediaEventInfo;
        }
    }

    /**
     * The one-argument constructor leaves needQueryCallback false; only the registration, login,
     * both infull-success, GAME_AD_ADDITION, four microgame and AD_SHOW constants set it true.
     */
    public enum AdEvent {
        REGISTER("#register", true),
        LOGIN("#login", true),
        INFULL_SUCCESS("#infullSuccess", true),
        INFULL_SUCCESS_V2("#infullSuccessV2", true),

        GAME_AD_ADDITION("#gameAdAddition", true),

        AD_LOAD("#adLoad"),
        AD_LOAD_CACHE("#adLoadCache"),
        AD_LOAD_SUCCESS("#adLoadSuccess"),
        AD_LOAD_FAIL("#adLoadFail"),

        /**
         * These four names equal TransEvent's SDK names, so the same event string resolves in both
         * enums.
         */
        MICROGAME_APP_LOGIN("#microgameAppLogin", true),
        MICROGAME_APP_LOGIN_OTHER("#microgameAppLoginOther", true),
        MICROGAME_APP_AUTH("#microgameAppAuth", true),
        MICROGAME_APP_REWARD("#microgameAppReward", true),

        AD_SHOW("#adShow", true),
        AD_CLICK("#adClick"),
        AD_CLOSE("#adClose"),
        AD_REWARD_COMPLETE("#adRewardComplete"),
        AD_REWARD_TRIGGER("#adRewardTrigger"),
        AD_REWARD_PROVIDE("#adRewardProvide"),

        MEDIA_CALLBACK_APP_START("#mediaCallbackAppStart"),
        ;

        private String adEvent;
        /** 是否需要查询广告回传配置 */
        private boolean needQueryCallback;

        AdEvent(String adEvent) {
            this(adEvent, false);
        }

        AdEvent(String adEvent, boolean needQueryCallback) {
            this.adEvent = adEvent;
            this.needQueryCallback = needQueryCallback;
        }

        public String getAdEvent() {
            return this.adEvent;
        }

        public boolean isNeedQueryCallback() {
            return needQueryCallback;
        }

    }

}
