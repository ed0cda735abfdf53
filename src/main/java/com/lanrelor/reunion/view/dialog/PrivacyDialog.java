/*
 * Shows the privacy consent dialog, can list app permissions, and reports the user's choice to a
 * ReunionPrivacyListener. onCreate picks one of four layouts from the screen orientation and from
 * whether permission configs exist. initViews then builds the consent HTML from CachedAppInfo
 * links and fills the permission list, and the buttons are bound last. Agreeing reports onAgree
 * and dismisses. Refusing first hides this dialog and opens a PrivacyConfirmDialog, which either
 * brings this dialog back or completes the refusal.
 */
package com.lanrelor.reunion.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelor.reunion.config.AppPermissionConfig;
import com.lanrelor.reunion.core.bean.cache.CachedAppInfo;
import com.lanrelor.reunion.core.constant.Orientation;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.listener.FlagListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.flow.PrivacyVersionManager;
import com.lanrelor.reunion.utils.ButtonUtils;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.view.webview.WebViewHelper;

import java.util.List;

/**
 * 隐私政策弹窗
 */
public class PrivacyDialog extends BaseDialog {
  protected Button refuseButton;
  protected Button agreeButton;
  protected ReunionPrivacyListener privacyListener;
  private LinearLayout permissionLayout;

  public PrivacyDialog(Activity activity, ReunionPrivacyListener listener) {
    super(activity, 4100);
    this.privacyListener = listener;
  }

  /**
   * Inflates one permission row without a parent and fills its icon, name and description from the
   * config. It then appends the row's rn_ll_perm_item container to permissionLayout.
   */
  private void addPermissionItem(AppPermissionConfig appPermissionConfig) {
    View view = LayoutInflater.from(getContext()).inflate(RViewHelper.getLayoutIdByName("rn_privacy_perm_item"), null);
    LinearLayout layout = (LinearLayout) view.findViewById(RViewHelper.getViewIdByName("rn_ll_perm_item"));
    String iconName = appPermissionConfig.getIconName();
    ImageView iconView = (ImageView) view.findViewById(RViewHelper.getViewIdByName("rn_icon_permission"));
    iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    iconView.setImageDrawable(getDrawableByName(iconName));
    TextView nameView = (TextView) view.findViewById(RViewHelper.getViewIdByName("rn_text_name"));
    nameView.setText(appPermissionConfig.getName());
    TextView descView = (TextView) view.findViewById(RViewHelper.getViewIdByName("rn_text_desc"));
    descView.setText(appPermissionConfig.getDesc());
    permissionLayout.addView(layout);
  }

  private void showConfirmDialog(FlagListener flagListener) {
    PrivacyConfirmDialog confirmDialog = new PrivacyConfirmDialog(activity, flagListener);
    confirmDialog.show();
  }

  private void addPermissionItems(List<AppPermissionConfig> permissionlist) {
    for (AppPermissionConfig appPermissionConfig : permissionlist) {
      // landscape layouts separate the items with a vertical divider
      if (Orientation.LAND.getOrientation() == AppInfoHelper.getScreenOrientation() && permissionLayout.getChildCount() > 0) {
        // The child-count test puts a divider only between items. In landscape, three items added
        // to an empty list give item, divider, item, divider, item, which is five children.
        // Portrait adds the items with no dividers.
        addDivider();
      }
      addPermissionItem(appPermissionConfig);
    }
  }

  /**
   * The listener is told first and the dialog is dismissed afterwards, so both outcomes end the
   * dialog.
   */
  private void handleResult(boolean isAgree) {
    if (isAgree) {
      privacyListener.onAgree();
    } else {
      privacyListener.onRefuse();
    }
    dismissDialog();
  }

  private void addDivider() {
    LinearLayout linearLayout = new LinearLayout(getContext());
    linearLayout.setBackground(getDrawableByName("rn_shape_dividers_vertical2"));
    LinearLayout.LayoutParams params =
        new LinearLayout.LayoutParams(getDimenPixelByName("rn_dp_1"),
            getDimenPixelByName("rn_dp_40"));
    params.setMarginStart(getDimenPixelByName("rn_dp_10"));
    params.setMarginEnd(getDimenPixelByName("rn_dp_10"));
    params.gravity = Gravity.CENTER;
    linearLayout.setLayoutParams(params);
    permissionLayout.addView(linearLayout);
  }

  /**
   * Example: landscape with two permission configs gives rn_privacy_perm_land_dialog, while
   * portrait with a null or empty list gives rn_privacy_dialog.
   */
  private String getLayoutName() {
    boolean isLandscape = AppInfoHelper.getScreenOrientation() == Orientation.LAND.getOrientation();
    boolean havePerm = false;
    List<AppPermissionConfig> permList = AppInfoHelper.getAppInfo().getAppPermissionConfigs();
    if (permList != null && permList.size() > 0) {
      havePerm = true;
    }
    String layName = "";
    if (isLandscape) {
      layName = havePerm ? "rn_privacy_perm_land_dialog"
          : "rn_privacy_land_dialog";
    } else {
      layName = havePerm ? "rn_privacy_perm_dialog"
          : "rn_privacy_dialog";
    }
    return layName;
  }

  private void bindClickListeners() {
    PrivacyDialogClickListener dialogClickListener = new PrivacyDialogClickListener();
    refuseButton.setOnClickListener(dialogClickListener);
    agreeButton.setOnClickListener(dialogClickListener);
  }

