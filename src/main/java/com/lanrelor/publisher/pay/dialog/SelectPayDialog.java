/*
 * Shows a payment-method picker for one order: it displays the product name and price, builds one
 * selectable row for each configured pay type that passes its enablement check, and on confirm
 * hands the chosen type to PayHelper.onConfirm. onCreate runs initView, initData and
 * initClickListener in that order, because rows need the inflater and container found in initView,
 * and listeners need the rows built in initData. The current choice lives in mPayType, which the
 * recommend tag, row clicks and the confirm button all read or write. Rows from the configured
 * fold type onward start hidden behind a "more" entry that reveals them.
 */
package com.lanrelor.publisher.pay.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.lanrelor.publisher.pay.core.constant.PayType;
import com.lanrelor.publisher.pay.core.helper.PayHelper;
import com.lanrelor.publisher.pay.hx.state.PayState;
import com.lanrelor.publisher.utils.ButtonUtils;
import com.lanrelor.publisher.utils.CommonUtil;
import com.lanrelor.publisher.utils.PublishLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SelectPayDialog extends GaiaBaseDialog {

    /**
     * DEFAULT means nothing is selected yet; the confirm button refuses to proceed while it holds
     * this value, and selecting a row replaces it with that row's tag.
     */
    private int mPayType = PayType.DEFAULT.getPayType();
    private final PayInfo mPayInfo;
    private TextView mTvProductName;
    private TextView mTvAmount;
    private Button mBtnConfirmPay;
    private LinearLayout mMorePayLayout;
    private LayoutInflater inflater;
    private LinearLayout payLayoutList;
    /**
     * Rows hidden at build time because they sit at or after the fold type's position; clicking
     * the more entry makes every one of them visible again.
     */
    private List<LinearLayout> hidePayItemList;
    /**
     * Keyed by pay type, one row per offered type; the initial selection and all row click
     * handling look rows up here.
     */
    private Map<Integer, PayTypeItem> mPayTypeItemMap;
    /**
     * Offered pay types in config order, each one having passed its flag and adapter checks in
     * initPayTypeConfigs.
     */
    private List<Integer> mPayTypeList;

    /**
     * Only stores the order; views and rows are built later in onCreate, where initShowProductInfo
     * reads mPayInfo.
     */
    public SelectPayDialog(Activity activity, Handler handler, int style, PayInfo payInfo) {
        super(activity, handler, style, 19);
        this.mPayInfo = payInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because initView finds every view by name inside it.
        this.setContentView(getLayoutViewByOrientation());
        initView();
        initData();
        initClickListener();
    }

    @Override
    protected void initKeyBackListener() {
        this.setOnKeyListener(new DialogInterface.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // consume the back key release so the dialog can't be dismissed by it
                if(keyCode ==  KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
                    return true;
                }
                // Key presses and every other key return false, leaving them to the dialog's
                // default handling.
                return false;
            }
        });
    }

    /**
     * 根据屏幕方向设置布局
     *
     * @return 屏幕方向对应的布局资源ID
     */
    private int getLayoutViewByOrientation() {
        String defaultLayout = "";
        // 横屏
        if(AppInfoHelper.getAppPckConfig().getScreenOrientation()  == 1) {
            defaultLayout = "gpi_pay_dialog";
        }else { //竖屏
            defaultLayout = "gpi_pay_dialog_port";
        }

        // The config value 1 selects the landscape layout and any other value the portrait one;
        // the id is resolved from the layout name at runtime.
        return RViewHelper.getLayoutIdByName(defaultLayout);
    }


    private void initData() {
        initShowProductInfo();

        initPayTypeConfigs();

        // With no offered type, no row is selected, so mPayType stays DEFAULT and pressing confirm
        // only shows the "unselected pay type" tip.
        if (mPayTypeList.size()  == 0) {
            PublishLog.error("payTypeList size is lessThan or equal to 0 !");
            mBtnConfirmPay.setVisibility(View.VISIBLE);
        }else {
            initOtherView();
        }

    }


    private void initOtherView() {

        // The more entry is shown only when at least one row was folded away.
        mMorePayLayout.setVisibility(hidePayItemList.size() == 0 ? View.GONE:View.VISIBLE);

        // Position 0 of the config list is never turned into a row, since initPayTypeConfigs
        // starts at 1; it gets the recommend tag only if the same type also appears later in the
        // list and passed its checks. mPayTypeList is non-empty here, so the config list has at
        // least two entries and get(0) is in range.
        int recommendPayType = AppInfoHelper.getAppPckConfig().getPayTypelist().get(0);
        if (mPayTypeList.contains(recommendPayType)) {
            PayTypeItem itemPay = mPayTypeItemMap.get(recommendPayType);
            // The recommended row also becomes the current selection, because addRecommendTag sets
            // mPayType from its tag.
            addRecommendTag(itemPay.getPayLayout(),itemPay.getPayCheckBox(), itemPay.getRecommendIvId());
        } else {
            //获取上次支付方式
            int lastPayType = PayState.lastPayType;
            // Falls back to the type paid with last time if it is offered, otherwise to the first
            // offered type in config order.
            PayTypeItem payTypeItem = mPayTypeItemMap.get(mPayTypeList.contains(lastPayType) ? lastPayType:mPayTypeList.get(0));
            changePayType(true,payTypeItem.getPayLayout(),payTypeItem.getPayCheckBox());
        }


    }

    private void initPayTypeConfigs() {
        AppPckConfig appPckConfig = AppInfoHelper.getAppPckConfig();
        mPayTypeList = new ArrayList<>();
        mPayTypeItemMap = new HashMap<>();
        hidePayItemList = new ArrayList<>();
        // MAX_VALUE means no row is folded unless the fold type is found in the list.
        int payUiType = Integer.MAX_VALUE;
        // 默认第一个时推荐项
        for (int index =1; index < appPckConfig.getPayTypelist().size(); index++) {
            int tempPayTyp = appPckConfig.getPayTypelist().get(index);
            // The fold type marks its own position even when that type is not offered; a later
            // match moves the mark, but rows already passed stay hidden.
            if (tempPayTyp == appPckConfig.getUiTypeFold() ) payUiType = index;
            if (tempPayTyp == PayType.WX.getPayType()) {
                /**
                 * 1、存在wx支付配置并且wxSDK有注册
                 * 2、存在wxQr支付
                 */

                if ((1 == appPckConfig.getWxPayFlag() && GaiaPublishManager.getWxAdapter() !=null) ||
                        1 == appPckConfig.getWxQrPayFlag()) {
                    mPayTypeList.add(tempPayTyp);
                    mPayTypeItemMap.put(tempPayTyp,
                            new PayTypeItem(tempPayTyp,
                                    "gpi_pay_wx_item",
                                    "gpi_pay_wx_ll_lay",
                                    "gpi_pay_wx_cb_select",
                                    "gpi_pay_wx_iv_recommend",
                                    "gpi_pay_wx_tv_content"));
                }
            } else if (tempPayTyp == PayType.ALI_PAY.getPayType() ) {
                /**
                 * 1、存在ali支付配置并且aliSDK有注册
                 * 2、存在aliQr支付
                 */
                if ((1 == appPckConfig.getAliPayFlag() && GaiaPublishManager.getAliPayAdapter() !=null) ||
                        1 == appPckConfig.getAlipayQrPayFlag()) {
                    mPayTypeList.add(tempPayTyp);
                    mPayTypeItemMap.put(tempPayTyp,
                            new PayTypeItem(tempPayTyp,
                                    "gpi_pay_ali_item",
                                    "gpi_pay_ali_ll_lay",
                                    "gpi_pay_ali_cb_select",
                                    "gpi_pay_ali_iv_recommend",
                                    "gpi_pay_ali_tv_content"));
                }
            } else if (tempPayTyp == PayType.UNIFY_PAY_WX.getPayType()) {
                /**
                 * 1、存在wx聚合支付配置并且wx聚合支付SDK有注册
                 */
                if (1 == appPckConfig.getUnifyWxPayFlag() &&
                        GaiaPublishManager.getUnifyPayAdapter() != null) {
                    mPayTypeList.add(tempPayTyp);
                    // Uses the same row layout and view names as the other WeChat types, so these
                    // rows look alike and share view ids; they are told apart by view object and
                    // tag.
                    mPayTypeItemMap.put(tempPayTyp,
                            new PayTypeItem(tempPayTyp,
                                    "gpi_pay_wx_item",
                                    "gpi_pay_wx_ll_lay",
                                    "gpi_pay_wx_cb_select",
                                    "gpi_pay_wx_iv_recommend",
                                    "gpi_pay_wx_tv_content"));
                }
            } else if(tempPayTyp == PayType.UNIFY_PAY_H5_WX.getPayType()){
                /**
                 * 1、存在wxH5聚合支付
                 */
                if (1 == appPckConfig.getUnifyPayH5WxFlag()) {
                    mPayTypeList.add(tempPayTyp);
                    mPayTypeItemMap.put(tempPayTyp,
                            new PayTypeItem(tempPayTyp,
                                    "gpi_pay_wx_item",
                                    "gpi_pay_wx_ll_lay",
                                    "gpi_pay_wx_cb_select",
                                    "gpi_pay_wx_iv_recommend",
                                    "gpi_pay_wx_tv_content"));
                }
            }else if(tempPayTyp == PayType.CLOUD_QUICK_PAY.getPayType()){
                /**
                 * 1、存在云闪付支付配置并且聚合云闪付SDK有注册
                 */
                if (1 == appPckConfig.getCloudQuickPayFlag() &&
                        GaiaPublishManager.getCloudQuickPayAdapter() != null) {
                    mPayTypeList.add(tempPayTyp);
                    mPayTypeItemMap.put(tempPayTyp,
                            new PayTypeItem(tempPayTyp,
                                    "gpi_pay_cloud_quick_pay_item",
                                    "gpi_pay_cloud_quick_lay",
                                    "gpi_pay_cqp_cb_select",
                                    "gpi_pay_cqp_iv_recommend",
                                    "gpi_pay_cqp_tv_content" ));
                }
            }else if(tempPayTyp == PayType.DOU_YIN_PAY.getPayType()){
                /**
                 * 1、抖音支付
                 */
                if (1 == appPckConfig.getDyPayFlag() &&
                        GaiaPublishManager.getDouyinAdapter() != null) {
                    mPayTypeList.add(tempPayTyp);
                    mPayTypeItemMap.put(tempPayTyp,
                            new PayTypeItem(tempPayTyp,
                                    "gpi_pay_douyin_pay_item",
                                    "gpi_pay_douyin_lay",
                                    "gpi_pay_dy_cb_select",
                                    "gpi_pay_dy_iv_recommend",
                                    "gpi_pay_dy_tv_content" ));
                }

            }else if(tempPayTyp == PayType.JD_PAY.getPayType()){
                /**
                 * 1、JD支付
                 */
                if (1 == appPckConfig.getJdPayFlag() && GaiaPublishManager.getJdAdapter() != null) {
                    mPayTypeList.add(tempPayTyp);
                    mPayTypeItemMap.put(tempPayTyp,
                            new PayTypeItem(tempPayTyp,
                                    "gpi_pay_jd_pay_item",
                                    "gpi_pay_jd_lay",
                                    "gpi_pay_jd_cb_select",
                                    "gpi_pay_jd_iv_recommend",
                                    "gpi_pay_jd_tv_content" ));
                }

            }


            // Example: list [A, WX, ALI, JD] with fold type ALI sets payUiType to 2, so ALI and JD
            // rows, if offered, are hidden and WX stays visible.
            if ( mPayTypeList.contains(tempPayTyp) &&  index >= payUiType) {
                 LinearLayout tempLinearLayout = mPayTypeItemMap.get(tempPayTyp).getPayLayout();
                 tempLinearLayout.setVisibility(View.GONE);
                 hidePayItemList.add(tempLinearLayout);
            }
        }

    }
    /**
     * 初始化产品信息
     */
    private void initShowProductInfo() {
        String currencyUnit = mActivity.getResources()
                .getString(RViewHelper.getStringIdByName("gpi_currency_unit_cny"));
        mTvProductName.setText(mPayInfo.getProductionName());
        // The amount is stored in hundredths and shown with two decimals after the currency unit,
        // e.g. 648 becomes the unit followed by 6.48; this format call uses the default locale for
        // the decimal separator.
        String orderAmount = String.format("%s%.2f", currencyUnit, mPayInfo.getOrderAmount() * 1.0 / 100);
        mTvAmount.setText(orderAmount);
        // The pay button reads the confirm label followed by the same formatted amount.
        String payOrderAmount = String.format(Locale.getDefault(),
                "%s%s", mActivity.getResources()
                        .getString(RViewHelper.getStringIdByName("gpi_pay_btn_confirm")),
                orderAmount);
        mBtnConfirmPay.setText(payOrderAmount);
    }

    private void initView() {
        // All views are found by resource name; the order matters only in that these must exist
        // before initData and initClickListener use them.
        mIvClose = (ImageView)this.findViewByName("gpi_pay_iv_close");
        mTvProductName = (TextView)this.findViewByName("gpi_pay_tv_product_name");
        mTvAmount = (TextView)this.findViewByName("gpi_pay_tv_amount");

        mMorePayLayout = (LinearLayout)findViewByName("gpi_pay_more_pay_ll");
        mBtnConfirmPay  = (Button)findViewByName("gpi_pay_btn_pay");

        // The inflater and row container must be set here, before initData, because each
        // PayTypeItem constructor inflates into payLayoutList.
        this.inflater = LayoutInflater.from(mActivity);
        this.payLayoutList = (LinearLayout)findViewByName("gpi_pay_ll_pay_type_lay");
    }


    private void initClickListener() {
        DialogListener dialogListener = new DialogListener();
        mIvClose.setOnClickListener(dialogListener);
        mMorePayLayout.setOnClickListener(dialogListener);
        mBtnConfirmPay.setOnClickListener(dialogListener);
        // With no rows, the close, more and confirm views still get the listener; only row wiring
        // is skipped.
        if (mPayTypeItemMap.size() == 0) {
            PublishLog.error("mPayTypeItemMap's size is zero !");
            return;
        }
        // One shared listener serves every row; onClick tells rows apart by comparing the clicked
        // view.
        Iterator<PayTypeItem> payTypeItemIterator = mPayTypeItemMap.values().iterator();
        while (payTypeItemIterator.hasNext()) {
            PayTypeItem payTypeItem = payTypeItemIterator.next();
            payTypeItem.getPayLayout().setOnClickListener(dialogListener);
        }

    }


    /**
     * 添加推荐标签
     * @param paymentLayout 推荐的支付方式所在的布局
     * @param cbSelect 是否选中状态的checkBox
     */
    private void addRecommendTag(LinearLayout paymentLayout, CheckBox cbSelect, String ivRecommendName){

        // Does not clear any other row; it runs only during initial setup, when no row is selected
        // yet.
        cbSelect.setChecked(true);
        paymentLayout.setBackgroundResource(RViewHelper.getDrawableIdByName("gpi_shape_pay_item_selected"));
        ImageView ivRecommend = (ImageView)paymentLayout.findViewById(RViewHelper.getViewIdByName(ivRecommendName));
        // The recommend badge is never removed by changePayType, so it stays on this row after
        // another is chosen.
        ivRecommend.setBackgroundResource(RViewHelper.getDrawableIdByName("gpi_img_pay_recommend"));

        // The tag was set to the row's pay type in PayTypeItem; a missing tag yields 0.
        mPayType = paymentLayout.getTag() == null ? 0 : (int)paymentLayout.getTag();
    }

    private void changePayType(boolean isSelected, LinearLayout payLayout, CheckBox cbSelected){
        // A missing row or check box makes this a no-op, leaving mPayType unchanged.
        if (payLayout == null || cbSelected == null) {
            return;
        }
        cbSelected.setChecked(isSelected);
        // Passing 0 as the resource clears the background of a deselected row.
        payLayout.setBackgroundResource(
                isSelected? RViewHelper.getDrawableIdByName("gpi_shape_pay_item_selected"):0);

        // Deselecting leaves mPayType as it was; the caller selects another row next, which
        // overwrites it.
        if (isSelected) {
            mPayType = payLayout.getTag() == null ? 0 : (int)payLayout.getTag();
        }
    }

    private class DialogListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
             // Repeated fast taps on the same view are dropped before any branch runs.
             if (ButtonUtils.isFastDoubleClick(viewId)) {
                 return;
            } else if(viewId == mIvClose.getId()) {
                 // Closing also finishes the host activity and reports a cancel to the registered
                 // listener, if one is set.
                 closeDialog(0);
                 mActivity.finish();
                 if (PayState.listener != null) {
                     PayState.listener.onCancel();
                 }
            }else if (viewId == mBtnConfirmPay.getId()) {
                // No type chosen, for example when no row was offered, so the dialog stays open
                // and only a tip is shown.
                if (mPayType == PayType.DEFAULT.getPayType()) {
                    showShortToast(RViewHelper.getStringIdByName("gpi_pay_tips_unselected_pay_type"));
                    return;
                }
                 closeDialog(0);
                 mActivity.finish();
                 PayHelper.onConfirm(mPayType, mActivity);
            }else if (viewId == mMorePayLayout.getId()) {
                 // Reveals every folded row and hides the more entry, so this runs at most once
                 // per dialog in practice.
                 mMorePayLayout.setVisibility(View.GONE);
                 Iterator<LinearLayout> payLayoutIterator = hidePayItemList.iterator();
                 while (payLayoutIterator.hasNext()) {
                     LinearLayout layout = payLayoutIterator.next();
                     layout.setVisibility(View.VISIBLE);
                 }
            }else {
                // Any click that reaches here is on a row. The current row is deselected first,
                // unless it is the clicked one.
                if (!(PayType.DEFAULT.getPayType() == mPayType)) {
                    PayTypeItem payTypeItem = mPayTypeItemMap.get(mPayType);
                    boolean isSelected = false;
                    if (v == payTypeItem.getPayLayout()) {
                        isSelected = true;
                    }

                    // Example: WX selected and the ALI row clicked: WX is deselected here, then
                    // the loop below selects ALI and sets mPayType to ALI. Clicking WX again
                    // re-selects it and returns.
                    changePayType(isSelected, payTypeItem.getPayLayout(), payTypeItem.getPayCheckBox());
                    if (isSelected) { //  处理重复点击的情况
                        PublishLog.debug(String.format("payType is not change, payType : %d", mPayType));
                        return;
                    }
                }

                // Then the row that was clicked is selected, which also updates mPayType from its
                // tag. Rows are matched by view, as the WeChat rows share one id.
                Iterator<PayTypeItem> payTypeItemIterator = mPayTypeItemMap.values().iterator();
                while (payTypeItemIterator.hasNext()) {
                    PayTypeItem item = payTypeItemIterator.next();
                    if (v == item.getPayLayout()) {
                        changePayType(true,item.getPayLayout(),item.getPayCheckBox());
                    }
                }
            }
        }
    }

    /**
     * Holds one inflated payment row: the clickable layout tagged with its pay type, its check
     * box, and the view name of its recommend badge.
     */
    private class PayTypeItem {

        private CheckBox payCheckBox;

        private int payType;
        private LinearLayout payLayout;
        private String recommendIvId;

        public PayTypeItem(int payType, String payItemLayoutName,String
                payLayoutViewName, String paySelectCBViewName, String paySelectedFlagIvViewName,
                           String payTipsContentTvViewName) {
            // The item row is added to payLayoutList, and its child views are looked up by name in
            // that row below.
            View itemView = inflater.inflate(RViewHelper.getLayoutIdByName(payItemLayoutName),
                    payLayoutList, false);
            // Inflated without attaching, then added explicitly, so rows appear in the container
            // in creation order, which is config order.
            payLayoutList.addView(itemView);

            if (CommonUtil.isNotBlank(payTipsContentTvViewName)) {
                TextView payActContent = (TextView)itemView.findViewById(RViewHelper.getViewIdByName(payTipsContentTvViewName));
                String alipayTips = AppInfoHelper.getAppPckConfig().getOperationTip();
                // The Alipay row shows the configured operation tip when one is set; for every
                // other case the per-type activity text below is used.
                if (!TextUtils.isEmpty(alipayTips) && payItemLayoutName.equals("gpi_pay_ali_item")) {
                    PublishLog.debug(String.format("alipay payTips : %s", alipayTips));
                    payActContent.setVisibility(View.VISIBLE);
                    payActContent.setText(alipayTips);
                } else {
                    // The text view is shown only when the activity-content map has an entry for
                    // this pay type.
                    payActContent.setVisibility(
                            AppInfoHelper.getAppPckConfig().getPayActContentMap().containsKey(payType) ?
                                    View.VISIBLE:View.GONE);
                    payActContent.setText(
                            AppInfoHelper.getAppPckConfig().getPayActContentMap().get(payType));
                }

            }

            this.payType = payType;
            this.payLayout = (LinearLayout)itemView.findViewById(RViewHelper.getViewIdByName(payLayoutViewName));
            // The tag carries the pay type, which changePayType and addRecommendTag read back into
            // mPayType.
            this.payLayout.setTag(payType);
            this.payCheckBox = (CheckBox)itemView.findViewById(RViewHelper.getViewIdByName(paySelectCBViewName));
            // Holds the badge's view name rather than an id; addRecommendTag resolves it inside
            // the row layout.
            this.recommendIvId = paySelectedFlagIvViewName;
        }

        public CheckBox getPayCheckBox() {
            return payCheckBox;
        }

        public LinearLayout getPayLayout() {
            return payLayout;
        }

        public int getPayType() {
            return payType;
        }

        public String getRecommendIvId() {
            return recommendIvId;
        }
    }
}
