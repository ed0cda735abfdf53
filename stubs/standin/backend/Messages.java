/*
 * Stand-in for the SDK's backend: the answers to each message type (see BackendServer).
 */
package standin.backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import static standin.backend.BackendServer.*;

final class Messages {

    private Messages() {
    }

    static JSONObject answer(BackendServer s, int type, JSONObject f, User u) throws JSONException {
        JSONObject cfg = s.settings;
        switch (type) {
            // ---- reunion ----
            case 101: case 103: case 266: case 301:
                s.keep(type + " " + f);
                return ok(null);
            case 102:
                s.keep("event " + f.optString("eventName") + " " + f.optString("eventMsg"));
                log("reunion event " + f.optString("eventName") + " " + f.optString("eventMsg"));
                return ok(null);
            case 107:
                return ok(new JSONObject().put("latestPrivacyVersion", cfg.optString("latestPrivacyVersion"))
                        .put("userAgreement", cfg.optString("userAgreementUrl")).put("privacyPolicy", cfg.optString("privacyAgreementUrl"))
                        .put("shareSdkUrl", cfg.optString("shareSdkUrl")).put("childProtectUrl", cfg.optString("childProtectUrl"))
                        .put("personalInfoUrl", cfg.optString("personalInfoUrl")));
            case 275:
                return ok(new JSONObject().put("adConfigs", cfg.optJSONArray("adConfigs")).put("newestPckAddress", "")
                        .put("adReportByDeviceFlag", 0));
            case 298: {
                JSONObject p = cfg.optJSONObject("products").optJSONObject(f.optString("productId"));
                return p == null ? BackendServer.result(BAD_PARAM, "商品不存在", null) : ok(new JSONObject(p.toString()));
            }
            case 302:
                return ok(new JSONObject().put("callback", f.optInt("actionDepth") > 0));
            case 303:
                return ok(new JSONObject().put("callback", true).put("callbackAmount", f.optInt("payAmount")));
            case 105: {
                JSONObject ext = f.optJSONObject("extend");
                String key = ext == null ? "" : identity(ext.optString("openId", ext.optString("code", ext.optString("token"))));
                if (key.isEmpty()) {
                    return BackendServer.result(BAD_PARAM, "授权信息为空", null);
                }
                User t = third(s, ext.optInt("authType", 5) + ":" + key, 5);
                return ok(user(t));
            }
            // ---- publisher ----
            case 1: {
                JSONObject d = new JSONObject(cfg.toString());
                d.remove("products");
                d.remove("adConfigs");
                d.remove("aliPayUser");
                return ok(d);
            }
            case 304:
                return ok(new JSONObject().put("operationTip", "").put("payActContent", new JSONObject()));
            case 401: {
                User t = s.newUser(6);
                t.userName = "gaia" + s.randomDigits(8);
                t.randomPwd = s.randomDigits(8);
                t.password = t.randomPwd;
                return ok(user(t));
            }
            case 402: {
                User t = s.find(f.optString("mainAccount"));
                return t == null ? BackendServer.result(NO_ACCOUNT, "账号不存在", null) : ok(user(t).put("accessToken", "").put("token", ""));
            }
            case 403: {
                String key = identity(f.optString("openId").isEmpty() ? first(f.optString("authToken"), f.optString("accessToken")) : f.optString("openId"));
                if (key.isEmpty()) {
                    return BackendServer.result(BAD_PARAM, "授权信息为空", null);
                }
                return ok(user(third(s, f.optInt("authType") + ":" + key, f.optInt("authType"))));
            }
            case 404: {
                String name = f.optString("username"), pwd = f.optString("password");
                if (!name.matches("[A-Za-z0-9_]{4,20}") || pwd.length() < 6) {
                    return BackendServer.result(BAD_PARAM, "账号或密码格式错误", null);
                }
                if (s.find(name) != null) {
                    return BackendServer.result(ACCOUNT_EXISTS, "账号已存在", null);
                }
                User t = s.newUser(REG_ACCOUNT);
                t.userName = name;
                t.password = pwd;
                return ok(user(t));
            }
            case 407: {
                User t = s.find(f.optString("account"));
                String tk = f.optString("authToken");
                if (t == null) {
                    return BackendServer.result(NO_ACCOUNT, "账号不存在", null);
                }
                if (!tk.equals(t.password) && !tk.equals(t.token) && !tk.equals(t.retoken) && !s.checkSms(t.mobile, tk)) {
                    return BackendServer.result(BAD_PASSWORD, "账号或密码错误", null);
                }
                s.newToken(t);
                t.loginType = f.optInt("authType");
                return ok(user(t));
            }
            case 408: {
                User t = s.find(f.optString("username"));
                return t != null && f.optString("oppsw").equals(t.password) ? ok(null)
                        : BackendServer.result(BAD_PASSWORD, "账号或密码错误", null);
            }
            case 409: {
                User t = s.find(f.optString("account"));
                if (t == null) {
                    return BackendServer.result(NO_ACCOUNT, "账号不存在", null);
                }
                if (f.optString("password").length() < 6) {
                    return BackendServer.result(BAD_PARAM, "密码格式错误", null);
                }
                t.password = f.optString("password");
                return ok(null);
            }
            case 413: {
                User t = s.find(f.optString("openId"));
                if (t == null || !(f.optString("accessToken").equals(t.token) || f.optString("retoken").equals(t.retoken))) {
                    return BackendServer.result(NEED_LOGIN, "登录失效", null);
                }
                s.newToken(t);
                return ok(user(t));
            }
            case 414: {
                String mobile = f.optString("mobile");
                if (!s.checkSms(mobile, f.optString("vcode"))) {
                    return BackendServer.result(BAD_CODE, "验证码错误", null);
                }
                User t = s.find(mobile);
                if (t == null) {
                    t = s.newUser(REG_MOBILE);
                    t.mobile = mobile;
                    t.userName = mobile;
                }
                s.newToken(t);
                return ok(user(t));
            }
            case 415: {
                String mobile = f.optString("mobile");
                if (!mobile.matches("1\\d{10}")) {
                    return BackendServer.result(BAD_PARAM, "手机号格式错误", null);
                }
                s.sendSms(mobile);
                return ok(null);
            }
            case 411:
                return ok(new JSONObject().put("tipsState", 0));
            case 420:
                return s.checkSms(f.optString("mobile"), f.optString("vcode")) ? ok(null)
                        : BackendServer.result(BAD_CODE, "验证码错误", null);
            default:
                break;
        }
        // the rest need the signed-in user
        if (u == null) {
            return BackendServer.result(NEED_LOGIN, "登录失效", null);
        }
        switch (type) {
            case 5:
                return ok(new JSONObject().put("identityFlag", u.identityFlag).put("adultFlag", u.age >= 18 ? 1 : 0)
                        .put("age", Math.max(u.age, 0)).put("playTime", (System.currentTimeMillis() - u.playStart) / 1000));
            case 268:
                return ok(new JSONObject().put("surplusAmount", surplus(s, u)));
            case 274: case 297: {
                Order o = s.newOrder(u, f, type == 297);
                JSONObject d = new JSONObject().put("platformOrderNo", o.platformOrderNo).put("centerOrderNo", o.centerOrderNo)
                        .put("appOrderNo", o.appOrderNo).put("infullData", infullData(s, o, f.optInt("infullType")))
                        .put("product", new JSONObject().put("productId", o.productId).put("productName", o.productName).put("amount", o.amount));
                log("order " + o.platformOrderNo + " created unpaid, amount " + o.amount);
                return ok(d);
            }
            case 270: {
                Order o = s.order(f.optString("platformOrderNo"));
                return o == null ? BackendServer.result(BAD_PARAM, "订单不存在", null) : ok(new JSONObject().put("status", o.status));
            }
            case 292: case 299: {
                Order last = null;
                int count = 0;
                for (Order o : s.orders()) {
                    if (o.userId == u.userId && o.status == 1 && (f.optString("productId").isEmpty() || f.optString("productId").equals(o.productId))) {
                        last = o;
                        count++;
                    }
                }
                JSONObject d = new JSONObject().put("recordCount", count);
                if (last != null) {
                    d.put("appOrderNo", last.appOrderNo).put("platformOrderNo", last.platformOrderNo).put("productId", last.productId)
                            .put("productName", last.productName).put("amount", last.amount).put("purchaseTime", last.time).put("status", last.status);
                }
                return ok(d);
            }
            case 104:
                if (f.optInt("isActiveReq") == 1) {
                    u.cancelState = 0;
                }
                u.authCode = "ac" + s.randomDigits(12);
                return ok(new JSONObject().put("cancelStatus", u.cancelState).put("authCode", u.authCode));
            case 106: case 419:
                u.cancelState = 1;
                return ok(new JSONObject().put("token", deadline(15)));
            case 412:
                if (f.optInt("behavior") == 1) {
                    u.cancelState = 0;
                }
                return ok(new JSONObject().put("state", u.cancelState == 1 ? 1 : 0).put("code", u.identityFlag)
                        .put("loginType", u.loginType).put("accountType", u.regType));
            case 410: {
                org.json.JSONArray dialogs = new org.json.JSONArray();
                if (u.identityFlag == 0) {
                    dialogs.put(new JSONObject().put("dialogType", 1).put("dialogRate", 100));
                }
                if (u.mobile == null) {
                    dialogs.put(new JSONObject().put("dialogType", 2).put("dialogRate", 100));
                }
                return ok(new JSONObject().put("status", u.identityFlag == 1 && u.age < 18 ? 0 : 1).put("dialog", dialogs));
            }
            case 405:
                u.thirdKey = f.optInt("loginType") + ":" + identity(first(f.optString("uid"), f.optString("accessToken")));
                return ok(null);
            case 406:
                u.thirdKey = null;
                return ok(null);
            case 416:
                if (!s.checkSms(f.optString("mobile"), f.optString("vcode"))) {
                    return BackendServer.result(BAD_CODE, "验证码错误", null);
                }
                u.mobile = f.optString("mobile");
                return ok(user(u));
            case 417: case 421: {
                // 421: 支付宝授权码换取支付宝账号的实名信息（stand-in 支付宝用户在 settings.aliPayUser）
                JSONObject id = type == 417 ? f : f.optString("authCode").isEmpty() ? new JSONObject() : s.settings.optJSONObject("aliPayUser");
                int age = ageFromId(id.optString("idCardNo"));
                if (age < 0 || id.optString("realName").trim().length() < 2) {
                    return BackendServer.result(BAD_ID, "身份信息有误", null);
                }
                u.realName = id.optString("realName").trim();
                u.idCard = id.optString("idCardNo");
                u.age = age;
                u.identityFlag = 1;
                return ok(user(u));
            }
            case 418:
                if (u.password != null && !u.password.equals(f.optString("oldPassword"))) {
                    return BackendServer.result(BAD_PASSWORD, "原密码错误", null);
                }
                if (f.optString("newPassword").length() < 6) {
                    return BackendServer.result(BAD_PARAM, "密码格式错误", null);
                }
                u.password = f.optString("newPassword");
                u.randomPwd = null;
                return ok(null);
            default:
                return BackendServer.result(BAD_TYPE, "不支持的消息类型 " + type, null);
        }
    }

