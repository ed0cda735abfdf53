/*
 * Single predicate. It is true only for a non-null user with regType 6 and a blank mobile number,
 * while random login is disabled. A null user gives false.
 */
package com.lanrelor.publisher.account.helper;

import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.utils.CommonUtil;

/**
 * 自动登录前的游客检查：未开放随机账号登录时，未绑定手机的游客需先升级(弹框 67)
 */
public class LoginGuard {

    public static boolean needsRealName(UserAuthInfo authInfo) {
        return authInfo != null && 6 == authInfo.getRegType() && CommonUtil.isBlank(authInfo.getMobile())
                && !AppInfoHelper.checkRandomLogin();
    }
}
