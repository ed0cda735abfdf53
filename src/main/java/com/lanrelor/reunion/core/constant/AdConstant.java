package com.lanrelor.reunion.core.constant;

public class AdConstant {

    public static final String KEY_REWARD_AD_IDS = "rewardAdIds";

    /**
     * Plain holder of constants. Being a non-static inner class does not matter, because only its
     * static finals are used.
     */
    public class AdType {
        public static final String AWARD = "AWARD";
        public static final String BANNER = "BANNER";
    }

    public class AdChannel {
        /**
         * Ad channel ids sit in the 40001 to 40006 range. CHANNEL uses a separate value, 10001.
         */
        public static final int PANGOLIN = 40001;
        public static final int GRO_MORE = 40002;
        public static final int Y_L_HUI = 40003;
        public static final int KUAI_SHOU = 40004;
        public static final int BAI_DU = 40005;
        public static final int UNITY = 40006;

        public static final int CHANNEL = 10001;
    }

    public class AdMediaId {
        public static final int BYTE_DANCE = 1;
        public static final int TENCENT_GDT = 2;
    }

    public enum AdEvent {
        /**
         * Event names carry a leading '#'. getAdEvent returns them as they are.
         */
        INFULL_SUCCESS("#infullSuccess"),

        GAME_AD_ADDITION("#gameAdAddition"),

        AD_LOAD("#adLoad"),
        AD_LOAD_CACHE("#adLoadCache"),
        AD_LOAD_SUCCESS("#adLoadSuccess"),
        AD_LOAD_FAIL("#adLoadFail"),

        AD_SHOW("#adShow"),
        AD_CLICK("#adClick"),
        AD_CLOSE("#adClose"),
        AD_REWARD_COMPLETE("#adRewardComplete"),
        AD_REWARD_TRIGGER("#adRewardTrigger"),
        AD_REWARD_PROVIDE("#adRewardProvide"),

        MEDIA_CALLBACK_APP_START("#mediaCallbackAppStart"),
        ;

        private String adEvent;

        AdEvent(String adEvent) {
            this.adEvent = adEvent;
        }

        public String getAdEvent() {
            return this.adEvent;
        }

    }

}
