package com.lanrelor.orion.hx.params;

/**
 * 发起充值事件
 */
public class InfullRequestParams extends InfullParams {
}
