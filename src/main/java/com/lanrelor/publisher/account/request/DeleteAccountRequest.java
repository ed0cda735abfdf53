/*
 * Parameterless request of message type 419 whose body is always an empty JSON object, so only the
 * type identifies it.
 */
package com.lanrelor.publisher.account.request;

import com.lanrelor.publisher.logic.core.FuncMsg;

import org.json.JSONObject;

public class DeleteAccountRequest extends FuncMsg {

    @Override
    public int getMsgType() {
        return 419;
    }

    @Override
    public JSONObject toJsonObject() {
        return new JSONObject();
    }
}
