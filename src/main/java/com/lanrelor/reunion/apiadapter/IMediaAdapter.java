/*
 * Returns a channel string for a context, given a default channel.
 */
package com.lanrelor.reunion.apiadapter;

import android.content.Context;

/**
 * 投放媒体的渠道标识
 */
public interface IMediaAdapter {

    String getChannel(Context context, String defaultChannel);
}
