/*
 * Checks that a permission config parses name, desc and iconName from a JSON object. Any input
 * that is not a JSON object comes back as null.
 */
package com.lanrelor.reunion.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppPermissionConfigTest {

    @Test
    public void parseGoodAndBrokenEntries() {
        AppPermissionConfig c = AppPermissionConfig.parse("{\"name\":\"存储\",\"desc\":\"保存截图\",\"iconName\":\"rn_icon_storage\"}");
        assertEquals("存储", c.getName());
        assertEquals("保存截图", c.getDesc());
        assertEquals("rn_icon_storage", c.getIconName());
        // A JSON array, text that is not JSON, and null all give null instead of throwing.
        assertNull(AppPermissionConfig.parse("[1,2]"));
        assertNull(AppPermissionConfig.parse("not json"));
        assertNull(AppPermissionConfig.parse(null));
    }
}
