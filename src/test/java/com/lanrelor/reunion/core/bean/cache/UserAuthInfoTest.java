/*
 * Checks that a stored login survives a JSON round trip, including its date and channel user JSON.
 * Empty or broken stored text gives no login.
 */
package com.lanrelor.reunion.core.bean.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserAuthInfoTest {

    @Test
    public void storedJsonGivesBackTheSameLogin() throws Exception {
        Date date = new Date(1700000000000L);
        UserAuthInfo info = new UserAuthInfo(42, "open42", "tok", "zhang", "小张", "13800000000", 1, 1, 20, 1, 2, 3,
                date, 5, new JSONObject().put("uid", "c1"), 9, 6);
        UserAuthInfo back = UserAuthInfo.fromJson(info.toJson().toString());
        // Comparing both toJson strings covers every field at once.
        assertEquals(info.toJson().toString(), back.toJson().toString());
        assertEquals(date, back.getLastAuthDate());
        assertEquals("c1", back.getChannelUserInfo().getString("uid"));
        // A null open id is written and read back as null, not turned into text.
        assertNull(UserAuthInfo.fromJson(new UserAuthInfo(1, null, null, null, null, null, 0, 0, 0, 0, 0, 0, null, 0,
                null, 0, 0).toJson().toString()).getOpenId());
    }

    @Test
    public void emptyOrBrokenStoreGivesNoLogin() {
        assertNull(UserAuthInfo.fromJson(""));
        assertNull(UserAuthInfo.fromJson("{broken"));
    }
}
