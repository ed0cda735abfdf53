/*
 * Shows a payment-method chooser for one order and reports the choice through the shared listener
 * in PayState. onCreate reads the package config's pay-type list and builds one PayTypeItem row
 * for each WeChat, Alipay, unified WeChat, cloud quick pay or Douyin type whose flag is 1 and
 * whose adapter exists. It folds rows from the configured fold position behind a "more" entry and
 * preselects one row. Each row's layout carries its type code as a tag. selectPayItem reads that
 * tag into selectedPayType, which ClickListener uses to switch rows and, on the pay button, to
 * store the choice, report the channel id and call onConfirm.
 */
package com.lanrelor.publisher.pay.hx.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelor.publisher.GaiaPublishManager;
import com.lanrelor.publisher.account.view.dialog.GaiaBaseDialog;
import com.lanrelor.publisher.core.bean.AppPckConfig;
import com.lanrelor.publisher.core.bean.PayInfo;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.account.core.helper.ReportHelper;
import com.lanrelor.publisher.core.listener.PublishSelectPayListener;
import com.lanrelor.publisher.pay.core.constant.ScreenOrientation;
import com.lanrelor.publisher.pay.hx.state.PayState;
import com.lanrelor.publisher.pay.hx.type.PayType2;
import com.lanrelor.publisher.utils.ButtonUtils;
import com.lanrelor.publisher.utils.CommonUtil;
import com.lanrelor.publisher.utils.PublishLog;
import com.lanrelor.publisher.utils.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Desc:　支付选择渠道页
 */
public class PayDialog extends GaiaBaseDialog {
    //支付信息对象
    public final PayInfo payInfo;
    public TextView productNameView, amountView;
    //更多支付
    public LinearLayout moreLayout;

    public Button payButton;
    public LayoutInflater inflater;

    /**
     * Container that each PayTypeItem appends its row to, so rows appear in the order they are
     * built.
     */
    public LinearLayout payTypeLayout;
    //选中的支付方式
    public int selectedPayType = PayType2.DEFAULT.getTypeCode();

    /**
     * Type codes that got a row, in config order from index 1 onward; used to test membership when
     * choosing the default.
     */
    public List<Integer> payTypeList;
    /**
     * Rows keyed by type code; the key equals the tag on each row's layout, so selectedPayType can
     * look its own row back up.
     */
    public Map<Integer, PayTypeItem> payTypeItemMap;
    /**
     * Rows at or after the fold index, kept hidden until the more entry is clicked.
     */
    public List<LinearLayout> hiddenLayouts;

