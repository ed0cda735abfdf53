/*
 * Exercises GameActivity's work that needs no login: a toast requested from a thread without a
 * Looper, the privacy consent chain started by onInit, the float ball and personal center called
 * before init, QQ group and scheme launches, and the SDK device id. Methods run in name order.
 * consentChainRunsOnInit and floatBallAndPersonalCenterDoNothingBeforeInit sort before
 * getDeviceIdAnswersTheSdkId, which is the test that inits the SDK, while qqGroupAndScheme sorts
 * after it.
 */
package com.cx.bokesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.lanrelor.publisher.account.manager.FloatViewManager;
import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.view.dialog.PrivacyDialog;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** GameActivity's jobs that need no login: the consent chain, calls before init, QQ group and schemes, the device id,
 * a toast from a thread without a Looper.
 * In name order: the device id test inits the SDK, which the two before it must not see. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "land", shadows = SignedPackageShadow.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameActivityStartTest extends GameTestBase {

    @Test
    public void aToastFromAThreadWithoutLooperShowsAndTheCallerGoesOn() throws Exception {
        // showToast is private, so it is reached through reflection, and setAccessible lifts the
        // access check.
        Method showToast = GameActivity.class.getDeclaredMethod("showToast", String.class);
        showToast.setAccessible(true);
        // A plain Thread has no Looper, which is the case under test; any exception from invoke is
        // rethrown so that the thread ends with it.
        Thread caller = new Thread(() -> {
            try {
                showToast.invoke(game, "后台提示");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The thread is a daemon so that a hung caller cannot keep the JVM alive. join waits at
        // most 5000 ms, and isAlive being false then shows that showToast returned instead of
        // blocking.
        caller.setDaemon(true);
        caller.start();
        caller.join(5000);
        assertFalse(caller.isAlive());
        // The step lets work handed to the main thread run before ShadowToast is read.
        device.step(100);
        assertEquals("后台提示", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void consentChainRunsOnInit() throws Exception {
        game.onInit();
        device.step(100);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog && privacy.isShowing());
        // Before consent is given, the permission check has not succeeded.
        assertFalse(GameInfo.isCheckPowerSuc);

        device.tap(privacy.getWindow().getDecorView(), "rn_privacy_btn_agree");
        device.waitUntil("consent chain", () -> GameInfo.isCheckPowerSuc);
        // After agreement the chain ends with isCheckPowerSuc set, but onInit alone never starts
        // the SDK init; in getDeviceIdAnswersTheSdkId, init finishes only after checkLogin is
        // called.
        assertFalse(GameInfo.isCheckPowerNoFunc);
        assertFalse(GameInfo.isSDKInitStart);
    }

    @Test
    public void floatBallAndPersonalCenterDoNothingBeforeInit() throws Exception {
        game.xuanfuqiuOpen();
        game.AccountShow();
        game.xuanfuqiuClose();
        device.step(500);
        // No float view was ever created and no activity was started, and device.running still has
        // a single entry.
        assertNull(FloatViewManager.getFloatView());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals(1, device.running.size());
    }

    @Test
    public void qqGroupAndSchemeAnswerWhetherAnAppTakesThem() throws Exception {
        // Turning on the private checkActivities flag of Robolectric's instrumentation makes a
        // start with no matching activity fail. As a result, joinQQGroup and OpenScheme answer
        // false while nothing can take their intents.
        Method check = ShadowInstrumentation.class.getDeclaredMethod("checkActivities", boolean.class);
        check.setAccessible(true);
        check.invoke(Shadow.extract(ShadowInstrumentation.getInstrumentation()), true);
        // DoQQ returns nothing; calling it here shows only that it does not throw when no app can
        // take the intent.
        game.DoQQ("k1");
        assertFalse(game.joinQQGroup("k1"));
        assertFalse(game.OpenScheme("weixin://dl/business"));

        // Registering an activity whose VIEW/DEFAULT filter accepts the mqqopensdkapi scheme lets
        // the package manager resolve the join intent, so the next call succeeds.
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mqqopensdkapi");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(qq);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(qq, filter);
        assertTrue(game.joinQQGroup("k2"));
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The key passed in, k2, is the last value inside the percent-encoded url parameter. Any
        // change to the encoding or to the parameter order breaks this equality.
        assertEquals(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3Dk2"), sent.getData());
    }

    @Test
    public void getDeviceIdAnswersTheSdkId() throws Exception {
        // onInitAgreed does not start init on its own; checkLogin does, and waitUntil holds until
        // isSDKInitFinish is set.
        onInitAgreed();
        game.checkLogin();
        device.waitUntil("SDK init", () -> GameInfo.isSDKInitFinish);
        String id = game.GetDeviceId();
        // The id must be 32 characters long and equal to ReunionSDK's own id, so GetDeviceId
        // passes the SDK value through unchanged.
        assertEquals(32, id.length());
        assertEquals(ReunionSDK.getDeviceId(), id);
    }
}
