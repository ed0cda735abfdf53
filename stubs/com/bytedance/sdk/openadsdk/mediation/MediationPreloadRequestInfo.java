// Stand-in for the ByteDance / Pangle ad SDK with GroMore mediation (com.bytedance.sdk.openadsdk): a preload entry.
package com.bytedance.sdk.openadsdk.mediation;

import com.bytedance.sdk.openadsdk.AdSlot;

import java.util.List;

public class MediationPreloadRequestInfo implements IMediationPreloadRequestInfo {
    private final int adType;
    private final AdSlot adSlot;
    private final List<String> ids;

    public MediationPreloadRequestInfo(int adType, AdSlot adSlot, List<String> ids) {
        this.adType = adType;
        this.adSlot = adSlot;
        this.ids = ids;
    }

    @Override
    public int getAdType() {
        return adType;
    }

    @Override
    public AdSlot getAdSlot() {
        return adSlot;
    }

    @Override
    public List<String> getPrimeRitList() {
        return ids;
    }
}
