/*
 * Holds three start-up settings, a server mode, a log flag and a media-activation flag, whose
 * fields are set only by the constructor. The nested builder turns the caller's integer switches
 * into these values, and each build() copies its current fields into a new ReunionConfig.
 */
package com.lanrelor.reunion.core.config;

public class ReunionConfig {
    private ServerMode serverDebug;
    private boolean printLog;
    private int controlMediaActivate;

    public int controlMediaActivate() {
        return controlMediaActivate;
    }

    public boolean printLog() {
        return printLog;
    }

    public ServerMode serverDebug() {
        return serverDebug;
    }

    public ReunionConfig(ServerMode serverDebug, boolean printLog, int controlMediaActivate) {
        this.serverDebug = serverDebug;
        this.printLog = printLog;
        this.controlMediaActivate = controlMediaActivate;
    }

    /**
     * Starts as PROD mode, no logging and media activation 0. Each init method sets its field only
     * on a recognised value and never clears it, so repeated calls add up rather than reset.
     */
    public static class builder {

        private ServerMode serverDebug;
        private boolean printLog;
        private int controlMediaActivate;

        public builder() {
            this.serverDebug = ServerMode.PROD;
        }

        /**
         * 初始化媒体激活开关
         * @param controlMediaActivateValue 值为1：激活
         */
        public builder initControlMediaActivate(int controlMediaActivateValue){
            if (1 == controlMediaActivateValue) {
                controlMediaActivate = 1;
            }
            return this;
        }

        /**
         * 初始化日志模式
         * @param logModeValue 值为1：打印日志
         */
        public builder initLogMode(int logModeValue){
            if (1 == logModeValue) {
                this.printLog = true;
            }
            return this;
        }

        /**
         * 初始化服务器模式：支持DIRECT
         * @param debugModeValue 值为1：TEST，值为2：DIRECT
         */
        public builder initDebugMode(int debugModeValue){
            // 1 gives TEST and 2 gives DIRECT, the same codes ServerMode stores; any other value,
            // such as 0 or 3, leaves the current mode as it was.
            if (1 == debugModeValue) {
                this.serverDebug = ServerMode.TEST;
            }else if (2 == debugModeValue){
                 this.serverDebug = ServerMode.DIRECT;
            }
            return this;
        }

        @Deprecated
        public builder printLog() {
            this.printLog = true;
            return this;
        }

        @Deprecated
        public builder openDebugMode() {
            this.serverDebug = ServerMode.TEST;
            return this;
        }

        public ReunionConfig build() {
            return new ReunionConfig(serverDebug,printLog,controlMediaActivate);
        }
    }
}
