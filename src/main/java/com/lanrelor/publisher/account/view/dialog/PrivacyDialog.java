/*
 * Shows the privacy consent dialog. Its layout is chosen by screen orientation, and its agreement
 * text is HTML built from URLs in the app package config. The agree button, the refuse button and
 * the back key each record the choice through PrivacyHelper and report an event before acting.
 * What happens next depends on mFromDialog, the origin passed to the constructor, and on whether
 * PrivacyHelper has a privacy check in progress with a listener. Either the activity is finished
 * and the listener is told the result, or control is sent back to login through the handler.
 */
package com.lanrelor.publisher.account.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.lanrelor.publisher.account.core.helper.PrivacyHelper;
import com.lanrelor.publisher.account.core.helper.ReportHelper;
import com.lanrelor.publisher.account.manager.HandlerRegistry;
import com.lanrelor.publisher.account.manager.UserStore;
import com.lanrelor.publisher.account.view.webview.WebViewHelper;
import com.lanrelor.publisher.core.bean.AppPckConfig;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.utils.ButtonUtils;
import com.lanrelor.publisher.utils.CommonUtil;

public class PrivacyDialog extends GaiaBaseDialog {

    protected Button mBtnRefuse;
    protected Button mBtnAgree;
    /**
     * Takes five %s arguments in this order: user agreement URL, privacy policy URL, the optional
     * child-protection fragment, third-party sharing list URL and personal-info collection list
     * URL. The third slot receives a ready-made fragment, not a URL.
     */
    private static final String PRIVACY_DESC_1 = "请您开始游戏前务必阅读并充分理解&nbsp;<a href='%s'>《用户协议》</a>、&nbsp;<a href='%s'>《隐私政策》</a>、&nbsp;%s" +
            "<a href='%s'>《第三方信息共享清单》</a>和<a href='%s'>《个人信息收集清单》</a>。";
    /**
     * Filled with the child-protection URL and placed into the third slot of PRIVACY_DESC_1; its
     * trailing separator keeps the list punctuation in order when the link is present.
     */
    private static  final String CHILD_PROTECT_DESC = "<a href='%s'>《儿童隐私保护指引》</a>、&nbsp;";
    private static final String PRIVACY_DESC_2 = "如您已详细阅读并同意，请点击“同意并继续”开始使用我们的服务，如您拒绝，将无法进入游戏。";

    /**
     * fromDialog is kept as mFromDialog; the refusal paths act only when it is 16 or 0.
     */
    @Keep
    public PrivacyDialog(Activity activity, Handler handler, int fromDialog) {
        // 20：隐私对话框类型
        super(activity, handler, fromDialog, 20);
    }

    private void initClickListener() {
        DialogListener listener = new DialogListener();
        mBtnRefuse.setOnClickListener(listener);
        mBtnAgree.setOnClickListener(listener);
    }

    private void initView() {
        mBtnRefuse = (Button) findViewByName("gpa_privacy_btn_refuse");
        mBtnAgree = (Button) findViewByName("gpa_privacy_btn_agree");
        AppPckConfig appPckConfig = AppInfoHelper.getAppPckConfig();
        String childProtectDesc = "";
        // When the config has no child-protection URL, the slot gets an empty fragment, so the
        // sentence names four documents instead of five.
        if(!CommonUtil.isBlank(appPckConfig.getChildProtectUrl())){
            childProtectDesc = String.format(CHILD_PROTECT_DESC,appPckConfig.getChildProtectUrl());
        }
        TextView tipsView = (TextView) findViewByName("gpa_privacy_tv_tips");
        //web page
        String privacyDesc = String.format(PRIVACY_DESC_1,appPckConfig.getYhxyUrl(), appPckConfig.getYszcUrl(),childProtectDesc,appPckConfig.getShareSdkUrl(),appPckConfig.getPersonalInfoUrl());
        // The formatted HTML, not plain text, is handed to WebViewHelper together with a colour
        // resource name.
        WebViewHelper.setTextWebView(mActivity, tipsView, privacyDesc, "gpa_blue_34");

        TextView tipsView2 = (TextView) findViewByName("gpa_privacy_tv_tips2");
        WebViewHelper.setTextWebView(mActivity, tipsView2, PRIVACY_DESC_2, "gpa_blue_34");
    }

