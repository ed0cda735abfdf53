/*
 * Sends every request in a RequestGroup through NetworkClient without waiting between sends, and
 * forwards each outcome to one shared RequestCallback. The callback therefore fires once per
 * request, not once for the whole group.
 */
package com.lanrelor.reunion.net;

import com.lanrelor.reunion.base.BaseRequest;
import com.lanrelor.reunion.core.listener.RequestCallback;
import com.lanrelor.reunion.core.listener.RequestListener;
import com.lanrelor.reunion.logic.IResponse;

/**
 * 按组发送请求，每个回包分别回调
 */
public class RequestExecutor {

    /**
     * Each request gets its own listener, so onFinish is called once per request; an empty group
     * calls nothing.
     */
    public static void execute(RequestGroup group, final RequestCallback callback) {
        for (BaseRequest request : group.getRequests()) {
            NetworkClient.sendRequest(new NetRequest(request), new RequestListener() {
                @Override
                public void onSuccess(IResponse response) {
                    // The cast requires the request's response class to extend BaseResponse.
                    callback.onSuccess((BaseResponse) response);
                }

                @Override
                public void onFinish() {
                    callback.onFinish();
                }

                @Override
                public void onFail(int ret, String msg) {
                    callback.onFail(ret, msg);
                }
            });
        }
    }
}
