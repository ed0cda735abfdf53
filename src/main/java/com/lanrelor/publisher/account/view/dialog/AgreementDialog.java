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

import com.lanrelor.publisher.account.view.webview.WebViewHelper;
import com.lanrelor.publisher.core.bean.AppPckConfig;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.helper.RViewHelper;

/**
 * 首次登录协议确认：同意后继续登录校验(33, arg1 16)，拒绝或返回则取消登录。与隐私弹框共用布局。
 */
public class AgreementDialog extends GaiaBaseDialog {

    private static final String AGREEMENT_DESC = "欢迎来到游戏！登录前请您仔细阅读<a href='%s'>《用户协议》</a>和<a href='%s'>《隐私政策》</a>，点击“同意”即表示您已阅读并同意全部条款。";
    private static final String AGREEMENT_DESC_2 = "如您拒绝，将无法登录游戏。";

    private Button mBtnRefuse;
    private Button mBtnAgree;

    public AgreementDialog(Activity activity, Handler handler, int fromDialog) {
        super(activity, handler, fromDialog, DialogType.PRIVACY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPckConfig config = AppInfoHelper.getAppPckConfig();
        setContentView(RViewHelper.getLayoutIdByName(1 == config.getScreenOrientation() ? "gpa_privacy_land_dialog" : "gpa_privacy_dialog"));
        WebViewHelper.setTextWebView(mActivity, (TextView) findViewByName("gpa_privacy_tv_tips"),
                String.format(AGREEMENT_DESC, config.getYhxyUrl(), config.getYszcUrl()), "gpa_blue_34");
        WebViewHelper.setTextWebView(mActivity, (TextView) findViewByName("gpa_privacy_tv_tips2"), AGREEMENT_DESC_2, "gpa_blue_34");
        mBtnRefuse = (Button) findViewByName("gpa_privacy_btn_refuse");
        mBtnAgree = (Button) findViewByName("gpa_privacy_btn_agree");
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == mBtnAgree.getId()) {
                    Message message = new Message();
                    message.what = DialogType.QUICK_AUTH_FINISH;
                    message.arg1 = DialogType.QUICK_AUTH;
                    closeDialog(0);
                    mHandler.sendMessage(message);
                } else {
                    cancelLogin();
                }
            }
        };
        mBtnRefuse.setOnClickListener(listener);
        mBtnAgree.setOnClickListener(listener);
    }

    @Override
    protected void initKeyBackListener() {
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    cancelLogin();
                    return true;
                }
                return false;
            }
        });
    }
}
