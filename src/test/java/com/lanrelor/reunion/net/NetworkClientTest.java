/*
 * Drives NetworkClient against a local keyed backend started for each test. Each test covers one
 * outcome: parsed success, a server error code, a bad signature, or a dead primary server with a
 * switch to the backup. Requests go through sendRequest or RequestExecutor with a Result, which
 * records the first callback, and the test thread waits for it through idleUntil. setUp points
 * both server URLs at the live backend and clears the login user. Several tests change static
 * SDKConfig or NetworkClient state, so each one restores what it changes.
 */
package com.lanrelor.reunion.net;

import static com.lanrelor.publisher.SdkTestSupport.deadUrl;
import static com.lanrelor.publisher.SdkTestSupport.idleUntil;
import static com.lanrelor.publisher.SdkTestSupport.keyedBackend;
import static com.lanrelor.publisher.SdkTestSupport.serverConfig;
import static com.lanrelor.publisher.SdkTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanrelor.reunion.base.BaseRequest;
import com.lanrelor.reunion.core.config.SDKConfig;
import com.lanrelor.reunion.core.constant.ResultCode;
import com.lanrelor.reunion.core.listener.RequestCallback;
import com.lanrelor.reunion.core.listener.RequestListener;
import com.lanrelor.reunion.logic.IResponse;
import com.lanrelor.reunion.request.ProductInfoRequest;
import com.lanrelor.reunion.request.ThirdPartyLoginRequest;
import com.lanrelor.reunion.request.UserExtraRequest;
import com.lanrelor.reunion.response.ProductInfoResponse;
import com.lanrelor.reunion.response.ThirdPartyLoginResponse;
import com.lanrelor.reunion.response.UserExtraResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, sdk = 35)
public class NetworkClientTest {
    private BackendServer server;
    private String liveUrl;

    /**
     * Implements both listener interfaces so one object can serve sendRequest and RequestExecutor.
     * done is volatile, and response, ret and msg are written before done is set. Once await sees
     * done, those fields are therefore visible to the test thread.
     */
    static class Result implements RequestListener, RequestCallback {
        volatile boolean done;
        IResponse response;
        int ret;
        String msg;

        @Override
        public void onSuccess(IResponse r) {
            response = r;
            done = true;
        }

        @Override
        public void onSuccess(BaseResponse r) {
            // The BaseResponse callback is forwarded to the IResponse one, so both paths fill the
            // same field.
            onSuccess((IResponse) r);
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onFail(int ret, String msg) {
            this.ret = ret;
            this.msg = msg;
            done = true;
        }

        Result await() throws InterruptedException {
            // Fails with "no answer" if no callback sets done within the 10000 limit passed to
            // idleUntil.
            assertTrue("no answer", idleUntil(10000, () -> done));
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = keyedBackend();
        liveUrl = start(server);
        // The first argument becomes the base URL and the second the backup. The switch-over test
        // relies on this order.
        serverConfig(liveUrl, liveUrl);
        // Clears any login left by an earlier test, so UserExtraRequest without a login fails with
        // ACCOUNT_NEED_LOGIN.
        NetworkClient.setLoginUser(null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Result send(BaseRequest request) throws InterruptedException {
        Result result = new Result();
        NetworkClient.sendRequest(new NetRequest(request), result);
        return result.await();
    }

    private static ThirdPartyLoginResponse login(String code) throws Exception {
        ThirdPartyLoginRequest request = new ThirdPartyLoginRequest();
        // Logs in with authType 3 and the given code, and casts the parsed answer to
        // ThirdPartyLoginResponse.
        request.setExtend(new JSONObject().put("authType", 3).put("code", code));
        request.setApcId(1001);
        return (ThirdPartyLoginResponse) send(request).response;
    }

    @Test
    public void answeredMessagesReachOnSuccessParsed() throws Exception {
        ThirdPartyLoginResponse user = login("wxuser.n1");
        assertFalse(user.getOpenId().isEmpty());
        // Different codes, wxuser.n1 and wxuser.n2, come back with the same open id from this
        // backend.
        assertEquals(user.getOpenId(), login("wxuser.n2").getOpenId());

        ProductInfoResponse product = (ProductInfoResponse) send(new ProductInfoRequest("bk10001", "gem_60")).response;
        assertEquals(600, product.getPrice());
        assertEquals("60钻石", product.getProductName());

        // Uses the open id from the first login with a token from a third login. The grouped
        // request then runs as that user and answers ret 1000.
        NetworkClient.setLoginUser(user.getOpenId(), login("wxuser.n3").getToken());
        Result result = new Result();
        RequestExecutor.execute(new RequestGroup().addRequest(new UserExtraRequest()), result);
        UserExtraResponse extra = (UserExtraResponse) result.await().response;
        assertEquals(0, extra.getIdentityFlag());
        assertEquals(1000, extra.getRet());
    }

    @Test
    public void errorAnswerAndBadSignReachOnFailWithTheirCodes() throws Exception {
        Result noUser = send(new UserExtraRequest());
        assertNull(noUser.response);
        assertEquals(ResultCode.ACCOUNT_NEED_LOGIN.getCode(), noUser.ret);

        String key = SDKConfig.clientSignKey;
        // Appending "x" to the sign key makes the backend reject the signature with 1002. The
        // finally block restores the static key, so later tests still sign correctly.
        SDKConfig.clientSignKey = key + "x";
        try {
            Result badSign = send(new ProductInfoRequest("bk10001", "gem_60"));
            assertNull(badSign.response);
            assertEquals(1002, badSign.ret);
        } finally {
            SDKConfig.clientSignKey = key;
        }
    }

    @Test
    public void unreachableServerFailsThenRequestsGoToBackup() throws Exception {
        String deadUrl = deadUrl();
        serverConfig(deadUrl, liveUrl);
        assertEquals(deadUrl, SDKConfig.getBaseUrl());

        // The first request to the dead URL fails with REQUEST_ERROR's code and message. That
        // failure also moves the base URL to the backup.
        Result failed = send(new ProductInfoRequest("bk10001", "gem_60"));
        assertEquals(ResultCode.REQUEST_ERROR.getCode(), failed.ret);
        assertEquals(ResultCode.REQUEST_ERROR.getMessage(), failed.msg);

        assertEquals(liveUrl, SDKConfig.getBaseUrl());
        assertEquals(600, ((ProductInfoResponse) send(new ProductInfoRequest("bk10001", "gem_60")).response).getPrice());
    }
}
