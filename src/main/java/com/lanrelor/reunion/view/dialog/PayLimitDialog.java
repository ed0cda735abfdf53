/*
 * Shows the recharge-limit notice and reports the refused payment as AddictLimitType.OTHER. The
 * report goes through the listener passed to the constructor, not the shared one in PayHelper. The
 * OK button and a back-key release both lead to finishLimit, which dismisses before calling back.
 * Fast repeat clicks on OK are filtered by ButtonUtils, so a burst of clicks reports once.
 */
package com.lanrelor.reunion.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.lanrelor.reunion.core.constant.AddictLimitType;
import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.utils.ButtonUtils;

/**
 * 充值限额提示: the amount is over the anti-addiction limit. Closing it (button or back) reports the
 * refused payment to the pay listener as an addict limit.
 */
public class PayLimitDialog extends BaseDialog {
  private Button okButton;
  /**
   * Required: finishLimit calls it without a null check, so a null listener throws when the dialog
   * closes.
   */
  private final ReunionPayListener payListener;

  public PayLimitDialog(Activity activity, ReunionPayListener payListener) {
    super(activity, 4104);
    this.payListener = payListener;
  }

  private void finishLimit() {
    dismissDialog();
    payListener.onAddictLimit(AddictLimitType.OTHER);
  }

  @Override
  protected void bindKeyListener() {
    setOnKeyListener(new OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the release finishes. Consuming the up event also keeps Dialog's own back handling
        // from cancelling the dialog without a report, while the unconsumed down event does
        // nothing on its own.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
          finishLimit();
          return true;
        }
        return false;
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(RViewHelper.getLayoutIdByName("rn_pay_limit_dialog"));
    okButton = (Button) findViewByName("rn_pl_btn_ok");
    okButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (!ButtonUtils.isFastDoubleClick(view.getId())) {
          finishLimit();
        }
      }
    });
  }
}
