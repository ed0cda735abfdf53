/*
 * Stand-in for the SDK's backend (reunion and publisher API server, Orion event server).
 * Plain JDK HTTP server on 127.0.0.1; state in memory. Start: java standin.backend.BackendServer [port]
 * or -Dstandin.backend.port=N (default 18080); sign key: -Dstandin.backend.signKey (default as in keyInfo).
 */
package standin.backend;

import com.google.protobuf.TextFormat;
import com.lanrelor.orion.event.EventMsg;
import com.lanrelor.publisher.logic.core.SignUtil;
import com.lanrelor.publisher.proto.RequestProto;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.zip.InflaterInputStream;

public class BackendServer {
    public static final int DEFAULT_PORT = 18080;
    public static final String DEFAULT_SIGN_KEY = "gaia-local-sign-key-7f3a91";
    static final int REG_MOBILE = 1, REG_ACCOUNT = 2;
    static final int OK = 1000, SIGN_ERROR = 1002, BAD_TYPE = 1003, BAD_PARAM = 1004, NO_ACCOUNT = 2001,
            BAD_PASSWORD = 2002, ACCOUNT_EXISTS = 2003, BAD_CODE = 2004, BAD_ID = 2005, NEED_LOGIN = 2009;

    /** 应用配置：登录方式、支付方式、第三方应用id等，可由 -Dstandin.backend.config=JSON 覆盖 */
    public final JSONObject settings;
    private final String signKey;
    private final Random random = new Random();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;
    private int seq = 100000;

    static class User {
        int userId, regType, loginType, age, identityFlag, cancelState;
        String openId, unionId, userName, password, mobile, token, retoken, realName, idCard, randomPwd, thirdKey, authCode;
        long playStart = System.currentTimeMillis();
    }

    static class Order {
        String platformOrderNo, centerOrderNo, appOrderNo, productId, productName;
        int amount, status, userId;
        long time;
    }

