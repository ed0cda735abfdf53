/*
 * Checks the publisher's data beans off-device, with Robolectric supplying the Android JSON
 * classes that UserAuthInfo, ShareInfo and the achievement and TDS beans use. Each test builds a
 * bean from constructor arguments or JSON and pushes it through its own serialize or parse
 * methods. It then compares the outcome with fixed values or with the bean's own toJson output.
 * The tests share no state and can run in any order.
 */
package com.lanrelor.publisher.core.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.lanrelor.publisher.core.constant.taptap.TdsAuthType;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PublisherBeansTest {

    /** The cached login user is kept as JSON and read back on the next start. */
    @Test
    public void userAuthInfoSurvivesJsonRoundTripAndRejectsBrokenText() {
        // Of the sixteen positional arguments, the second ("tok") is read back through
        // getOpenToken and the tenth (7) through getCpUserId, so reordering constructor parameters
        // shows up here.
        UserAuthInfo info = new UserAuthInfo("open1", "tok", "union", "re", 42, "13812345678",
                1, 1, 20, 7, 3, 6, new Date(1000L), 1, 6, 0);
        // randomPwd and regDate are set after construction so the round trip also covers values
        // that arrive through setters.
        info.setRandomPwd("pw");
        info.setRegDate(new Date(2000L));
        UserAuthInfo back = UserAuthInfo.fromJson(info.toJson().toString());
        // Comparing the two toJson strings checks every serialized field at once, which relies on
        // toJson writing keys in the same order each time.
        assertEquals(info.toJson().toString(), back.toJson().toString());
        assertEquals("tok", back.getOpenToken());
        assertEquals(2000L, back.getRegDate().getTime());
        assertEquals(7, back.getCpUserId());

        // fromJson gives null for unparseable text and for the empty string instead of throwing,
        // so a caller reading a missing cache must check for null.
        assertNull(UserAuthInfo.fromJson("{broken"));
        assertNull(UserAuthInfo.fromJson(""));
    }

    @Test
    public void showNamePrefersUserNameElseMasksMobile() {
        UserAuthInfo info = new UserAuthInfo("o", "t", null, null, 1, "13812345678",
                0, 0, 0, 0, 1, 1, null, 0, 1, 0);
        // With no user name, getShowName falls back to the mobile number with its middle four
        // digits replaced by asterisks; once a name is set, the name wins.
        assertEquals("138****5678", info.getShowName());
        info.setUserName("player01");
        assertEquals("player01", info.getShowName());
    }

    /** The pay dialog reads index 0 as the recommended type and 1.. as the shown list. */
    @Test
    public void customPayListPutsRecommendedFirst() {
        AppPckConfigCustom custom = new AppPckConfigCustom();
        // The recommended type 39 is in the list, so it is put in front and the result holds it
        // twice: [39, 63, 39, 80256].
        custom.initPayTypeConfig(Arrays.asList(63, 39, 80256), 39, 80256);
        assertEquals(Arrays.asList(39, 63, 39, 80256), custom.getPayTypelist());
        // A recommended value missing from the list (5) is replaced by the list's first entry,
        // giving [63, 63, 39].
        custom.initPayTypeConfig(Arrays.asList(63, 39), 5, 0);
        assertEquals(Arrays.asList(63, 63, 39), custom.getPayTypelist());
        // An empty allowed list yields an empty result with no recommended head, so index 0 must
        // not be read without a size check.
        custom.initPayTypeConfig(Collections.<Integer>emptyList(), 39, 0);
        assertTrue(custom.getPayTypelist().isEmpty());

        // Unlike the pay list, initLoginConfig moves the recommended type to the front without
        // duplicating it: [2, 3, 4] with 3 becomes [3, 2, 4].
        custom.initLoginConfig(Arrays.asList(2, 3, 4), 3);
        assertEquals(Arrays.asList(3, 2, 4), custom.getAuthTypeList());
    }

    @Test
    public void shareInfoReadsTheGamesShareKeys() throws JSONException {
        JSONObject extra = new JSONObject("{\"ifSystem\":1,\"shareWayList\":[3,4],\"imgPathList\":[\"/a.png\"],"
                + "\"title\":\"T\",\"content\":\"C\",\"targetUrl\":\"http://127.0.0.1/s\","
                + "\"extendInfo\":{\"hashTagIds\":\"9\",\"groupLabelId\":\"g\"}}");
        // hashTagIds and groupLabelId are read from the nested extendInfo object, not from the top
        // level of the extra JSON.
        ShareInfo info = ShareInfo.parse(ShareInfo.TYPE_URL, extra);
        assertEquals(1, info.getIfSystem());
        assertEquals(Arrays.asList(3, 4), info.getShareWayList());
        assertEquals(Collections.singletonList("/a.png"), info.getImgPathList());
        assertEquals("http://127.0.0.1/s", info.getTargetUrl());
        assertEquals("9", info.getHashTagIds());
        assertEquals("g", info.getGroupLabelId());

        // A null extra still gives a usable bean: the type reads "WORD" and the list getters
        // return empty lists rather than null.
        ShareInfo bare = ShareInfo.parse(ShareInfo.TYPE_WORD, null);
        assertEquals("WORD", bare.getType());
        assertTrue(bare.getShareWayList().isEmpty());
    }

    /** TapAchievementHelper turns the SDK's beans into ours; the game gets our toJson. */
    @Test
    public void achievementFromSdkJsonNeedsAnId() throws JSONException {
        com.tds.achievement.TapAchievementBean sdkBean = new com.tds.achievement.TapAchievementBean("a1");
        sdkBean.currentSteps = 2;
        sdkBean.fullReached = true;
        // originalJsonToObject reads the SDK bean's own JSON form; our toJson then writes the
        // achievementId and isFullReached keys the game reads.
        TapAchievementBean bean = TapAchievementBean.originalJsonToObject(sdkBean.toJson());
        assertEquals("a1", bean.getAchievementId());
        assertEquals(2, bean.getCurrentStep());
        JSONObject out = new JSONObject(bean.toJson());
        assertEquals("a1", out.getString("achievementId"));
        assertTrue(out.getBoolean("isFullReached"));
        try {
            // JSON with a title but no achievement id throws JSONException instead of yielding a
            // bean without an id.
            TapAchievementBean.originalJsonToObject("{\"achievement_title\":\"x\"}");
            fail();
        } catch (JSONException expected) {
        }
    }

    /** TDSHelper re-links the current user with {userId, openid} from generateAuthData. */
    @Test
    public void tdsAuthDataKeepsLinkedUserId() throws JSONException {
        TDSUser linked = TDSUser.generateInstance(new JSONObject(
                "{\"objectId\":\"obj9\",\"username\":\"u\",\"authData\":{\"gaia\":{\"userId\":42,\"openid\":\"old\"}}}"));
        // For GAIA the userId linked under authData.gaia (42) is kept, while openid becomes the
        // user's objectId instead of the stored "old".
        JSONObject data = linked.generateAuthData(TdsAuthType.GAIA);
        assertEquals(42, data.getInt("userId"));
        assertEquals("obj9", data.getString("openid"));
        // A platform with no authData entry gives userId 0 rather than an exception.
        assertEquals(0, linked.generateAuthData(TdsAuthType.TAP_TAP).getInt("userId"));
        // A null JSON object yields null instead of throwing.
        assertNull(TDSUser.generateInstance(null));
    }
}
