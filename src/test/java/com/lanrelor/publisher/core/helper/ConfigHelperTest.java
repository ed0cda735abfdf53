/*
 * Loads the SDK config JSON through ConfigHelper, hands it to SDKConfig.parseConfig and checks
 * three things: the recorded file name, the app config id and the request URL built from the
 * parsed address. parseConfig must run before getRequestAddress and formatRequestUrl, which read
 * the static state it fills.
 */
package com.lanrelor.publisher.core.helper;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lanrelor.publisher.core.config.SDKConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigHelperTest {

    @Test
    public void publisherReadsTheSameConfigAndServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject config = ConfigHelper.loadConfigJson(app);
        SDKConfig.parseConfig(config);
        assertEquals("reunion_sdk_config.json", SDKConfig.configFileName);
        assertEquals(1001, config.getJSONObject("appConfig").getInt("apcId"));
        // The expected URL comes from the bundled config file, so this assertion changes whenever
        // that file's server address changes.
        assertEquals("http://127.0.0.1:18080/reunion/api", SDKConfig.formatRequestUrl(SDKConfig.getRequestAddress()));
    }
}
