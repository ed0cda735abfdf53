/*
 * Outcome of one EventReporter.send call.
 */
package com.lanrelor.orion.hx.report;

public interface ReportCallback {

    void onSuccess(String response);

    /** responseCode 为 HTTP 状态码，连接或读写失败时为 -1 */
    void onFailure(int responseCode);
}
