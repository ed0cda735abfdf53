/*
 * Main-thread Handler that keeps a copy of the last message handled for each what value, so a
 * dialog can be reopened with the same arguments. Messages that arrive after the activity is
 * collected or finishing are dropped before handleMessage runs.
 */
package com.lanrelor.publisher.account.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import java.lang.ref.WeakReference;

/**
 * 登录页的主线程 Handler，弱引用宿主 Activity：页面已回收或正在关闭时不再处理排队的消息
 */
public class LoginHandler extends Handler {
    private final WeakReference<Activity> activityRef;
    /** 每种弹框最近一次打开它的消息，返回(‹)时照原样重开 */
    private final SparseArray<Message> openMessages = new SparseArray<>();

    public LoginHandler(Activity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void dispatchMessage(Message msg) {
        Activity activity = activityRef.get();
        // The check sits in dispatchMessage rather than handleMessage, so Runnables posted with
        // post() are skipped as well.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        super.dispatchMessage(msg);
    }

    @Override
    public void handleMessage(Message msg) {
        // The copy keeps what, arg1, arg2, obj and data, because the Looper recycles the original
        // after dispatch. A later message with the same what replaces the earlier copy.
        openMessages.put(msg.what, Message.obtain(msg));
    }

    /**
     * 重开 what 弹框的消息：它上次打开时的 arg1、arg2 和数据，没有时为空消息
     */
    public Message reopenMessage(int what) {
        Message opened = openMessages.get(what);
        // Returns a new copy on every call, so sending it never consumes the stored one. An
        // unknown what yields a blank Message whose what is 0.
        return opened == null ? new Message() : Message.obtain(opened);
    }
}
