/*
 * Runs the login flow as a chain of dialogs, each driven by a message on one handler. Each dialog
 * is built with loginHandler and asks for the next step by sending a message. Its what is the next
 * dialog type, arg1 the dialog it came from, arg2 a mode, plus optional bundle keys such as
 * mobile, userName and behaveType. handleMessage routes each message to a show method that unpacks
 * those fields. startAutoLogin and verifyLogin check the cached UserAuthInfo in UserStore, then
 * consult DialogConfig or the server. They either post a further dialog or report success through
 * the login callback and finish; failures fall back through applyAuthInfo.
 */
package com.lanrelor.publisher.account.view.login;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;

import com.lanrelor.publisher.GaiaPublishManager;
import com.lanrelor.publisher.account.AccountManager;
import com.lanrelor.publisher.account.entity.DialogInfo;
import com.lanrelor.publisher.account.manager.AccountSwitchGuard;
import com.lanrelor.publisher.account.manager.DialogConfig;
import com.lanrelor.publisher.account.manager.GameStartChecker;
import com.lanrelor.publisher.account.helper.LoginGuard;
import com.lanrelor.publisher.account.helper.LoginLogger;
import com.lanrelor.publisher.account.manager.RealNameVerifier;
import com.lanrelor.publisher.account.manager.UserStore;
import com.lanrelor.publisher.account.listener.ConfirmListener;
import com.lanrelor.publisher.account.callback.LoginCallback;
import com.lanrelor.publisher.account.core.constant.AccountErrorCode;
import com.lanrelor.publisher.account.core.constant.VerifyType;
import com.lanrelor.publisher.logic.RequestSender;
import com.lanrelor.publisher.account.request.CheckLoginRequest;
import com.lanrelor.publisher.account.handler.LoginHandler;
import com.lanrelor.publisher.account.response.LoginResponse;
import com.lanrelor.publisher.pay.view.BaseActivity;
import com.lanrelor.publisher.account.view.dialog.AccountCancelDialog;
import com.lanrelor.publisher.account.view.dialog.ChildRestDialog;
import com.lanrelor.publisher.account.view.dialog.MobileUpdateCheckOldDialog;
import com.lanrelor.publisher.account.view.dialog.DeleteAccountSubmittedDialog;
import com.lanrelor.publisher.account.view.dialog.GaiaBaseDialog;
import com.lanrelor.publisher.account.view.dialog.LoginClientUpdateDialog;
import com.lanrelor.publisher.account.view.dialog.MobileUpdateFinishDialog;
import com.lanrelor.publisher.account.view.dialog.BindMobileDialog;
import com.lanrelor.publisher.account.view.dialog.RandomUpgradeConfirmDialog;
import com.lanrelor.publisher.account.view.dialog.VerifyIdentityDialog;
import com.lanrelor.publisher.account.view.dialog.RandomSetMobileDialog;
import com.lanrelor.publisher.account.view.dialog.DeleteAccountNoticeDialog;
import com.lanrelor.publisher.account.view.dialog.MobileUpdateConfirmAccountDialog;
import com.lanrelor.publisher.account.view.dialog.AddictLogoutDialog;
import com.lanrelor.publisher.account.view.dialog.PersonCenterDialog;
import com.lanrelor.publisher.account.view.dialog.AlipayVerifyDialog;
import com.lanrelor.publisher.account.view.dialog.ResetMobileDialog;
import com.lanrelor.publisher.account.view.dialog.LoginSelectDialog;
import com.lanrelor.publisher.account.view.dialog.MobilePwdLoginDialog;
import com.lanrelor.publisher.account.view.dialog.MobileTipDialog;
import com.lanrelor.publisher.account.view.dialog.MobileUpdateConfirmNoDialog;
import com.lanrelor.publisher.account.view.dialog.AccountManageDialog;
import com.lanrelor.publisher.account.view.dialog.SetPasswordDialog;
import com.lanrelor.publisher.account.view.dialog.RandomUpgradeTipDialog;
import com.lanrelor.publisher.account.view.dialog.PrivacyDialog;
import com.lanrelor.publisher.account.view.dialog.QuickAuthDialog;
import com.lanrelor.publisher.account.view.dialog.MobileUpdateCheckNewDialog;
import com.lanrelor.publisher.account.view.dialog.EditPasswordDialog;
import com.lanrelor.publisher.account.view.dialog.MobileUpdateProceedDialog;
import com.lanrelor.publisher.account.view.dialog.UpdateMobileDialog;
import com.lanrelor.publisher.account.view.dialog.AccountListDialog;
import com.lanrelor.publisher.account.view.dialog.MobileLoginDialog;
import com.lanrelor.publisher.account.view.dialog.DeviceLoginDialog;
import com.lanrelor.publisher.account.view.dialog.VerifyIdSelectDialog;
import com.lanrelor.publisher.account.view.dialog.FindPasswordDialog;
import com.lanrelor.publisher.account.view.dialog.FindPasswordCommitDialog;
import com.lanrelor.publisher.account.view.dialog.RandomUpgradeDialog;
import com.lanrelor.publisher.account.view.dialog.DeleteAccountCheckDialog;
import com.lanrelor.publisher.account.view.dialog.RegisterAccountDialog;
import com.lanrelor.publisher.account.view.dialog.UserNameDialog;
import com.lanrelor.publisher.account.view.dialog.VerifyDialog;
import com.lanrelor.publisher.account.view.dialog.SmsCodeDialog;
import com.lanrelor.publisher.account.view.dialog.BindCpUserDialog;
import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.constant.AddictLimitType;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.core.listener.RequestListener;
import com.lanrelor.publisher.logic.IResponse;
import com.lanrelor.publisher.logic.RequestMsg;
import com.lanrelor.publisher.thirdparty.apiadapter.IQqAdapter;
import com.lanrelor.publisher.utils.CommonUtil;
import com.lanrelor.publisher.utils.NetUtil;
import com.lanrelor.publisher.utils.PublishLog;

