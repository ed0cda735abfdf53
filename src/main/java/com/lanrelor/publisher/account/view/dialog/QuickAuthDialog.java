/*
 * Shows a quick-login banner at the top of the screen for a remembered account, and drives the
 * automatic login through two timers once shown. One second after show(), it posts message 33 to
 * the handler to start the quick login. If the account's login type is not supported, it instead
 * shows a toast and posts message 9 to go to regular login. At three seconds, a second timer
 * closes the dialog and finishes the activity if this dialog is still the current one. Tapping the
 * switch-account row sets mStopLogin so the first timer skips its login. updateText can replace
 * the text with a success message and hide that row.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanrelor.publisher.account.core.helper.ReportHelper;
import com.lanrelor.publisher.account.manager.LoginRequests;
import com.lanrelor.reunion.flow.SpecialSubChannelChecker;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.utils.CommonUtil;
import com.lanrelor.publisher.utils.PublishLog;

import java.util.Timer;
import java.util.TimerTask;

public class QuickAuthDialog extends GaiaBaseDialog {

    /**
     * 显示时间
     */
    private static final int SHOW_TIME = 3000;
    /**
     * 切换账号按钮
     */
    private LinearLayout mExAccountAction;
    /**
     * 登录账户名
     */
    private String mAccount;
    /**
     * 显示的账号
     */
    private TextView mAccountTv;
    /**
     * 自动登录的类型
     */
    private int mRegType = 0;
    /**
     * 是否停止自动登录
     */
    private boolean mStopLogin = false;

    /**
     * regType picks the icon and is the type checked by LoginRequests.isAuthTypeSupported before logging
     * in.
     */
    public QuickAuthDialog(@NonNull Activity activity, Handler handler, int fromDialog, int regType,
                           String account) {
        // 16：快速登录对话框类型
        super(activity, handler, fromDialog, 16);
        // regType and account are only stored here; the views that use them are found in onCreate,
        // which runs when the dialog is first shown.
        mRegType = regType;
        mAccount = account;
    }

    /**
     * 处理对话框样式
     */
    private void dealDialogStyle() {
        Window window = this.getWindow();
        // getWindow returns null when the dialog has no window; in that case the default position
        // and size are kept.
        if (window == null) {
            return;
        }
        // 获取对话框当前的参数值
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置显示位置的坐标
        params.x = 0;
        // Once gravity TOP is set below, y is an offset of 80 pixels down from the top edge, and x
        // 0 keeps the full-width window unshifted.
        params.y = 80;
        // 设置对话框宽度为填充满全屏
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 设置对话框高度为根据内容自适应
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 将最终的参数设置进窗口中
        window.setAttributes(params);
        // 设置dialog显示在顶部（NOTE：这句代码要放在window.setAttributes(params);之后才有效）
        window.setGravity(Gravity.TOP);
    }

    /**
     * 初始化view
     */
    private void initView() {
        mAccountTv = (TextView) findViewByName("gpa_la_tv_content");
        //显示正在登陆，xxx
        if (!CommonUtil.isEmpty(mAccount)) {
            String message = String.format(
                mActivity.getResources().getString(RViewHelper.getStringIdByName("gpa_login_quick_msg_logging_in")), mAccount);
            // The text is set only when an account name was given; otherwise the layout's own text
            // stays.
            mAccountTv.setText(message);
        }
        //显示登陆图标
        ImageView regTypeTv = (ImageView) findViewByName("gpa_la_iv_reg_type_icon");
        // Login types 1, 3, 4, 8 and 11 each get their own icon; any other value, including the
        // default 0, falls back to the generic account icon.
        if( mRegType == 1){//手机
            regTypeTv.setImageResource(RViewHelper.getDrawableIdByName("gpa_ico_mobile"));
        }else if( mRegType == 3 ){//微信
            regTypeTv.setImageResource(RViewHelper.getDrawableIdByName("gpa_ico_login_wx"));
        }else if( mRegType == 4 ){//QQ
            regTypeTv.setImageResource(RViewHelper.getDrawableIdByName("gpa_ico_login_qq"));
        }else if( mRegType == 8 ){//TapTap
            regTypeTv.setImageResource(RViewHelper.getDrawableIdByName("gpa_ico_login_tap"));
        }else if( mRegType == 11 ){//抖音
            regTypeTv.setImageResource(RViewHelper.getDrawableIdByName("gpa_ico_login_dy"));
        }else{
            regTypeTv.setImageResource(RViewHelper.getDrawableIdByName("gpa_ico_login_account"));
        }

        //切换账号按钮
        mExAccountAction = (LinearLayout) findViewByName("gpa_la_ll_exchange");
        OnClickListener listener = new OnClickListener();
        mExAccountAction.setOnClickListener(listener);
    }

    private class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if( viewId == mExAccountAction.getId() ){//切换账号
                ReportHelper.reportEvent("GameLoginClickOther");
                //停止自动登录
                mStopLogin = true;
                // mStopLogin is set before exchangeAccount. If the one-second timer has not fired
                // yet, it returns without logging in; once it has fired, the flag has no effect.
                exchangeAccount();
            }
        }
    }

    /**
     * 发送消息
     *
     * @param what       消息id
     * @param dialogType 要关闭的dialog类型，-1-不关闭当前dialog
     */
    private void sendMessage(int what, int dialogType) {
        Message message = new Message();
        // arg1 marks the sender as type 16, matching the value passed to the base constructor.
        message.arg1 = 16;
        message.what = what;
        // Passing -1 posts the message without closing anything, which lets the banner stay up
        // while the quick login runs. Any other value is handed to closeDialog before posting.
        if (-1 != dialogType) {
            closeDialog(dialogType);
        }
        mHandler.sendMessage(message);
    }

    /**
     * 初始化返回键监听
     */
    @Override
    protected void initKeyBackListener() {
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // The back key is consumed on key up and does nothing, so back does not act on the
                // banner; other keys return false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which finds its views by name. Window styling is
        // applied last.
        setContentView(RViewHelper.getLayoutIdByName("gpa_login_auth_dialog"));
        initView();
        dealDialogStyle();
    }

    /*******************************************对外方法************************************************************************/

    @Override
    public void show() {
        // Each call to show starts two new timers, so showing the dialog again schedules another
        // login attempt and another close check.
        super.show();
        //延时1秒后再去登陆
        final Timer loginTimer = new Timer();
        loginTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // One run only: its thread ends after it.
                loginTimer.cancel();
                // This task runs on the Timer's own thread, not the UI thread, and reads
                // mStopLogin as set by the click listener.
                if( mStopLogin ){
                    return;
                }
                //check accType
                if (!LoginRequests.isAuthTypeSupported( mRegType )) {
                    // An unsupported regType shows a toast and posts message 9 with
                    // closeDialog(0), sending the user to regular login instead.
                    showShortToast(RViewHelper.getStringIdByName("gpa_login_tips_login_type_disable"));
                    // 9：去登录
                    sendMessage(9, 0);
                    return;
                }
                // 33：快速登录
                sendMessage(33, -1);
            }
        }, 1000);

        //关闭该dialog
        final Timer closeTimer = new Timer();
        closeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                closeTimer.cancel();
                // At 3000 ms, the dialog is closed and the activity finished only if the base
                // dialog still reports type 16 as current. If login has moved on to another dialog
                // type, nothing is closed.
                if (16 != getCurrentDialog()) {
                    PublishLog.debug(String.format("current dialog(%d) is not QUICK_AUTH, needn't to close.", getCurrentDialog()));
                    return;
                }
                closeDialog(0);
                mActivity.finish();
                PublishLog.debug("current dialog is QUICK_AUTH, has been close.");
            }
        }, SHOW_TIME);
    }

    /**
     * 配置要求隐藏切换账号时，显示登录成功并隐藏切换账号按钮
     */
    public void updateText() {
        // Does nothing for special sub-channels. It uses mAccountTv and mExAccountAction, so it
        // must run after onCreate has called initView.
        if( SpecialSubChannelChecker.isSpecialSubChannel(mActivity) ){
            return ;
        }
        // The flag is true only when the config exists and its hide value equals 1; a null config
        // counts as not hiding.
        boolean hideChangeAccount = (AppInfoHelper.getAppPckConfig()!=null && AppInfoHelper.getAppPckConfig().getHideChangeAccount()==1);
        PublishLog.info("shouldHideAccountAction:"+hideChangeAccount);
        // Both a non-empty account and the hide flag are required; otherwise the logging-in text
        // and the switch row stay as they are.
        if (!CommonUtil.isEmpty(mAccount) &&  hideChangeAccount ) {
            //显示 xxx,登陆成功
            String message = String.format(
                mActivity.getResources().getString(RViewHelper.getStringIdByName("gpa_login_quick_msg_login_end")),
                mAccount);
            mAccountTv.setText(message);
            //隐藏切换账号功能
            mExAccountAction.setVisibility(View.GONE);
        }
    }

}
