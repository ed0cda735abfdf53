package com.cx.bokesdk.core.response;

import com.lanrelor.publisher.logic.IResponse;

/**
 * 游戏服务器创建订单的回包：ret、msg
 */
public class CreateOrderResponse extends IResponse {
}
