/*
 * Checks adapter lookup by channel: unknown and null channel names get no factory. Initialising
 * the helper for gaia gives the GroMore adapter but no ad or media adapter.
 */
package com.lanrelor.reunion.apiadapter;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanrelor.reunion.thirdparty.apiadapter.GroMoreAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdapterRegistryTest {

    @Test
    public void onlyChannelsWithAnAdapterInTheBuildGetOne() {
        assertNull(AdapterFactoryRegistry.get("mumu"));
        // A null channel name gives null instead of throwing.
        assertNull(AdapterFactoryRegistry.get(null));

        AdapterHelper.init("gaia");
        assertTrue(AdapterHelper.getGroMoreAdapter() instanceof GroMoreAdapter);
        assertNull(AdapterHelper.getAdAdapter());
        assertNull(AdapterHelper.getMediaAdapter());
    }
}
