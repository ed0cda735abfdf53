/*
 * Parses the order numbers, "infullData" and the "product" object from payment response data.
 * InfullPayResult extends this parse with fields of its own.
 */
package com.lanrelor.reunion.response;

import com.lanrelor.reunion.net.BaseResponse;

import org.json.JSONObject;

public class PayResult extends BaseResponse {
    private String platformOrderNo;
    private String centerOrderNo;
    private String infullData;
    private JSONObject product;

    @Override
    protected void parseData(JSONObject data) {
        platformOrderNo = data.optString("platformOrderNo");
        centerOrderNo = data.optString("centerOrderNo");
        infullData = data.optString("infullData");
        // "product" stays null when the key is missing or isn't a JSON object, while the three
        // strings fall back to empty strings.
        product = data.optJSONObject("product");
    }

    public String getPlatformOrderNo() {
        return platformOrderNo;
    }

    public String getCenterOrderNo() {
        return centerOrderNo;
    }

    public String getInfullData() {
        return infullData;
    }

    public JSONObject getProduct() {
        return product;
    }
}
