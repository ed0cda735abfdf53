/*
 * Shows the pay-confirm dialog and keeps a static reference to the instance on screen, so any code
 * can close it through dismissCurrent or closeDialog without holding the object. show() records
 * the instance before showing it. Both buttons go through handleResult, which closes the dialog
 * first and then tells the shared PayHelper listener either dealing or cancel. The back key is
 * swallowed, so the player has to pick a button.
 */
package com.lanrelor.reunion.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import com.lanrelor.reunion.core.helper.PayHelper;
import com.lanrelor.reunion.core.helper.RViewHelper;

/**
 * 支付确认弹窗, shown when the game comes back while an order is pending. "已完成支付" reports the
 * payment as dealing (its result follows from the order query), "取消支付" reports a cancel. The
 * pay listener closes the dialog; at most one is on screen.
 */
public class PayConfirmDialog extends BaseDialog {
  /**
   * Set by show() and cleared by dismissCurrent. A second show() overwrites it, so only the most
   * recently shown instance can be closed statically.
   */
  private static PayConfirmDialog currentDialog;
  private Button finishButton;
  private Button cancelButton;

  public PayConfirmDialog(Activity activity) {
    super(activity, 4103);
  }

  public static void dismissCurrent() {
    if (currentDialog != null) {
      currentDialog.dismissDialog();
      currentDialog = null;
    }
  }

  public static void closeDialog() {
    dismissCurrent();
  }

  @Override
  public void show() {
    currentDialog = this;
    super.show();
  }

  private void handleResult(boolean isFinished) {
    // Closing and clearing currentDialog before the callback means a PayConfirmDialog shown from
    // inside the listener is not dismissed by this close.
    closeDialog();
    if (isFinished) {
      PayHelper.getPayListener().onDealing();
    } else {
      PayHelper.getPayListener().onCancel();
    }
  }

  @Override
  protected void bindKeyListener() {
    setOnKeyListener(new OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consumes every back event, both down and up, and lets all other keys through, so back
        // never closes or cancels this dialog.
        return keyCode == KeyEvent.KEYCODE_BACK;
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(RViewHelper.getLayoutIdByName("rn_pay_confirm_dialog"));
    finishButton = (Button) findViewByName("rn_pc_btn_finish");
    cancelButton = (Button) findViewByName("rn_pc_btn_cancel");
    bindChoiceButtons(finishButton, cancelButton, this::handleResult);
  }
}
