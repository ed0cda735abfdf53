/*
 * Asks for confirmation after the privacy policy was refused. Every way out goes through
 * finishWith, which dismisses before calling the FlagListener, so the listener can reopen the
 * privacy dialog while this one is already gone. The confirm button is bound as the first choice
 * and the back button as the second, the same order PermissionDialog and PayConfirmDialog use for
 * their positive button.
 */
package com.lanrelor.reunion.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.listener.FlagListener;

/**
 * Asks once more after the privacy policy was refused: onFinish(true) confirms the refusal,
 * onFinish(false) (button or back) returns to the privacy dialog.
 */
public class PrivacyConfirmDialog extends BaseDialog {
  private Button backButton;
  private Button confirmButton;
  /**
   * Called exactly once per finishWith; a null listener throws there.
   */
  private final FlagListener flagListener;

  public PrivacyConfirmDialog(Activity activity, FlagListener flagListener) {
    super(activity, 4106);
    this.flagListener = flagListener;
  }

  private void finishWith(boolean isConfirm) {
    dismissDialog();
    flagListener.onFinish(isConfirm);
  }

  @Override
  protected void bindKeyListener() {
    setOnKeyListener(new OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the release acts. Consuming it stops Dialog's own back handling from closing the
        // dialog without calling the listener.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
          finishWith(false);
          return true;
        }
        return false;
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(RViewHelper.getLayoutIdByName("rn_privacy_confirm_dialog"));
    backButton = (Button) findViewByName("rn_pcf_btn_back");
    confirmButton = (Button) findViewByName("rn_pcf_btn_confirm");
    bindChoiceButtons(confirmButton, backButton, this::finishWith);
  }
}