/**
 * The activity has no screen content of its own beyond the layout set in onCreate. Every visible
 * step is a dialog bound to this activity and to loginHandler, so finishing the activity ends the
 * whole flow.
 */
public class PublishLoginActivity extends BaseActivity {

    /**
     * The entry dialog pair read from the launching intent in onCreate and nowhere else. Being
     * static, they keep the values of the most recent launch. Locals and parameters with the same
     * names in the handler and in several methods shadow them, so those methods never read these
     * fields.
     */
    private static int fromDialog;
    private static int targetDialog;

    /**
     * The one handler shared by every dialog opened here. A message sent to it by a dialog or by
     * postMessage is handled on a later turn of the main loop, after the sender's own code has
     * returned. The base handleMessage runs first, then the message passes through both switch
     * statements and the if chain below in that order.
     */
    private LoginHandler loginHandler = new LoginHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // what 33 is a follow-up step. arg1 16 re-checks the login with the server; arg1
                // 20 shows the child-rest or quick-login dialog.
                case DialogType.QUICK_AUTH_FINISH:
                    // arg1 16 with what 33 is the pair showQuickAuthDialog posts for a random
                    // user. Any other arg1 besides 16 and 20 is ignored here.
                    if (msg.arg1 == 16) {
                        verifyLogin(0);
                    } else if (msg.arg1 == 20) {
                        // checkLoginState has already opened a fallback login dialog when it
                        // returns false, so nothing more is done.
                        if (!checkLoginState(msg.arg1)) {
                            return;
                        }
                        // checkLoginState has just confirmed that auth info exists and carries a
                        // non-blank token, so the fields read here come from a usable session.
                        UserAuthInfo userAuthInfo = UserStore.getAuthInfo();
                        handleSwitch(msg.arg1, userAuthInfo.getOpenId(), userAuthInfo.getRegType(), userAuthInfo.getShowName());
                    }
                    break;
                case DialogType.DEVICE_MOBILE_LOGIN:
                    showDeviceLoginDialog(msg.arg1);
                    break;
                case DialogType.LOGIN_MOBILE:
                    // Stays null when the sender attached no mobile. MobileLoginDialog then gets
                    // no number to prefill, as with the null passed from checkLoginState and
                    // applyAuthInfo.
                    String cacheMobile = null;
                    if (null != msg.getData()) {
                        cacheMobile = msg.getData().getString("mobile");
                    }
                    showMobileLoginDialog(msg.arg1, cacheMobile);
                    break;
                case DialogType.LOGIN_ACCOUNT:
                    String userName = null;
                    Bundle bundle = msg.getData();
                    if (null != bundle) {
                        userName = bundle.getString("userName");
                    }
                    showAccountDialog(msg.arg1, userName);
                    break;
                case DialogType.REGISTER_ACCOUNT:
                    showRegisterAccountDialog(msg.arg1);
                    break;
                case DialogType.SET_PWD_FIRST:
                    showSetPasswordDialog(msg);
                    break;
                case DialogType.FIND_PWD_MOBILE:
                    showFindPasswordDialog(msg);
                    break;
                case DialogType.FIND_PWD_COMMIT:
                    showFindPasswordCommitDialog(msg);
                    break;
                case DialogType.VERIFIED_IDENTITY:
                    showVerifyIdentityDialog(msg);
                    break;
                // A bare literal what value, routed to the Alipay verification dialog with the
                // same arg1 and behaveType handling as the identity dialogs.
                case 75:
                    showAlipayVerifyDialog(msg);
                    break;
                case DialogType.CHILD_VERIFIED_IDENTITY:
                    showVerifyDialog(msg);
                    break;
                case DialogType.EXCHANGE_ACCOUNT:
                    showAccountListDialog(msg.arg1);
                    break;
                case DialogType.QUICK_AUTH:
                    startAutoLogin(msg);
                    break;
                case DialogType.BIND_MOBILE:
                    showBindMobileDialog(msg);
                    break;
                // No break here, so control runs into default, which only breaks.
                case DialogType.SEND_MESSAGE:
                    showSmsCodeDialog(msg);
                default:
                    break;
            }
            // This second switch is reached after the first one for every message, so a what value
            // listed in both would open two dialogs. Keep each value in only one place.
            switch (msg.what) {
                case DialogType.CLIENT_UPDATE:
                    showLoginClientUpdateDialog(msg.arg1);
                    break;
                case DialogType.THIRD_LOGIN:
                    // A local that shadows the static targetDialog field, holding the sender's
                    // arg1 for the login select dialog.
                    int targetDialog = msg.arg1;
                    int thirdLoginMsgType = 0;
                    // The type defaults to 0 when the sender gave none. applyAuthInfo passes 260
                    // or 269 here directly instead of through a message.
                    if (null != msg.getData() && msg.getData().containsKey("thirdLoginMsgType")) {
                        thirdLoginMsgType = msg.getData().getInt("thirdLoginMsgType");
                    }
                    showLoginSelect(targetDialog, thirdLoginMsgType);
                    break;
                case DialogType.PERSON_CENTER:
                    showPersonCenterDialog(msg.arg1);
                    break;
                case DialogType.MOBILE_RESET_PWD:
                    // Message.getData creates an empty Bundle when none was set, so this read does
                    // not fail on a bare message. It yields null when no mobile key was put.
                    String cacheMobile = msg.getData().getString("mobile");
                    showMobileTipDialog(cacheMobile);
                    break;
                case DialogType.EDIT_PWD:
                    showEditPasswordDialog();
                    break;
                case DialogType.RESET_MOBILE:
                    showResetMobileDialog();
                    break;
                case DialogType.UPDATE_MOBILE:
                    // The verify key arrives only through the bundle, so a sender that omits it
                    // opens UpdateMobileDialog with null.
                    String verifyKey = msg.getData().getString("verifyKey");
                    showUpdateMobileDialog(verifyKey);
                    break;
                case DialogType.BIND_CP_USER:
                    showBindCpUserDialog(msg.arg1);
                    break;
                case DialogType.RANDOM_UPGRADE_TIP:
                    showRandomUpgradeTipDialog(msg.arg1);
                    break;
                case DialogType.RANDOM_UPGRADE:
                    showRandomUpgradeDialog(msg.arg1);
                    break;
                case DialogType.RANDOM_SET_MOBILE:
                    showRandomSetMobileDialog();
                    break;
                case DialogType.RANDOM_UPGRADE_CONFIRM:
                    showRandomUpgradeConfirmDialog(msg.arg1);
                    break;
                case DialogType.PRIVACY:
                    showPrivacyDialog(msg.arg1);
                    break;
                case DialogType.ADDICT_LOGOUT_CONFIRM:
                    showAddictLogoutDialog(msg.arg1);
                    break;
                case DialogType.VERIFY_ID_SELECT:
                    showVerifyIdSelectDialog(msg);
                    break;
                case DialogType.DEL_ACCOUNT_NOTICE:
                    showDeleteAccountNoticeDialog(msg);
                    break;
                case DialogType.DEL_ACCOUNT_SECURITY_CHECK:
                    showDeleteAccountCheckDialog(msg);
                    break;
                case DialogType.DEL_ACCOUNT_FINISH:
                    showDeleteAccountSubmittedDialog(msg);
                default:
                    break;
            }
            // Plain equality checks, each tested independently after both switches. A what equal
            // to one of these constants and also to a case above would show two dialogs.
            if (msg.what == DialogType.ACCOUNT_MANAGE) {
                showAccountManageDialog(msg);
            }
            if (msg.what == DialogType.MOBILE_UPDATE_CONFIRM_NO) {
                showMobileUpdateConfirmNoDialog(msg);
            }
            if (msg.what == DialogType.MOBILE_UPDATE_CONFIRM_ACCOUNT_INFO) {
                showMobileUpdateConfirmAccountDialog(msg);
            }
            if (msg.what == DialogType.MOBILE_UPDATE_CHECK_OLD) {
                showMobileUpdateCheckOldDialog(msg);
            }
            if (msg.what == DialogType.MOBILE_UPDATE_CHECK_NEW) {
                showMobileUpdateCheckNewDialog(msg);
            }
            if (msg.what == DialogType.MOBILE_UPDATE_FINISH) {
                showMobileUpdateFinishDialog(msg);
            }
            if (msg.what == DialogType.MOBILE_UPDATE_PROCEED) {
                showMobileUpdateProceedDialog(msg);
            }
            if (msg.what == DialogType.LOGIN_MOBILE_PWD) {
                showMobilePwdLoginDialog(msg);
            }
        }
    };

    /**
     * targetDialog here is the dialog the select screen returns to, and thirdLoginMsgType selects
     * its variant. It is 0 from messages without the key, or 260 and 269 from applyAuthInfo.
     */
    private void showLoginSelect(int targetDialog, int thirdLoginMsgType) {
        LoginSelectDialog dialog = new LoginSelectDialog(this, loginHandler, targetDialog, thirdLoginMsgType);
        dialog.show();
    }

    /**
     * Packs the step into a message as arg1 fromDialog, what targetDialog and arg2 mode. It sends
     * the message instead of calling a show method, so the step runs on a later loop turn. For
     * example, onCreate with no extras sends what 2, arg1 0, arg2 1.
     */
    private void postMessage(int fromDialog, int targetDialog, int mode, Bundle data) {
        Message message = new Message();
        message.arg1 = fromDialog;
        message.what = targetDialog;
        message.arg2 = mode;
        // Only a non-null bundle is attached. Receivers that find no bundle keys fall back to
        // their defaults, such as 0 for behaveType.
        if (null != data) {
            message.setData(data);
        }
        loginHandler.sendMessage(message);
    }

    private void showQuickAuthDialog(int showType, int regType, String showName, String openId) {
        // regType 6 for a random user skips the quick dialog. It posts what 33 with arg1 16 and
        // mode 2 instead, which the handler turns into verifyLogin(0).
        if (6 == regType && UserStore.isRandomUser(openId)) {
            PublishLog.debug(String.format("openQuickAuthDialog cancel, random user : %s", showName));
            postMessage(16, 33, 2, null);
            return;
        }
        // The dialog formats the "logging in as ..." text itself from the name.
        QuickAuthDialog quickLoginDialog = new QuickAuthDialog(PublishLoginActivity.this, loginHandler, showType, regType, showName);
        // The dialog is styled and shown only when it has a window. It gets a transparent
        // background, is pinned to the top of the screen and uses the slide style looked up by
        // resource name.
        if (quickLoginDialog.getWindow() != null) {
            quickLoginDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            quickLoginDialog.getWindow().setGravity(Gravity.TOP);
            quickLoginDialog.getWindow().setWindowAnimations(RViewHelper.getStyleIdByName("gpa_style_quick_login_dialog"));
            quickLoginDialog.show();
        }
    }

    /**
     * userName prefills the user name dialog. It is null when the message bundle had no userName
     * key.
     */
    private void showAccountDialog(int mode, String userName) {
        UserNameDialog dialog = new UserNameDialog(this, loginHandler, mode, userName);
        dialog.show();
    }

    /**
     * DialogConfig type 0 means a first-time flow. It shows the child-rest dialog when online play
     * is allowed; otherwise it ends the login and reports an addiction limit.
     */
    private void handleSwitch(int mode, String openId, int regType, String showName) {
        int type = DialogConfig.getDialogType(openId);
        if (0 == type) {
            if (AccountSwitchGuard.isAllowOnline()) {
                showChildRestDialog(mode);
            } else {
                finish();
                UserStore.clearSession();
                LoginCallback callback = AccountManager.getInstance().getLoginCallback();
                if (null != callback) {
                    callback.onAddictLimit(AddictLimitType.OTHER);
                }
            }
        } else {
            // Any non-zero config type skips the child-rest check and goes straight to the quick
            // auth dialog. That dialog may in turn divert a random user into verifyLogin.
            showQuickAuthDialog(mode, regType, showName, openId);
        }
    }

    /**
     * The checks run in a fixed order: session state, then RealNameVerifier, then the real-name
     * guard, then the remote dialog config. The first check that asks for a dialog posts it and
     * stops. Only when all of them pass does the flow reach handleSwitch.
     */
    private void startAutoLogin(final Message msg) {
        // arg1 is copied into a final local because the callback below runs later. Fields of the
        // original message must not be read there.
        final int targetDialog = msg.arg1;
        if (!checkLoginState(targetDialog)) {
            return;
        }
        final Bundle bundle = new Bundle();
        // behaveType 2 travels with every dialog posted from this method. The show methods that
        // read behaveType default it to 0 for other callers.
        bundle.putInt("behaveType", 2);
        final UserAuthInfo authInfo = UserStore.getAuthInfo();
        int type = RealNameVerifier.verify(authInfo, this);
        // A non-zero result from RealNameVerifier is itself the next dialog type. It is posted
        // with mode 2, for example what equal to that type and arg1 the original target.
        if (0 != type) {
            postMessage(targetDialog, type, 2, bundle);
            return;
        }
        if (LoginGuard.needsRealName(authInfo)) {
            // The guard wants real-name info that RealNameVerifier did not ask for, so what 67 is
            // posted with the same mode 2 and bundle.
            postMessage(targetDialog, 67, 2, bundle);
            return;
        }
        DialogConfig.fetchDialogConfig(authInfo.getOpenId(), new RequestListener() {
            @Override
            public void onSuccess(IResponse response) {
                // pickDialog reads the config that fetchDialogConfig just loaded for this openId.
                // A dialog type of 0 means no dialog is configured for this target.
                DialogInfo dialogEntry = DialogConfig.pickDialog(authInfo.getOpenId(), targetDialog);
                if (0 != dialogEntry.getDialogType()) {
                    // The configured type is mapped to a server type, and the entry's dialog rate
                    // is passed as the message mode (arg2).
                    int type = DialogConfig.toServerType(dialogEntry.getDialogType());
                    // When the mapped type is 8 and verify-id at login is turned off, what 16 is
                    // posted with arg1 8 instead of the type-8 dialog.
                    if (8 == type && !AppInfoHelper.checkVerifyIdAtLogin()) {
                        postMessage(8, 16, dialogEntry.getDialogRate(), bundle);
                    } else {
                        postMessage(targetDialog, type, dialogEntry.getDialogRate(), bundle);
                    }
                } else {
                    // With no configured dialog, the flow continues as a normal switch. It uses
                    // the original message's arg1, read before the message was recycled.
                    handleSwitch(targetDialog, authInfo.getOpenId(), authInfo.getRegType(), authInfo.getShowName());
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(int ret, String msg) {
                // The String parameter msg shadows the outer Message msg, so this toasts the
                // failure text from the server.
                showToast(msg);
                // Only ACCOUNT_NEED_LOGIN keeps the cached account for a manual login. Any other
                // failure falls back to the account list dialog.
                applyAuthInfo(authInfo, ret == AccountErrorCode.ACCOUNT_NEED_LOGIN.getCode(), false);
            }
        });

    }

    private void showChildRestDialog(int mode) {
        ChildRestDialog dialog = new ChildRestDialog(this, loginHandler, mode);
        dialog.show();
    }

    /**
     * Shown when the server reports the account is pending cancellation. Confirming repeats the
     * check with behavior 1; cancelling resets the cancel state and returns to the account list dialog.
     */
    private void showCancelConfirm() {
        ConfirmListener listener = new ConfirmListener() {
            @Override
            public void onConfirm() {
                // Behavior 1 repeats the check after the user accepts the notice shown in this
                // dialog. The handler path uses behavior 0.
                verifyLogin(1);
            }

            @Override
            public void onCancel() {
                // Cancel state is reset before the list opens, and the list is shown with mode 0.
                UserStore.resetCancelState();
                showAccountListDialog(0);
            }
        };
        AccountCancelDialog cancelDialog = new AccountCancelDialog(PublishLoginActivity.this, listener,
                "注意：您帐号目前处于注销中状态，如您在冷静期内继续登录，则视为主动放弃账号注销，请确认是否继续登录操作。");
        cancelDialog.show();
    }

    private void showMobileLoginDialog(int mode, String cacheMobile) {
        MobileLoginDialog dialog = new MobileLoginDialog(this, loginHandler, mode, cacheMobile);
        dialog.show();
    }

    private void showAccountManageDialog(Message msg) {
        AccountManageDialog dialog = new AccountManageDialog(this, loginHandler, msg.arg1);
        dialog.show();
    }

    /**
     * Returns true only when auth info exists and has a non-blank token. Otherwise it has already
     * shown the mobile login dialog or the per-regType login dialog, with a "login disabled" toast.
     */
    private boolean checkLoginState(int targetDialog) {
        // Called before any step that needs a live session. It is called from both the handler's
        // arg1 20 branch and startAutoLogin.
        final UserAuthInfo authInfo = UserStore.getAuthInfo();
        if (null == authInfo) {
            showMobileLoginDialog(targetDialog, null);
            return false;
        }
        if (CommonUtil.isBlank(authInfo.getOpenToken())) {
            // A blank token sends the user to manual login. The "login disabled" toast is shown,
            // the login state is set to 1 and the dialog is chosen by regType.
            applyAuthInfo(authInfo, true, true);
            return false;
        }
        return true;
    }

    private void showEditPasswordDialog() {
        EditPasswordDialog dialog = new EditPasswordDialog(this, loginHandler);
        dialog.show();
    }

    /**
     * Asks the server to confirm the cached session and finishes the login on success. Behavior is
     * 0 from the handler and 1 after the user confirms the cancellation notice.
     */
    private void verifyLogin(int behavior) {
        final UserAuthInfo authInfo = UserStore.getAuthInfo();
        if (null == authInfo) {
            // With no auth info there is nothing to send, so the result is logged as 0 and the
            // plain mobile login dialog opens.
            LoginLogger.logResult(UserStore.getLoginTag(), 0, "登录状态失效(authInfo is null)");
            showMobileLoginDialog(0, null);
            return;
        }
        // The network check only toasts and logs. Execution continues, so the request below is
        // still sent and its outcome arrives in onSuccess or onFail.
        if (!NetUtil.isNetworkConnected(this)) {
            showToast(RViewHelper.getStringIdByName("gpa_result_tips_network_error"));
            LoginLogger.logResult(UserStore.getLoginTag(), 1, null);
        }
        // The session id is read once and used both for the request and for every result log
        // below.
        final int cpUserId = UserStore.getSessionId();
        RequestMsg requestMsg = new RequestMsg();
        requestMsg.setFuncMsg(new CheckLoginRequest(cpUserId, behavior));
        RequestSender.send(requestMsg, new RequestListener() {
            @Override
            public void onSuccess(IResponse response) {
                LoginResponse loginResponse = (LoginResponse) response;
                // State 1 means the account is pending cancellation. Nothing is saved and the
                // activity stays open until the user answers the notice.
                if (1 == loginResponse.getState()) {
                    showCancelConfirm();
                    return;
                }
                // Auth state is cleared only for regType other than 8 when the server code is 0.
                // Otherwise it is left in place before the info is saved again.
                if (8 != authInfo.getRegType() && loginResponse.getCode() == 0) {
                    UserStore.clearAuthState();
                }
                // Saving happens before pending data is cleared and before the callback runs, so
                // the callback already sees the stored account.
                UserStore.saveAuthInfo(authInfo, UserStore.getLoginTag());
                UserStore.clearPending();
                // The result log flags 1 when a mobile is stored and 0 when it is blank. For
                // example, mobile "138..." gives 1 and an empty mobile gives 0.
                int isCache = CommonUtil.isBlank(authInfo.getMobile()) ? 0 : 1;
                LoginLogger.logResult(cpUserId, isCache);
                AccountManager.getInstance().getLoginCallback().onSuccess(authInfo.getOpenId(), authInfo, loginResponse.getLoginType());
                GameStartChecker.check(authInfo, null);
                // finish runs last, after the callback and the start check, and it plays the fade
                // animation set in the finish override.
                finish();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(int ret, String msg) {
                String log = String.format("[ret : %d, msg : %s]", ret, msg);
                PublishLog.error(log);
                LoginLogger.logResult(cpUserId, 0, log);
                showToast(msg);
                // As in startAutoLogin, only ACCOUNT_NEED_LOGIN keeps the cached account for
                // manual login. Any other error code opens the account list.
                applyAuthInfo(authInfo, ret == AccountErrorCode.ACCOUNT_NEED_LOGIN.getCode(), false);
            }
        });
    }

    private void showBindMobileDialog(Message msg) {
        // arg1 is passed on as the dialog to return to and arg2 as callType. mobile defaults to ""
        // and behaveType to 0 when the bundle lacks them.
        int targetDialog = msg.arg1;
        String mobile = "";
        int behaveType = 0;
        if (null != msg.getData()) {
            if (msg.getData().containsKey("mobile")) {
                mobile = msg.getData().getString("mobile");
            }
            if (msg.getData().containsKey("behaveType")) {
                behaveType = msg.getData().getInt("behaveType");
            }
        }
        int callType = msg.arg2;
        BindMobileDialog bindMobileDialog = new BindMobileDialog(this, loginHandler, targetDialog, callType, mobile, behaveType);
        bindMobileDialog.show();
    }

    private void showMobileTipDialog(String cacheMobile) {
        // The tip dialog always gets 24 as its mode, whatever the incoming arg1 was.
        MobileTipDialog dialog = new MobileTipDialog(this, loginHandler, 24, cacheMobile);
        dialog.show();
    }

    private void showRandomSetMobileDialog() {
        RandomSetMobileDialog dialog = new RandomSetMobileDialog(this, loginHandler);
        dialog.show();
    }

    private void showAddictLogoutDialog(int mode) {
        AddictLogoutDialog dialog = new AddictLogoutDialog(this, loginHandler, mode);
        dialog.show();
    }

    private void showVerifyDialog(Message msg) {
        VerifyDialog dialog = new VerifyDialog(this, loginHandler, msg.arg1);
        dialog.show();
    }

    private void showUpdateMobileDialog(String verifyKey) {
        UpdateMobileDialog dialog = new UpdateMobileDialog(this, loginHandler, verifyKey);
        dialog.show();
    }

    private void showResetMobileDialog() {
        ResetMobileDialog dialog = new ResetMobileDialog(this, loginHandler);
        dialog.show();
    }

    private void showBindCpUserDialog(int mode) {
        BindCpUserDialog dialog = new BindCpUserDialog(this, loginHandler, mode);
        dialog.show();
    }

    private void showDeleteAccountSubmittedDialog(Message msg) {
        DeleteAccountSubmittedDialog dialog = new DeleteAccountSubmittedDialog(this, loginHandler, msg.arg1);
        dialog.show();
    }

    private void showDeleteAccountNoticeDialog(Message msg) {
        DeleteAccountNoticeDialog dialog = new DeleteAccountNoticeDialog(this, loginHandler, msg.arg1);
        dialog.show();
    }

    private void showLoginClientUpdateDialog(int mode) {
        LoginClientUpdateDialog dialog = new LoginClientUpdateDialog(this, loginHandler, mode);
        dialog.show();
    }

    private void showDeleteAccountCheckDialog(Message msg) {
        DeleteAccountCheckDialog dialog = new DeleteAccountCheckDialog(this, loginHandler, msg.arg1);
        dialog.show();
    }

    private void showDeviceLoginDialog(int mode) {
        DeviceLoginDialog dialog = new DeviceLoginDialog(this, loginHandler, mode);
        dialog.show();
    }

    private void showFindPasswordDialog(Message msg) {
        // Defaults give an empty user name and needLoginFlag 1 when no bundle is attached.
        String userName = "";
        int mode = msg.arg1;
        boolean isOtherAccount = false;
        int needLoginFlag = 1;
        if (null != msg.getData()) {
            userName = msg.getData().getString("userName", "");
            needLoginFlag = msg.getData().getInt("needLoginFlag", 1);
        }
        // Another account is assumed only when the caller is a dialog (mode non-zero) and login is
        // needed. For example, mode 0 gives false, while mode 5 with no flag defaults to 1 and
        // gives true.
        if (0 != mode && 1 == needLoginFlag) {
            isOtherAccount = true;
        }
        FindPasswordDialog dialog = new FindPasswordDialog(this, loginHandler, mode, userName, isOtherAccount);
        dialog.show();
    }

    private void showPersonCenterDialog(int mode) {
        PersonCenterDialog dialog = new PersonCenterDialog(this, loginHandler, mode);
        dialog.show();
    }

    private void showMobilePwdLoginDialog(Message msg) {
        String mobile = "";
        // An empty string, not null, is passed when no mobile key was put.
        if (null != msg.getData() && msg.getData().containsKey("mobile")) {
            mobile = msg.getData().getString("mobile");
        }
        MobilePwdLoginDialog dialog = new MobilePwdLoginDialog(this, loginHandler, msg.arg1, mobile);
        dialog.show();
    }

    private void showPrivacyDialog(int mode) {
        PrivacyDialog dialog = new PrivacyDialog(this, loginHandler, mode);
        dialog.show();
    }

    private void showMobileUpdateCheckNewDialog(Message msg) {
        MobileUpdateCheckNewDialog dialog = new MobileUpdateCheckNewDialog(this, loginHandler, msg.arg1);
        dialog.show();
    }

    private void showRandomUpgradeConfirmDialog(int mode) {
        RandomUpgradeConfirmDialog dialog = new RandomUpgradeConfirmDialog(this, loginHandler, mode);
        dialog.show();
    }

    private void showMobileUpdateCheckOldDialog(Message msg) {
        MobileUpdateCheckOldDialog dialog = new MobileUpdateCheckOldDialog(this, loginHandler, msg.arg1);
        dialog.show();
    }

    private void showRandomUpgradeDialog(int mode) {
        RandomUpgradeDialog dialog = new RandomUpgradeDialog(this, loginHandler, mode);
        dialog.show();
    }

    private void showMobileUpdateConfirmNoDialog(Message msg) {
        MobileUpdateConfirmNoDialog dialog = new MobileUpdateConfirmNoDialog(this, loginHandler, msg.arg1);
        dialog.show();
    }

    private void showRandomUpgradeTipDialog(int mode) {
        RandomUpgradeTipDialog dialog = new RandomUpgradeTipDialog(this, loginHandler, mode);
        dialog.show();
    }

    private void showMobileUpdateFinishDialog(Message msg) {
        MobileUpdateFinishDialog dialog = new MobileUpdateFinishDialog(this, loginHandler, msg.arg1);
        dialog.show();
    }

    private void showRegisterAccountDialog(int mode) {
        RegisterAccountDialog dialog = new RegisterAccountDialog(this, loginHandler, mode);
        dialog.show();
    }

    private void showMobileUpdateConfirmAccountDialog(Message msg) {
        MobileUpdateConfirmAccountDialog dialog = new MobileUpdateConfirmAccountDialog(this, loginHandler, msg.arg1);
        dialog.show();
    }

    private void showAccountListDialog(int mode) {
        AccountListDialog dialog = new AccountListDialog(this, loginHandler, mode);
        dialog.show();
    }

    private void showMobileUpdateProceedDialog(Message msg) {
        MobileUpdateProceedDialog dialog = new MobileUpdateProceedDialog(this, loginHandler, msg.arg1);
        dialog.show();
    }

    private void showFindPasswordCommitDialog(Message msg) {
        // The bundle is read without defaults for the names, so missing keys pass null.
        // needLoginFlag defaults to 1, so the last argument is true unless the sender put another
        // value. The mode is always 6 here.
        String userName = msg.getData().getString("userName");
        String showName = msg.getData().getString("showName");
        int needLoginFlag = msg.getData().getInt("needLoginFlag", 1);
        GaiaBaseDialog findPasswordCommitDialog = new FindPasswordCommitDialog(this, loginHandler, 6, userName, showName, 1 == needLoginFlag);
        findPasswordCommitDialog.show();
    }

    private void showSetPasswordDialog(Message msg) {
        // arg2, the mode of postMessage, becomes callType. behaveType comes from the bundle, for
        // example 2 when posted from startAutoLogin.
        int mode = msg.arg1;
        int callType = msg.arg2;
        int behaveType = 0;
        if (null != msg.getData() && msg.getData().containsKey("behaveType")) {
            behaveType = msg.getData().getInt("behaveType");
        }
        SetPasswordDialog dialog = new SetPasswordDialog(this, loginHandler, mode, callType, behaveType);
        dialog.show();
    }

    private void showAlipayVerifyDialog(Message msg) {
        int targetDialog = msg.arg1;
        int behaveType = 0;
        if (null != msg.getData() && msg.getData().containsKey("behaveType")) {
            behaveType = msg.getData().getInt("behaveType");
        }
        AlipayVerifyDialog dialog = new AlipayVerifyDialog(this, loginHandler, targetDialog, behaveType);
        dialog.show();
    }

    private void showVerifyIdentityDialog(Message msg) {
        int targetDialog = msg.arg1;
        int behaveType = 0;
        if (null != msg.getData() && msg.getData().containsKey("behaveType")) {
            behaveType = msg.getData().getInt("behaveType");
        }
        VerifyIdentityDialog dialog = new VerifyIdentityDialog(this, loginHandler, targetDialog, behaveType);
        dialog.show();
    }

    private void showSmsCodeDialog(Message msg) {
        int targetDialog = msg.arg1;
        // The verify type defaults to LOGIN. mobile defaults to "" and behaveType to 0 when absent
        // from the bundle.
        int verifyType = VerifyType.LOGIN.getValue();
        String mobile = "";
        int behaveType = 0;
        if (null != msg.getData()) {
            if (msg.getData().containsKey("verifyType")) {
                verifyType = msg.getData().getInt("verifyType");
            }
            if (msg.getData().containsKey("mobile")) {
                mobile = msg.getData().getString("mobile");
            }
            if (msg.getData().containsKey("behaveType")) {
                behaveType = msg.getData().getInt("behaveType");
            }
        }
        // arg2 is forwarded as callType the same way as in the bind-mobile and set-password
        // dialogs.
        int callType = msg.arg2;
        SmsCodeDialog dialog = new SmsCodeDialog(this, loginHandler, targetDialog, callType, verifyType, mobile, behaveType);
        dialog.show();
    }

    private void showVerifyIdSelectDialog(Message msg) {
        int targetDialog = msg.arg1;
        int behaveType = 0;
        if (null != msg.getData() && msg.getData().containsKey("behaveType")) {
            behaveType = msg.getData().getInt("behaveType");
        }
        VerifyIdSelectDialog dialog = new VerifyIdSelectDialog(this, loginHandler, targetDialog, behaveType);
        dialog.show();
    }

    /**
     * isValid false always ends at the account list dialog. Otherwise the login state is set to 1 and
     * the dialog is chosen by regType: 1 mobile login, 2 user name, 3 and 4 login select with 260
     * and 269. Any other regType, or null auth info, gets the plain mobile login dialog.
     */
    public void applyAuthInfo(UserAuthInfo authInfo, boolean isValid, boolean toastQuickLogin) {
        // The toast is shown before the validity check, so it also appears when the flow ends at
        // the account list.
        if (toastQuickLogin) {
            showToast(RViewHelper.getStringIdByName("gpa_login_tips_login_disable"));
        }
        if (!isValid) {
            showAccountListDialog(0);
            return;
        }
        // The login state is set before the null check, so even null auth info leaves it at 1.
        UserStore.setLoginState(1);
        if (null == authInfo) {
            showMobileLoginDialog(0, null);
            return;
        }
        // pick the login dialog that matches the account's registration type
        int regType = authInfo.getRegType();
        if (1 == regType) {
            showMobileLoginDialog(0, authInfo.getMobile());
            return;
        } else if (2 == regType) {
            showAccountDialog(0, authInfo.getUserName());
            return;
        } else if (3 == regType) {
            showLoginSelect(0, 260);
            return;
        } else if (4 == regType) {
            showLoginSelect(0, 269);
            return;
        }
        // Reached for any regType other than 1 to 4, with no mobile prefilled.
        showMobileLoginDialog(0, null);
    }

    @Override
    public void finish() {
        // Every finish in this class uses the fade animations, including the ones from verifyLogin
        // and handleSwitch.
        super.finish();
        overridePendingTransition(RViewHelper.getAnimIdByName("gpa_anim_fade_in"), RViewHelper.getAnimIdByName("gpa_anim_fade_out"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The QQ adapter gets the result first so its login SDK can handle its own request codes.
        // When no adapter is registered, only the base class sees the result.
        IQqAdapter qqAdapter = GaiaPublishManager.getQqAdapter();
        if (null != qqAdapter) {
            qqAdapter.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inherited originalOrientation field is recorded before the layout is set, holding
        // the orientation requested at launch.
        originalOrientation = PublishLoginActivity.this.getRequestedOrientation();
        setContentView(RViewHelper.getLayoutIdByName("gpa_login_activity"));
        // With no extras the flow starts from dialog 0 toward target 2. It uses mode 1, while the
        // auto-login paths post with mode 2.
        fromDialog = getIntent().getIntExtra("fromDialog", 0);
        targetDialog = getIntent().getIntExtra("targetDialog", 2);
        postMessage(fromDialog, targetDialog, 1, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped after the activity is destroyed, so no queued step builds a
        // dialog on a dead activity.
        loginHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the current dialog id is 22, the current dialog is cast to LoginSelectDialog and
        // refreshed each time the activity resumes. A null current dialog is skipped.
        if (22 == GaiaBaseDialog.getCurrentDialog()) {
            LoginSelectDialog loginSelectDialog = (LoginSelectDialog) GaiaBaseDialog.getCurrent();
            if (null != loginSelectDialog) {
                loginSelectDialog.refresh();
            }
        }
    }
}
