/*
 * Shows a closing tip for account deletion with a finish button. initViews formats a string
 * resource with the token from UserDeleter.getPendingToken and renders the result as HTML. The
 * finish button and a released back key both only dismiss the dialog.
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
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.flow.UserDeleter;
import com.lanrelor.reunion.utils.ButtonUtils;

/**
 * Final step of account deletion. It shows the pending token in the tip; UserDeleter has already
 * reported success before showing it.
 */
public class DeleteAccountFinishDialog extends BaseDialog {
  private TextView tipsView;
  private Button finishButton;
  private ReunionListener reunionListener;

  public DeleteAccountFinishDialog(Activity activity, ReunionListener reunionListener) {
    super(activity, 65);
    this.reunionListener = reunionListener;
  }

  private void finishDeleteSuccess() {
    dismissDialog();
  }

  private void bindFinishButton() {
    DeleteAccountClickListener dialogClickListener = new DeleteAccountClickListener();
    finishButton.setOnClickListener(dialogClickListener);
  }

  private void initViews() {
    tipsView = (TextView)findViewByName("rn_daf_tv_tips");
    // The resource is a format pattern that String.format fills with the pending token. For
    // example, a pattern holding one %s and the token abc yields the pattern with abc in that
    // place, and the result is then parsed as HTML.
    String format = getContext().getResources().getString(RViewHelper.getStringIdByName("rn_del_account_finish_tips_time"));
    format = String.format(format, UserDeleter.getPendingToken());
    tipsView.setText(Html.fromHtml(format));
    finishButton = (Button) findViewByName("rn_daf_btn_finish");
  }


  @Override
  protected void bindKeyListener() {
    setOnKeyListener(new OnKeyListener() {

      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acts on back key-up only and consumes it, so the dialog closes once per press. All other
        // keys return false and are left unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
          dismissDialog();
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
    int layoutId = RViewHelper.getLayoutIdByName("rn_del_account_finish_dialog");
    setContentView(layoutId);
    // initViews must run before bindFinishButton, since it is where finishButton is assigned.
    initViews();
    bindFinishButton();
  }

  private class DeleteAccountClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
      int viewId = view.getId();
      // Clicks that ButtonUtils reports as a fast repeat on the same view id are dropped before
      // the id is compared.
      if (ButtonUtils.isFastDoubleClick(viewId)) {
        return;
      }
      if (viewId == finishButton.getId()) {
        finishDeleteSuccess();
      }
    }
  }
}
