/*
 * Shows a notice dialog with two HTML-formatted tip texts and one finish button, and reports
 * completion to a ReunionCommonListener. onCreate sets the layout looked up by name, fills the
 * tips, then binds the button. The finish button and a released back key both go through
 * finishAndNotify, which dismisses the dialog before calling onFinish.
 */
package com.lanrelor.reunion.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.listener.ReunionCommonListener;
import com.lanrelor.reunion.utils.ButtonUtils;
import com.lanrelor.reunion.utils.ReunionLog;

public class AppInstallNoticeDialog extends BaseDialog {
  private Button finishButton;
  private ReunionCommonListener commonListener;

  public AppInstallNoticeDialog(Activity activity, ReunionCommonListener commonListener) {
    super(activity, 4101);
    this.commonListener = commonListener;
  }

  /**
   * Shared exit path for the button and the back key. The dialog is dismissed first, then the
   * listener's onFinish is called, once for each trigger.
   */
  private void finishAndNotify() {
    dismissDialog();
    commonListener.onFinish();
  }

  private void bindFinishButton() {
    AppInstallNoticeClickListener dialogClickListener = new AppInstallNoticeClickListener();
    finishButton.setOnClickListener(dialogClickListener);
  }

  private void initViews() {
    // Both tips pass the string resource through Html.fromHtml, so markup in the resource text is
    // rendered rather than shown literally.
    TextView tips = (TextView) findViewByName("rn_ain_tv_notice_tips1");
    tips.setText(Html.fromHtml(activity.getResources().getString(RViewHelper.getStringIdByName("rn_app_install_notice_tips_1"))));
    tips = (TextView) findViewByName("rn_ain_tv_notice_tips2");
    tips.setText(Html.fromHtml(activity.getResources().getString(RViewHelper.getStringIdByName("rn_app_install_notice_tips_2"))));
    finishButton = (Button) findViewByName("rn_ain_btn_finish");
  }


  @Override
  protected void bindKeyListener() {
    setOnKeyListener(new OnKeyListener() {

      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-up of back is handled, so one press calls finishAndNotify once rather than
        // on both down and up. Other keys return false and are left unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
          finishAndNotify();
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
    int layoutId = RViewHelper.getLayoutIdByName("rn_app_install_notice_dialog");
    setContentView(layoutId);
    initViews();
    // Must follow initViews, which is where finishButton is assigned; binding earlier would hit a
    // null field.
    bindFinishButton();
    ReunionLog.i("AppInstallNoticeDialog.onCreate");
  }

  private class AppInstallNoticeClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
      int viewId = view.getId();
      // Clicks that ButtonUtils reports as a fast repeat on the same view id are ignored.
      if (ButtonUtils.isFastDoubleClick(viewId)) {
        return;
      }
      if (viewId == finishButton.getId()) {
        finishAndNotify();
      }
    }
  }
}
