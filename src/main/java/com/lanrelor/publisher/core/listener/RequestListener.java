/*
 * Request outcome callbacks: a parsed IResponse, a failure code with a message, and onFinish.
 */
package com.lanrelor.publisher.core.listener;

import com.lanrelor.publisher.logic.IResponse;

public interface RequestListener {
    void onSuccess(IResponse response);

    void onFinish();

    void onFail(int ret, String msg);
}
