/*
 * Immutable request carrying the app id, account type, order number, server id, VIP level and
 * balance, sent as message type 103, with the reply parsed as a CommonResponse.
 */
package com.lanrelor.reunion.request;

import com.lanrelor.reunion.base.BaseRequest;
import com.lanrelor.reunion.logic.IResponse;
import com.lanrelor.reunion.response.CommonResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GameUserInfoRequest extends BaseRequest {
    private final String appId;
    private final int accountType;
    private final String orderNo;
    private final int svrId;
    /**
     * vipLevel and balance are longs, while svrId and accountType are ints, so each is written
     * with the matching JSON number form.
     */
    private final long vipLevel;
    private final long balance;

    public GameUserInfoRequest(String appId, int accountType, String orderNo, int svrId, long vipLevel, long balance) {
        this.appId = appId;
        this.accountType = accountType;
        this.orderNo = orderNo;
        this.svrId = svrId;
        this.vipLevel = vipLevel;
        this.balance = balance;
    }

    @Override
    public int getMsgType() {
        return 103;
    }

    @Override
    public Class<? extends IResponse> getResponseClass() {
        return CommonResponse.class;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // A null appId or orderNo leaves that key out of the body; the four numeric keys are
            // always written.
            json.put("appId", appId).put("accountType", accountType).put("orderNo", orderNo).put("svrId", svrId)
                    .put("vipLevel", vipLevel).put("balance", balance);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
