/*
 * Base for every publisher dialog. It picks the window style from the dialog type, records in a
 * static field the one dialog that is started, and wires the title bar's back and close buttons
 * and the back key to onBackClick and onCloseClick. Moving between dialogs works by closing this
 * one and posting a Message to mHandler, whose owner shows the target. It also holds shared input
 * checks that toast on failure and an SMS resend countdown stopped in onStop. Further shared code
 * sends requests and toasts server errors, saves a logged-in user, and builds the list,
 * mobile-input and tip layouts.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrelor.publisher.account.AccountManager;
import com.lanrelor.publisher.account.callback.LoginCallback;
import com.lanrelor.publisher.account.handler.LoginHandler;
import com.lanrelor.publisher.account.manager.HandlerRegistry;
import com.lanrelor.publisher.account.manager.UserStore;
import com.lanrelor.publisher.account.request.SmsCodeRequest;
import com.lanrelor.publisher.account.response.RandomUserResponse;
import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.constant.Constants;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.core.listener.RequestListener;
import com.lanrelor.publisher.logic.IResponse;
import com.lanrelor.publisher.logic.RequestMsg;
import com.lanrelor.publisher.logic.RequestSender;
import com.lanrelor.publisher.logic.core.FuncMsg;
import com.lanrelor.publisher.utils.CommonUtil;
import com.lanrelor.publisher.utils.ToastUtil;

import java.util.Date;

/**
 * 发行SDK所有弹框的基类：样式、当前弹框记录、标题栏的返回与关闭、输入校验、短信重发等待、请求失败提示。
 * 登录流程中的弹框通过 mHandler 发消息：what = 目标弹框，arg1 = 本弹框类型，arg2 = mode。
 */
public class GaiaBaseDialog extends Dialog {

    /**
     * Set in onStart and cleared in onStop only if it still points at this dialog, so a dialog
     * that has already started is not unrecorded by the one it replaced.
     */
    private static GaiaBaseDialog sCurrent;

    protected Activity mActivity;
    protected Handler mHandler;
    protected int mFromDialog;
    protected int mDialogType;
    protected ImageView mIvClose;
    protected View mIvBack;
    protected TextView mTvTitle;
    /**
     * Each dialog has at most one countdown: a new one cancels the old, and both onStop and
     * onFinish drop it.
     */
    private CountDownTimer mSendWaitTimer;

    public GaiaBaseDialog(Activity activity, Handler handler, int fromDialog, int dialogType) {
        // The style resource is looked up by name from the dialog type, so each type can have its
        // own window look.
        super(activity, RViewHelper.getStyleIdByName(DialogType.getDialogStyleName(dialogType)));
        mActivity = activity;
        mHandler = handler;
        mFromDialog = fromDialog;
        mDialogType = dialogType;
    }

    /**
     * 当前显示的弹框类型，没有时为0
     */
    public static int getCurrentDialog() {
        // The field is read once into a local so the check and the read see the same value.
        GaiaBaseDialog current = sCurrent;
        return current == null ? 0 : current.mDialogType;
    }

    public static GaiaBaseDialog getCurrent() {
        return sCurrent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside never dismiss the dialog; leaving goes through back or close so the flow
        // callbacks run.
        setCanceledOnTouchOutside(false);
        initKeyBackListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        sCurrent = this;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling stops the countdown from updating the button of a dialog that is no longer
        // shown.
        if (mSendWaitTimer != null) {
            mSendWaitTimer.cancel();
            mSendWaitTimer = null;
        }
        if (sCurrent == this) {
            sCurrent = null;
        }
    }

    public View findViewByName(String viewName) {
        return findViewById(RViewHelper.getViewIdByName(viewName));
    }

    protected String getStringByName(String name) {
        return mActivity.getResources().getString(RViewHelper.getStringIdByName(name));
    }

    /**
     * 关闭弹框：0 或本弹框类型关闭本弹框，其他值关闭该类型的当前弹框
     */
    public void closeDialog(int dialogType) {
        if (0 == dialogType || mDialogType == dialogType) {
            dismiss();
            return;
        }
        // Another type is closed only if it is the one recorded as current; otherwise nothing
        // happens.
        GaiaBaseDialog current = sCurrent;
        if (current != null && current.mDialogType == dialogType) {
            current.dismiss();
        }
    }

