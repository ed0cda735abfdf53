/*
 * Runs DoPayOrder twice on a logged-in GameActivity, passing the order in GameInfo.orderPayList
 * and reading the outcome from GameInfo.orderCheckList. Slot 0 of orderCheckList is seeded with
 * "wait" and polled until it changes, and then the whole array is compared with the expected
 * result.
 */
package com.cx.bokesdk;

import static org.junit.Assert.assertArrayEquals;

import com.lanrelor.publisher.pay.hx.view.PayDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import org.robolectric.shadows.ShadowDialog;

/** DoPayOrder with Unity's orderPayList: the pay result goes to orderCheckList. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "land", shadows = SignedPackageShadow.class)
public class GameActivityPayTest extends GameTestBase {

    @Test
    public void doPayOrderSetsOrderCheckListFromThePayResult() throws Exception {
        logIn();
        // The two orders differ only in slots 1, 2 and 5 (600 and 650, and the matching item
        // names), and they end in different failures: onCancel, then onError.
        GameInfo.orderPayList = new String[]{"", "600", "diamond_60", "钻石", "1", "60钻石"};
        // "wait" is the marker that waitUntil watches, and "bk-1" is overwritten too, since the
        // final array holds only the result and the callback name.
        GameInfo.orderCheckList = new String[]{"wait", "bk-1"};
        game.DoPayOrder();
        device.waitUntil("pay dialog", () -> ShadowDialog.getLatestDialog() instanceof PayDialog && ShadowDialog.getLatestDialog().isShowing());
        // Only the first order needs the tap on gpi_pay_btn_pay; the second run reaches its result
        // without the test touching any dialog.
        device.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "gpi_pay_btn_pay");
        // the Alipay stand-in answers unpaid
        device.waitUntil("pay result", () -> !"wait".equals(GameInfo.orderCheckList[0]));
        assertArrayEquals(new String[]{"Fail", "onCancel"}, GameInfo.orderCheckList);

        GameInfo.orderPayList = new String[]{"", "650", "diamond_65", "钻石", "1", "65钻石"};
        GameInfo.orderCheckList = new String[]{"wait", "bk-2"};
        game.DoPayOrder();
        // The array is re-seeded before each call, so a leftover "Fail" from the first order
        // cannot end this wait early.
        device.waitUntil("pay result", () -> !"wait".equals(GameInfo.orderCheckList[0]));
        assertArrayEquals(new String[]{"Fail", "onError"}, GameInfo.orderCheckList);
    }
}
