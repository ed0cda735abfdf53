/*
 * Parameterless request of message type 411; each toJsonObject call returns a fresh empty object.
 */
package com.lanrelor.publisher.account.request;

import com.lanrelor.publisher.logic.core.FuncMsg;

import org.json.JSONObject;

public class NewsTipsRequest extends FuncMsg {

    @Override
    public int getMsgType() {
        return 411;
    }

    @Override
    public JSONObject toJsonObject() {
        return new JSONObject();
    }
}
