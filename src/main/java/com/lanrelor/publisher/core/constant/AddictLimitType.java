/*
 * OTHER is the only value, so every limit reports the same type.
 */
package com.lanrelor.publisher.core.constant;

/**
 * 防沉迷限制类型
 */
public enum AddictLimitType {
    OTHER
}
