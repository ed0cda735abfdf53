/*
 * Anti-addiction limit types. OTHER is the only constant defined here.
 */
package com.lanrelor.reunion.core.constant;

/**
 * 防沉迷限制类型（与发行SDK的 AddictLimitType 同名一一对应）
 */
public enum AddictLimitType {
    OTHER
}