    public PayDialog(Activity activity, Handler handler, int screen, PayInfo payInfo) {
        super(activity, null, screen, 19);
        this.payInfo = payInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landscape packages use the wide layout and any other orientation uses the portrait one;
        // both must contain every view name looked up below.
        if (ScreenOrientation.LAND == AppInfoHelper.getAppPckConfig().getScreenOrientation()) {
            setContentView(RViewHelper.getLayoutIdByName("gpi_pay_dialog"));
        } else {
            setContentView(RViewHelper.getLayoutIdByName("gpi_pay_dialog_port"));
        }
        mIvClose = (ImageView) findViewByName("gpi_pay_iv_close");
        productNameView = (TextView) findViewByName("gpi_pay_tv_product_name");
        amountView = (TextView) findViewByName("gpi_pay_tv_amount");
        moreLayout = (LinearLayout) findViewByName("gpi_pay_more_pay_ll");
        payButton = (Button) findViewByName("gpi_pay_btn_pay");
        inflater = LayoutInflater.from(mActivity);

        payTypeLayout = (LinearLayout) findViewByName("gpi_pay_ll_pay_type_lay");
        //金额符号　$/￥
        String amountPrefix = mActivity.getResources().getString(RViewHelper.getStringIdByName("gpi_currency_unit_cny"));
        productNameView.setText(payInfo.getProductionName());
        // The order amount is in cents: 1999 becomes 19.99 after the prefix, while 100 prints as
        // 1.0 because a double is formatted with %s.
        String amountNum = String.format("%s%s", amountPrefix, payInfo.getOrderAmount() * 1.0 / 100);
        amountView.setText(amountNum);
        //button
        String payStr = String.format(Locale.getDefault(), "%s%s", mActivity.getResources().getString(RViewHelper.getStringIdByName("gpi_pay_btn_confirm")), amountNum);
        // The button label repeats the formatted amount after the confirm text.
        payButton.setText(payStr);

        //根据后台配置展示不同的支付选项
        AppPckConfig config = AppInfoHelper.getAppPckConfig();

        //折叠位置,从该位置起的支付方式默认隐藏
        int uiTypeFold = Integer.MAX_VALUE;
        payTypeList = new ArrayList<>();
        payTypeItemMap = new HashMap<>();
        // One list per dialog, so the "more" click shows this dialog's folded items.
        hiddenLayouts = new ArrayList<>();
        // Index 0 holds the preferred default type, so rows are built from index 1 and a type
        // listed only at index 0 gets no row.
        for (int i = 1; i < config.getPayTypelist().size(); i++) {
            int payType = (Integer) config.getPayTypelist().get(i);
            // The fold index is the config position of the fold type; if no entry matches, it
            // stays at Integer.MAX_VALUE and nothing is hidden.
            if (payType == config.getUiTypeFold()) {
                uiTypeFold = i;
            }
            // Plain WeChat and unified WeChat share the same item layout names, so each item looks
            // up its views in its own inflated row.
            if (payType == 2) {
                // 2 is the plain WeChat code. In this and every other branch a row is added only
                // when the matching flag is 1 and the adapter exists; codes without a branch are
                // skipped.
                if (1 == config.getWxPayFlag() && GaiaPublishManager.getWxAdapter() != null) {
                    payTypeList.add(payType);
                    payTypeItemMap.put(payType, new PayTypeItem(payType, "gpi_pay_wx_item", "gpi_pay_wx_ll_lay", "gpi_pay_wx_cb_select", "gpi_pay_wx_iv_recommend", "gpi_pay_wx_tv_content"));
                }
            } else if (payType == PayType2.ALI_PAY.getTypeCode()) {
                if (1 == config.getAliPayFlag() && GaiaPublishManager.getAliPayAdapter() != null) {
                    payTypeList.add(payType);
                    payTypeItemMap.put(payType, new PayTypeItem(payType, "gpi_pay_ali_item", "gpi_pay_ali_ll_lay", "gpi_pay_ali_cb_select", "gpi_pay_ali_iv_recommend", "gpi_pay_ali_tv_content"));
                }
            } else if (payType == PayType2.UNIFY_PAY_WX.getTypeCode()) {
                if (1 == config.getUnifyWxPayFlag() && GaiaPublishManager.getUnifyPayAdapter() != null) {
                    payTypeList.add(payType);
                    payTypeItemMap.put(payType, new PayTypeItem(payType, "gpi_pay_wx_item", "gpi_pay_wx_ll_lay", "gpi_pay_wx_cb_select", "gpi_pay_wx_iv_recommend", "gpi_pay_wx_tv_content"));
                }
            } else if (payType == PayType2.CLOUD_QUICK_PAY.getTypeCode()) {
                if (1 == config.getCloudQuickPayFlag() && GaiaPublishManager.getCloudQuickPayAdapter() != null) {
                    payTypeList.add(payType);
                    payTypeItemMap.put(payType, new PayTypeItem(payType, "gpi_pay_cloud_quick_pay_item", "gpi_pay_cloud_quick_lay", "gpi_pay_cqp_cb_select", "gpi_pay_cqp_iv_recommend", "gpi_pay_cqp_tv_content"));
                }
            } else if (payType == PayType2.DOU_YIN_PAY.getTypeCode()) {
                if (1 == config.getDyPayFlag() && GaiaPublishManager.getDouyinAdapter() != null) {
                    payTypeList.add(payType);
                    payTypeItemMap.put(payType, new PayTypeItem(payType, "gpi_pay_douyin_pay_item", "gpi_pay_douyin_lay", "gpi_pay_dy_cb_select", "gpi_pay_dy_iv_recommend", "gpi_pay_dy_tv_content"));
                }
            }
            //折叠位置之后的支付方式先隐藏,点击更多支付后再显示
            if (payTypeList.contains(payType) && i >= uiTypeFold) {
                // The row was already added to the container, so here it is only hidden, not
                // removed. i counts config positions, so skipped types still count toward the
                // fold.
                LinearLayout ll = payTypeItemMap.get(payType).layout;
                ll.setVisibility(View.GONE);
                hiddenLayouts.add(ll);
            }
        }
        //支付数据判空
        if (payTypeList.size() == 0) {
            // With no rows nothing is preselected and selectedPayType stays 0, so pressing pay
            // only shows the unselected toast.
            PublishLog.error("payTypeList size is lessThan or equal to 0 !");
            payButton.setVisibility(View.VISIBLE);
        } else {
            // The more entry is shown only if at least one row was folded.
            moreLayout.setVisibility(hiddenLayouts.size() == 0 ? View.GONE : View.VISIBLE);
            //若默认选中的payType存在列表中,则将其选中,否则选中最后一次操作的支付渠道或列表中第一个
            int payType = (Integer) AppInfoHelper.getAppPckConfig().getPayTypelist().get(0);
            if (payTypeList.contains(payType)) {
                PayTypeItem payItem = payTypeItemMap.get(payType);
                LinearLayout layout = payItem.layout;
                CheckBox checkBox = payItem.checkBox;
                String viewName = payItem.recommendViewName;
                // This path styles the row directly instead of calling selectPayItem, and also
                // marks it with the recommend image.
                checkBox.setChecked(true);
                layout.setBackgroundResource(RViewHelper.getDrawableIdByName("gpi_shape_pay_item_selected"));
                ImageView recommendIv = (ImageView) layout.findViewById(RViewHelper.getViewIdByName(viewName));
                recommendIv.setBackgroundResource(RViewHelper.getDrawableIdByName("gpi_img_pay_recommend"));
                // The tag is the type code set in PayTypeItem, so selectedPayType becomes the
                // preferred type.
                selectedPayType = layout.getTag() == null ? 0 : (int) layout.getTag();
            } else {
                //默认选择最近一次选择的支付渠道
                int tempPayType = PayState.lastPayType;
                // Falls back to the last stored choice if it has a row, otherwise to the first row
                // in config order; for example, last choice 6 with rows [2, 1] selects 2.
                payType = payTypeList.contains(tempPayType) ? tempPayType : payTypeList.get(0);
                PayTypeItem payTypeItem = payTypeItemMap.get(payType);
                selectPayItem(true, payTypeItem.layout, payTypeItem.checkBox);
            }
        }
        // One listener serves close, more, pay and every row, and onClick tells them apart.
        ClickListener listener = new ClickListener();
        mIvClose.setOnClickListener(listener);
        moreLayout.setOnClickListener(listener);
        payButton.setOnClickListener(listener);
        // Only the rows are left to wire here; with no rows, the close, more and pay listeners are
        // already set.
        if (payTypeItemMap.size() == 0) {
            PublishLog.error("mPayTypeItemMap's size is zero !");
            return;
        }
        for (PayTypeItem item : payTypeItemMap.values()) {
            item.layout.setOnClickListener(listener);
        }
    }

