/*
 * Checks mappings between constants. Stored values map to orientations, the mini and gaia channels
 * keep their own ids, and ad event and parameter names are formed from CamelCase names.
 */
package com.lanrelor.reunion.core.constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReunionConstantsTest {

    @Test
    public void orientationFromStoredValue() {
        assertEquals(Orientation.LAND, Orientation.getValue(1));
        assertEquals(Orientation.PORT, Orientation.getValue(2));
        // 0 matches no orientation, so the lookup gives null.
        assertNull(Orientation.getValue(0));
    }

    @Test
    public void miniChannelHasItsOwnIdApartFromGaia() {
        assertEquals(Constants.MINI_CHANNEL_ID, ChannelType.MINI.getChannelId());
        assertEquals(Constants.GAIA_CHANNEL_ID, ChannelType.GAIA.getChannelId());
    }

    @Test
    public void adEventNamesFollowTheHashLowerCamelForm() {
        // Event names gain a leading "#" and a lower-case first letter: "AdShowReq" becomes
        // "#adShowReq". Parameter names only get the lower-case first letter.
        assertEquals("#adShowReq", EventType.getEventName("AdShowReq"));
        assertEquals("failReasonType", EventType.getParamName("FailReasonType"));
        assertEquals(AdConstant.AdEvent.AD_SHOW.getAdEvent(), EventType.getEventName("AdShow"));
    }
}
