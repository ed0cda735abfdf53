/*
 * Checks three utilities against the Robolectric application: how SPUtil stores values before and
 * after initSP, ButtonUtils' per-view double-click window and AssetsUtil's result for a missing
 * file. The SPUtil test resets the class's static preferences field first, so it behaves the same
 * whatever ran before it.
 */
package com.lanrelor.publisher.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PublisherUtilsTest {

    /** The float view position is stored as its JSON text, the last pay type as an int. */
    @Test
    public void spStoresObjectsAsTextAndIgnoresUseBeforeInit() throws Exception {
        Field sp = SPUtil.class.getDeclaredField("sp");
        sp.setAccessible(true);
        // Nulling the static field returns SPUtil to its uninitialised state, where put is ignored
        // and getInt gives back the default 63.
        sp.set(null, null);
        SPUtil.put("keyLastPayType", 39);
        assertEquals(63, SPUtil.getInt("keyLastPayType", 63));

        SPUtil.initSP(RuntimeEnvironment.getApplication());
        SPUtil.put("keyLastPayType", 39);
        // An arbitrary object is stored through its toString, so reading it back as a string gives
        // that text.
        SPUtil.put("gaiaPopCoordinate", new Object() {
            @Override
            public String toString() {
                return "{\"x\":1,\"y\":2}";
            }
        });
        assertEquals(39, SPUtil.getInt("keyLastPayType", 63));
        assertEquals("{\"x\":1,\"y\":2}", SPUtil.getString("gaiaPopCoordinate", ""));
    }

    @Test
    public void secondClickOnSameViewWithinHalfSecondIsFiltered() {
        assertFalse(ButtonUtils.isFastDoubleClick(1));
        // A second call with the same id at once is filtered, while a new id passes, since only
        // repeats of one id are compared.
        assertTrue(ButtonUtils.isFastDoubleClick(1));
        assertFalse(ButtonUtils.isFastDoubleClick(2));
        // Advancing the clock 600 ms, past the half-second window, lets id 2 through again.
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        assertFalse(ButtonUtils.isFastDoubleClick(2));
    }

    @Test
    public void missingAssetReadsAsEmptyText() {
        // A missing asset gives an empty string rather than null or an exception.
        assertEquals("", AssetsUtil.getFileContent(RuntimeEnvironment.getApplication(), "no_such_config.json"));
    }
}
