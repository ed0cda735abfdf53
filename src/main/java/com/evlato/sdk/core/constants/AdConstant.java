package com.evlato.sdk.core.constants;

import com.evlato.sdk.core.utils.LogHelper;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad tracking names and codes. The strings are matched exactly, including the leading '#', so
 * changing a value changes which events match.
 */
public class AdConstant {

    public static final String KEY_REWARD_AD_IDS = "rewardAdIds";

    /** 广告类型 */
    public static class AdType {
        /** 激励广告 */
        public static final String AWARD = "AWARD";
        /** 横幅广告 */
        public static final String BANNER = "BANNER";
    }


    /**
     * Key names looked up in the caller's JSON parameters by TransParams.
     */
    public static class TransConstant {
        public static final String DY_OPEN_ID = "dyOpenId";
        public static final String DY_UNION_ID = "dyUnionId";
        public static final String TRANS_SOURCE_APP_ID = "transSourceAppId";
        public static final String CP_USER_ID = "cpUserId";

        /**
         * This is already a media event name. The String overload of generateMediaTransEventInfo
         * passes it through unchanged.
         */
        public static final String MICROGAME_APP_LAUNCH = "microgame_app_launch";
    }

    public static class AdMediaId {
        public static final int BYTE_DANCE = 1;     //字节跳动
        public static final int TENCENT_GDT = 2;    //腾讯GDT
    }

    /** 广告渠道 */
    public static class AdChannel {
        /** 自有渠道 */
        public static final int CHANNEL = 10001;
        /** 穿山甲 */
        public static final int PANGOLIN = 40001;
        /** 聚合 */
        public static final int GRO_MORE = 40002;
        /** 优量汇 */
        public static final int Y_L_HUI = 40003;
        /** 快手 */
        public static final int KUAI_SHOU = 40004;
        /** 百度 */
        public static final int BAI_DU = 40005;
        /** UNITY */
        public static final int UNITY = 40006;
        /** SIGMOB */
        public static final int SIGMOB = 40007;
    }

    /** event检查 */
    public static class EventChecker {

        /**
         * Filled once in the static block and never changed afterwards. Matching is exact and
         * case-sensitive.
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
         * Returns false for unknown names and for null, since HashSet accepts a null lookup.
         */
        public static boolean isGdtEvent(String eventName) {
            return GDT_EVENTS.contains(eventName);
        }

        public static boolean isKsEvent(String eventName) {
            return KS_EVENTS.contains(eventName);
        }
    }

    /**
     * Maps an internal event name to the event name used by the media side.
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
         * Linear scan in which the first match wins, so eventName values must stay unique. Unknown
         * names and null both return null.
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

    /**
     * Renames caller parameter keys to the media parameter keys.
     */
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
         * transEvent and params must not be null. Both are dereferenced, in the log call and in
         * params.has.
         */
        public static JSONObject generateMediaTransEventInfo(TransEvent transEvent, JSONObject params) {
            LogHelper.log(String.format("generateMediaTransEventInfo start, eventName : %s, params: %s", transEvent.getEventName(), params));
            JSONObject mediaEventInfo = new JSONObject();
            try {
                // 转媒体event名
                mediaEventInfo.put("eventName", transEvent.getMediaEventName());
            } catch (JSONException e) {
                LogHelper.printStackTrace(e);
            }
            // 转媒体参数
            for (TransParams transParams : TransParams.values()) {
                // A missing key is written as 0 rather than left out, so the output always has
                // every media key. For example, MICROGAME_APP_LOGIN with {"dyOpenId":"abc"} gives
                // {"eventName":"microgame_app_login","tt_open_id":"abc","tt_union_id":0}.
                if (params.has(transParams.paramName)) {
                    try {
                        mediaEventInfo.put(transParams.mediaParamName, params.get(transParams.paramName));
                    } catch (JSONException e) {
                        LogHelper.printStackTrace(e);
                    }
                } else {
                    try {
                        mediaEventInfo.put(transParams.mediaParamName, 0);
                    } catch (JSONException e) {
                        LogHelper.printStackTrace(e);
                    }
                }
            }
            LogHelper.log(String.format("generateMediaTransEventInfo end, mediaEventInfo: %s", mediaEventInfo));
            return mediaEventInfo;
        }

