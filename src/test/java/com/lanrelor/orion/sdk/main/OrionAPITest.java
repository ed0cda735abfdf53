/*
 * Runs Orion's event reporting against an in-process HttpServer on loopback. Each POST is queued
 * with its path, eventName header and body, and next inflates the body, parses it as ProtoEventMsg
 * and skips ahead to the wanted event. The main test checks several event kinds, then stops the
 * server so events are cached as .oedat files and resent once the server is back and the clock has
 * moved on. The other tests cover parameter checks, the compressors and PrefsStore, and tearDown
 * resets Orion's process-wide init state.
 */
package com.lanrelor.orion.sdk.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.lanrelor.orion.event.EventMsg.ProtoEventMsg;
import com.lanrelor.orion.hx.compress.Compressor;
import com.lanrelor.orion.hx.compress.CompressorFactory;
import com.lanrelor.orion.hx.crypto.StringEncrypt;
import com.lanrelor.orion.hx.exception.ParamException;
import com.lanrelor.orion.hx.params.IdentityParams;
import com.lanrelor.orion.hx.params.MobileBindParams;
import com.lanrelor.orion.hx.storage.PrefsStore;
import com.lanrelor.orion.hx.type.CompressType;
import com.lanrelor.orion.hx.types.HyenaRequestType;
import com.lanrelor.orion.hx.types.HyenaSendType;
import com.lanrelor.orion.sdk.core.config.OrionConfig;
import com.lanrelor.orion.sdk.core.utils.OrionDeviceHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.Inflater;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/** Orion posts zlib-compressed ProtoEventMsg bytes; a loopback server stands in for the event server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrionAPITest {
    /**
     * The queue is filled on the server's handler threads and drained by next, which is why it is
     * a blocking queue.
     */
    private final LinkedBlockingQueue<Object[]> posts = new LinkedBlockingQueue<>();
    /**
     * Holds every event name next has parsed, skipped ones included, so later assertions can ask
     * whether an event already arrived.
     */
    private final List<String> names = new ArrayList<>();
    private HttpServer server;

    private HttpServer startServer(int port) throws Exception {
        // Port 0 picks a free port; passing an earlier port restarts the server on the address
        // Orion already holds.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.createContext("/", ex -> {
            byte[] body = ex.getRequestBody().readAllBytes();
            // The 200 reply is sent and the exchange closed before the post is queued.
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("ok".getBytes());
            ex.close();
            // Each entry is {path, eventName header, raw body}.
            posts.add(new Object[]{ex.getRequestURI().getPath(), ex.getRequestHeaders().getFirst("eventName"), body});
        });
        s.start();
        return s;
    }

    private ProtoEventMsg next(String eventName) throws Exception {
        // Gives up after 15 seconds, polling 200 ms at a time so that the deadline is checked
        // regularly.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        while (System.nanoTime() < end) {
            Object[] p = posts.poll(200, TimeUnit.MILLISECONDS);
            if (p == null) continue;
            // Each body is a complete zlib stream. A new Inflater per post starts fresh and
            // inflates 1 KB at a time until the end of the stream.
            Inflater inflater = new Inflater();
            inflater.setInput((byte[]) p[2]);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            while (!inflater.finished()) out.write(buf, 0, inflater.inflate(buf));
            ProtoEventMsg msg = ProtoEventMsg.parseFrom(out.toByteArray());
            names.add(msg.getEventName());
            // Every post, wanted or not, must go to /orion/event and carry its event name in the
            // header.
            assertEquals("/orion/event", p[0]);
            assertEquals(msg.getEventName(), p[1]);
            // Events before the wanted one are discarded, but their names stay in names.
            if (msg.getEventName().equals(eventName)) return msg;
        }
        throw new AssertionError(eventName + " never arrived, got " + names);
    }

    /** Orion's state is process-wide: let later tests in this JVM init it again with their own app. */
    @After
    public void tearDown() throws Exception {
        if (server != null) server.stop(0);
        // initialized is private in OrionAPI and reached by reflection; clearing it along with
        // SdkCore's flag and context lets the next test init again.
        java.lang.reflect.Field f = OrionAPI.class.getDeclaredField("initialized");
        f.setAccessible(true);
        f.setBoolean(null, false);
        SdkCore.initialized = false;
        SdkCore.setContext(null);
    }

    @Test
    public void eventsArriveAsZlibProtobuf_andFailedSendIsCachedThenResent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Setting ADB_ENABLED to 1 is what the appStart event must then report as getIfAdb 1.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        server = startServer(0);
        int port = server.getAddress().getPort();
        // The calls run in this order: application create, then the server URL, then initOrion,
        // after which #appStart is sent.
        OrionAPI.onApplicationCreate(app);
        OrionAPI.setServerUrls("http://127.0.0.1:" + port);
        OrionAPI.initOrion(app, "1001", "appKey", 3, 0, "");
        // A fixed event time lets getEventTime and the cache file names be compared exactly.
        long now = 1765843200000L;

        ProtoEventMsg start = next("#appStart");
        assertEquals("1001", start.getCp().getAppId());
        assertEquals(OrionDeviceHelper.getClientId(), start.getDevice().getClientId());
        assertFalse(start.getDevice().getClientId().isEmpty());
        assertEquals(1, start.getDevice().getIfAdb());
        assertEquals(0, start.getDevice().getIfHook());

        OrionAPI.reportCustomEvent("levelUp", now, new JSONObject().put("level", 3));
        ProtoEventMsg custom = next("levelUp");
        assertEquals(3, new JSONObject(custom.getEvent()).getInt("level"));
        assertEquals(now, custom.getEventTime());
        // getLogRn must grow from one event to the next.
        assertTrue(custom.getLogRn() > start.getLogRn());

        OrionAPI.reportGameLoginEvent(7, "alice", 2, now, true, false, 1, now - 1000, now - 100000, null);
        JSONObject login = new JSONObject(next("#login").getEvent());
        assertEquals("alice", login.getString("userName"));
        assertEquals(2, login.getInt("loginType"));
        assertEquals(1, login.getInt("firstLogin"));

        // The first number is never sent: only one #bindPhone reaches the server, as the final
        // count shows. The eleven-digit one arrives encrypted by StringEncrypt with OrionConfig's
        // key as a Base64 string.
        OrionAPI.reportMobileBindEvent("12345", now, null);
        OrionAPI.reportMobileBindEvent("13800138000", now, null);
        String phone = new JSONObject(next("#bindPhone").getEvent()).getString("phone");
        assertNotEquals("13800138000", phone);
        assertEquals(StringEncrypt.encrypt("13800138000", HyenaSendType.String, OrionConfig.getEncryptKey(), HyenaRequestType.Base64String), phone);

        // With the server stopped, the sends fail and both events are written to the files
        // directory as names starting with their event time and an underscore and ending in
        // .oedat.
        server.stop(0);
        server = null;
        OrionAPI.reportCustomEvent("offline", now + 5, null);
        OrionAPI.reportCustomEvent("offline2", now + 5, null);
        File dir = app.getFilesDir();
        // Polls up to 100 times at 100 ms for the files, because they are written asynchronously.
        for (int i = 0; i < 100 && dir.list((d, n) -> n.endsWith(".oedat")).length < 2; i++) Thread.sleep(100);
        assertEquals(2, dir.list((d, n) -> n.startsWith((now + 5) + "_") && n.endsWith(".oedat")).length);

        server = startServer(port);
        // The server returns on the same port, and advancing the clock by 21 seconds lets the
        // cached events be resent.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(21));
        ProtoEventMsg resent = next("offline");
        // A resent event reports network type -2.
        assertEquals(-2, resent.getDevice().getNetworkType());
        // offline2 may already have been parsed while next skipped ahead toward offline, so it is
        // awaited only if it has not been seen yet.
        if (!names.contains("offline2")) next("offline2");
        // The cache files are gone once both resends have succeeded.
        for (int i = 0; i < 100 && dir.list((d, n) -> n.endsWith(".oedat")).length > 0; i++) Thread.sleep(100);
        assertEquals(0, dir.list((d, n) -> n.endsWith(".oedat")).length);
        assertEquals(1, names.stream().filter("#bindPhone"::equals).count());
    }

    @Test
    public void checkedParamsRaiseParamException() {
        // The ten-digit number fails checkPhone, 1765843200 fails checkBindTime and -1 fails
        // checkTime; the eleven-digit number passes.
        assertThrows(ParamException.class, () -> MobileBindParams.checkPhone("2380013800"));
        assertThrows(ParamException.class, () -> MobileBindParams.checkBindTime(1765843200L));
        assertThrows(ParamException.class, () -> IdentityParams.checkTime(-1L));
        MobileBindParams.checkPhone("13800138000");
        // validate must return a non-null result for params that have only the identity type set.
        assertNotNull(new IdentityParams().setIdentityType("idCard").validate());
    }

    @Test(timeout = 30000)
    public void compressorsRestoreTheirOutputAndRejectBrokenZlib() throws Exception {
        // The data mixes high-bit, zero and 0xFF bytes, so each round trip must keep every byte
        // value intact.
        byte[] data = {0x41, (byte) 0x80, (byte) 0xD8, 0x00, (byte) 0xFF, 0x01, 0x00};
        Compressor chars = CompressorFactory.create(CompressType.Char);
        assertArrayEquals(data, chars.decompress(chars.compress(data)));
        // Decompressing the three bytes 0x41, 0x42, 0x43 with the Char compressor yields 0x41,
        // 0x43.
        assertArrayEquals(new byte[]{0x41, 0x43}, chars.decompress(new byte[]{0x41, 0x42, 0x43}));
        byte[] zlib = CompressorFactory.create(CompressType.Zlib).compress(data);
        // Both the Deflater and Zlib types read the Zlib compressor's output, and both reject
        // uncompressed input, and a stream cut short by four bytes, with IOException. The 30 s
        // timeout ends the test if a decompress never returns.
        for (CompressType type : new CompressType[]{CompressType.Deflater, CompressType.Zlib}) {
            Compressor c = CompressorFactory.create(type);
            assertArrayEquals(data, c.decompress(zlib));
            assertThrows(IOException.class, () -> c.decompress(data));
            assertThrows(IOException.class, () -> c.decompress(Arrays.copyOf(zlib, zlib.length - 4)));
        }
    }

    @Test
    public void storeWithoutNameGivesDefaults() {
        // A store with an empty name keeps no value: the put is not read back, and getString
        // answers the default.
        PrefsStore store = new PrefsStore(RuntimeEnvironment.getApplication(), "", 0);
        store.put("k", "v");
        assertEquals("d", store.getString("k", "d"));
    }
}