    /**
     * 可在子线程调用
     */
    public void showShortToast(final int resId) {
        showShortToast(mActivity.getResources().getString(resId));
    }

    public void showShortToast(final String msg) {
        // Blank messages are dropped, so failures without server text show no toast.
        if (CommonUtil.isBlank(msg)) {
            return;
        }
        // Posting to the UI thread lets request callbacks call this from any thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShortToast(mActivity, msg);
            }
        });
    }

    /**
     * 取消登录：关闭弹框和页面，通知游戏登录取消
     */
    public void cancelLogin() {
        closeDialog(0);
        mActivity.finish();
        // The game callback comes after the activity finish call, and a missing callback is
        // skipped.
        LoginCallback callback = AccountManager.getInstance().getLoginCallback();
        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * 切换账号：关闭本弹框，打开账号列表(9)
     */
    public void exchangeAccount() {
        openDialog(DialogType.EXCHANGE_ACCOUNT, 0, null);
    }

    /**
     * 关闭本弹框并打开目标弹框，arg1 为本弹框类型
     */
    protected void openDialog(int targetDialog, int mode, Bundle data) {
        Message message = new Message();
        message.what = targetDialog;
        message.arg1 = mDialogType;
        message.arg2 = mode;
        if (data != null) {
            message.setData(data);
        }
        // This dialog is dismissed before the message is queued, so the target never opens on top
        // of it.
        closeDialog(0);
        mHandler.sendMessage(message);
    }

    /**
     * 返回键：默认与标题栏返回按钮一致
     */
    protected void initKeyBackListener() {
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only ACTION_UP acts, and it is consumed, so one press fires once and the
                // dialog's default cancel-on-back does not run.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    onBackClick();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 标题栏(布局 gpa_title_bar)：标题、返回(来自其他弹框时显示)、关闭
     */
    protected void initTitleBar(String title) {
        mTvTitle = (TextView) findViewByName("gpa_title_tv_title");
        mIvBack = findViewByName("gpa_title_iv_back");
        mIvClose = (ImageView) findViewByName("gpa_title_iv_close");
        // Layouts without a title bar leave these views null, so each one is used only when found.
        if (mTvTitle != null && title != null) {
            mTvTitle.setText(title);
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back and close share one listener, told apart by which view was clicked.
                if (v == mIvBack) {
                    onBackClick();
                } else {
                    onCloseClick();
                }
            }
        };
        if (mIvBack != null) {
            // Back is hidden when there is nowhere to return; the back key then acts as close.
            mIvBack.setVisibility(hasBackTarget() ? View.VISIBLE : View.GONE);
            mIvBack.setOnClickListener(listener);
        }
        if (mIvClose != null) {
            mIvClose.setOnClickListener(listener);
        }
    }

    /**
     * 来源是一个弹框(不是自动登录或页面入口)时可返回
     */
    protected boolean hasBackTarget() {
        // Quick auth and its finish step are excluded as sources, as are a dialog opening itself
        // and a missing handler; a fromDialog of 0 or below never counts.
        return mFromDialog > 0 && mFromDialog != DialogType.QUICK_AUTH && mFromDialog != DialogType.QUICK_AUTH_FINISH
                && mFromDialog != mDialogType && mHandler != null;
    }

    /**
     * 返回来源弹框(带上它上次打开时的来源、mode 和数据)，无来源时等同关闭
     */
    protected void onBackClick() {
        if (!hasBackTarget()) {
            onCloseClick();
            return;
        }
        // Only a LoginHandler can rebuild the saved message; any other handler gets an empty one,
        // so arg1, arg2 and data are zero or empty.
        Message message = mHandler instanceof LoginHandler ? ((LoginHandler) mHandler).reopenMessage(mFromDialog) : new Message();
        // The what field is set afterwards, so it always names the source whatever the saved
        // message held.
        message.what = mFromDialog;
        closeDialog(0);
        mHandler.sendMessage(message);
    }

    /**
     * 关闭：默认关闭弹框和页面；登录流程中的弹框改为 cancelLogin()
     */
    protected void onCloseClick() {
        closeDialog(0);
        mActivity.finish();
    }

    /*************************************输入校验，失败时提示*************************************/

    protected static String textOf(EditText editText) {
        // The result is never null: a missing field reads as empty, and the input is trimmed, so
        // surrounding spaces do not count toward lengths.
        return editText == null ? "" : editText.getText().toString().trim();
    }

    protected static void limitInput(EditText editText, int maxLen) {
        // Replaces any filters already on the field with a single length cap.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
    }

    private boolean checkLength(String text, int min, int max, String tipsName) {
        // Null counts as length 0, and the tip is formatted with min and then max. For example,
        // with min 6 and max 20, lengths 5 and 21 fail while 6 through 20 pass.
        int len = text == null ? 0 : text.length();
        if (len < min || len > max) {
            showShortToast(String.format(getStringByName(tipsName), min, max));
            return false;
        }
        return true;
    }

    protected boolean checkMobile(String mobile) {
        // The number must be exactly MOBILE_LEN characters, all digits; no further format rule is
        // checked.
        if (mobile == null || mobile.length() != Constants.MOBILE_LEN || !mobile.matches("\\d+")) {
            showShortToast(RViewHelper.getStringIdByName("gpa_tips_mobile_error"));
            return false;
        }
        return true;
    }

    protected boolean checkAccount(String account) {
        return checkLength(account, Constants.ACCOUNT_MIN_LEN, Constants.ACCOUNT_MAX_LEN, "gpa_tips_account_length");
    }

    protected boolean checkPassword(String pwd) {
        return checkLength(pwd, Constants.PWD_MIN_LEN, Constants.PWD_MAX_LEN, "gpa_tips_pwd_length");
    }

    protected boolean checkRealName(String realName) {
        return checkLength(realName, Constants.REAL_NAME_MIN_LEN, Constants.REAL_NAME_MAX_LEN, "gpa_tips_real_name_length");
    }

    /**
     * 新密码：长度合格且与确认密码一致
     */
    protected boolean checkNewPassword(String pwd, String confirm) {
        if (!checkPassword(pwd)) {
            return false;
        }
        // For the shown callers both values are trimmed by textOf, so spaces around either entry
        // cause no mismatch.
        if (!pwd.equals(confirm)) {
            showShortToast(getStringByName("gpa_db_tips_pwd_not_same"));
            return false;
        }
        return true;
    }

    protected boolean checkVerifyCode(String code) {
        // Only the length is checked; the characters are not required to be digits.
        if (code == null || code.length() != Constants.VERIFY_CODE_LEN) {
            showShortToast(RViewHelper.getStringIdByName("gpa_tips_verify_code_error"));
            return false;
        }
        return true;
    }

    protected boolean checkIdCard(String idCard) {
        int len = idCard == null ? 0 : idCard.length();
        // Only the two lengths are accepted; the characters themselves are not validated.
        if (len != Constants.ID_CARD_LEN_15 && len != Constants.ID_CARD_LEN_18) {
            showShortToast(RViewHelper.getStringIdByName("gpa_tips_id_card_error"));
            return false;
        }
        return true;
    }

    /*************************************短信重发等待*************************************/

    /**
     * 发送验证码后按钮不可用，倒计时 Constants.SEND_MESSAGE_WAIT 秒后恢复
     */
    protected void startSendWait(final TextView sendButton) {
        final String resendText = getStringByName("gpa_sms_btn_resend");
        final String waitText = getStringByName("gpa_sms_btn_wait");
        // A restart cancels the running countdown, so two timers never write to the button.
        if (mSendWaitTimer != null) {
            mSendWaitTimer.cancel();
        }
        sendButton.setEnabled(false);
        // The full wait is shown at once, before the first tick.
        sendButton.setText(String.format(waitText, Constants.SEND_MESSAGE_WAIT));
        mSendWaitTimer = new CountDownTimer(Constants.SEND_MESSAGE_WAIT * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds. For example, 59,400 ms left gives (59,400 + 999) /
                // 1000 = 60, so the count never shows 0 while still waiting.
                sendButton.setText(String.format(waitText, (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                // Re-enables the button with the resend text and forgets the countdown, so onStop
                // has nothing left to cancel.
                sendButton.setEnabled(true);
                sendButton.setText(resendText);
                mSendWaitTimer = null;
            }
        };
        mSendWaitTimer.start();
    }

    /*************************************请求*************************************/

    /**
     * 发送请求，失败时提示服务端消息后再交给 listener
     */
    protected void sendRequest(FuncMsg request, final RequestListener listener) {
        RequestMsg msg = new RequestMsg();
        msg.setFuncMsg(request);
        // Success and finish pass straight through; only failure adds the toast before the
        // caller's onFail.
        RequestSender.send(msg, new RequestListener() {
            @Override
            public void onSuccess(IResponse response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }

            @Override
            public void onFail(int ret, String msg) {
                showShortToast(msg);
                listener.onFail(ret, msg);
            }
        });
    }

    /*************************************登录结果(登录类弹框共用)*************************************/

    /**
     * 登录请求成功(回包为 RandomUserResponse)：保存为当前用户，mobile/userName 为已知的账号信息
     */
    protected UserAuthInfo saveLoginUser(IResponse response, int loginType, String mobile, String userName) {
        RandomUserResponse res = (RandomUserResponse) response;
        // 弹框未知的账号信息取自回包
        if (CommonUtil.isBlank(mobile) && CommonUtil.isNotBlank(res.getMobile())) {
            mobile = res.getMobile();
        }
        if (CommonUtil.isBlank(userName)) {
            userName = res.getUserName();
        }
        // loginType fills two fields, and the flag after the date is 1 only for loginType 2.
        UserAuthInfo info = new UserAuthInfo(res.getOpenId(), res.getAccessToken(), res.getUnionId(), res.getRetoken(),
                res.getUserId(), mobile, res.getIdentityFlag(), res.getAdultFlag(), res.getAge(), 0, loginType, loginType,
                new Date(), 2 == loginType ? 1 : 0,
                res.getRegType(), res.getLastIdentityFlag());
        info.setUserName(userName);
        info.setRegDate(new Date());
        // The user is stored first, then handlers are told of the login, then the info is synced
        // by openId; the returned object is the one just passed to saveUser.
        UserStore.saveUser(info, loginType);
        HandlerRegistry.onLogin();
        UserStore.syncUserInfo(info.getOpenId());
        return info;
    }

    /**
     * 继续登录流程(16)：实名、绑定手机等服务端配置的弹框之后完成登录校验，arg1 为本弹框类型
     */
    protected void continueLogin() {
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.KEY_BEHAVE_TYPE, 2);
        openDialog(DialogType.QUICK_AUTH, 0, bundle);
    }

    /**
     * 流程结束：有来源弹框时回到来源，否则关闭弹框和页面
     */
    protected void finishFlow() {
        // Uses the same rule as the back button, so a flow started from another dialog returns to
        // it.
        if (hasBackTarget()) {
            onBackClick();
            return;
        }
        closeDialog(0);
        mActivity.finish();
    }

    /**
     * 列表弹框(布局 gpa_list_dialog)的一行
     */
    protected TextView addItem(ViewGroup parent, String text, View.OnClickListener listener) {
        TextView item = new TextView(getContext());
        item.setText(text);
        // setTextSize(float) is in sp, while the padding values are raw pixels.
        item.setTextSize(16);
        item.setPadding(24, 28, 24, 28);
        item.setBackgroundResource(RViewHelper.getDrawableIdByName("gpa_selector_list_item"));
        item.setOnClickListener(listener);
        // Rows are appended in call order and fill the parent's width.
        parent.addView(item, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }

    /*************************************验证码、当前用户、只关心成功的请求*************************************/

    /**
     * 发送短信验证码并开始重发等待，失败时由 sendRequest 提示
     */
    protected void sendSmsCode(String mobile, int verifyType, TextView sendButton) {
        // An invalid number shows a toast and neither starts the countdown nor sends the request.
        if (!checkMobile(mobile)) {
            return;
        }
        // The countdown starts before the request, so it runs even when sending fails.
        startSendWait(sendButton);
        sendRequest(new SmsCodeRequest(mobile, verifyType), new OnSuccess() {
            @Override
            public void onSuccess(IResponse response) {
            }
        });
    }

    /**
     * 手机号输入弹框(布局 gpa_mobile_input_dialog)：获取验证码时校验手机号，带 verifyType、behaveType 到验证码输入(18)，arg2 为 mode
     */
    protected EditText initMobileInput(String title, String tips, final int verifyType, final int mode, final int behaveType) {
        // This replaces the content view, so a caller that sets its own layout afterwards loses
        // this one.
        setContentView(RViewHelper.getLayoutIdByName("gpa_mobile_input_dialog"));
        initTitleBar(title);
        ((TextView) findViewByName("gpa_mi_tv_tips")).setText(tips);
        final EditText etMobile = (EditText) findViewByName("gpa_mi_et_mobile");
        // The cap stops typing past MOBILE_LEN; checkMobile still rejects shorter or non-digit
        // input.
        limitInput(etMobile, Constants.MOBILE_LEN);
        TextView btnNext = (TextView) findViewByName("gpa_mi_btn_confirm");
        btnNext.setText(getStringByName("gpa_da_btn_get_code"));
        btnNext.setOnClickListener(v -> {
            String mobile = textOf(etMobile);
            if (checkMobile(mobile)) {
                Bundle bundle = new Bundle();
                bundle.putString(Constants.KEY_MOBILE, mobile);
                bundle.putInt(Constants.KEY_VERIFY_TYPE, verifyType);
                bundle.putInt(Constants.KEY_BEHAVE_TYPE, behaveType);
                openDialog(DialogType.SEND_MESSAGE, mode, bundle);
            }
        });
        // Returned so the caller can prefill or lock the field.
        return etMobile;
    }

    /**
     * 138****5678
     */
    protected static String maskMobile(String mobile) {
        // Only a number of exactly MOBILE_LEN is masked; other lengths come back unchanged, and
        // null becomes empty.
        if (mobile == null || mobile.length() != Constants.MOBILE_LEN) {
            return mobile == null ? "" : mobile;
        }
        // Keeps the first three characters and everything from index 7; for example, 13812345678
        // gives 138 + **** + 5678.
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /**
     * 已登录用户，登录流程中(未完成登录校验)为正在登录的用户
     */
    protected static UserAuthInfo currentUser() {
        return UserStore.getCurrent();
    }

    /**
     * 校验请求用的账号：用户名，否则手机号，否则 openId
     */
    protected static String accountOf(UserAuthInfo user) {
        // A blank user name falls back to the mobile and then to the openId, which is returned
        // even when blank.
        if (CommonUtil.isNotBlank(user.getUserName())) {
            return user.getUserName();
        }
        return CommonUtil.isNotBlank(user.getMobile()) ? user.getMobile() : user.getOpenId();
    }

    /**
     * 提示弹框(布局 gpa_tip_dialog)：cancelText 为 null 时只有确定按钮，点击走 onTipConfirm()/onTipCancel()
     */
    protected void initTipDialog(String title, String content, String confirmText, String cancelText) {
        setContentView(RViewHelper.getLayoutIdByName("gpa_tip_dialog"));
        initTitleBar(title);
        ((TextView) findViewByName("gpa_tip_tv_content")).setText(content);
        TextView confirm = (TextView) findViewByName("gpa_tip_btn_confirm");
        TextView cancel = (TextView) findViewByName("gpa_tip_btn_cancel");
        confirm.setText(confirmText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTipConfirm();
            }
        });
        // With no cancel text, the cancel button is hidden and gets no listener.
        if (cancelText == null) {
            cancel.setVisibility(View.GONE);
            return;
        }
        cancel.setText(cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTipCancel();
            }
        });
    }

    /**
     * By default both buttons close like the title bar's close button; subclasses override them to
     * route elsewhere.
     */
    protected void onTipConfirm() {
        onCloseClick();
    }

    protected void onTipCancel() {
        onCloseClick();
    }

    /**
     * 保存当前用户信息的变更(手机号、实名、密码)
     */
    protected static void updateUser(UserAuthInfo user) {
        // Only the openId reaches UserStore; the other fields of the user are not read here.
        UserStore.syncUserInfo(user.getOpenId());
    }

    /**
     * 只处理成功的请求回调(失败已由 sendRequest 提示)
     */
    protected abstract static class OnSuccess implements RequestListener {
        /**
         * Both methods are empty because sendRequest already toasts failures, so anonymous
         * subclasses only need onSuccess.
         */
        @Override
        public void onFinish() {
        }

        @Override
        public void onFail(int ret, String msg) {
        }
    }
}
