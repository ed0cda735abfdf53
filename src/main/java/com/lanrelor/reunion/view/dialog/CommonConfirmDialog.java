/*
 * Confirm dialog built from constructor values: onCreate inflates the layout, fills the title and
 * content, and sets up both buttons. Every exit goes through finishWith, which closes the dialog
 * and then reports to the FlagListener.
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
import com.lanrelor.reunion.core.listener.FlagListener;
import com.lanrelor.reunion.utils.ButtonUtils;
import com.lanrelor.reunion.utils.CommonUtil;

/**
 * 通用确认弹窗. Each text is followed by its switch: the content is read as HTML when contentHtml
 * is set, and each button shows only when its flag is set. Confirm reports onFinish(true); cancel,
 * or back while the cancel button shows, reports onFinish(false). A null title hides the title.
 */
public class CommonConfirmDialog extends BaseDialog {
  private final FlagListener flagListener;
  private final String title;
  private final String content;
  private final boolean contentHtml;
  private final String cancelText;
  private final boolean showCancel;
  private final String okText;
  private final boolean showOk;
  private Button cancelButton;
  private Button okButton;

  public CommonConfirmDialog(Activity activity, FlagListener flagListener, String title, String content,
                             boolean contentHtml, String cancelText, boolean showCancel, String okText, boolean showOk) {
    // 4105 is this dialog's type for BaseDialog's current-dialog tracking.
    super(activity, 4105);
    this.flagListener = flagListener;
    this.title = title;
    this.content = content;
    this.contentHtml = contentHtml;
    this.cancelText = cancelText;
    this.showCancel = showCancel;
    this.okText = okText;
    this.showOk = showOk;
  }

  private void finishWith(boolean isConfirm) {
    // The dialog is asked to close before the listener hears the result.
    dismissDialog();
    flagListener.onFinish(isConfirm);
  }

  private void initButton(Button button, String text, boolean show) {
    button.setVisibility(show ? View.VISIBLE : View.GONE);
    // A blank text keeps whatever label the layout gives the button.
    if (!CommonUtil.isBlank(text)) {
      button.setText(text);
    }
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (!ButtonUtils.isFastDoubleClick(view.getId())) {
          // okButton must already be assigned here; onCreate sets it before calling initButton.
          // The ok id yields true and the cancel button false.
          finishWith(view.getId() == okButton.getId());
        }
      }
    });
  }

  @Override
  protected void bindKeyListener() {
    setOnKeyListener(new OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-up reports, so one back press calls finishWith once; with the cancel button
        // hidden, back does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && showCancel) {
          finishWith(false);
        }
        // Returning true for every back event consumes it, so the dialog never closes on back by
        // itself.
        return keyCode == KeyEvent.KEYCODE_BACK;
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(RViewHelper.getLayoutIdByName("rn_common_confirm_dialog"));
    TextView titleView = (TextView) findViewByName("rn_cc_tv_title");
    // An empty title, unlike null, keeps the view shown.
    if (title == null) {
      titleView.setVisibility(View.GONE);
    } else {
      titleView.setText(title);
    }
    TextView contentView = (TextView) findViewByName("rn_cc_tv_content");
    // With contentHtml set, the text goes through Html.fromHtml, so tags such as <b> render
    // instead of showing as text.
    contentView.setText(contentHtml ? Html.fromHtml(content) : content);
    cancelButton = (Button) findViewByName("rn_cc_btn_cancel");
    okButton = (Button) findViewByName("rn_cc_btn_ok");
    initButton(cancelButton, cancelText, showCancel);
    initButton(okButton, okText, showOk);
  }
}
