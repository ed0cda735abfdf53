// Stand-in for the ByteDance / Pangle ad SDK with GroMore mediation (com.bytedance.sdk.openadsdk): an ad request.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

public class AdSlot {
    public static final int TYPE_REWARD_VIDEO = 7;
    private String codeId;
    private int orientation;
    private String userId;
    private MediationAdSlot mediationAdSlot;

    public String getCodeId() {
        return codeId;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getUserID() {
        return userId;
    }

    public MediationAdSlot getMediationAdSlot() {
        return mediationAdSlot;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String v) {
            slot.codeId = v;
            return this;
        }

        public Builder setOrientation(int v) {
            slot.orientation = v;
            return this;
        }

        public Builder setUserID(String v) {
            slot.userId = v;
            return this;
        }

        public Builder setMediationAdSlot(MediationAdSlot v) {
            slot.mediationAdSlot = v;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
