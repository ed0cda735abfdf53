/*
 * Process-wide holder for the plugin-only flag, volatile so other threads see the latest value.
 */
package com.lanrelor.orion.sdk.data.global;

public class CpConfigData {
    private static volatile int pluginOnly;

    public static void setPluginOnly(int pluginOnly) {
        CpConfigData.pluginOnly = pluginOnly;
    }
}
