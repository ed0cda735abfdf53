/*
 * Runs two Android background looper threads, one handling events queued by postEvent and one
 * started by a single delayed message. The handler fields stay null until startThreads runs, so
 * postEvent must not be called before it.
 */
package com.lanrelor.orion.sdk.main;

import android.os.HandlerThread;
import android.os.Message;

import com.lanrelor.orion.hx.event.LogEvent;
import com.lanrelor.orion.hx.handler.CacheFlushHandler;
import com.lanrelor.orion.hx.handler.MediaReportHandler;

public class HandlerThreadManager {
    //事件队列线程
    private static HandlerThread eventThread = null;
    private static MediaReportHandler eventHandler = null;

    //cacheflush处理线程
    private static HandlerThread readThread = null;
    private static CacheFlushHandler readHandler = null;

    public static void startThreads() {
        /**
         * event sender thread
         */
        eventThread = new HandlerThread("OrionEventSendHandlerThread");
        eventThread.start();
        // getLooper waits until the started thread has prepared its looper, so start must come
        // first.
        eventHandler = new MediaReportHandler(eventThread.getLooper());

        /**
         * cache flush thread
         */
        readThread = new HandlerThread("ReadFileHandlerThread");
        readThread.start();
        readHandler = new CacheFlushHandler(readThread.getLooper());

        //首次发送消息20秒后由消息循环接收并处理
        readHandler.sendEmptyMessageDelayed(2, 20 * 1000);
    }

    public static void postEvent(LogEvent data) {
        Message msg = Message.obtain();
        // Message code 1 is what MediaReportHandler is sent for each event.
        msg.what = 1;
        msg.obj = data;
        eventHandler.sendMessage(msg);
    }


}
