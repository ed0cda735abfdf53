/*
 * Runs one HTTP call per Builder.execute on a shared cached thread pool and reports back through a
 * main-thread Handler. run opens the connection, writes the POST body, then reads the status and
 * body. It chooses exactly one callback: onFailure with -1 for any exception, with the status for
 * anything other than 200, or with -2 when the body is not a JSON object; otherwise onResponse. A
 * null callback makes the request fire-and-forget.
 */
package com.lanrelor.publisher.core.helper.http;

import android.os.Handler;
import android.os.Looper;

import com.lanrelor.publisher.utils.PublishLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 异步HTTP请求（HttpURLConnection），回包按JSON解析后回到主线程
 */
public class RequestHelper {
    /**
     * A cached pool creates or reuses a thread for each concurrent request, so requests never
     * queue behind one another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so every callback runs on the UI thread whichever worker ran the
     * request.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Builder builder;

    private RequestHelper(Builder builder) {
        this.builder = builder;
    }

    private void run() {
        int code;
        String body;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(builder.url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(builder.method.name());
            if (builder.method == HttpMethod.POST) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-protobuf");
                // A null payload is sent as an empty body with a length of 0 rather than causing a
                // failure.
                byte[] data = builder.byteData == null ? new byte[0] : builder.byteData;
                // Fixed-length mode streams the body without buffering it, and it needs the exact
                // byte count up front.
                conn.setFixedLengthStreamingMode(data.length);
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(data);
                }
            }
            code = conn.getResponseCode();
            // Statuses of 400 and above expose their body only through getErrorStream, which can
            // be null; read turns null into an empty string.
            InputStream is = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            body = read(is);
            conn.disconnect();
        } catch (Exception e) {
            PublishLog.error("request fail, url : " + builder.url + ", " + e);
            // String.valueOf turns a null exception message into the text "null" instead of
            // throwing.
            fail(-1, String.valueOf(e.getMessage()));
            return;
        }
        // Only 200 counts as success; a 201 or 204, for example, goes to onFailure with the body
        // as the message.
        if (code != HttpURLConnection.HTTP_OK) {
            fail(code, body);
            return;
        }
        final JSONObject result;
        try {
            // new JSONObject rejects arrays and empty text, so an empty body on a 200 response
            // also ends up as -2.
            result = new JSONObject(body);
        } catch (Exception e) {
            fail(-2, body);
            return;
        }
        if (builder.callback != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    builder.callback.onResponse(result);
                }
            });
        }
    }

    private void fail(final int code, final String msg) {
        if (builder.callback != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    builder.callback.onFailure(code, msg);
                }
            });
        }
    }

    private static String read(InputStream is) throws java.io.IOException {
        if (is == null) {
            return "";
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        is.close();
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }

    public static class Builder {
        private final HttpMethod method;
        private final String url;
        private byte[] byteData;
        private HttpCallback.JsonCallback callback;

        public Builder(HttpMethod method, String url) {
            this.method = method;
            this.url = url;
        }

        public Builder byteData(byte[] byteData) {
            this.byteData = byteData;
            return this;
        }

        public Builder callback(HttpCallback.JsonCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Returns immediately; the result arrives later on the main thread.
         */
        public void execute() {
            final RequestHelper helper = new RequestHelper(this);
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    helper.run();
                }
            });
        }
    }
}
