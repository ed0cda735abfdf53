package com.lanrelor.orion.hx.params;

/**
 * 取消充值事件
 */
public class InfullCancelParams extends InfullParams {
}
