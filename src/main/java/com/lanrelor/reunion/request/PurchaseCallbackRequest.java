/*
 * Immutable request carrying a package name, a media id and an integer pay amount, sent as message
 * type 303, with the response class left to BaseRequest.
 */
package com.lanrelor.reunion.request;

import com.lanrelor.reunion.base.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseCallbackRequest extends BaseRequest {
    private final String pkgName;
    private final int mediaId;
    private final int payAmount;

    public PurchaseCallbackRequest(String pkgName, int mediaId, int payAmount) {
        this.pkgName = pkgName;
        this.mediaId = mediaId;
        this.payAmount = payAmount;
    }

    @Override
    public int getMsgType() {
        return 303;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // A null pkgName is dropped from the body; mediaId and payAmount are always written.
            json.put("pkgName", pkgName).put("mediaId", mediaId).put("payAmount", payAmount);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
