/*
 * Extends the publisher's BaseMsg with hasDeviceId, which is true when getMuid is not blank.
 */
package com.lanrelor.reunion.base;

import com.lanrelor.reunion.utils.CommonUtil;

/**
 * 设备信息消息，随每个请求发送
 */
public class BaseMsg extends com.lanrelor.publisher.logic.core.BaseMsg {

    public boolean hasDeviceId() {
        return CommonUtil.isNotBlank(getMuid());
    }
}