    private static JSONObject ok(JSONObject data) {
        return BackendServer.result(OK, "success", data);
    }

    private static String first(String a, String b) {
        return a == null || a.isEmpty() ? (b == null ? "" : b) : a;
    }

    /**
     * 第三方授权码/令牌对应的用户：stand-in 应用只有一个同意授权的用户，"wxcode-<hex>"、"qqopenid-<hex>" 等
     * 按前缀归为同一用户；"<用户>.<随机串>" 取点前部分；其他按原值
     */
    private static String identity(String code) {
        if (code == null) {
            return "";
        }
        int dot = code.indexOf('.');
        if (dot > 0) {
            return code.substring(0, dot);
        }
        return code.matches("[a-z]+-[0-9a-fA-F]{16,}") ? code.substring(0, code.indexOf('-')) : code;
    }

    private static User third(BackendServer s, String key, int regType) {
        User t = s.find(key);
        if (t == null) {
            t = s.newUser(regType);
            t.thirdKey = key;
            t.userName = "u" + t.userId;
        }
        s.newToken(t);
        t.loginType = regType;
        return t;
    }

    /** 未实名或未满8岁不能充值；8-16岁每月50元，16-18岁每月200元；成年不限（-1） */
    private static int surplus(BackendServer s, User u) {
        if (u.identityFlag == 0 || u.age < 8) {
            return 0;
        }
        if (u.age >= 18) {
            return -1;
        }
        int spent = 0;
        long monthStart = System.currentTimeMillis() - 30L * 24 * 3600 * 1000;
        for (Order o : s.orders()) {
            if (o.userId == u.userId && o.status == 1 && o.time > monthStart) {
                spent += o.amount;
            }
        }
        return Math.max(0, (u.age < 16 ? 5000 : 20000) - spent);
    }

