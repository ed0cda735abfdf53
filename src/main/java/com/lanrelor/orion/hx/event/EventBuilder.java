/*
 * Declares one abstract method that combines any number of JSON objects into a single JSON object.
 */
package com.lanrelor.orion.hx.event;

import org.json.JSONObject;

public abstract class EventBuilder {

    public abstract JSONObject build(JSONObject... datas);

}
