/*
 * Crash kinds a test crash report can simulate, one constant per kind.
 */
package com.lanrelor.reunion.core.constant;

/**
 * 测试崩溃上报时模拟的崩溃类型
 */
public enum CrashType {
    JAVA_CRASH,
    ANR_CRASH,
    NATIVE_CRASH
}
