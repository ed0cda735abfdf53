/*
 * Checks the GroMore reward-ad adapter through its full life: a load refused before init, then
 * init, load, show and reward, and a second show refused. Every listener callback appends a line
 * to events, and the test compares the whole list at the end, so both the order and the payloads
 * are checked. setUp uses reflection to clear the holder's init flag and the reward manager's
 * singleton. Without that, an earlier test's initialised state would turn the first load into a
 * success.
 */
package com.lanrelor.reunion.thirdparty.apiadapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.lanrelor.reunion.core.bean.GaiaAdReward;
import com.lanrelor.reunion.core.listener.AdInitListener;
import com.lanrelor.reunion.core.listener.GaiaLoadRewardAdListener;
import com.lanrelor.reunion.core.listener.GaiaShowRewardAdListener;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A GroMore reward ad: refused before init, then initialises, loads, shows and rewards, and is shown only once per load. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroMoreAdapterTest {
    private final List<String> events = new ArrayList<>();

    private final GaiaLoadRewardAdListener load = new GaiaLoadRewardAdListener() {
        @Override
        public void onLoadSuccess(JSONObject adData) {
            events.add("loaded " + adData.optString("adUnitId"));
        }

        @Override
        public void onLoadCached(JSONObject adData) {
            events.add("cached");
        }

        @Override
        public void onLoadFail(int errorCode, String errorMsg, JSONObject adData) {
            events.add("load fail " + errorCode);
        }
    };

    private final GaiaShowRewardAdListener show = new GaiaShowRewardAdListener() {
        @Override
        public void onAdShow(JSONObject adData) {
            events.add("show");
        }

        @Override
        public void onAdReward(GaiaAdReward reward, JSONObject adData) {
            events.add("reward " + reward.getName() + " x" + reward.getCount());
        }

        @Override
        public void onAdComplete(JSONObject adData) {
            events.add("complete");
        }

        @Override
        public void onAdClosed(JSONObject adData) {
            // Records whether the close payload carries ecpmInfo. The expected "closed true" shows
            // that it does.
            events.add("closed " + (adData.has("ecpmInfo")));
        }

        @Override
        public void onAdSkipped(JSONObject adData) {
            events.add("skipped");
        }

        @Override
        public void onAdError(int errorCode, String errorMsg, JSONObject adData) {
            events.add("error " + errorCode + " " + errorMsg);
        }

        @Override
        public void onAdClick(JSONObject adData) {
            events.add("click");
        }
    };

    @Before
    public void setUp() throws Exception {
        // The classes are looked up by name and their private static fields reset. sInit set to
        // false makes the adapter treat the SDK as not yet started.
        Field init = Class.forName("com.lanrelor.reunion.thirdparty.apiadapter.gromore.GMAdManagerHolder").getDeclaredField("sInit");
        init.setAccessible(true);
        init.set(null, false);
        Field manager = Class.forName("com.lanrelor.reunion.thirdparty.apiadapter.gromore.manager.AdRewardManager").getDeclaredField("mInstance");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    @Test
    public void rewardAdInitialisesLoadsShowsAndRewards() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IGroMoreAdapter adapter = (IGroMoreAdapter) Class.forName("com.lanrelor.reunion.thirdparty.apiadapter.GroMoreAdapter").newInstance();
        // Called before init, so it must fail: this produces "load fail -1".
        adapter.loadRewardAd(activity, "102345678", load);

        adapter.init(activity, "5001121", "bokesdk", null, new AdInitListener() {
            @Override
            public void onSuccess() {
                events.add("init");
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                events.add("init fail " + errorCode);
            }
        });
        // The init and load results are delivered through the main looper, so each step idles it
        // before the next call.
        shadowOf(Looper.getMainLooper()).idle();
        adapter.loadRewardAd(activity, "102345678", load);
        shadowOf(Looper.getMainLooper()).idle();
        adapter.showRewardAd(activity, "102345678", show);
        shadowOf(Looper.getMainLooper()).idle();
        // There is no idle after this second show, so the "error -1" line is reported on the spot,
        // without a fresh load.
        adapter.showRewardAd(activity, "102345678", show);

        assertEquals("[load fail -1, init, loaded 102345678, cached, show, complete, reward 奖励 x1, closed true, error -1 请先加载广告]",
                events.toString());
    }
}
