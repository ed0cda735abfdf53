/*
 * Immutable holder for the two init options; both fields are set once in the constructor and only
 * read back through the getters.
 */
package com.lanrelor.publisher.core.config;

/**
 * 发行SDK初始化参数：服务器模式、是否打印日志
 */
public class PublishConfig {
    private final ServerMode serverMode;
    private final boolean logEnable;

    public PublishConfig(ServerMode serverMode, boolean logEnable) {
        this.serverMode = serverMode;
        this.logEnable = logEnable;
    }

    public ServerMode getServerMode() {
        return serverMode;
    }

    public boolean isLogEnable() {
        return logEnable;
    }
}
