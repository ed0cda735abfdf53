/*
 * Logs in, loads an ad and waits for the GameInfo.isAdsLoding flag to leave "Loading", then shows
 * the ad and waits for a ShowAdsResult. Finally, with isAdsCanShow set, a second load alone must
 * produce a second result.
 */
package com.cx.bokesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** DoLoadAds / DoShowAds send ShowAdsResult. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "land", shadows = SignedPackageShadow.class)
public class GameActivityAdsTest extends GameTestBase {

    @Test
    public void adsLoadAndShowSendShowAdsResult() throws Exception {
        logIn();
        game.DoLoadAds();
        device.waitUntil("ad loaded", () -> !"Loading".equals(GameInfo.isAdsLoding));
        assertEquals("Suc", GameInfo.isAdsLoding);
        // Loading by itself must not report a show result.
        assertTrue(sent("ShowAdsResult").isEmpty());
        game.DoShowAds();
        device.waitUntil("ad closed", () -> !sent("ShowAdsResult").isEmpty());
        assertEquals("Suc", sent("ShowAdsResult").get(0));

        // the game asks for the ad to play as soon as it has loaded
        GameInfo.isAdsCanShow = true;
        game.DoLoadAds();
        // The first result stays recorded, so the second one makes the count 2.
        device.waitUntil("ad shown after load", () -> sent("ShowAdsResult").size() == 2);
        assertEquals("Suc", sent("ShowAdsResult").get(1));
    }
}
