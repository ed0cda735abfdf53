/*
 * Runs TDS login, TapTap login and the pay limit check through the TapTap adapter from
 * AdapterRegistry, with every listener writing into answers. setUp creates an activity and
 * initialises the adapter with a client id, client token and server address before each test, and
 * both tests depend on that init. Answers arrive on the main looper, so each test idles it once
 * after issuing its calls and reads answers in call order.
 */
package com.lanrelor.publisher.thirdparty.apiadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.lanrelor.publisher.core.bean.TDSUser;
import com.lanrelor.publisher.core.listener.taptap.TDSLoginListener;
import com.lanrelor.publisher.core.listener.taptap.TapTapCheckInfullLimitListener;
import com.lanrelor.publisher.core.listener.taptap.TapTapLoginListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** TapTap through the registered adapter: TDS login, and TapTap login and pay limit through TapTapHelper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TapTapAdapterTest {
    /**
     * Holds either a TDSUser or a text, so entries are cast by position when asserted.
     */
    private final List<Object> answers = new ArrayList<>();
    private Activity activity;
    private ITapTapAdapter tap;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        tap = AdapterRegistry.getTapTapAdapter();
        tap.init(activity, "tapclient01", "tapclienttoken", "http://127.0.0.1:18080");
    }

    @Test
    public void tdsLoginGivesTheTdsUser() {
        tap.tdsTapLogin(activity, new TDSLoginListener() {
            @Override
            public void onSuccess(TDSUser user) {
                answers.add(user);
            }

            @Override
            public void onCancel() {
                answers.add("cancel");
            }

            @Override
            public void onError(int code, String msg) {
                answers.add("error " + code + " " + msg);
            }
        });
        // Delivers the login answer; without this, answers.get(0) would throw for lack of an
        // entry.
        shadowOf(Looper.getMainLooper()).idle();
        TDSUser user = (TDSUser) answers.get(0);
        // The session token is a fixed prefix followed by 32 lowercase hexadecimal characters.
        assertTrue(user.getSessionToken(), user.getSessionToken().matches("tdssession-[0-9a-f]{32}"));
        assertTrue(user.isAuthenticated());
        // After a TapTap login, the user's authData carries a taptap entry.
        assertNotNull(user.getAuthData().optJSONObject("taptap"));
        // The adapter keeps the logged-in user as its current TDS user, so later calls see the
        // same session token.
        assertEquals(user.getSessionToken(), tap.getTdsCurrentUser().getSessionToken());
    }

    @Test
    public void tapTapLoginAndPayLimitGoThroughTapTapHelper() throws Exception {
        tap.doLogin(activity, new TapTapLoginListener() {
            @Override
            public void onSuccess(JSONObject token) {
                answers.add(token.optString("access_token"));
            }

            @Override
            public void onCancel() {
                answers.add("cancel");
            }

            @Override
            public void onError(int code, String msg) {
                answers.add("error " + code);
            }
        });
        // checkPayLimit is issued before the login answer has arrived; after one idle, both
        // answers appear in the order the calls were made.
        tap.checkPayLimit(activity, 600, new TapTapCheckInfullLimitListener() {
            @Override
            public void onSuccess(boolean status, String title, String description, String token, JSONObject extra) {
                answers.add(status + " " + token);
            }

            @Override
            public void onError(String msg) {
                answers.add("error " + msg);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The access token is a fixed prefix followed by 32 lowercase hexadecimal characters.
        assertTrue(answers.toString(), ((String) answers.get(0)).matches("taptoken-[0-9a-f]{32}"));
        // For an amount of 600 the limit check reports status true, together with the same token
        // the adapter returns from getAddictionToken.
        assertEquals("true " + tap.getAddictionToken(), answers.get(1));
    }
}
