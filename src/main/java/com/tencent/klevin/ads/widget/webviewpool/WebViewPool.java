/*
 * Keeps WebViews ready ahead of use so that callers need not build one on demand. init schedules
 * one creation. getWebView hands out the pre-built view after pointing its MutableContextWrapper
 * at the caller's context and schedules a replacement, or builds a view on the spot if none is
 * ready. Every created view is tracked by weak reference, so releaseWebView and destroy can find
 * and destroy it without keeping unreleased views alive. Creation runs as a main-thread idle
 * handler or, off the main thread, as a task delayed by two seconds, with at most one such task
 * pending.
 */
package com.tencent.klevin.ads.widget.webviewpool;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.base.log.SdkLog;
import com.tencent.klevin.utils.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class WebViewPool {
    private static final String TAG = "KLEVINSDK_WebViewPool";
    /**
     * Weak references to views this pool created and has not yet destroyed, so views dropped
     * elsewhere can still be garbage collected.
     */
    private List<WeakReference<ManagedWebView>> webViewRefs = new ArrayList<>();
    /**
     * Holds at most one pre-built view waiting to be handed out; createWebView sets it and
     * getWebView clears it when taking it.
     */
    private ManagedWebView cachedWebView = null;
    private volatile boolean initialized= false;
    /**
     * Pending creation tasks are kept so destroy can cancel them, and scheduleCreate adds one only
     * when both queues are empty.
     */
    private Queue<IdleTask> idleTasks = new LinkedBlockingQueue<>();
    private Queue<CreateTask> delayedTasks = new LinkedBlockingQueue<>();

    private static class IdleTask implements MessageQueue.IdleHandler {

        private WeakReference<WebViewPool> poolRef;
        private Context context;
        private MessageQueue messageQueue;

        private IdleTask(WebViewPool pool, Context context, MessageQueue messageQueue) {
            this.poolRef = new WeakReference<>(pool);
            this.context = context;
            this.messageQueue = messageQueue;
        }

        @Override
        public boolean queueIdle() {
            WebViewPool pool = null;
            if (poolRef != null) {
                pool = poolRef.get();
            }
            if (pool != null) {
                pool.createWebView(context);
                pool.removeIdleTask(this);
            }
            return false;
        }
    }

    private static class CreateTask implements Runnable {

        private WeakReference<WebViewPool> poolRef;
        private Context context;

        private CreateTask(WebViewPool pool, Context context) {
            this.poolRef = new WeakReference<>(pool);
            this.context = context;
        }

        @Override
        public void run() {
            try {
                WebViewPool pool = null;
                if (poolRef != null) {
                    pool = poolRef.get();
                }
                if (pool != null) {
                    pool.createWebView(context);
                    pool.removeDelayedTask(this);
                }
            } catch (Throwable e) {
                KlevinManager.reportException(e);
            }
        }
    }

    /**
     * The view is built on a MutableContextWrapper around the application context, so it holds no
     * activity until getWebView rebinds it. A new view replaces cachedWebView, and the replaced
     * one remains only in webViewRefs.
     */
    private synchronized void createWebView(Context context) {
        ManagedWebView webView = newWebView(new MutableContextWrapper(context.getApplicationContext()));
        SdkLog.log(TAG, "createNewWebView: " + webView);
        if (webView != null) {
            webViewRefs.add(new WeakReference<>(webView));
            cachedWebView = webView;
            SdkLog.log(TAG, "createNewWebView add webview: " + webView);
        }
    }

    private void scheduleCreate(Context context) {
        // Skips scheduling while a creation is already pending, so repeated getWebView calls queue
        // at most one.
        if(idleTasks.size() == 0 && delayedTasks.size() == 0) {
            if(Looper.myLooper() == Looper.getMainLooper()) { //主线程中调用
                IdleTask idleTask = new IdleTask(WebViewPool.this, context, Looper.myQueue());
                Looper.myQueue().addIdleHandler(idleTask);
                idleTasks.add(idleTask);
            } else { //非主线程中调用，改用延时任务
                CreateTask createTask = new CreateTask(WebViewPool.this, context);
                ThreadUtils.postDelayed(createTask, 2000L);
                delayedTasks.add(createTask);
            }
        }
    }

    public synchronized void init(Context context) {
        SdkLog.log(TAG, "init");
        // Only the first call schedules a creation; later calls only log.
        if(initialized) return;
        scheduleCreate(context.getApplicationContext());
        initialized= true;
    }

    public synchronized ManagedWebView getWebView(Context context) {
        ManagedWebView webView = null;
        // The cached view is used only if its context could be rebound. Otherwise a new view is
        // built synchronously on the calling thread and the cache is left unchanged.
        if(cachedWebView != null && rebindContext(cachedWebView, context)) {
            webView = cachedWebView;
            cachedWebView = null;
            scheduleCreate(context.getApplicationContext());
        } else {
            SdkLog.log(TAG, "create new webview on current thread");
            webView = newWebView(new MutableContextWrapper(context.getApplicationContext()));
            if (webView != null) {
                rebindContext(webView, context);
                webViewRefs.add(new WeakReference<>(webView));
                SdkLog.log(TAG, "createNewWebView: " + webView);
            }
        }
        SdkLog.log(TAG, "getWebView: " + webView);
        return webView;
    }

    private void detachWebView(ManagedWebView webView) {
        if(webView == null) return;
        // Loading a blank page before the view is removed from its parent stops the content it was
        // showing.
        webView.loadUrl("about:blank");
        View view = webView.getWebView();
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private boolean rebindContext(ManagedWebView webView, Context context) {
        // Returns true only when the view's context is a MutableContextWrapper, as it is for views
        // made by newWebView. The base context is swapped in place, so the same view can serve
        // another context.
        if(webView == null || webView.getWebView() == null || webView.getWebView().getContext() == null) return false;
        Context curContext = webView.getWebView().getContext();
        if(curContext instanceof MutableContextWrapper) {
            ((MutableContextWrapper)curContext).setBaseContext(context);
            return true;
        }
        return false;
    }
    
    private void destroyWebView(ManagedWebView webView) {
        Iterator<WeakReference<ManagedWebView>> it = webViewRefs.iterator();
        while (it.hasNext()) {
            WeakReference<ManagedWebView> ref = it.next();
            ManagedWebView webViewInner= null;
            if(ref != null) {
                webViewInner = ref.get();
            }
            // Compares by identity, so only the exact instance passed in is destroyed and its
            // entry removed.
            if(webViewInner != null && webViewInner == webView) {
                webViewInner.destroySafely();
                SdkLog.log(TAG, "releaseWebView: " + webViewInner);
                it.remove();
            }
        }
    }

    /**
     * The view is first cleared and detached, then rebound to the application context so it no
     * longer refers to the caller's context, and finally destroyed and dropped from tracking.
     */
    public synchronized void releaseWebView(ManagedWebView webView, Context context) {
        SdkLog.log(TAG, "releaseWebView: " + webView);

        detachWebView(webView);
        rebindContext(webView, context.getApplicationContext());
        destroyWebView(webView);
    }

    private ManagedWebView newWebView(MutableContextWrapper mutableContextWrapper) {
        ManagedWebView webView= new WebViewFactory(mutableContextWrapper).create();
        onWebViewCreated(webView);
        return webView;
    }

    public synchronized void destroy() {
        // Pending creation tasks are cancelled right away under the lock, while destroying the
        // views is posted through ThreadUtils.post and runs later.
        if(!initialized) return;
        Iterator<IdleTask> idleIt = idleTasks.iterator();
        while(idleIt.hasNext()) {
            IdleTask task = idleIt.next();
            if(task.messageQueue != null) {
                task.messageQueue.removeIdleHandler(task);
            }
            idleIt.remove();
        }

        Iterator<CreateTask> delayedIt = delayedTasks.iterator();
        while(delayedIt.hasNext()) {
            CreateTask task = delayedIt.next();
            ThreadUtils.removeCallbacks(task);
            delayedIt.remove();
        }

        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The cached view is also in webViewRefs, so destroyWebView finds and destroys
                    // it there before the general sweep.
                    if (cachedWebView != null) {
                        destroyWebView(cachedWebView);
                        cachedWebView = null;
                    }

                    Iterator<WeakReference<ManagedWebView>> it = webViewRefs.iterator();
                    while (it.hasNext()) {
                        WeakReference<ManagedWebView> ref = it.next();
                        ManagedWebView webViewInner= null;
                        if(ref != null) {
                            webViewInner = ref.get();
                        }
                        if(webViewInner != null) {
                            webViewInner.destroySafely();
                            SdkLog.log(TAG, "releaseWebViews: " + webViewInner);
                            it.remove();
                        }
                    }
                } catch (Throwable e) {
                    KlevinManager.reportException(e);
                }
            }
        });
    }

    /**
     * Called by IdleTask after its creation has run, under the same lock that scheduleCreate's
     * callers hold.
     */
    private synchronized void removeIdleTask(IdleTask idleTask) {
        if(idleTask != null && idleTasks.contains(idleTask)) idleTasks.remove(idleTask);
    }

    private void removeDelayedTask(CreateTask task) {
        if(task != null && delayedTasks.contains(task)) delayedTasks.remove(task);
    }

    private void onWebViewCreated(ManagedWebView webView) {

    }
}