    private static String infullData(BackendServer s, Order o, int infullType) throws JSONException {
        if (infullType == 39) {
            return new JSONObject().put("appid", s.settings.optString("wxAppId")).put("partnerid", "1900000001")
                    .put("prepayid", "wx" + o.centerOrderNo).put("package", "Sign=WXPay").put("noncestr", o.platformOrderNo)
                    .put("timestamp", String.valueOf(o.time / 1000)).put("sign", Integer.toHexString(o.platformOrderNo.hashCode())).toString();
        }
        return "app_id=" + s.settings.optString("aliPayAppId") + "&out_trade_no=" + o.platformOrderNo + "&total_amount="
                + (o.amount / 100.0) + "&subject=" + o.productName + "&sign=" + Integer.toHexString(o.platformOrderNo.hashCode());
    }

    private static JSONObject user(User t) throws JSONException {
        JSONObject d = new JSONObject().put("userId", t.userId).put("openId", t.openId).put("unionId", t.unionId)
                .put("accessToken", t.token).put("token", t.token).put("retoken", t.retoken).put("regType", t.regType)
                .put("loginType", t.loginType).put("userName", t.userName).put("nickName", t.userName)
                .put("mobile", t.mobile == null ? "" : t.mobile).put("realNameStatus", t.identityFlag == 1 ? 2 : 0)
                .put("userStatus", t.identityFlag == 1 && t.age < 18 ? 2 : 1).put("realName", t.realName == null ? "" : t.realName)
                .put("idCard", t.idCard == null ? "" : t.idCard.substring(0, 4) + "**********" + t.idCard.substring(14))
                .put("age", Math.max(t.age, 0)).put("identityFlag", t.identityFlag).put("lastIdentityFlag", t.identityFlag)
                .put("adultFlag", t.age >= 18 ? 1 : 0).put("authId", t.userId).put("cancelState", t.cancelState);
        if (t.randomPwd != null) {
            d.put("randomPwd", t.randomPwd);
        }
        return d;
    }
}
