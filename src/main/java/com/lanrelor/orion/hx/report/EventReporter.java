/*
 * Sends one event body by blocking HTTP POST and reports the outcome through a ReportCallback.
 * Connection setup, body write and response read all sit in one try. The connection is closed
 * before the callback runs, and the status code then chooses the callback.
 */
package com.lanrelor.orion.hx.report;

import com.lanrelor.orion.hx.model.KeyValue;
import com.lanrelor.sdk.core.utils.LogHelper;
import com.lanrelor.sdk.core.utils.StreamHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * 同步 POST 事件数据（调用方已在事件线程上）
 */
public class EventReporter {
    /**
     * The same 10 s limit applies to connecting and to each read.
     */
    private static final int TIMEOUT = 10 * 1000;

    public static void send(String url, byte[] body, ReportCallback callback, List<KeyValue> headers) {
        HttpURLConnection conn = null;
        int code;
        String response;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            if (headers != null) {
                for (KeyValue header : headers) {
                    // Headers with a null name or value are skipped, not sent.
                    if (header.getKey() != null && header.getValue() != null) {
                        conn.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            byte[] data = body == null ? new byte[0] : body;
            // A null body is sent as zero bytes, and the fixed length must match exactly what is
            // written below.
            conn.setFixedLengthStreamingMode(data.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(data);
            }
            code = conn.getResponseCode();
            // From 400 up, the body comes from the error stream, which can be null and then gives
            // an empty response.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            response = in == null ? "" : new String(StreamHelper.readBytes(in, true), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogHelper.error(String.format("[post event to %s fail: %s]", url, e.getMessage()));
            // Any I/O failure, including a malformed URL, is reported as -1, never as an HTTP
            // code.
            callback.onFailure(-1);
            return;
        } finally {
            // Runs before either callback, so callbacks never see an open connection.
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Only 2xx counts as success, and redirects or errors pass their status code to onFailure.
        if (code >= 200 && code < 300) {
            callback.onSuccess(response);
        } else {
            callback.onFailure(code);
        }
    }
}