    private class DialogListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // A repeated tap on the same view id within ButtonUtils' fast-click window is dropped,
            // so one choice is not recorded and reported twice.
            if (ButtonUtils.isFastDoubleClick(viewId)) {
                return;
            }
            if( viewId == mBtnRefuse.getId() ){//拒绝
                PrivacyHelper.refusePrivacyFlag();
                //event
                ReportHelper.reportEvent("PrivacyRefuse");
                // For any origin other than 16 or 0, the refusal is only recorded and reported;
                // the dialog stays open.
                if(mFromDialog == 16){//自动登录
                    //走登录取消流程
                    cancelLogin();
                }else if(mFromDialog == 0){//最终分发
                    if(UserStore.getCurrent() != null){
                        //清除登录信息
                        UserStore.removeCurrent();
                    }
                    // The dialog is closed and the activity finished before the listener is told
                    // false.
                    closeDialog(0);
                    mActivity.finish();
                    if(PrivacyHelper.isStartCheckPrivacy() && PrivacyHelper.getPrivacyListener() != null){
                        PrivacyHelper.getPrivacyListener().onFinish(false);
                    }
                }
            }else if( viewId == mBtnAgree.getId() ){//同意
                PrivacyHelper.agreePrivacyFlag();
                //event
                ReportHelper.reportEvent("PrivacyAgree");
                // A privacy check in progress with a listener takes priority over the login flow;
                // the listener is told true after closeDialog and finish have been called.
                if(PrivacyHelper.isStartCheckPrivacy() && PrivacyHelper.getPrivacyListener() != null) {
                    closeDialog(0);
                    mActivity.finish();
                    PrivacyHelper.getPrivacyListener().onFinish(true);
                }else{
                    // Otherwise the previous session is cleared through the handler registry and
                    // the user store, and then message 9 sends the handler back to login.
                    HandlerRegistry.onLogout();
                    UserStore.removeCurrent();
                    // 9：去登录
                    sendMessage(9);
                    closeDialog(0);
                }
            }
        }
    }

    /**
     * 发送消息
     *
     * @param what 消息id
     */
    private void sendMessage(int what) {
        Message message = new Message();
        message.what = what;
        // arg1 carries type 20, the same value passed to the base constructor, which marks this
        // dialog as the sender.
        message.arg1 = 20;
        // The dialog is closed before the message is posted; the agree path calls closeDialog(0)
        // again afterwards.
        closeDialog(0);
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
                // Only the key-up event acts, so one back press runs the refusal once. Returning
                // true consumes it, while the down event and other keys return false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // These are the same steps as the refuse button, including the origin checks,
                    // but without the fast-click guard.
                    PrivacyHelper.refusePrivacyFlag();
                    //event
                    ReportHelper.reportEvent("PrivacyRefuse");
                    if(mFromDialog == 16){//自动登录
                        cancelLogin();
                    }else if(mFromDialog == 0){//最终分发
                        if(UserStore.getCurrent() != null){
                            //清除登录信息
                            UserStore.removeCurrent();
                        }
                        closeDialog(0);
                        mActivity.finish();
                        if(PrivacyHelper.isStartCheckPrivacy() && PrivacyHelper.getPrivacyListener() != null){
                            PrivacyHelper.getPrivacyListener().onFinish(false);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation value 1 selects the landscape layout; any other value uses the portrait
        // layout.
        int type = AppInfoHelper.getAppPckConfig().getScreenOrientation();    // 1是横屏
        if( 1 == type ){
            setContentView(RViewHelper.getLayoutIdByName("gpa_privacy_land_dialog"));
        }else{
            setContentView(RViewHelper.getLayoutIdByName("gpa_privacy_dialog"));
        }
        // initView must follow setContentView because it finds views by name in the inflated
        // layout. initClickListener must follow initView, which assigns the buttons it uses.
        initView();
        initClickListener();
    }
}
