package com.lanrelor.publisher.account.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 登录页的主线程 Handler，弱引用宿主 Activity：页面已回收或正在关闭时不再处理排队的消息
 */
public class LoginHandler extends Handler {
    private final WeakReference<Activity> activityRef;

    public LoginHandler(Activity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void dispatchMessage(Message msg) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        super.dispatchMessage(msg);
    }
}
