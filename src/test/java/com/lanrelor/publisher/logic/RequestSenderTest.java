package com.lanrelor.publisher.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanrelor.publisher.account.request.RandomUserRequest;
import com.lanrelor.publisher.account.request.RegisterRequest;
import com.lanrelor.publisher.account.response.RandomUserResponse;
import com.lanrelor.publisher.core.constant.ResultCode;
import com.lanrelor.publisher.core.listener.RequestListener;
import com.lanrelor.publisher.logic.core.FuncMsg;
import com.lanrelor.reunion.core.config.SDKConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, sdk = 35)
public class RequestSenderTest {
    private BackendServer server;
    private String liveUrl;

    static class Result implements RequestListener {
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
        public void onFinish() {
        }

        @Override
        public void onFail(int ret, String msg) {
            this.ret = ret;
            this.msg = msg;
            done = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        SDKConfig.initKeyInfo(RuntimeEnvironment.getApplication());
        server = new BackendServer(SDKConfig.clientSignKey);
        liveUrl = "http://127.0.0.1:" + server.start(0);
        serverConfig(liveUrl, liveUrl);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void serverConfig(String prod, String back) throws Exception {
        SDKConfig.initServerConfig(new JSONObject().put("serverConfig",
                new JSONObject().put("prodUrl", prod).put("backUrl", new JSONArray().put(back))));
    }

    private static Result send(FuncMsg funcMsg) throws InterruptedException {
        RequestMsg msg = new RequestMsg();
        msg.setFuncMsg(funcMsg);
        Result result = new Result();
        RequestSender.send(msg, result);
        long end = System.currentTimeMillis() + 10000;
        while (!result.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", result.done);
        return result;
    }

    @Test
    public void answeredMessageReachesOnSuccessParsed() throws Exception {
        RandomUserResponse guest = (RandomUserResponse) send(new RandomUserRequest(1001)).response;
        assertEquals(ResultCode.SUCCESS.getCode(), guest.getRet());
        assertFalse(guest.getOpenId().isEmpty());
        assertFalse(guest.getRandomPwd().isEmpty());
    }

    @Test
    public void errorAnswerAndBadSignReachOnFail() throws Exception {
        send(new RegisterRequest("player01", "secret1", 1001));
        Result taken = send(new RegisterRequest("player01", "secret2", 1001));
        assertNull(taken.response);
        assertEquals(2003, taken.ret);
        assertEquals("账号已存在", taken.msg);

        String key = SDKConfig.clientSignKey;
        SDKConfig.clientSignKey = key + "x";
        try {
            assertEquals(1002, send(new RandomUserRequest(1001)).ret);
        } finally {
            SDKConfig.clientSignKey = key;
        }
    }

    @Test
    public void unreachableServerFailsThenRequestsGoToBackup() throws Exception {
        int deadPort;
        try (ServerSocket s = new ServerSocket(0)) {
            deadPort = s.getLocalPort();
        }
        serverConfig("http://127.0.0.1:" + deadPort, liveUrl);
        Result failed = send(new RandomUserRequest(1001));
        assertEquals(ResultCode.OPERATE_ERROR.getCode(), failed.ret);
        assertEquals(ResultCode.OPERATE_ERROR.getMessage(), failed.msg);
        assertTrue(send(new RandomUserRequest(1001)).response instanceof RandomUserResponse);
    }
}
