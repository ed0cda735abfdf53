/*
 * Retries loading the server app config after a failure, waiting RETRY_DELAY_MS between attempts.
 * Each retry is posted to the main looper and calls AppInfoHelper.initServerAppConfig. A failed
 * result re-enters onInitFailure, so the static retryCount carries the count across the whole
 * chain.
 */
package com.lanrelor.publisher.init;

import android.os.Handler;
import android.os.Looper;

import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.listener.InitCallbackListener;
import com.lanrelor.publisher.utils.PublishLog;

/**
 * 服务端配置加载失败：稍后重新请求，最多 MAX_RETRY 次
 */
public class InitFailureHandler {
    private static final int MAX_RETRY = 3;
    private static final long RETRY_DELAY_MS = 10000L;
    /**
     * Shared by every retry chain, and reset to 0 only by a successful reload.
     */
    private static int retryCount;

    public static void onInitFailure() {
        // Trace: the first failure sets the count to 1, and failed retries raise it to 2 and then
        // 3. The next failed retry finds 3 and stops, so at most three reloads run. Until a
        // success resets the count, later calls also stop here.
        if (retryCount >= MAX_RETRY) {
            PublishLog.error("server app config load failed, no more retry!");
            return;
        }
        retryCount++;
        PublishLog.warn(String.format("server app config load failed, retry %d in %d ms", retryCount, RETRY_DELAY_MS));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AppInfoHelper.initServerAppConfig(new InitCallbackListener() {
                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            // Resetting lets a later failure start a fresh set of retries.
                            retryCount = 0;
                        } else {
                            onInitFailure();
                        }
                    }
                });
            }
        }, RETRY_DELAY_MS);
    }
}
