package com.lanrelor.sdk.core.adapter;

/**
 * MSA（移动安全联盟）证书初始化的监听，由调用方传入并随证书一起交给设备信息模块
 */
public interface IMsaCertListener {
}
