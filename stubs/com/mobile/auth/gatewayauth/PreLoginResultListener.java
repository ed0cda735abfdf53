// Stand-in for the one-key phone auth SDK (com.mobile.auth.gatewayauth): pre-login result listener.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
