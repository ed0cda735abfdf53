/*
 * Checks the record of reported pay orders, which is stored under historyReportSuccessOrders,
 * loaded once and capped at the last 30. It also checks that a receipt with a blank order number
 * fails. markOrderReported answers true for an order already recorded and records it when new.
 */
package com.lanrelor.reunion.core.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.utils.ActivityUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayInfoHelperTest {

    @Before
    public void setUp() throws Exception {
        // The helper stores its history through ActivityUtil, so an activity is set before each
        // test.
        ActivityUtil.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        reloadHistory();
    }

    /**
     * Clears the static historyLoaded flag by reflection, so the next call reads the history from
     * storage again instead of reusing memory.
     */
    private static void reloadHistory() throws Exception {
        Field loaded = PayInfoHelper.class.getDeclaredField("historyLoaded");
        loaded.setAccessible(true);
        loaded.setBoolean(null, false);
    }

    @Test
    public void reportedOrdersLoadPastBlankEntriesAndKeepTheLast30() throws Exception {
        // The blank entry in the stored list is expected to be skipped on load.
        ActivityUtil.put("historyReportSuccessOrders", "[\"A1\",\"\",\"A2\"]");
        assertTrue(PayInfoHelper.markOrderReported("A2"));
        assertFalse(PayInfoHelper.markOrderReported("B0"));
        // B0 was recorded by the call just before, so it now answers true.
        assertTrue(PayInfoHelper.markOrderReported("B0"));

        for (int i = 1; i <= 30; i++) {
            assertFalse(PayInfoHelper.markOrderReported("C" + i));
        }
        reloadHistory();
        // Trace: A1, A2 and B0 plus C1 to C30 make 33 orders. Keeping the last 30 leaves C1 to
        // C30, so after reloading from storage C30 is still known.
        assertTrue(PayInfoHelper.markOrderReported("C30"));
        // A1 fell out of the kept 30, so it counts as new.
        assertFalse(PayInfoHelper.markOrderReported("A1"));
    }

    @Test
    public void receiptWithABlankOrderNoFailsToItsListener() {
        final List<String> calls = new ArrayList<>();
        ReportHelper.reportReceipt(new ReunionListener() {
            public void onSuccess() { calls.add("success"); }
            public void onFailed(String msg) { calls.add("failed"); }
        }, "", "purchase-data", "signature", 0, "cp-order-1");
        // Checked without waiting, so the blank order number is refused synchronously.
        assertEquals("[failed]", calls.toString());
    }
}
