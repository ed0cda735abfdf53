/*
 * Keeps the current user's id, name, role and login type in static fields, with setters that
 * either reject invalid values by throwing ParamException or replace them with defaults. The
 * getters apply the same defaults again, so fields that were never set still read as the default
 * values.
 */
package com.lanrelor.orion.hx.setting;

import com.lanrelor.orion.hx.exception.ParamException;
import com.lanrelor.orion.sdk.core.config.OrionConfig;
import com.lanrelor.sdk.core.utils.StringHelper;

import java.util.Locale;

public class UserSettings {

    private static int loginType;

    // cpUserId 值应该大于0
    private static volatile int cpUserId;

    private static String userName;

    private static String roleId;

    public static int getCpUserId() {
        return cpUserId;
    }

    /**
     * Accepts any value, including 0 or negatives, which setCpUserId would reject.
     */
    public static void setCpUserIdUnchecked(int cpUserId) {
        UserSettings.cpUserId = cpUserId;
    }

    public static void setCpUserId(int cpUserId) throws ParamException {
        // Any value below 1 throws, so 0 is rejected and 1 is accepted.
        if (cpUserId < 1) {
            String error = String.format(Locale.getDefault(),
                    "[can't use invalid 'cpUserId' %d]", cpUserId);
            throw new ParamException(error);
        }

        UserSettings.cpUserId = cpUserId;
    }

    public static void setRoleId(String roleId) {
        // A value that isRealEmpty reports as empty is stored as OrionConfig.DEFAULT_ROLE_ID.
        UserSettings.roleId = StringHelper.isRealEmpty(roleId) ?
                OrionConfig.DEFAULT_ROLE_ID : roleId;
    }

    public static String getRoleId() {
        // Falls back as well, so reading before any setRoleId call still returns the default.
        return StringHelper.isRealEmpty(UserSettings.roleId) ?
                OrionConfig.DEFAULT_ROLE_ID : UserSettings.roleId;
    }

    public static void checkCpUserName(String cpUserName) {
        StringHelper.isRealEmpty(cpUserName);
    }

    public static void setLoginType(int loginType) throws ParamException {
        // 0 is allowed; only negative values throw.
        if (loginType < 0) {
            String error = String.format(Locale.getDefault(),
                    "[can't use invalid loginType: %d.]", loginType);
            throw new ParamException(error);
        }
        UserSettings.loginType = loginType;
    }

    public static int getLoginType() {
        return UserSettings.loginType;
    }

    public static void ignoreLoginType(int loginType) {}

    /**
     * {@link UserSettings#setUserName(String)}
     * @param userName 仅供检测使用
     */
    @SuppressWarnings({"unused"})
    public static void checkUserName(String userName) throws ParamException {
        // Only validates the name and stores nothing; setUserName does the storing.
        if (StringHelper.isRealEmpty(userName)) {
            String error = String.format(Locale.getDefault(),
                    "[can't use invalid 'userName' %s]", userName);
            throw new ParamException(error);
        }
    }

    public static void setUserName(String userName) {
        // An empty name is stored as the string "-500", and getUserName returns the same string
        // for an empty or unset field.
        UserSettings.userName = StringHelper.isRealEmpty(userName) ?
                String.valueOf(-500) : userName;
    }

    public static String getUserName() {
        return StringHelper.isRealEmpty(UserSettings.userName) ?
                String.valueOf(-500) : UserSettings.userName;
    }

}
