package com.lanrelor.reunion.net;

import com.lanrelor.reunion.logic.IResponse;

/**
 * ProtocolRouter 按消息类型选出的回包类的基类
 */
public class BaseResponse extends IResponse {
}
