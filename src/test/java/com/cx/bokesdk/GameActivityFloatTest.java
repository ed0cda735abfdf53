/*
 * Logs in through GameActivity, then opens and closes the float ball and asks for the personal
 * center, checking FloatViewManager's view and GaiaBaseDialog's current dialog id after each call.
 */
package com.cx.bokesdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanrelor.publisher.account.manager.FloatViewManager;
import com.lanrelor.publisher.account.view.dialog.GaiaBaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** xuanfuqiuOpen / xuanfuqiuClose / AccountShow once init has finished (before it: GameActivityStartTest). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "land", shadows = SignedPackageShadow.class)
public class GameActivityFloatTest extends GameTestBase {

    @Test
    public void floatBallAndPersonalCenterAfterInit() throws Exception {
        logIn();
        // Each step gives work queued by the previous call time to run before isShow is read, so
        // the assertion sees the settled state rather than the one before the call.
        device.step(6000);
        // login's own xuanfuqiuClose
        assertFalse(FloatViewManager.getFloatView().isShow());
        game.xuanfuqiuOpen();
        device.step(500);
        assertTrue(FloatViewManager.getFloatView().isShow());
        game.xuanfuqiuClose();
        device.step(500);
        assertFalse(FloatViewManager.getFloatView().isShow());

        // AccountShow comes last because it opens a dialog; waitUntil polls until the current
        // dialog id becomes 24.
        game.AccountShow();
        device.waitUntil("personal center", () -> GaiaBaseDialog.getCurrentDialog() == 24);
    }
}
