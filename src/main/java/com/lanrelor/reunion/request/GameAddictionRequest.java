/*
 * Immutable request carrying a package name, media id, action type and action depth, sent as
 * message type 302. It names no response class of its own, which leaves that choice to
 * BaseRequest.
 */
package com.lanrelor.reunion.request;

import com.lanrelor.reunion.base.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GameAddictionRequest extends BaseRequest {
    private final String pkgName;
    private final int mediaId;
    private final String actionType;
    private final int actionDepth;

    public GameAddictionRequest(String pkgName, int mediaId, String actionType, int actionDepth) {
        this.pkgName = pkgName;
        this.mediaId = mediaId;
        this.actionType = actionType;
        this.actionDepth = actionDepth;
    }

    @Override
    public int getMsgType() {
        return 302;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // A null pkgName or actionType leaves that key out of the body; the two int fields are
            // always present.
            json.put("pkgName", pkgName).put("mediaId", mediaId).put("actionType", actionType).put("actionDepth", actionDepth);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