        /**
         * Both "microgame_app_launch" and "#appStrat" give eventName "microgame_app_launch". The
         * first is passed through as it is, and the second is mapped via TransEvent.
         */
        public static JSONObject generateMediaTransEventInfo(String eventName, JSONObject eventParameters) {
            LogHelper.log(String.format("generateMediaTransEventInfo start, eventName : %s, params: %s", eventName, eventParameters));
            JSONObject mediaEventInfo = new JSONObject();
            if (TransConstant.MICROGAME_APP_LAUNCH.equals(eventName)) {
                try {
                    // 转媒体event名
                    mediaEventInfo.put("eventName", eventName);
                } catch (JSONException e) {
                    LogHelper.printStackTrace(e);
                }
            } else {
                TransEvent transEvent = TransEvent.checkTransEvent(eventName);
                // Names that are neither the launch name nor a TransEvent eventName give null
                // instead of an object.
                if (transEvent == null) {
                    return null;
                }
                try {
                    // 转媒体event名
                    mediaEventInfo.put("eventName", transEvent.getMediaEventName());
                } catch (JSONException e) {
                    LogHelper.printStackTrace(e);
                }
            }
            // Null parameters count as empty, so both media keys come out as 0.
            JSONObject params = eventParameters != null ? eventParameters : new JSONObject();
            // 转媒体参数
            for (TransParams transParams : TransParams.values()) {
                if (params.has(transParams.paramName)) {
                    try {
                        mediaEventInfo.put(transParams.mediaParamName, params.get(transParams.paramName));
                    } catch (JSONException e) {
                        LogHelper.printStackTrace(e);
                    }
                } else {
                    try {
                        mediaEventInfo.put(transParams.mediaParamName, 0);
                    } catch (JSONException e) {
                        LogHelper.printStackTrace(e);
                    }
                }
            }
            LogHelper.log(String.format("generateMediaTransEventInfo end, mediaEventInfo: %s", mediaEventInfo));
            return mediaEventInfo;
        }
    }

    /**
     * Several names here (#microgameAppLogin, #microgameAppAuth and others) are also TransEvent
     * names, so the same string matches in both enums.
     */
    public enum AdEvent {
        /** 广告用户注册 */
        REGISTER("#register", true),
        /** 广告用户登录 */
        LOGIN("#login", true),
        /** 广告事件-通过新手引导 */
        INFULL_SUCCESS("#infullSuccess", true),
        /** 【INFULL_SUCCESS替代】广告事件-通过新手引导 */
        INFULL_SUCCESS_V2("#infullSuccessV2", true),
        /** 广告事件-游戏加速 */
        GAME_AD_ADDITION("#gameAdAddition", true),

        /** 广告load */
        AD_LOAD("#adLoad", false),
        /** 广告load（已缓存） */
        AD_LOAD_CACHE("#adLoadCache", false),
        /** 广告load成功 */
        AD_LOAD_SUCCESS("#adLoadSuccess", false),
        /** 广告load失败 */
        AD_LOAD_FAIL("#adLoadFail", false),

        /** 微游戏快应用登录 */
        MICROGAME_APP_LOGIN("#microgameAppLogin", true),
        /** 微游戏快应用其他登录 */
        MICROGAME_APP_LOGIN_OTHER("#microgameAppLoginOther", true),
        /** 微游戏快应用授权登录 */
        MICROGAME_APP_AUTH("#microgameAppAuth", true),
        /** 微游戏快应用激励广告 */
        MICROGAME_APP_REWARD("#microgameAppReward", true),

        /** 广告show */
        AD_SHOW("#adShow", true),
        /** 广告click */
        AD_CLICK("#adClick", false),
        /** 广告close */
        AD_CLOSE("#adClose", false),

        /** 广告激励内行为达成 */
        AD_REWARD_COMPLETE("#adRewardComplete", false),
        /** 广告激励触发 */
        AD_REWARD_TRIGGER("#adRewardTrigger", false),
        /** 广告触发发放奖励 */
        AD_REWARD_PROVIDE("#adRewardProvide", false),

        /** 媒体回传 */
        MEDIA_CALLBACK_APP_START("#mediaCallbackAppStart", false),
        ;

        private String adEvent;
        /** 是否需要查询广告回传配置 */
        private boolean needQueryCallback;
        AdEvent(String adEvent, boolean needQueryCallback) {
            this.adEvent = adEvent;
            this.needQueryCallback = needQueryCallback;
        }

        public String getAdEvent() {
            return adEvent;
        }
        public boolean isNeedQueryCallback() {
            return needQueryCallback;
        }
    }
}