  private void initViews() {
    refuseButton = (Button) findViewByName("rn_privacy_btn_refuse");
    agreeButton = (Button) findViewByName("rn_privacy_btn_agree");
    // When a privacy version is already recorded, the title switches to the update title, and the
    // same check later selects the update wording.
    if (PrivacyVersionManager.isCurrentPrivacyVersionSet()) {
      TextView title = (TextView) findViewByName("rn_privacy_tv_title");
      title.setText(RViewHelper.getStringIdByName("rn_privacy_update_title"));
    }
    permissionLayout = (LinearLayout) findViewByName("rn_ll_perm_list");
    CachedAppInfo appInfo = AppInfoHelper.getAppInfo();
    String html;
    List<AppPermissionConfig> permissionlist = appInfo.getAppPermissionConfigs();
    // This non-empty test matches the one in getLayoutName, so permission rows are added only when
    // a permission layout was chosen. The permission sentence becomes the tail of the final HTML;
    // with no permissions the tail is empty.
    if (null != permissionlist && permissionlist.size() != 0) {
      addPermissionItems(permissionlist);
      html = "我们将在您的游戏过程中申请以下权限，届时您可以选择同意或不同意开启相关权限，若不同意则会影响部分功能。";
    } else {
      ReunionLog.debug("permissionlist is null!");
      html = "";
    }
    // The first-time text has five %s slots: agreement, policy, the optional child-protection
    // fragment, the third-party sharing list and the personal info list. A blank child URL leaves
    // the third slot empty, so the policy link is followed directly by the sharing-list link.
    if (!PrivacyVersionManager.isCurrentPrivacyVersionSet()) {
      String format =
          "请您开始游戏前务必阅读并充分理解<a href='%s'>《用户协议》</a>、<a href='%s'>《隐私政策》</a>、%s<a href='%s'>《第三方信息共享清单》</a>和<a href='%s'>《个人信息收集清单》</a>。<br/>如您已详细阅读并同意，请点击“同意并继续”开始使用我们的服务，如您拒绝，将无法进入游戏。";
      String childProperty = "";
      if (!CommonUtil.isBlank(appInfo.getChildProtectUrl())) {
        childProperty =
            String.format("<a href='%s'>《儿童隐私保护指引》</a>、<br/>",
                appInfo.getChildProtectUrl());
      }
      html = String.format(format, appInfo.getAgreement(), appInfo.getPolicy(), childProperty,
          appInfo.getShareSdkUrl(), appInfo.getPersonalInfoUrl()) + html;
    } else {
      // The update text links only the agreement and the policy. When a child-protection URL is
      // set, a longer variant adds it as a third link along with guardian wording.
      if (CommonUtil.isBlank(appInfo.getChildProtectUrl())) {
        String format =
            " 感谢您信任并使用我们的服务！我们根据最新的法律法规、监管政策要求，更新了<a href='%s'>《用户协议》</a>和<a href='%s'>《隐私政策》</a>，请您点击进入并仔细阅读。<br/>如您已详细阅读并同意，请点击“同意并继续”开始使用我们的服务，如您拒绝，将无法进入游戏。";
        html = String.format(format, appInfo.getAgreement(), appInfo.getPolicy()) + html;
      } else {
        String format =
            " 感谢您信任并使用我们的服务！我们根据最新的法律法规、监管政策要求，更新了<a href='%s'>《用户协议》</a>和<a href='%s'>《隐私政策》</a>，请您点击进入并仔细阅读。<br/>如您未满14周岁，您还需要通知您的监护人共同阅读<a href='%s'>《儿童隐私保护指引》</a>。点击“同意”即代表您和您的监护人已阅读并同意全部条款。";
        html = String.format(format, appInfo.getAgreement(), appInfo.getPolicy(), appInfo.getChildProtectUrl()) + html;
      }
    }
    TextView tip = (TextView) findViewByName("rn_privacy_tv_tips");
    // WebViewHelper renders the links of the assembled HTML into the tips view, passing the
    // rn_blue_34 resource name.
    WebViewHelper.renderHtmlLinks(activity, tip, html, "rn_blue_34", false);
  }

  @Override
  protected void bindKeyListener() {
    setOnKeyListener(new OnKeyListener() {

      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back key-up reports a refusal directly, skipping the confirm step that the refuse button
        // goes through, and consumes the event.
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
    // The layout must be set before initViews, because initViews looks up its views by name in
    // this layout.
    setContentView(RViewHelper.getLayoutIdByName(getLayoutName()));
    initViews();
    bindClickListeners();
  }

  private class PrivacyDialogClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
      int viewId = view.getId();
      if (ButtonUtils.isFastDoubleClick(viewId)) {
        return;
      }
      if (viewId == refuseButton.getId()) {
        // dismiss() hides this dialog without reporting anything, so show() can bring it back if
        // the confirm dialog is cancelled. A confirmed refusal goes through handleResult(false),
        // which calls onRefuse and then dismissDialog.
        dismiss();
        FlagListener flagListener = new FlagListener() {

          @Override
          public void onFinish(boolean isConfirm) {
            if (!isConfirm) {
              show();
            } else {
              handleResult(false);
            }
          }
        };
        showConfirmDialog(flagListener);
      } else if (viewId == agreeButton.getId()) {
        handleResult(true);
      }
    }
  }
}
