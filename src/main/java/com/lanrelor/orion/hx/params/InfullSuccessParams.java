package com.lanrelor.orion.hx.params;

/**
 * 充值成功事件
 */
public class InfullSuccessParams extends InfullParams {
}
