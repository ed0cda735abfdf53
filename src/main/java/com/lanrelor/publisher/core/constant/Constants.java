/*
 * Shared constants for the publisher SDK. They cover channel ids, input length limits for
 * accounts, real names, passwords, verification codes, mobile numbers and ID cards, and the string
 * keys used to pass values through intents, dialog results and caches. The class holds no state
 * and no methods, so nothing here depends on call order.
 */
package com.lanrelor.publisher.core.constant;

/**
 * Every field is public static final and set from a literal, which makes each one a compile-time
 * constant. Java copies its value into each class that reads it, so after changing a value, every
 * class that reads it must be recompiled.
 */
public class Constants {
    /**
     * 渠道id
     */
    public static final int GAIA_CHANNEL_ID = 1;
    /**
     * tap渠道次渠道id
     */
    public static final int TAP_SECONDARY_CHANNEL_ID = 100025;

    /**
     * cp的参数在intent中的key
     */
    public static final String INTENT_EXTRA_ENFORCE = "enforce"; //强制登陆
    /**
     * 默认字符编码
     */
    public static final String DEFAULT_CHARSET_NAMEc = "UTF-8";
    /**
     * 账号最小长度
     */
    public static final int ACCOUNT_MIN_LEN = 6;
    /**
     * 账号最大长度
     */
    public static final int ACCOUNT_MAX_LEN = 14;
    /**
     * 实名最小长度
     */
    public static final int REAL_NAME_MIN_LEN = 2;
    /**
     * 实名最大长度
     */
    public static final int REAL_NAME_MAX_LEN = 16;
    /**
     * 密码最小长度
     */
    public static final int PWD_MIN_LEN = 6;
    /**
     * 密码最大长度
     */
    public static final int PWD_MAX_LEN = 16;

    /**
     * 验证码长度
     */
    public static final int VERIFY_CODE_LEN = 4;
    /**
     * 手机号码长度
     */
    public static final int MOBILE_LEN = 11;


    /**
     * 15位身份证长度
     */
    public static final int ID_CARD_LEN_15 = 15;
    /**
     * 18位身份证长度
     */
    public static final int ID_CARD_LEN_18 = 18;

    /**
     * cp用户id
     */
    public static final String KEY_CP_USER_ID = "cpUserId";
    /**
     * 用户名称
     */
    public static final String KEY_USER_NAME = "userName";
    /**
     * 注册类型
     */
    public static final String KEY_REG_TYPE = "regType";
    /**
     * 是否需要登陆标志
     */
    public static final String KEY_NEED_LOGIN_FLAG = "needLoginFlag";
    /**
     * 是否转为游客账号标志
     */
    public static final String KEY_EXCHANGE_ACCOUNT = "ifExchangeAccount";

    /**
     * -----------------------------------dialog 回传 key------------------------------------
     */
    /**
     * 弹框回传是否成功标识key
     */
    public static final String KEY_CD = "verifyCd";
    /**
     * 弹框回传手机号key
     */
    public static final String KEY_MOBILE = "mobile";
    /**
     * 需要验证对象key，如手机号等
     */
    public static final String KEY_VERIFY_KEY = "verifyKey";
    /**
     * 验证类型
     */
    public static final String KEY_VERIFY_TYPE = "verifyType";

    /**
     * 三方登陆需要回传的key
     */
    public static final String KEY_THIRD_LOGIN_TYPE = "thirdLoginMsgType";


    /**
     * 第三方登陆信息key
     */
    public static final String KEY_SHOW_NAME = "showName";
    /**
     * 防沉迷相关数据
     */
    public static final String KEY_AGE = "age";
    /**
     * 防沉迷用户核实风控行为类型
     */
    public static final String KEY_BEHAVE_TYPE = "behaveType";
    /**
     * dialog
     */
    public static final String KEY_DIALOG_RATE = "dialogRate";
    /**
     * Plain string key with no doc comment of its own; the constant fixes only the key text, not
     * the type of value stored under it.
     */
    public static final String KEY_DIALOG_TYPE = "dialogType";

    public static final String KEY_PAY_INFULL_DATA = "infullData";

    public static final String KEY_ENCRYPT = "gaia";

    //游客充值弹框类型字段
    public static final String INFULL_TYPE = "infullType";
    //游客分享弹框类型字段
    public static final String DIALOG_RATE = "mDialogRate";
    //游客分享充值弹框从哪里打开的类型字段
    public static final String FROM_TYPE = "fromDialog";
    /**
     * Key set alongside FROM_TYPE in the same group of guest share and pay dialog fields; the two
     * keys are different strings, so both can sit in one bundle.
     */
    public static final String TARGET_TYPE = "targetDialog";

    //历史用户授权信息的缓存key
    public static final String GAIA_CACHE_KEY_HISTORY_USER_AUTH = "historyUserAuth";


    /**
     * String key only; which component reads or writes it is decided by its callers.
     */
    public static final String GAIA_POP_COORDINATE = "gaiaPopCoordinate";

    //web页面的地址
    public static final String WEB_VIEW_URL = "webViewUrl";


    /**
     * Int constant; unlike its neighbours, its name begins in lower case, and callers must spell
     * it exactly so.
     */
    public static final int gp_RETRY_TIMES = 3; //失败重连3次


    //发送短信的等待时长
    public static final int SEND_MESSAGE_WAIT = 60;

}