    /**
     * 选中支付方式或切换到其他支付方式
     *
     * @param isSelected 是否选中
     * @param layout     要选中或取消选择的LinearLayout
     * @param checkBox   要选中或取消选择的CheckBox
     */
    public final void selectPayItem(boolean isSelected, LinearLayout layout, CheckBox checkBox) {
        // Null views are ignored and the selection stays unchanged.
        if (layout == null || checkBox == null) {
            return;
        }
        checkBox.setChecked(isSelected);
        // Background 0 clears the selected shape. Deselecting does not reset selectedPayType, so
        // the old code stays until another row is selected.
        layout.setBackgroundResource(isSelected ? RViewHelper.getDrawableIdByName("gpi_shape_pay_item_selected") : 0);
        if (isSelected) {
            selectedPayType = layout.getTag() == null ? 0 : (int) layout.getTag();
        }
    }

    public class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Repeated clicks on the same view id that come too quickly are dropped.
            if (ButtonUtils.isFastDoubleClick(id)) {
                return;
            }
            if (id == mIvClose.getId()) {
                // Close dismisses the dialog, finishes the hosting activity and then tells the
                // listener the user cancelled.
                closeDialog(0);
                mActivity.finish();
                if (PayState.listener != null) {
                    PayState.listener.onCancel();
                }
            } else if (id == payButton.getId()) {
                // Pay needs a chosen type; code 0 means none was chosen.
                if (selectedPayType == PayType2.DEFAULT.getTypeCode()) {
                    showShortToast(RViewHelper.getStringIdByName("gpi_pay_tips_unselected_pay_type"));
                    return;
                }
                closeDialog(0);
                mActivity.finish();
                // The choice is kept in memory and in preferences under the key PayState reads
                // when the class loads, so the next dialog can preselect it.
                PayState.lastPayType = selectedPayType;
                SPUtil.put("keyLastPayType", PayState.lastPayType);
                // An unknown code falls back to DEFAULT, so a channel id is always available to
                // report.
                PayType2 selectedType = PayType2.typeMap.get(selectedPayType);
                selectedType = selectedType == null ? PayType2.DEFAULT : selectedType;

                //支付面板确认支付点击上报
                ReportHelper.reportInfullConfirm(selectedType.channelId);
                if (PayState.listener != null) {
                    PayType2 temp = PayType2.typeMap.get(selectedPayType);
                    temp = temp == null ? PayType2.DEFAULT : temp;
                    // The listener receives the channel id, not the type code.
                    PayState.listener.onConfirm(temp.channelId);
                }
            } else if (id == moreLayout.getId()) {
                // Expanding works only one way: the more entry hides and every folded row shows.
                moreLayout.setVisibility(View.GONE);
                for (LinearLayout ll : hiddenLayouts) {
                    ll.setVisibility(View.VISIBLE);
                }
            } else {
                if (selectedPayType != PayType2.DEFAULT.getTypeCode()) {
                    PayTypeItem payItem = payTypeItemMap.get(selectedPayType);
                    // Passing view == layout keeps the current row checked when it is clicked
                    // again and unchecks it otherwise.
                    selectPayItem(view == payItem.layout, payItem.layout, payItem.checkBox);
                    //用户选中的支付方式与当前一致(即没有点击切换支付方式),则不进行操作！
                    if (view == payItem.layout) {
                        PublishLog.debug(String.format("payType is not change, payType : %d", selectedPayType));
                        return;
                    }
                }
                // Views that reach here without being an item's row match no item and leave the
                // selection cleared. Rows are matched by view, as both WeChat rows share one id.
                for (PayTypeItem item : payTypeItemMap.values()) {
                    // The clicked row is selected, which also sets selectedPayType from its tag.
                    if (view == item.layout) {
                        selectPayItem(true, item.layout, item.checkBox);
                    }
                }
            }
        }
    }

    //支付方式条目封装类，子元素成员访问类型为public
    public class PayTypeItem {
        public LinearLayout layout;
        public CheckBox checkBox;
        public String recommendViewName;

        public PayTypeItem(int payType, String layoutItemName, String layoutName, String checkBoxName, String recommendViewName, String contentViewName) {
            // The row is inflated without attaching and then added, so each row is appended to the
            // container in construction order.
            View itemView = inflater.inflate(RViewHelper.getLayoutIdByName(layoutItemName), payTypeLayout, false);
            payTypeLayout.addView(itemView);
            //显示支付活动文案内容,未配置该支付方式的文案时隐藏
            if (CommonUtil.isNotBlank(contentViewName)) {
                // The content text shows only when the activity map has an entry for this type
                // code.
                int visibility = AppInfoHelper.getAppPckConfig().getPayActContentMap().containsKey(payType) ? View.VISIBLE : View.GONE;
                TextView tvContent = (TextView) itemView.findViewById(RViewHelper.getViewIdByName(contentViewName));
                tvContent.setVisibility(visibility);
                tvContent.setText((CharSequence) AppInfoHelper.getAppPckConfig().getPayActContentMap().get(payType));
            }

            this.layout = (LinearLayout) itemView.findViewById(RViewHelper.getViewIdByName(layoutName));
            // The tag stores the type code that selectPayItem and onCreate read back into
            // selectedPayType.
            this.layout.setTag(payType);
            this.checkBox = (CheckBox) itemView.findViewById(RViewHelper.getViewIdByName(checkBoxName));
            this.recommendViewName = recommendViewName;
        }
    }

    @Override
    public void initKeyBackListener() {
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the back key's release consumes it, so back does not close
                // the dialog; the key press itself is not consumed.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
            }
        });
    }
}
