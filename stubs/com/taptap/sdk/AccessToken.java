// Stand-in for the TapTap login SDK (com.taptap.sdk): the token a TapTap login gives.
package com.taptap.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessToken {
    public String kid;
    public String access_token;
    public String token_type;
    public String mac_key;
    public String mac_algorithm;
    public String scope;

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("kid", kid);
            json.put("access_token", access_token);
            json.put("token_type", token_type);
            json.put("mac_key", mac_key);
            json.put("mac_algorithm", mac_algorithm);
            json.put("scope", scope);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
