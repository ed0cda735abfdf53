/*
 * Replays events that were saved as ".oedat" files in the app files directory. Each message 2
 * reads, decodes and reposts a batch of at most ten files, deletes each one, and then reschedules
 * itself. Offline, it only retries after 60 s. With more than ten files waiting, the next pass
 * runs after 10 s instead of 60 s. The loop starts only when message 2 is first sent.
 */
package com.lanrelor.orion.hx.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanrelor.orion.hx.event.LogEvent;
import com.lanrelor.orion.hx.network.NetworkUtils;
import com.lanrelor.orion.hx.storage.FileHelper;
import com.lanrelor.orion.sdk.main.HandlerThreadManager;
import com.lanrelor.orion.sdk.main.SdkCore;

import java.io.File;
import java.io.FilenameFilter;

public class CacheFlushHandler extends Handler {

    public CacheFlushHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message m) {
        super.handleMessage(m);

        // Only message 2 drives the loop; any other code is ignored and schedules nothing.
        if (m.what != 2) {
            return;
        }

        if (!NetworkUtils.isNetworkConnected(SdkCore.getContext())) {
            sendEmptyMessageDelayed(2, 60 * 1000);
            return;
        }

        long delay = 60 * 1000;
        File baseDir = SdkCore.getContext().getFilesDir();
        if (baseDir != null && baseDir.isDirectory()) {
            File[] files = baseDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename.endsWith(".oedat");
                }
            });

            int count = 0;
            for (File each: files) {
                // The 11th file ends the pass with a 10 s delay. For example, 25 files are handled
                // as 10, 10 and 5, at 10 s, 10 s and then 60 s; exactly 10 files finish without a
                // break, so the delay stays 60 s.
                if (count >= 10) {
                    delay = 10 * 1000;
                    break;
                }

                byte[] rawData = FileHelper.readFile(each.getName(), SdkCore.getContext());
                LogEvent event = SdkCore.fromBytes(rawData);
                if (event != null) {
                    HandlerThreadManager.postEvent(event);
                }

                // The file is deleted even when decoding returned null, so an unreadable file is
                // not retried on every pass.
                each.delete();

                count++;
            }
        }

        sendEmptyMessageDelayed(2, delay);
    }

}
