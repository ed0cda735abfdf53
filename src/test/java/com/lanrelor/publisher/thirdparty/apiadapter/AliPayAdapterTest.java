/*
 * Pays through the Alipay adapter from AdapterRegistry and records which listener method answered.
 * The outcome should follow PayTask's paid flag and the shape of the order string. pay builds an
 * OrderInfo whose platform order number every callback echoes, then waits until some callback has
 * written to result. The paid flag is static, so tearDown clears it to keep one test's setting out
 * of the next.
 */
package com.lanrelor.publisher.thirdparty.apiadapter;

import static com.lanrelor.publisher.SdkTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alipay.sdk.apiadapter.AliAuthStatus;
import com.alipay.sdk.apiadapter.AuthSchemaResult;
import com.alipay.sdk.app.PayTask;
import com.lanrelor.publisher.core.bean.OrderInfo;
import com.lanrelor.publisher.core.listener.alipay.PublishAliPayPayListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Alipay payment through the registered adapter: the cashier runs on a worker thread, the answer comes on the caller's; the auth result it reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AliPayAdapterTest {
    /**
     * Each callback appends one entry and the tests compare the whole text, so exactly one answer
     * per payment is expected.
     */
    private final StringBuffer result = new StringBuffer();

    @After
    public void tearDown() {
        PayTask.setPaidForTest(false);
    }

    private String pay(String orderString) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrderInfo order = new OrderInfo();
        order.setPlatformOrderNo("A2002");
        order.setInfullData(orderString);
        AdapterRegistry.getAliPayAdapter().doAliPay(activity, order, new PublishAliPayPayListener() {
            @Override
            public void onSuccess(String orderNo) {
                result.append("paid ").append(orderNo);
            }

            @Override
            public void onDealing(String orderNo) {
                result.append("dealing ").append(orderNo);
            }

            @Override
            public void onCancel(String orderNo) {
                result.append("cancel ").append(orderNo);
            }

            @Override
            public void onError(int code, String msg, String orderNo) {
                result.append("error ").append(code).append(' ').append(orderNo);
            }
        });
        // The answer arrives asynchronously; idleUntil is given 5000 ms and a condition that some
        // callback has appended.
        idleUntil(5000, () -> result.length() > 0);
        return result.toString();
    }

    /**
     * A complete order string with app_id, biz_content and sign parts; the malformed case keeps
     * only app_id.
     */
    private static final String ORDER = "app_id=2021000000000000&biz_content={\"out_trade_no\":\"A2002\",\"total_amount\":\"6.00\"}&sign=abc";

    @Test
    public void paymentAnswersUnpaid() throws Exception {
        // With the paid flag off, the cashier's answer is reported through onCancel, not onError.
        assertEquals("cancel A2002", pay(ORDER));
    }

    @Test
    public void paymentTheTestMarksPaidSucceeds() throws Exception {
        PayTask.setPaidForTest(true);
        assertEquals("paid A2002", pay(ORDER));
    }

    @Test
    public void malformedOrderIsAPayError() throws Exception {
        PayTask.setPaidForTest(true);
        // Even with the paid flag set, an order string lacking biz_content and sign is reported
        // through onError with code 2.
        assertEquals("error 2 A2002", pay("app_id=2021000000000000"));
    }

    @Test
    public void authResultWithoutAuthCodeHasNoCode() {
        Bundle bundle = new Bundle();
        bundle.putString("app_id", "2021000000000000");
        bundle.putString("result_code", "SUCCESS");
        AuthSchemaResult result = new AuthSchemaResult(bundle);
        // A bundle with a success result_code but no auth code is classed AUTH_CODE_NONE and
        // getAuthCode returns null, so callers must check the status before using the code.
        assertEquals(AliAuthStatus.AUTH_CODE_NONE, result.checkAuthStatus());
        assertEquals(null, result.getAuthCode());
    }
}
