/*
 * Groups the parameter names attached to ad events under EventType.OrionAdParams.
 */
package com.evlato.sdk.core.constants;

public class EventType {

    /**
     * An inner class may hold these because they are compile-time constants, so they are read
     * without any EventType instance.
     */
    public class OrionAdParams {
        /** 广告onshow事件自定义测点参数 广告类型 */
        public static final String AD_TYPE = "adType";
        /** 广告渠道 */
        public static final String AD_CHANNEL = "adChannel";
        /** 广告唯一标识id */
        public static final String AD_UNIT_ID = "adUnitId";
        /** 广告代码位id */
        public static final String AD_CODE_ID = "adCodeId";

        public static final String ECPM_INFO = "ecpmInfo";
        /** 广告回传节点名称 */
        public static final String CALLBACK_NODE_NAME = "callbackNodeName";
    }

}
