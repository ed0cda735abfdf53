/*
 * Reports one boolean pass flag together with a JSON object of extra details.
 */
package com.lanrelor.reunion.core.listener;

import org.json.JSONObject;

/**
 * 带附加信息的通过/不通过结果
 */
public interface FlagExtraListener {
    void onFinish(boolean passAble, JSONObject extraInfo);
}
