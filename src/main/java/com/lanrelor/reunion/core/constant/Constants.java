/*
 * Holds channel ids and key strings as compile-time constants, which the Java compiler inlines
 * into every class that reads them, so a changed value takes effect there only after those classes
 * are recompiled.
 */
package com.lanrelor.reunion.core.constant;

/**
 * 全局数据
 */
public class Constants {
	
	/**
	 * gaia渠道id
	 */
	public static final int GAIA_CHANNEL_ID = 1;

	/**
	 * 小程序渠道id
	 */
	public static final int MINI_CHANNEL_ID = 9999;

	/**
	 * infullType查询Key
	 */
	public static final String KEY_INFULL_TYPE = "infullType";

	/**
	 * 特殊服务地址查詢Key
	 */
	public static final String KEY_CHILD_PROTECT_URL = "childProtectUrl";
	/**
	 * From here each value is the literal key string, so renaming a constant keeps the key but
	 * editing a value changes the key itself.
	 */
	public static final String KEY_SHARE_SDK_URL = "shareSdkUrl";
	public static final String KEY_USER_AGREEMENT = "userAgreement";
	public static final String KEY_PRIVACY_POLICY = "privacyPolicy";
	public static final String KEY_PERSONAL_INFO_URL = "personalInfoUrl";
	public static final String KEY_ACCOUNT_DELETE_URL = "accountDeleteUrl";
	public static final String EXTEND_INFO = "extendInfo";
	public static final String SHARE_TITLE = "title";
	public static final String SHARE_CONTENT = "content";
	public static final String SHARE_TARGET_URL = "targetUrl";
	public static final String SHARE_IMG_PATH_LIST = "imgPathList";
	public static final String SHARE_IF_SYSTEM_FLAG = "ifSystem";
	public static final String SHARE_WAY_LIST = "shareWayList";
	public static final String GROUP_LABEL_ID = "groupLabelId";
	public static final String HASH_TAG_IDS = "hashTagIds";
	public static final String EXPAND_DATA = "expandData";

	public static final String HAS_AUTH = "hasAuth";
	public static final String HAS_AUTH_CODE = "hasAuthCode";

	public static final String TAP_ADDICT_TOKEN = "tapAddictToken";
}
