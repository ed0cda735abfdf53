/*
 * Three server modes, each carrying a fixed int code 0, 1 or 2 that getServerMode returns.
 */
package com.lanrelor.publisher.core.config;

/**
 * 服务器模式（与 reunion 的 ServerMode 取值相同）
 */
public enum ServerMode {
    PROD(0), TEST(1), DIRECT(2);

    private final int serverMode;

    ServerMode(int serverMode) {
        this.serverMode = serverMode;
    }

    public int getServerMode() {
        return serverMode;
    }
}
