/*
 * Exercises the floating ball that FloatViewManager shows over an activity, driven on the
 * Robolectric main looper. showFloatView picks FloatPortView or FloatLandView from the app
 * orientation. The tests then advance looper time with idleFor or idleUntil so the ball can be
 * added, docked or slid. They feed MotionEvents straight into its mPopView. FloatViewManager keeps
 * one shared ball and AppInfoHelper keeps the orientation, so both are reset before and after
 * every test.
 */
package com.lanrelor.publisher.account.view.floatpop;

import static com.lanrelor.publisher.SdkTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lanrelor.publisher.GaiaPublishManager;
import com.lanrelor.publisher.account.manager.FloatViewManager;
import com.lanrelor.publisher.account.manager.UserStore;
import com.lanrelor.publisher.account.view.login.PublishLoginActivity;
import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class FloatLandViewTest {

    // a float view left by an earlier test would be reused by showFloatView
    @Before
    @After
    public void resetFloatView() {
        FloatViewManager.destroyFloatView();
        // and the orientation a test set
        AppInfoHelper.clearAppInfo();
    }

    private static void tap(GaiaFloatView view) {
        // DOWN and UP share one time and one point with no MOVE between them, so the view sees a
        // tap rather than a drag.
        long t = SystemClock.uptimeMillis();
        view.mPopView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.mPopView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static void press(GaiaFloatView view, int action, int x) {
        long t = SystemClock.uptimeMillis();
        // Only x varies, while y stays at 200, so every drag is purely horizontal.
        view.mPopView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 200, 0));
    }

    /** a drag by dx, let go */
    private static void drag(GaiaFloatView view, int dx) {
        // The finger starts at x=100, so drag(ball, 150) moves it from 100 to 250 before letting
        // go.
        press(view, MotionEvent.ACTION_DOWN, 100);
        press(view, MotionEvent.ACTION_MOVE, 100 + dx);
        press(view, MotionEvent.ACTION_UP, 100 + dx);
    }

    /** an activity of the app with its local config (landscape) */
    private static Activity floatActivity() {
        Application app = RuntimeEnvironment.getApplication();
        GaiaPublishManager.getInstance().initApplication(app, app.getPackageName());
        // Loads the local app config only when none is set yet, so a config already loaded is
        // kept.
        if (AppInfoHelper.getAppPckConfig() == null) {
            AppInfoHelper.initLocalAppConfig(app);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // SPUtil is initialised with the new activity before any ball is shown from it.
        SPUtil.initSP(activity);
        return activity;
    }

    /** closed before its window token came: it is never added, and the next show builds a new ball */
    @Test
    public void ballClosedBeforeItIsAddedStaysClosed() {
        Activity activity = floatActivity();
        FloatViewManager.showFloatView(activity, 0);
        GaiaFloatView ball = FloatViewManager.getFloatView();
        FloatViewManager.destroyFloatView();
        // One second of looper time lets any pending add run, and the ball must still be detached
        // afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(ball.mPopView.isAttachedToWindow());
        FloatViewManager.showFloatView(activity, 0);
        // A different instance shows that destroyFloatView also dropped the manager's reference to
        // the old ball.
        assertNotSame(ball, FloatViewManager.getFloatView());
    }

    @Test
    public void portraitBallSlidesToTheEdgeOnceAndStops() throws Exception {
        Activity activity = floatActivity();
        // Orientation 2 yields a FloatPortView, as the assertion below checks.
        AppInfoHelper.setAppOrientation(2);
        FloatViewManager.showFloatView(activity, 0);
        GaiaFloatView ball = FloatViewManager.getFloatView();
        assertTrue(ball instanceof FloatPortView);
        // added, not docked yet
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        // let go 5 px from the left edge
        drag(ball, 5 - ball.mLayoutParams.x);
        // Released 5 px from the left edge, the ball must reach x=0 within a second of looper
        // time.
        assertTrue(idleUntil(1000, () -> ball.mLayoutParams.x == 0));

        // let go again during a slide: once at the edge, nothing moves the held ball
        drag(ball, 150);
        drag(ball, 0);
        assertTrue(idleUntil(1000, () -> ball.mLayoutParams.x == 0));
        press(ball, MotionEvent.ACTION_DOWN, 100);
        press(ball, MotionEvent.ACTION_MOVE, 150);
        Thread.sleep(100);
        // The ball starts at x=0 and the finger moves 50 px, from 100 to 150, so x becomes 50. The
        // 100 ms of real sleep shows that no leftover slide pulls the held ball back.
        assertEquals(50, ball.mLayoutParams.x);
    }

    @Test
    public void landscapeBallDocksAtTheTopAndOpensThePersonalCenter() {
        Application app = RuntimeEnvironment.getApplication();
        GaiaPublishManager.getInstance().initApplication(app, app.getPackageName());
        if (AppInfoHelper.getAppPckConfig() == null) {
            AppInfoHelper.initLocalAppConfig(app);
        }
        // the local config is landscape
        assertEquals(1, AppInfoHelper.getAppPckConfig().getScreenOrientation());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SPUtil.initSP(activity);
        // A login user is stored before the ball is shown, and the second tap below then starts
        // PublishLoginActivity.
        UserStore.saveAuthInfo(new UserAuthInfo("open1", "token1", "", "", 7, "13800000000", 1, 1, 20, 0, 1, 1,
                new Date(), 1, 1, 1), 0);

        FloatViewManager.showFloatView(activity, 0);
        GaiaFloatView ball = FloatViewManager.getFloatView();
        assertTrue(ball instanceof FloatLandView);
        // added after the window token is there, then docked after 2 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        int height = ball.mPopView.getHeight();
        assertTrue(height > 0);
        // Docking hides half the ball above the top edge, so a height of 120 gives y = -60.
        assertEquals(-(height / 2), ball.mLayoutParams.y);

        // a tap on the docked ball only brings it back on screen
        tap(ball);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ball.mLayoutParams.y);
        // The first tap queues no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(ball);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishLoginActivity.class.getName(), intent.getComponent().getClassName());
        // Only the second tap, on the ball that is back on screen, starts PublishLoginActivity
        // with targetDialog 24.
        assertEquals(24, intent.getIntExtra("targetDialog", 0));
    }
}
