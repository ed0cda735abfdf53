// Stand-in for the ByteDance / Pangle ad SDK with GroMore mediation (com.bytedance.sdk.openadsdk): mediation
// options of an ad request.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdSlot {
    public static class Builder {
        public MediationAdSlot build() {
            return new MediationAdSlot();
        }
    }
}
