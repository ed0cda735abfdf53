/*
 * Checks how OrionConfig switches its report URL between a main server and a backup server as
 * failures and successes are reported.
 */
package com.lanrelor.orion.sdk.core.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrionConfigTest {

    @Test
    public void reportUrlFailsOverToBackupAfterFiveIoFailuresUntilMainSucceeds() {
        OrionConfig.init(RuntimeEnvironment.getApplication());
        OrionConfig.setServerUrls("http://127.0.0.1:1", "http://127.0.0.1:2");
        // Four failures keep the main URL in use, and the fifth switches to the backup.
        for (int i = 0; i < 4; i++) OrionConfig.onReportFailure();
        assertEquals("http://127.0.0.1:1/orion/event", OrionConfig.getReportUrl());
        OrionConfig.onReportFailure();
        assertEquals("http://127.0.0.1:2/orion/event", OrionConfig.getReportUrl());
        // A success reported for the backup URL keeps the backup in use; only a success reported
        // for the main URL brings the main server back.
        OrionConfig.onReportSuccess("http://127.0.0.1:2/orion/event");
        assertEquals("http://127.0.0.1:2/orion/event", OrionConfig.getReportUrl());
        OrionConfig.onReportSuccess("http://127.0.0.1:1/orion/event");
        assertEquals("http://127.0.0.1:1/orion/event", OrionConfig.getReportUrl());
    }
}