    public BackendServer(String signKey) {
        this.signKey = signKey;
        settings = defaultSettings();
        String custom = System.getProperty("standin.backend.config");
        if (custom != null) {
            try {
                JSONObject c = new JSONObject(custom);
                for (Iterator<String> it = c.keys(); it.hasNext(); ) {
                    String k = it.next();
                    settings.put(k, c.get(k));
                }
            } catch (JSONException e) {
                log("bad standin.backend.config: " + e.getMessage());
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.backend.port", DEFAULT_PORT);
        new BackendServer(System.getProperty("standin.backend.signKey", DEFAULT_SIGN_KEY)).start(port);
    }

    /** 启动并返回实际端口（port 为 0 时由系统分配） */
    public int start(int port) throws java.io.IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
        log("listening on http://127.0.0.1:" + server.getAddress().getPort());
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** 只有测试自己的调用才能把订单标记为已支付 */
    public synchronized boolean markPaid(String platformOrderNo) {
        Order o = orders.get(platformOrderNo);
        if (o == null) {
            return false;
        }
        o.status = 1;
        return true;
    }

    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public List<String> getEvents() {
        return new ArrayList<>(events);
    }

    static void log(String s) {
        System.out.println("[backend] " + s);
    }

    private static JSONObject defaultSettings() {
        try {
            return new JSONObject().put("apcId", 1001).put("appId", "bk10001").put("channelId", 1)
                    .put("packageName", "com.cx.bokesdk").put("gameId", 10001)
                    .put("loginTypes", new JSONArray("[1,2,3,4,6]")).put("payTypes", new JSONArray("[1,2]"))
                    .put("loginAbilityFlag", 1).put("infullAbilityFlag", 1).put("uiLoginTypePriority", 1)
                    .put("uiInfullTypePriority", 1).put("uiTypeFold", 0).put("bindMobileGuideFlag", 1)
                    .put("realAuthGuideFlag", 1).put("setPasswordGuideFlag", 1).put("feedbackFlag", 1)
                    .put("wxAppId", "wxstandin0001").put("qqAppId", "100000001").put("aliPayAppId", "2021000000000001")
                    .put("aliPayUser", new JSONObject().put("realName", "支付宝用户").put("idCardNo", "110101199001011237"))
                    .put("sinaParams", new JSONObject().put("appKey", "3000000001").put("redirectUrl", "http://127.0.0.1/weibo"))
                    .put("taptapClientId", "standintapclient").put("taptapClientToken", "standintaptoken")
                    .put("taptapServerUrl", "http://127.0.0.1:18080/tap").put("taptapAppId", "100001")
                    .put("latestPrivacyVersion", "1").put("userAgreementUrl", "http://127.0.0.1:18080/h5/agreement.html")
                    .put("privacyAgreementUrl", "http://127.0.0.1:18080/h5/policy.html").put("shareSdkUrl", "http://127.0.0.1:18080/h5/share_sdk.html")
                    .put("childProtectUrl", "http://127.0.0.1:18080/h5/child_protect.html").put("personalInfoUrl", "http://127.0.0.1:18080/h5/personal_info.html")
                    .put("accountDeleteUrl", "http://127.0.0.1:18080/h5/account_delete.html")
                    .put("adConfigs", new JSONArray("[{\"funcId\":\"default\",\"adId\":\"reward_standin_1\"}]"))
                    .put("products", new JSONObject().put("gem_60", new JSONObject().put("productName", "60钻石")
                            .put("productDesc", "60颗钻石").put("price", 600).put("currencyType", "CNY").put("productType", "1")));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange ex) throws java.io.IOException {
        byte[] body = readAll(ex.getRequestBody());
        JSONObject reply;
        if ("GET".equals(ex.getRequestMethod())) {
            String page = ex.getRequestURI().getPath();
            send(ex, "text/html; charset=utf-8", ("<html><head><title>" + page + "</title></head><body><h3>" + page
                    + "</h3><p>本地服务页面</p></body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        } else if (ex.getRequestHeaders().getFirst("eventName") != null) {
            reply = event(ex.getRequestHeaders().getFirst("eventName"), body);
        } else {
            try {
                reply = message(RequestProto.ProtoClientMsg.parseFrom(body));
            } catch (Exception e) {
                reply = result(BAD_PARAM, "请求格式错误", null);
            }
        }
        send(ex, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] out) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject event(String name, byte[] body) {
        String text;
        try {
            text = TextFormat.printer().escapingNonAscii(false).shortDebugString(EventMsg.ProtoEventMsg.parser().parsePartialFrom(
                    readAll(new InflaterInputStream(new java.io.ByteArrayInputStream(body)))));
        } catch (Exception e) {
            return result(BAD_PARAM, "事件格式错误", null);
        }
        events.add(name + " " + text);
        log("event " + name + ": " + text);
        return result(OK, "success", null);
    }

    static JSONObject result(int ret, String msg, JSONObject data) {
        try {
            return new JSONObject().put("ret", ret).put("msg", msg).put("data", data == null ? new JSONObject() : data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean signOk(RequestProto.ProtoClientMsg m, JSONObject f) {
        Map<String, Object> p = new TreeMap<>();
        p.put("msgType", m.getMsgType());
        p.put("appId", m.getAppId());
        p.put("channelId", m.getChannelId());
        p.put("secondaryChannelId", m.getSecondaryChannelId());
        p.put("appVersion", m.getAppVersion());
        p.put("reunionSdkVersion", m.getReunionSdkVersion());
        p.put("channelSdkVersion", m.getChannelSdkVersion());
        p.put("pckName", m.getPckName());
        p.put("openId", m.getOpenId());
        p.put("openToken", m.getOpenToken());
        p.put("timestamp", m.getTimestamp());
        p.put("sandboxFlag", m.getSandboxFlag());
        for (Iterator<String> it = f.keys(); it.hasNext(); ) {
            String k = it.next();
            p.put(k, f.opt(k));
        }
        return SignUtil.generateSign(p, signKey).equals(m.getSign());
    }

    private synchronized JSONObject message(RequestProto.ProtoClientMsg m) throws JSONException {
        JSONObject f = new JSONObject(m.getFuncMsgString().isEmpty() ? "{}" : m.getFuncMsgString());
        log("msg " + m.getMsgType() + " " + f);
        if (!signOk(m, f)) {
            return result(SIGN_ERROR, "签名错误", null);
        }
        User u = null;
        if (!m.getOpenToken().isEmpty()) {
            for (User x : users.values()) {
                if (m.getOpenToken().equals(x.token) && m.getOpenId().equals(x.openId)) {
                    u = x;
                }
            }
        }
        return Messages.answer(this, m.getMsgType(), f, u);
    }

    // ---- state used by Messages ----

    synchronized User newUser(int regType) {
        User u = new User();
        u.userId = ++seq;
        u.openId = "op" + Long.toHexString(random.nextLong() & 0xffffffffffL) + u.userId;
        u.unionId = "un" + u.userId;
        u.regType = regType;
        u.loginType = regType;
        newToken(u);
        users.put(u.userId, u);
        return u;
    }

    void newToken(User u) {
        u.token = "tk" + Long.toHexString(random.nextLong());
        u.retoken = "rt" + Long.toHexString(random.nextLong());
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    User find(String account) {
        for (User x : users.values()) {
            if (x.cancelState != 2 && account != null && !account.isEmpty()
                    && (account.equals(x.userName) || account.equals(x.mobile) || account.equals(x.openId) || account.equals(x.thirdKey))) {
                return x;
            }
        }
        return null;
    }

    String sendSms(String mobile) {
        String code = randomDigits(4);
        smsCodes.put(mobile, code);
        log("SMS to " + mobile + ": 验证码 " + code);
        return code;
    }

    boolean checkSms(String mobile, String code) {
        return code != null && !code.isEmpty() && smsCodes.remove(mobile, code);
    }

    Order newOrder(User u, JSONObject f, boolean async) {
        Order o = new Order();
        o.platformOrderNo = "P" + (++seq);
        o.centerOrderNo = "C" + seq;
        o.appOrderNo = async || f.optString("appOrderNo").isEmpty() ? "A" + seq : f.optString("appOrderNo");
        o.productId = f.optString("productId");
        o.productName = f.optString("productName");
        o.amount = f.optInt("amount");
        o.userId = u == null ? 0 : u.userId;
        o.time = System.currentTimeMillis();
        orders.put(o.platformOrderNo, o);
        return o;
    }

    Order order(String no) {
        return orders.get(no);
    }

    List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    void keep(String what) {
        events.add(what);
    }

    static String deadline(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getTime());
    }

    static int ageFromId(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
            fmt.setLenient(false);
            Date birth = fmt.parse(id.substring(6, 14));
            Calendar b = Calendar.getInstance();
            b.setTime(birth);
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
            if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.MONTH) * 100 + b.get(Calendar.DAY_OF_MONTH)) {
                age--;
            }
            return age < 0 || age > 150 ? -1 : age;
        } catch (Exception e) {
            return -1;
        }
    }

    private static byte[] readAll(InputStream is) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
