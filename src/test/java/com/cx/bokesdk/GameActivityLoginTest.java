package com.cx.bokesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanrelor.reunion.ReunionSDK;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import org.junit.runners.MethodSorters;

/** checkLogin, then doLogout (in this order: a second WeChat login would need another process). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "land", shadows = SignedPackageShadow.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameActivityLoginTest extends GameTestBase {

    @Test
    public void checkLoginInitsLogsInAndFillsGameInfo() throws Exception {
        logIn();
        assertTrue(GameInfo.isSDKInitFinish);
        assertTrue(ReunionSDK.isLogin());
        // The game keeps the SDK's open id as its own, so the two must be equal.
        assertEquals(ReunionSDK.getUserOpenId(), GameInfo.openId);
        assertFalse(GameInfo.authCode.isEmpty());
        assertTrue(GameInfo.userId > 0);
        // from verifyIdentity (-1 until it answers)
        assertTrue(GameInfo.playOld >= 0);
        // isOrderOk being true after login is what DoPayOrder relies on in the pay test.
        assertTrue(GameInfo.isOrderOk);
        assertFalse(GameInfo.isAutoLogin);
    }

    @Test
    public void doLogoutClearsGameInfo() throws Exception {
        logIn();
        game.doLogout();
        // doLogout completes asynchronously, so waitUntil polls isLoginSuc before any cleared
        // field is read.
        device.waitUntil("logout", () -> !GameInfo.isLoginSuc);
        assertFalse(ReunionSDK.isLogin());
        assertEquals(0, GameInfo.userId);
        assertEquals("", GameInfo.openId);
        assertEquals("", GameInfo.authCode);
        // -1 is the value playOld holds before verifyIdentity answers, so logout returns it to
        // that unset state rather than to 0.
        assertEquals(-1, GameInfo.playOld);
        assertFalse(GameInfo.isOrderOk);
    }
}
