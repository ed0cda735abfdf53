// Stand-in for the TapTap TDS SDK (com.tapsdk.bootstrap): error of a call.
package com.tapsdk.bootstrap.exceptions;

public class TapError extends Exception {
    public int code;
    public String detailMessage;

    public TapError(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
        this.detailMessage = detailMessage;
    }
}
