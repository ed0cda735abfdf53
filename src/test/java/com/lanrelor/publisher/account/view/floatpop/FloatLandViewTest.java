package com.lanrelor.publisher.account.view.floatpop;

import static org.junit.Assert.assertEquals;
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
    }

    private static void tap(GaiaFloatView view) {
        long t = SystemClock.uptimeMillis();
        view.mPopView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.mPopView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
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
        UserStore.saveAuthInfo(new UserAuthInfo("open1", "token1", "", "", 7, "13800000000", 1, 1, 20, 0, 1, 1,
                new Date(), 1, 1, 1), 0);

        FloatViewManager.showFloatView(activity, 0);
        GaiaFloatView ball = FloatViewManager.getFloatView();
        assertTrue(ball instanceof FloatLandView);
        // added after the window token is there, then docked after 2 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        int height = ball.mPopView.getHeight();
        assertTrue(height > 0);
        assertEquals(-(height / 2), ball.mLayoutParams.y);

        // a tap on the docked ball only brings it back on screen
        tap(ball);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ball.mLayoutParams.y);
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(ball);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishLoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(24, intent.getIntExtra("targetDialog", 0));
    }
}
