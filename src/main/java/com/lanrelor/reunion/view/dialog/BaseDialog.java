/*
 * Base for SDK dialogs: subclasses supply a type number and a key listener. The base applies a
 * named style, blocks cancelling by an outside touch, tracks the showing type across onStart and
 * onStop, and offers name-based lookups and a shared two-button binding.
 */
package com.lanrelor.reunion.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.listener.FlagListener;
import com.lanrelor.reunion.utils.ButtonUtils;

/**
 * Base of the SDK dialogs. The type of the dialog on screen is kept in currentDialog (0 when none
 * is showing), which ReunionSDK reads to tell its own dialogs from a real switch out of the game.
 */
public abstract class BaseDialog extends Dialog {
  private static int currentDialog;
  protected Activity activity;
  private final int dialogType;

  public BaseDialog(Activity activity, int dialogType) {
    super(activity, RViewHelper.getStyleIdByName("rn_style_base_dialog"));
    this.activity = activity;
    this.dialogType = dialogType;
  }

  public static int getCurrentDialog() {
    return currentDialog;
  }

  protected abstract void bindKeyListener();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setCanceledOnTouchOutside(false);
    // This runs inside super.onCreate, before a subclass sets its layout, so the key listener
    // can't fetch views at bind time.
    bindKeyListener();
  }

  @Override
  protected void onStart() {
    super.onStart();
    currentDialog = dialogType;
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Clears only if the stored type is still this dialog's: if B (type 2) starts while A (type 1)
    // shows, A's later stop leaves 2 in place.
    if (currentDialog == dialogType) {
      currentDialog = 0;
    }
  }

  protected View findViewByName(String name) {
    return findViewById(RViewHelper.getViewIdByName(name));
  }

  protected Drawable getDrawableByName(String name) {
    int id = RViewHelper.getDrawableIdByName(name);
    // An id of 0 returns null instead of being passed to Resources.
    return id == 0 ? null : getContext().getResources().getDrawable(id, null);
  }

  protected int getDimenPixelByName(String name) {
    return getContext().getResources().getDimensionPixelSize(RViewHelper.getDimenIdByName(name));
  }

  /**
   * Two-button dialogs: a click (fast repeats ignored) reports whether the positive button was hit.
   */
  protected void bindChoiceButtons(final Button positive, Button negative, final FlagListener listener) {
    View.OnClickListener clickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (!ButtonUtils.isFastDoubleClick(view.getId())) {
          listener.onFinish(view.getId() == positive.getId());
        }
      }
    };
    positive.setOnClickListener(clickListener);
    negative.setOnClickListener(clickListener);
  }

  protected void dismissDialog() {
    // The isShowing check makes repeated calls do nothing.
    if (isShowing()) {
      dismiss();
    }
  }
}
