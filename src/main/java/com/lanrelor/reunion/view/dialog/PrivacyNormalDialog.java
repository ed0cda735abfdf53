/*
 * Shows a simpler privacy consent dialog with no permission list and reports agree or refuse to a
 * ReunionPrivacyListener. onCreate picks the portrait or landscape layout, initViews fills the
 * consent text, and then the two buttons are bound. Each button notifies the listener and then
 * dismisses the dialog.
 */
package com.lanrelor.reunion.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrelor.reunion.core.bean.cache.CachedAppInfo;
import com.lanrelor.reunion.core.constant.Orientation;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.flow.PrivacyVersionManager;
import com.lanrelor.reunion.utils.ButtonUtils;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.view.webview.WebViewHelper;

public class PrivacyNormalDialog extends BaseDialog {
  protected Button refuseButton;
  protected Button agreeButton;
  protected ReunionPrivacyListener privacyListener;

  public PrivacyNormalDialog(Activity activity, ReunionPrivacyListener listener) {
    super(activity, 4100);
    this.privacyListener = listener;
  }

  private void bindClickListeners() {
    PrivacyNormalDialogClickListener dialogClickListener = new PrivacyNormalDialogClickListener();
    refuseButton.setOnClickListener(dialogClickListener);
    agreeButton.setOnClickListener(dialogClickListener);
  }

  private void initViews() {
    refuseButton = (Button) findViewByName("rn_privacy_btn_refuse");
    agreeButton = (Button) findViewByName("rn_privacy_btn_agree");
    // Only the title reflects an already recorded privacy version; the body below always uses the
    // first-time wording.
    if(PrivacyVersionManager.isCurrentPrivacyVersionSet()){
      TextView title = (TextView)findViewByName("rn_privacy_tv_title");
      title.setText(RViewHelper.getStringIdByName("rn_privacy_update_title"));
    }
    CachedAppInfo appInfo = AppInfoHelper.getAppInfo();
    String format = "请您开始游戏前务必阅读并充分理解 <a href='%s'>《用户服务协议》</a>、" +
        " <a href='%s'>《隐私政策》</a>、%s<a href='%s'>《第三方信息共享清单》</a>和<a href='%s'>《个人信息收集清单》</a>。<br/>如您已详细阅读并同意，请点击“同意并继续”开始使用我们的服务，" +
        "如您拒绝，将无法进入游戏。";
    // This is the optional child-protection link fragment for the third %s. When the URL is blank
    // it stays empty, and the policy link runs straight into the sharing-list link.
    String childProperty = "";
    if (!CommonUtil.isBlank(appInfo.getChildProtectUrl())) {
      childProperty =
          String.format("<a href='%s'>《儿童隐私保护指引》</a>、", appInfo.getChildProtectUrl());
    }
    // The five slots are filled in order: agreement, policy, child fragment, third-party sharing
    // list and personal info list.
    String html = String.format(format, appInfo.getAgreement(), appInfo.getPolicy(),
        childProperty, appInfo.getShareSdkUrl(), appInfo.getPersonalInfoUrl());
    TextView tip = (TextView) findViewByName("rn_privacy_tv_tips");
    WebViewHelper.renderHtmlLinks(activity, tip, html, "rn_blue_34",false);
  }


  @Override
  protected void bindKeyListener() {
    setOnKeyListener(new OnKeyListener() {

      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back key-up reports a refusal and consumes the event; other keys and key-down return
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
          privacyListener.onRefuse();
          return true;
        } else {
          return false;
        }
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    int screenOrientation = AppInfoHelper.getScreenOrientation();
    String layoutName = "rn_privacy_dialog";
    // Any orientation other than LAND gets the portrait layout.
    if (Orientation.LAND.getOrientation() == screenOrientation) {
      layoutName = "rn_privacy_land_dialog";
    }
    setContentView(RViewHelper.getLayoutIdByName(layoutName));
    initViews();
    bindClickListeners();
  }

  private class PrivacyNormalDialogClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
      int viewId = view.getId();
      // Fast repeated clicks on the same view are dropped before any outcome is reported.
      if (ButtonUtils.isFastDoubleClick(viewId)) {
        return;
      }
      // Refuse and agree each notify the listener before dismissDialog. A click on any other view
      // returns early, so nothing is dismissed.
      if (viewId == refuseButton.getId()) {
        privacyListener.onRefuse();
      } else if (viewId == agreeButton.getId()) {
        privacyListener.onAgree();
      } else {
        return;
      }
      dismissDialog();
    }
  }
}
