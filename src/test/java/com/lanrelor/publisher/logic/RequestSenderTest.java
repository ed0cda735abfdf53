/*
 * Sends account requests over HTTP to a local BackendServer and checks how each outcome comes
 * back. A success answer is parsed into its response class. Server errors, sign failures and
 * unreachable hosts come back as a ret code and message with a null response. setUp starts a fresh
 * keyed backend and points both the primary and the backup address at it, and tearDown stops it
 * after each test.
 */
package com.lanrelor.publisher.logic;

import static com.lanrelor.publisher.SdkTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanrelor.publisher.SdkTestSupport.Answer;
import com.lanrelor.publisher.account.request.RandomUserRequest;
import com.lanrelor.publisher.account.request.RegisterRequest;
import com.lanrelor.publisher.account.response.RandomUserResponse;
import com.lanrelor.publisher.core.constant.ResultCode;
import com.lanrelor.reunion.core.config.SDKConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, sdk = 35)
public class RequestSenderTest {
    private BackendServer server;
    private String liveUrl;

    @Before
    public void setUp() throws Exception {
        server = keyedBackend();
        liveUrl = start(server);
        // serverConfig takes the primary address first and the backup second; here both reach the
        // live server.
        serverConfig(liveUrl, liveUrl);
    }

    @After
    public void tearDown() {
        server.stop();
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
        // The first registration claims the name, so the second one, with another password, is
        // refused with 2003 and the server's message.
        send(new RegisterRequest("player01", "secret1", 1001));
        Answer taken = send(new RegisterRequest("player01", "secret2", 1001));
        assertNull(taken.response);
        assertEquals(2003, taken.ret);
        assertEquals("账号已存在", taken.msg);

        String key = SDKConfig.clientSignKey;
        // Changing the static sign key makes every request's signature differ from what the
        // backend expects, which it answers with 1002; the finally block restores the key so later
        // tests keep signing correctly.
        SDKConfig.clientSignKey = key + "x";
        try {
            assertEquals(1002, send(new RandomUserRequest(1001)).ret);
        } finally {
            SDKConfig.clientSignKey = key;
        }
    }

    @Test
    public void unreachableServerFailsThenRequestsGoToBackup() throws Exception {
        // With the primary unreachable, the first request fails with OPERATE_ERROR, and only the
        // next request succeeds against the backup: the call that hits the dead server is not
        // retried.
        serverConfig(deadUrl(), liveUrl);
        Answer failed = send(new RandomUserRequest(1001));
        assertEquals(ResultCode.OPERATE_ERROR.getCode(), failed.ret);
        assertEquals(ResultCode.OPERATE_ERROR.getMessage(), failed.msg);
        assertTrue(send(new RandomUserRequest(1001)).response instanceof RandomUserResponse);
    }
}
