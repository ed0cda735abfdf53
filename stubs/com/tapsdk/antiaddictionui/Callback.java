// Stand-in for the TapTap anti-addiction UI SDK (com.tapsdk.antiaddictionui): result callback.
package com.tapsdk.antiaddictionui;

public interface Callback<T> {
    void onSuccess(T result);

    void onError(Throwable error);
}
