/*
 * Base for requests, built on the publisher's FuncMsg. getResponseClass looks up the response type
 * in ProtocolRouter by getMsgType, and subclasses may override it.
 */
package com.lanrelor.reunion.base;

import com.lanrelor.publisher.logic.core.FuncMsg;
import com.lanrelor.reunion.core.constant.ProtocolRouter;
import com.lanrelor.reunion.logic.IResponse;

/**
 * 请求消息基类：消息类型、业务字段；回包类默认由 ProtocolRouter 按消息类型给出
 */
public abstract class BaseRequest extends FuncMsg {

    public Class<? extends IResponse> getResponseClass() {
        return ProtocolRouter.getHandlerClass(getMsgType());
    }
}
