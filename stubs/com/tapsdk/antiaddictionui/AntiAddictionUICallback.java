// Stand-in for the TapTap anti-addiction UI SDK (com.tapsdk.antiaddictionui): event callback.
package com.tapsdk.antiaddictionui;

import java.util.Map;

public interface AntiAddictionUICallback {
    void onCallback(int code, Map<String, Object> extras);
}
