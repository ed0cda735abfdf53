/*
 * Holds the values of one log record and formats them as a single comma-separated line. toString
 * adds the current time to the millisecond, then the device model, appId, fixed SDK name and
 * version strings, and finally the payload, detail and summary fields in that order.
 */
package com.alipay.sdk.apiadapter.log;

import android.os.Build;

import com.alipay.sdk.app.PayResultActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class LogEntry {
    public String appId;
    public String detail;
    public String payload;

    public LogEntry(String appName, String appId, String appVersion, String thread, String payload, String detail, String summary) {
        this.appId = appId;
        this.payload = payload;
        this.detail = detail;
        this.summary = summary;
    }

    public String summary;

    // Values of 20 or more characters are cut to their first 20.
    @Override
    public final String toString() {
        // The timestamp is read when the entry is formatted, not when it is built.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        StringBuffer stringBuffer = new StringBuffer(simpleDateFormat.format(Calendar.getInstance().getTime()));
        stringBuffer.append("," + Build.MODEL).append("," + this.appId);
        stringBuffer.append(new StringBuilder(",").append("APPSecuritySDK-ALIPAYSDK").toString());
        stringBuffer.append(new StringBuilder(",").append("3.4.0.202307050856").toString());
        // Each of the three values stays whole if PayResultActivity.b.b returns true for it or it
        // is shorter than 20 characters; a 25-character payload comes out as its first 20.
        stringBuffer.append(PayResultActivity.b.b(this.payload) || this.payload.length() < 20 ? new StringBuilder(",").append(this.payload).toString() : new StringBuilder(",").append(this.payload.substring(0, 20)).toString());
        stringBuffer.append(PayResultActivity.b.b(this.detail) || this.detail.length() < 20 ? new StringBuilder(",").append(this.detail).toString() : new StringBuilder(",").append(this.detail.substring(0, 20)).toString());
        return stringBuffer.append(PayResultActivity.b.b(this.summary) || this.summary.length() < 20 ? new StringBuilder(",").append(this.summary).toString() : new StringBuilder(",").append(this.summary.substring(0, 20)).toString()).toString();
    }
}
