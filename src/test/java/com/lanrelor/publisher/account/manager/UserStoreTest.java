/*
 * Robolectric tests of UserStore's login bookkeeping: pending auth info, the login user, the
 * SP-backed history of accounts and the auto-login choice. setUp initializes SP and empties the
 * history and login state, so each test starts as on a fresh device; user builds a record whose
 * ids and tokens all carry the number, and login takes a record through the save, promote and
 * clear steps a real login takes.
 */
package com.lanrelor.publisher.account.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.constant.Constants;
import com.lanrelor.publisher.utils.SPUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class UserStoreTest {

    @Before
    public void setUp() {
        SPUtil.initSP(RuntimeEnvironment.getApplication());
        for (UserAuthInfo user : UserStore.getCacheUsers()) {
            UserStore.removeUser(user.getUserId());
        }
        UserStore.clearLoginState();
    }

    /**
     * The open, token, union and re strings end in the id so assertions can tell users apart;
     * regType fills all three type arguments.
     */
    private static UserAuthInfo user(int id, int regType) {
        return new UserAuthInfo("open" + id, "token" + id, "union" + id, "re" + id, id, null,
                0, 0, 0, 0, regType, regType, new Date(), 1, regType, 0);
    }

    /** a login answer waits as auth info; a passed check makes it the login user, remembered in SP */
    private static UserAuthInfo login(int id, int regType) {
        UserAuthInfo info = user(id, regType);
        UserStore.saveUser(info, regType);
        assertSame(info, UserStore.getCurrent());
        // A passing check is imitated by saving getAuthInfo under the tag saveUser recorded as
        // getLoginTag.
        UserStore.saveAuthInfo(UserStore.getAuthInfo(), UserStore.getLoginTag());
        UserStore.clearPending();
        return info;
    }

    @Test
    public void loginsAreKeptInSpNewestFirstAndRemembered() throws Exception {
        login(1, 2);
        UserAuthInfo second = login(2, 1);
        assertSame(second, UserStore.getLoginUser());
        assertEquals(2, UserStore.getCacheUserCount());
        assertEquals("open2", UserStore.getFirstCacheUser().getOpenId());
        // The history in SP is a JSON object with lastOpenId and a users array, newest at index 0.
        JSONObject saved = new JSONObject(SPUtil.getString(Constants.GAIA_CACHE_KEY_HISTORY_USER_AUTH, ""));
        assertEquals("open2", saved.getString("lastOpenId"));
        assertEquals("open2", saved.getJSONArray("users").getJSONObject(0).getString("openId"));
        assertEquals("open1", saved.getJSONArray("users").getJSONObject(1).getString("openId"));
        assertTrue(LoginRequests.hasLoginRecord());
    }

    @Test
    public void logoutForgetsTheSessionAndAutoLoginButKeepsHistory() {
        login(1, 2);
        // logout(0) ends the session and auto-login but keeps the account in history; logout(1)
        // below also drops it from history.
        UserStore.logout(0);
        assertNull(UserStore.getCurrent());
        assertNull(UserStore.getFirstCacheUser());
        assertEquals(1, UserStore.getCacheUserCount());

        login(1, 2);
        UserStore.logout(1);
        assertEquals(0, UserStore.getCacheUserCount());
    }

    @Test
    public void removeUserDropsItFromHistoryAndEndsItsLogin() {
        login(1, 2);
        login(2, 6);
        UserStore.removeUser(2);
        assertNull(UserStore.getLoginUser());
        assertEquals(1, UserStore.getCacheUserCount());
        assertEquals("open1", UserStore.getCacheUsers().get(0).getOpenId());
    }

    @Test
    public void onlyAGuestStillHoldingItsRandomPasswordIsARandomUser() {
        UserAuthInfo guest = user(3, 6);
        // Only the guest holding its random password counts; user 4 has the same type 6 but no
        // password set.
        guest.setRandomPwd("12345678");
        UserStore.saveUser(guest, 6);
        assertTrue(UserStore.isRandomUser("open3"));
        UserStore.saveUser(user(4, 6), 6);
        assertFalse(UserStore.isRandomUser("open4"));
    }

    @Test
    public void autoLoginTakesTheRememberedAccountUntilAManualLoginIsNeeded() {
        login(5, 2);
        // With the login state cleared, prepareAutoLogin loads the remembered account as auth
        // info; setLoginState(1) then makes getFirstCacheUser answer null.
        UserStore.clearLoginState();
        UserStore.prepareAutoLogin();
        assertEquals("open5", UserStore.getAuthInfo().getOpenId());
        UserStore.setLoginState(1);
        assertNull(UserStore.getFirstCacheUser());
    }
}
