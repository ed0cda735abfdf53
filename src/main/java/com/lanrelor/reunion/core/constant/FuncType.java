/*
 * Enumerates the optional SDK feature operations a caller can request, from the floating button
 * and account actions to achievements, TapTap and app-store functions, channel configuration and
 * ad options. The constants carry no fields or methods, so each is identified only by its name and
 * position.
 */
package com.lanrelor.reunion.core.constant;

/**
 * With no stored codes, ordinal() shifts when constants are inserted or reordered while name()
 * stays fixed, so new entries keep existing ordinals only when appended at the end.
 */
public enum FuncType {
    /**
     * 显示悬浮按钮
     */
    FLOAT_VIEW,
    /**
     * 隐藏悬浮按钮
     */
    FLOAT_HIDE,
    /**
     * 打开个人中心
     */
    OPEN_PERSONAL_CENTER,
    /**
     * 删除账户
     */
    DEL_ACCOUNT,
    /**
     * 显示防沉迷
     */
    SHOW_CHILD_ADDICT_NOTICE,
    /**
     * 取消账号实名验证
     */
    CANCEL_VERIFY_ID_CHECK,
    /**
     * 打开随机登录
     */
    OPEN_RANDOM_LOGIN,
    /**
     * 注册账号
     */
    REGISTER_ACCOUNT,
    /**
     * 切换账号
     */
    EXCHANGE_ACCOUNT,
    /**
     * 关注微博账号
     */
    FOLLOW_WB_ACCOUNT,
    /**
     * 加入QQ群
     */
    JOIN_QQ_GROUP,

    /**
     * 检验Taptap支付限额
     */
    CHECK_TAP_PAY_LIMIT,

    /**
     * 注入baseContext
     */
    INIT_ATTACH_BASE_CONTEXT,

    /**
     * 显示成就页面
     */
    SHOW_ACHIEVEMENT_PAGE,
    /**
     * 触发唯一成就
     */
    REACH_ACHIEVE,
    /**
     * 进行阶梯成就
     */
    GROW_STEPS,
    /**
     * 完成阶梯
     */
    MAKE_STEPS,

    /**
     * 是否显示成就Toast
     */
    SET_ACHIEVE_TOAST,

    /**
     * 获取全部成就
     */
    GET_LOCAL_ALL_ACHIEVEMENTS,
    /**
     * 获取用户成就
     */
    GET_LOCAL_USER_ACHIEVEMENTS,

    /**
     * 绑玩家的TapTapID和游戏的账号ID
     */
    BIND_TAP_APP_ACCOUNT,
    /**
     * 获取TapID绑定的状态信息
     */
    GET_BIND_TAP_ACCOUNT_STATUS,

    /**
     * 是否安装TapTap
     */
    GET_IS_TAP_CLIENT_INSTALLED,
    /**
     * 通过TapTap更新游戏
     */
    TAP_UPDATE_GAME,

    /**
     * 设置屏幕方向
     */
    SET_APP_SCREEN_ORIENTATION,

    /**
     * 渠道自定义配置
     */
    SET_APP_CONFIG_CUSTOM,

    /**
     * 调用应用商店评价功能
     */
    OPEN_REVIEW_IN_APP_STORE,

    /**
     * 调用应用商店更新功能
     */
    OPEN_UPDATE_IN_APP_STORE,

    /**
     * 获取当前包是否支持支付类型
     */
    CHECK_IF_SUPPORT_PAY_TYPE,
    /**
     * 登录前自定义配置
     */
    SET_APP_CONFIG_LOGIN_CUSTOM,

    /**
     * 拉取渠道广告配置
     */
    LOAD_CHANNEL_AD_OPTIONS,
}
