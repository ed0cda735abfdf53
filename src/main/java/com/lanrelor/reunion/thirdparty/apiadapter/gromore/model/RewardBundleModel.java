/*
 * Copies the reward name, amount, propose value, and the server error code and message from the ad
 * SDK's reward Bundle into fields. It turns them into a JSONObject on request.
 */
package com.lanrelor.reunion.thirdparty.apiadapter.gromore.model;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激励视频 onRewardArrived 回调中 Bundle 的奖励信息
 */
public class RewardBundleModel {

    private String rewardName;
    private int rewardAmount;
    private float rewardPropose;
    private int serverErrorCode;
    private String serverErrorMsg;

    public RewardBundleModel(Bundle bundle) {
        // A null bundle leaves the defaults: null strings, 0 for amount and error code, and 0f for
        // propose. Absent bundle keys read the same way.
        if (bundle == null) {
            return;
        }
        rewardName = bundle.getString(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_NAME);
        rewardAmount = bundle.getInt(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_AMOUNT);
        rewardPropose = bundle.getFloat(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_PROPOSE);
        serverErrorCode = bundle.getInt(TTRewardVideoAd.REWARD_EXTRA_KEY_ERROR_CODE);
        serverErrorMsg = bundle.getString(TTRewardVideoAd.REWARD_EXTRA_KEY_ERROR_MSG);
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public float getRewardPropose() {
        return rewardPropose;
    }

    public int getServerErrorCode() {
        return serverErrorCode;
    }

    public String getServerErrorMsg() {
        return serverErrorMsg;
    }

    /**
     * org.json drops a key when put is given null, so a null name or message is left out, not
     * written. If a put throws, the error is logged and the keys put so far are returned.
     */
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("rewardName", rewardName);
            json.put("rewardAmount", rewardAmount);
            json.put("rewardPropose", rewardPropose);
            json.put("serverErrorCode", serverErrorCode);
            json.put("serverErrorMsg", serverErrorMsg);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        return json;
    }
}
