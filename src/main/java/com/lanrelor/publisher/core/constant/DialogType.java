/*
 * Int codes that name the SDK's dialogs, plus a range check and a style lookup keyed on those
 * codes. Each code declared here is distinct, but they are not declared in numeric order, and
 * values such as 11–15, 32, 34–48, 57–63 and 66 are unused. Check the whole list before choosing a
 * new value. Take extra care inside 56–65, because any code there changes the dialog style.
 */
package com.lanrelor.publisher.core.constant;

public class DialogType {
    public static final int PERSON_CENTER = 24;//个人中心
    public static final int DEVICE_MOBILE_LOGIN = 1; //设备登陆注册弹窗
    public static final int LOGIN_MOBILE = 2; //手机登陆弹窗
    public static final int LOGIN_ACCOUNT = 3; //账号登陆弹窗
    public static final int REGISTER_ACCOUNT = 4; //账号注册弹窗
    public static final int SET_PWD_FIRST = 5; // 首次设置密码弹窗
    public static final int FIND_PWD_MOBILE = 6; //通过手机找回密码
    public static final int FIND_PWD_COMMIT = 7; //找回密码提交
    public static final int NO_LEFT = 0;  //没有剩余弹框
    public static final int  BIND_CP_USER = 31;//手机号绑定cp用户id弹窗
    public static final int EXCHANGE_ACCOUNT = 9; //游客转账号弹窗
    public static final int PAY = 10; //支付弹窗
    public static final int VERIFIED_IDENTITY = 8;//验证身份弹框
    public static final int QUICK_AUTH = 16;
    public static final int QUICK_AUTH_FINISH = 33;
    public static final int BIND_MOBILE = 17; //绑定手机号弹窗
    public static final int SEND_MESSAGE = 18; //发送短信验证码弹窗
    public static final int SELECT_PAY_TYPE = 19; //选择支付方式
    public static final int PRIVACY = 20;//隐私弹框
    public static final int CLIENT_UPDATE = 21;//客户端升级弹框
    public static final int THIRD_LOGIN = 22; //三方登陆弹窗
    public static final int SHARE = 23; //分享弹框
    public static final int MOBILE_RESET_PWD = 25; //通过手机重置密码
    public static final int EDIT_PWD = 26; //修改密码弹窗
    //防沉迷
    public static final int CHILD_VERIFIED_IDENTITY = 27;//验证身份弹框
    public static final int CHILD_REST = 28;//休息弹框
    public static final int RESET_MOBILE = 29;//重新设置手机号
    public static final int UPDATE_MOBILE = 30;//直接绑定弹框

    public static final int ACCOUNT_MANAGE = 55;// 账号管理

    public static final int VERIFY_ID_SELECT = 54;//防沉迷身份选择

    public static final int RANDOM_SET_MOBILE = 49;//随机账号登陆时的设置手机号

    public static final int RANDOM_UPGRADE = 50;//随机账号单独升级
    public static final int INFULL_ADDICT = 53;//需要实名的充值
    public static final int RANDOM_UPGRADE_CONFIRM = 51;//随机账号转成功

    public static final int ADDICT_LOGOUT_CONFIRM = 52;//切换账号防沉迷退出

    public static final int DEL_ACCOUNT_FINISH = 65; //拉起注销账号窗口
    public static final int DEL_ACCOUNT_NOTICE = 56; //账号注销说明弹窗
    public static final int DEL_ACCOUNT_SECURITY_CHECK = 64; //安全验证弹窗

    // 手机号升级新流程
    public static final int MOBILE_UPDATE_CHECK_OLD = 70; //验证原手机号流程
    public static final int MOBILE_UPDATE_CHECK_NEW = 71; //输入新手机号流程
    public static final int MOBILE_UPDATE_FINISH = 72; //完成绑定流程
    public static final int MOBILE_UPDATE_PROCEED = 73; //直接更换流程

    public static final int RANDOM_UPGRADE_TIP = 67;//游客升级提示
    public static final int MOBILE_UPDATE_CONFIRM_NO = 68;//非本人申请更换手机号提示
    public static final int MOBILE_UPDATE_CONFIRM_ACCOUNT_INFO = 69;//更换手机号确认账号信息

    public static final int LOGIN_MOBILE_PWD = 74; //手机密码登录

    /**
     * Inclusive range 56 through 65. Of the codes declared here, only DEL_ACCOUNT_NOTICE (56),
     * DEL_ACCOUNT_SECURITY_CHECK (64) and DEL_ACCOUNT_FINISH (65) fall inside it. Any new code
     * given a value from 57 to 63 would also count as an account-deletion dialog.
     */
    public static boolean isDelAccountDialog(int dialogType) {
        return dialogType >= 56 && dialogType <= 65;
    }

    /**
     * 获取对话框样式名称
     * @param dialogType
     * @return
     */
    public static String getDialogStyleName(int dialogType) {
        // Only the account-deletion range gets the full-screen style name. For example, 64 returns
        // "gp_style_full_screen_dialog", while 24 or 74 falls through to "gp_style_custom_dialog".
        if (isDelAccountDialog(dialogType)) {
            // 注销账号相关的对话框
            return "gp_style_full_screen_dialog";
        }
        return "gp_style_custom_dialog";
    }
}
