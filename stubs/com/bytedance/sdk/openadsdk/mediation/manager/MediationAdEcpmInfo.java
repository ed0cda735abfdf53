// Stand-in for the ByteDance / Pangle ad SDK with GroMore mediation (com.bytedance.sdk.openadsdk): the winning
// network's eCPM data of a shown ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.HashMap;
import java.util.Map;

public class MediationAdEcpmInfo {
    private final String slotId;
    private final String requestId;

    public MediationAdEcpmInfo(String slotId, String requestId) {
        this.slotId = slotId;
        this.requestId = requestId;
    }

    public String getSdkName() {
        // Every network field is fixed here (sdk name pangle, eCPM "0", bidding type 1), whereas
        // the GroMore SDK fills them from the network that won the shown ad.
        return "pangle";
    }

    public String getCustomSdkName() {
        return "";
    }

    public String getSlotId() {
        return slotId;
    }

    public String getLevelTag() {
        return "1";
    }

    public String getEcpm() {
        return "0";
    }

    public int getReqBiddingType() {
        return 1;
    }

    public String getErrorMsg() {
        return "";
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRitType() {
        return "7";
    }

    public String getSegmentId() {
        return "";
    }

    public String getChannel() {
        return "";
    }

    public String getSubChannel() {
        return "";
    }

    public String getAbTestId() {
        return "";
    }

    public String getScenarioId() {
        return "";
    }

    public Map<String, String> getCustomData() {
        return new HashMap<>();
    }

    @Override
    public String toString() {
        return "MediationAdEcpmInfo{sdkName=pangle, slotId=" + slotId + ", requestId=" + requestId + "}";
    }
}
