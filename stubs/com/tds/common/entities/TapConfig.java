// Stand-in for the TapTap TDS SDK (com.tds.common): the bootstrap configuration.
package com.tds.common.entities;

import android.content.Context;

public class TapConfig {
    public final Context context;
    public final String clientId;
    public final String clientToken;
    public final String serverUrl;
    public final int regionType;

    private TapConfig(Builder b) {
        context = b.context;
        clientId = b.clientId;
        clientToken = b.clientToken;
        serverUrl = b.serverUrl;
        regionType = b.regionType;
    }

    public static class Builder {
        private Context context;
        private String clientId;
        private String clientToken;
        private String serverUrl;
        private int regionType;

        public Builder withAppContext(Context c) {
            context = c;
            return this;
        }

        public Builder withClientId(String v) {
            clientId = v;
            return this;
        }

        public Builder withClientToken(String v) {
            clientToken = v;
            return this;
        }

        public Builder withServerUrl(String v) {
            serverUrl = v;
            return this;
        }

        public Builder withRegionType(int v) {
            regionType = v;
            return this;
        }

        public TapConfig build() {
            if (context == null || clientId == null || clientId.isEmpty()) {
                throw new IllegalArgumentException("TapConfig needs a context and a clientId");
            }
            return new TapConfig(this);
        }
    }
}
