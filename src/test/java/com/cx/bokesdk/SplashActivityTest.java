/*
 * Starts the app through its launch intent and follows SplashActivity into GameActivity. Without
 * splash images the privacy dialog shows at once, and agreeing opens the game. With one image, the
 * image shows first and the dialog follows it.
 */
package com.cx.bokesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.view.dialog.PrivacyDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** The launcher as the app starts it: splash, then the consent chain, then the game. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "land", shadows = SignedPackageShadow.class)
public class SplashActivityTest {
    private final Device device = new Device();

    @After
    public void tearDown() {
        // initSplashImgs is static SDK state, so it is reset after each test to keep the image
        // from reaching the next one.
        ReunionSDK.initSplashImgs(null);
    }

    private Intent launcher() {
        // Resolving the intent through the package manager means the test starts whatever activity
        // the manifest marks as the launcher.
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.cx.bokesdk");
    }

    @Test
    public void chainOpensGameActivityOncePrivacyIsAgreed() throws Exception {
        SplashActivity splash = (SplashActivity) device.launch(launcher());
        device.step(100);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog && privacy.isShowing());
        // Nothing may start before the person agrees.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        device.tap(privacy.getWindow().getDecorView(), "rn_privacy_btn_agree");
        device.waitUntil("game screen", () -> device.top() instanceof GameActivity);
        // Once the game is on top, the splash has finished itself, and GameInfo records both the
        // finish and the game activity.
        assertTrue(splash.isDestroyed());
        assertTrue(GameInfo.isSplashFinish);
        assertEquals(GameInfo.gameActivity, device.top());
    }

    @Test
    public void splashImagesShowBeforeTheChain() throws Exception {
        ReunionSDK.initSplashImgs(Collections.singletonList(R.drawable.ac_bg));
        SplashActivity splash = (SplashActivity) device.launch(launcher());
        // At 1500 ms the image is up and no privacy dialog yet; 600 ms later, at 2100 ms in all,
        // the dialog is shown, so the image's display time lies between those two values.
        device.step(1500);
        FrameLayout root = (FrameLayout) splash.findViewById(android.R.id.content);
        // The image is the first child of the first child of the content frame.
        assertTrue(((FrameLayout) root.getChildAt(0)).getChildAt(0) instanceof ImageView);
        assertFalse(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);

        device.step(600);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
    }
}
