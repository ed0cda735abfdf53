/*
 * Lists channel ids with lowercase names; MINI 9999 and GAIA 1 equal Constants.MINI_CHANNEL_ID and
 * Constants.GAIA_CHANNEL_ID, so the two must change together.
 */
package com.lanrelor.reunion.core.constant;

/**
 * 渠道枚举
 */
public enum  ChannelType {
    MINI(9999, "mini"),
    GAIA(1, "gaia"),
    MUMU(124, "mumu"),
    OPPO(101, "oppo"),
    VIVO(102, "vivo"),
    ;

    private int channelId;
    private String channelName;

    ChannelType(int channelId, String channelName) {
        this.channelId = channelId;
        this.channelName = channelName;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }
}
