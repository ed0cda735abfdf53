// Stand-in for the ByteDance / Pangle ad SDK with GroMore mediation (com.bytedance.sdk.openadsdk): mediation state
// of a reward ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationRewardManager {
    boolean isReady();

    MediationAdEcpmInfo getShowEcpm();

    void destroy();
}
