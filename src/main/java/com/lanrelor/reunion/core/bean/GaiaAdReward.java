/*
 * Carries a reward's name, count, amount, extra JSON data and a verification flag, and exposes
 * them as a JSON object through toJsonObject or as text through toString.
 */
package com.lanrelor.reunion.core.bean;

import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GaiaAdReward {

    private String name;
    private int count;
    private float amount;
    private JSONObject extraInfo;
    private boolean isRewardVerify;

    public GaiaAdReward() {
    }

    /**
     * This form leaves isRewardVerify at its default of false; only the five-argument constructor
     * sets it.
     */
    public GaiaAdReward(String name, int count, float amount, JSONObject extraInfo) {
        this.name = name;
        this.count = count;
        this.amount = amount;
        this.extraInfo = extraInfo;
    }

    public GaiaAdReward(String name, int count, float amount, JSONObject extraInfo, boolean isRewardVerify) {
        this.name = name;
        this.count = count;
        this.amount = amount;
        this.extraInfo = extraInfo;
        this.isRewardVerify = isRewardVerify;
    }

    /**
     * Builds a fresh object on each call, with keys spelled exactly as the field names.
     */
    public JSONObject toJsonObject() {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("name", name);
            jObj.put("count", count);
            jObj.put("amount", amount);
            // org.json's put removes the key when the value is null, so a null extraInfo is left
            // out of the output rather than written as JSON null.
            jObj.put("extraInfo", extraInfo);
            jObj.put("isRewardVerify", isRewardVerify);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        return jObj;
    }

    public float getAmount() {
        return amount;
    }

    public int getCount() {
        return count;
    }

    public JSONObject getExtraInfo() {
        return extraInfo;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "GaiaAdReward{" + "name='" + name + '\'' + ", count=" + count + ", amount=" + amount + ", extraInfo=" + extraInfo + ", isRewardVerify=" + isRewardVerify + '}';
    }
}
