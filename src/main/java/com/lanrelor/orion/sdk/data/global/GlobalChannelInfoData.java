/*
 * Process-wide channel id, channel number and SDK version strings, held in volatile static fields.
 */
package com.lanrelor.orion.sdk.data.global;

public class GlobalChannelInfoData {
    private static volatile int channelId;
    private static volatile String channelNumber;
    private static volatile String sdkVer;
    private static volatile String rSdkVer;

    public static void setChannelId(int channelId) {
        GlobalChannelInfoData.channelId = channelId;
    }

    public static void setChannelNumber(String channelNumber) {
        GlobalChannelInfoData.channelNumber = channelNumber;
    }

    public static void setSdkVer(String sdkVer) {
        GlobalChannelInfoData.sdkVer = sdkVer;
    }

    public static void setRSdkVer(String rSdkVer) {
        GlobalChannelInfoData.rSdkVer = rSdkVer;
    }
}
