// Stand-in for the one-key phone auth SDK (com.mobile.auth.gatewayauth): token / environment result listener.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
