/*
 * Shows a list of the configured permissions, built from AppInfoHelper, and asks the player to
 * agree or refuse. show() goes straight to hasAgreed when PermissionHelper's flag is already set,
 * so the dialog is only ever created before the first agreement. handleResult stores the flag only
 * on agree, so a refusal by button or back release asks again next time. onCreate fills the list
 * before it binds the buttons.
 */
package com.lanrelor.reunion.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelor.reunion.config.AppPermissionConfig;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.PermissionHelper;
import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.listener.ReunionPermissionListener;

import java.util.List;

/**
 * 权限说明弹窗. Lists the configured permissions; agreeing stores the permission flag, so a later
 * show() reports hasAgreed without showing the dialog again.
 */
public class PermissionDialog extends BaseDialog {
  private Button refuseButton;
  private Button agreeButton;
  /**
   * Receives hasAgreed from show() when the flag is set; otherwise it receives onAgree or onRefuse
   * from handleResult.
   */
  private final ReunionPermissionListener permissionListener;

  public PermissionDialog(Activity activity, ReunionPermissionListener listener) {
    super(activity, 4102);
    this.permissionListener = listener;
  }

  @Override
  public void show() {
    // With the flag set, super.show() is never reached, so onCreate and its list building do not
    // run at all.
    if (PermissionHelper.isPermissionFlagEnabled()) {
      permissionListener.hasAgreed();
      return;
    }
    super.show();
  }

  private void handleResult(boolean isAgree) {
    dismissDialog();
    if (isAgree) {
      // Stored before onAgree, so a show() started from inside that callback already sees the flag
      // and reports hasAgreed instead of opening a second dialog.
      PermissionHelper.enablePermissionFlag();
      permissionListener.onAgree();
    } else {
      permissionListener.onRefuse();
    }
  }

  private void addPermissionItems(LinearLayout listLayout) {
    List<AppPermissionConfig> permList = AppInfoHelper.getAppInfo().getAppPermissionConfigs();
    // A null list leaves the layout empty; the dialog still shows, with only its two buttons.
    if (permList == null) {
      return;
    }
    for (AppPermissionConfig config : permList) {
      // Inflated with attachToRoot false so the row takes the list's layout params and is then
      // added explicitly. Each config gives one row: icon, name and description.
      View item = LayoutInflater.from(getContext()).inflate(RViewHelper.getLayoutIdByName("rn_privacy_perm_item"), listLayout, false);
      ImageView iconView = (ImageView) item.findViewById(RViewHelper.getViewIdByName("rn_icon_permission"));
      iconView.setImageDrawable(getDrawableByName(config.getIconName()));
      ((TextView) item.findViewById(RViewHelper.getViewIdByName("rn_text_name"))).setText(config.getName());
      ((TextView) item.findViewById(RViewHelper.getViewIdByName("rn_text_desc"))).setText(config.getDesc());
      listLayout.addView(item);
    }
  }

  @Override
  protected void bindKeyListener() {
    setOnKeyListener(new OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
          handleResult(false);
          return true;
        }
        return false;
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(RViewHelper.getLayoutIdByName("rn_permission_dialog"));
    addPermissionItems((LinearLayout) findViewByName("rn_ll_perm_list"));
    refuseButton = (Button) findViewByName("rn_perm_btn_refuse");
    agreeButton = (Button) findViewByName("rn_perm_btn_agree");
    bindChoiceButtons(agreeButton, refuseButton, this::handleResult);
  }
}
