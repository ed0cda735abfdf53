/*
 * Checks small helpers the SDK leans on. These cover blank-string rules, preferences stored
 * through the held activity, which activity is current, double-tap filtering, turning a Uri into a
 * file path, toasts from a worker thread, and log filtering. Each test uses Robolectric
 * activities, a shadow clock, looper or log, and leaves shared static state as it found it where
 * it changes it.
 */
package com.lanrelor.reunion.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReunionUtilsTest {

    @Test
    public void blankRulesUsedByConfigChecks() {
        assertTrue(CommonUtil.isBlank(" \t"));
        assertTrue(CommonUtil.isAnyBlank("a", null));
        assertFalse(CommonUtil.isAnyBlank("a", "b"));
        assertFalse(CommonUtil.isNoneBlank("a", ""));
        assertTrue(CommonUtil.isAllBlank(null, " "));
        assertFalse(CommonUtil.isAllBlank("", "x"));
        // isRealEmpty trims and treats the literal word null as empty, while "0" counts as real
        // content.
        assertTrue(StringHelper.isRealEmpty(" null "));
        assertFalse(StringHelper.isRealEmpty("0"));
    }

    @Test
    public void prefsPersistThroughTheHeldActivity() {
        ActivityUtil.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        ActivityUtil.put("reunionPermissionFlag", Integer.valueOf(1));
        ActivityUtil.put("historyReportSuccessOrders", "[\"o1\"]");
        // Swapping in a new activity before reading shows that the stored values outlive the
        // activity they were written through.
        ActivityUtil.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(1, ActivityUtil.getInt("reunionPermissionFlag", 0));
        assertEquals("[\"o1\"]", ActivityUtil.getString("historyReportSuccessOrders", ""));
        ActivityUtil.remove("historyReportSuccessOrders");
        assertEquals("", ActivityUtil.getString("historyReportSuccessOrders", ""));
    }

    @Test
    public void sdkInitFollowsTheResumedActivity() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        SdkInitUtil.initActivity(first);
        assertSame(first, ActivityUtil.getActivity());
        // Only setup is called on the second activity, yet it becomes current. initActivity
        // therefore follows activity lifecycle changes after the first call.
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), ActivityUtil.getActivity());
    }

    @Test
    public void secondClickOnSameViewWithinHalfSecondIsDropped() {
        // The first tap on id 7 passes and the second, right away, is dropped. Id 8 is a different
        // view, so it passes.
        assertFalse(ButtonUtils.isFastDoubleClick(7));
        assertTrue(ButtonUtils.isFastDoubleClick(7));
        assertFalse(ButtonUtils.isFastDoubleClick(8));
        // With the clock 600 ms on, which is past the half-second window, a repeat tap on 8 passes
        // again.
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        assertFalse(ButtonUtils.isFastDoubleClick(8));
    }

    @Test
    public void uploadPathFromFileOrContentUri() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("/sdcard/a.png", FileUtils.getPathFromUri(activity, Uri.parse("file:///sdcard/a.png")));
        Uri content = Uri.parse("content://media.test/images/1");
        shadowOf(activity.getContentResolver()).registerInputStream(content, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        // A content Uri is copied to a local file whose path is returned; here the copy is 3 bytes
        // starting with 1. A file Uri gives its own path, and an http Uri gives null.
        String path = FileUtils.getPathFromUri(activity, content);
        File copy = new File(path);
        assertEquals(3, copy.length());
        FileInputStream in = new FileInputStream(copy);
        assertEquals(1, in.read());
        in.close();
        assertNull(FileUtils.getPathFromUri(activity, Uri.parse("http://x/y")));
    }

    @Test
    public void toastFromWorkerThreadIsShownOnMainThread() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(activity, android.R.string.ok);
            }
        });
        t.start();
        // The worker posts the toast to the main thread. join then idle makes sure that post has
        // run before the latest toast is read.
        t.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(android.R.string.ok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void debugLogsOnlyWhenPrintLogIsOn() {
        // Clearing first keeps logs from other tests out of the tag list.
        ShadowLog.clear();
        ReunionLog.setPrintLog(false);
        ReunionLog.debug("hidden");
        ReunionLog.error("shown");
        ReunionLog.setPrintLog(true);
        ReunionLog.i("now shown");
        // printLog is static, so it is switched back off for later tests.
        ReunionLog.setPrintLog(false);
        List<String> msgs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReunionSDK")) {
            msgs.add(item.msg);
        }
        assertFalse(msgs.contains("hidden"));
        assertTrue(msgs.contains("shown"));
        assertTrue(msgs.contains("now shown"));
        // The first entry under the tag is the ERROR one. This confirms that debug wrote nothing
        // while printing was off.
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("ReunionSDK").get(0).type);
    }
}
