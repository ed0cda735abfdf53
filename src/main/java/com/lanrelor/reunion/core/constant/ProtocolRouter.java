/*
 * Maps numeric protocol type ids to the BaseResponse subclass for each reply, and keeps a separate
 * set of ids reported as supported messages. Both tables are filled once in the static initializer
 * and only read afterwards through getHandlerClass and supportsMessage. The two lookups are
 * independent: an id can have a handler class without being in the supported set.
 */
package com.lanrelor.reunion.core.constant;

import com.lanrelor.reunion.net.BaseResponse;
import com.lanrelor.reunion.response.AchievementResponse;
import com.lanrelor.reunion.response.CommonResponse;
import com.lanrelor.reunion.response.ExtraInfoResponse;
import com.lanrelor.reunion.response.GameAddictionResponse;
import com.lanrelor.reunion.response.InfullPayResult;
import com.lanrelor.reunion.response.LoginResponse;
import com.lanrelor.reunion.response.PayCheckResponse;
import com.lanrelor.reunion.response.PayLimitResponse;
import com.lanrelor.reunion.response.PayResult;
import com.lanrelor.reunion.response.ProductInfoResponse;
import com.lanrelor.reunion.response.PurchaseCallbackResponse;
import com.lanrelor.reunion.response.PurchaseOrderResponse;
import com.lanrelor.reunion.response.PurchaseRecordResponse;
import com.lanrelor.reunion.response.UserExtraResponse;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ProtocolRouter {

    private static final int TY_LOGIN = 1;
    private static final int TY_USER_INIT = 3;
    private static final int TY_HEART_BEAT_RESPONSE = 4;
    private static final int TY_GET_USER_EXTRA_INFO = 5;
    private static final int TY_ACHIEVEMENT_QUEST_LIST = 261;
    private static final int TY_OUT_PAY_REGISTER = 266;
    private static final int TY_GET_PAY_LIMIT = 268;
    private static final int TY_GET_PAY_CHECK_INFO = 270;
    private static final int TY_GET_PAY_RESULT = 274;
    private static final int TY_GAME_CONFIG_INFO = 275;
    private static final int TY_GET_APP_STORE_PROD_ID_LIST = 292;
    private static final int TY_GET_INFULL_PAY_RESULT = 297;
    private static final int TY_GET_APP_STORE_PROD_INFO = 298;
    private static final int TY_GET_APP_STORE_ORDER_ID_LIST = 299;
    private static final int TY_GET_APP_STORE_TRADE_ID = 300;
    private static final int TY_APP_STORE_PURCHASE_CALLBACK = 301;
    private static final int TY_GET_GAME_ADDICTION_INFO = 302;
    private static final int TY_APP_STORE_PURCHASE_RESULT = 303;
    private static final int TY_GET_EXTRA_INFO = 305;

    /**
     * Holds all nineteen TY_ ids; several share a class, e.g. 3, 4, 266, 275 and 301 map to
     * CommonResponse and 292 and 299 to PurchaseRecordResponse.
     */
    private static Map<Integer, Class<? extends BaseResponse>> handlerClasses = new HashMap<>();

    /**
     * Six ids, each also mapped in handlerClasses; the rest, such as login id 1, have a handler
     * while supportsMessage returns false for them.
     */
    private static Set<Integer> supportedIds = new HashSet<>();

    static {
        // Each id is put once, so no entry is overwritten and order does not matter. A new
        // protocol needs a TY_ constant and a put here, plus an add below if supportsMessage
        // should report it.
        handlerClasses.put(TY_LOGIN, LoginResponse.class);
        handlerClasses.put(TY_ACHIEVEMENT_QUEST_LIST, AchievementResponse.class);
        handlerClasses.put(TY_GET_PAY_CHECK_INFO, PayCheckResponse.class);
        handlerClasses.put(TY_USER_INIT, CommonResponse.class);
        handlerClasses.put(TY_HEART_BEAT_RESPONSE, CommonResponse.class);
        handlerClasses.put(TY_GET_USER_EXTRA_INFO, UserExtraResponse.class);
        handlerClasses.put(TY_GET_PAY_LIMIT, PayLimitResponse.class);
        handlerClasses.put(TY_OUT_PAY_REGISTER, CommonResponse.class);
        handlerClasses.put(TY_GET_PAY_RESULT, PayResult.class);
        handlerClasses.put(TY_GET_INFULL_PAY_RESULT, InfullPayResult.class);
        handlerClasses.put(TY_GAME_CONFIG_INFO, CommonResponse.class);
        handlerClasses.put(TY_GET_APP_STORE_PROD_ID_LIST, PurchaseRecordResponse.class);
        handlerClasses.put(TY_GET_APP_STORE_PROD_INFO, ProductInfoResponse.class);
        handlerClasses.put(TY_GET_APP_STORE_ORDER_ID_LIST, PurchaseRecordResponse.class);
        handlerClasses.put(TY_GET_APP_STORE_TRADE_ID, PurchaseOrderResponse.class);
        handlerClasses.put(TY_APP_STORE_PURCHASE_CALLBACK, CommonResponse.class);
        handlerClasses.put(TY_GET_GAME_ADDICTION_INFO, GameAddictionResponse.class);
        handlerClasses.put(TY_APP_STORE_PURCHASE_RESULT, PurchaseCallbackResponse.class);
        handlerClasses.put(TY_GET_EXTRA_INFO, ExtraInfoResponse.class);

        supportedIds.add(TY_ACHIEVEMENT_QUEST_LIST);
        supportedIds.add(TY_GET_USER_EXTRA_INFO);
        supportedIds.add(TY_GET_PAY_LIMIT);
        supportedIds.add(TY_GAME_CONFIG_INFO);
        supportedIds.add(TY_GET_APP_STORE_ORDER_ID_LIST);
        supportedIds.add(TY_APP_STORE_PURCHASE_CALLBACK);
    }

    /**
     * Unmapped ids return null, as HashMap.get would alone, so callers must check for null.
     * Example: 305 gives ExtraInfoResponse, 2 gives null.
     */
    public static Class<? extends BaseResponse> getHandlerClass(int type) {
        if (handlerClasses.containsKey(type)) {
            return handlerClasses.get(type);
        }
        return null;
    }

    /**
     * Plain set membership, independent of getHandlerClass: 275 gives true, 1 gives false.
     */
    public static boolean supportsMessage(int protocol) {
        return supportedIds.contains(protocol);
    }

}
