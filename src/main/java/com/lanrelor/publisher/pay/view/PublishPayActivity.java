/*
 * Runs one payment step chosen by the targetDialog extra of the current intent. It either
 * refreshes the app config and then shows the pay type dialog for the product held in PayState, or
 * checks the current order from GaiaPayInfoHelper and hands it to the adapter that matches its
 * infull type. Any other value ends with a toast. onCreate and onNewIntent both route into
 * handleBundleData, which stores the extras in static fields that PayDialogFinishListener also
 * reads. Results return through the per-channel listeners; cloud quick pay additionally needs this
 * page kept open so that its activity result can be forwarded.
 */
package com.lanrelor.publisher.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.lanrelor.publisher.GaiaPublishManager;
import com.lanrelor.publisher.core.bean.OrderInfo;
import com.lanrelor.publisher.core.bean.PayInfo;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.helper.GaiaPayInfoHelper;
import com.lanrelor.publisher.pay.hx.callback.AliPayResultListener;
import com.lanrelor.publisher.pay.hx.callback.CloudQuickPayResultListener;
import com.lanrelor.publisher.pay.hx.callback.DyPayResultListener;
import com.lanrelor.publisher.pay.hx.callback.PayDialogFinishListener;
import com.lanrelor.publisher.pay.hx.callback.UnionPayResultListener;
import com.lanrelor.publisher.pay.hx.callback.WxPayResultListener;
import com.lanrelor.publisher.pay.hx.state.PayState;
import com.lanrelor.publisher.pay.hx.type.PayType2;
import com.lanrelor.publisher.utils.CommonUtil;
import com.lanrelor.publisher.utils.PublishLog;
import com.lanrelor.publisher.utils.ToastUtil;

import java.util.Map;

/**
 * 支付流程页面：根据 Intent 中的 targetDialog 处理支付请求
 */
public class PublishPayActivity extends Activity {

    /**
     * 用于存储来源弹框的type值
     */
    public static int fromDialog;
    /**
     * 用于存储目标弹框的type值
     */
    public static int targetDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleBundleData();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent is required because handleBundleData reads getIntent(); without
        // this step, a reused instance would act on the extras it was first started with.
        setIntent(intent);
        handleBundleData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PublishLog.debug("[PublishPayActivity->onActivityResult]");
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null || data.getExtras() == null) {
            return;
        }
        Bundle bundleData = data.getExtras();
        // Only a non-blank pay_result extra marks the result as a cloud quick pay result. It is
        // then forwarded unchanged to that adapter, which is how the page kept open for cloud
        // quick pay learns the outcome; other results are ignored.
        String cloudPayResult = bundleData.getString("pay_result", "");
        PublishLog.debug(String.format("[PublishPayActivity->onActivityResult, cloudPayResult-%s]", cloudPayResult));
        if (CommonUtil.isNoneBlank(cloudPayResult)) {
            if (GaiaPublishManager.getCloudQuickPayAdapter() != null) {
                GaiaPublishManager.getCloudQuickPayAdapter().onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Resources getResources() {
        // Every call overwrites the configuration with the defaults from setToDefaults, such as a
        // font scale of 1, so this page's text does not follow the device font scale setting.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * 支付信息校验
     *
     * @param payInfo 支付信息
     */
    public static void validatePayInfo(PayInfo payInfo) {
        // Checks run in order and the first failure throws; handleBundleData passes the message to
        // PayState.listener.onFailed.
        if (CommonUtil.isBlank(payInfo.getProductionId())) {
            PublishLog.error("[PublishPayActivity->openSelectPayDialog param error, currentPayInfo.productionId isEmpty]");
            throw new IllegalArgumentException("商品编号为空");
        }
        if (CommonUtil.isBlank(payInfo.getProductionName())) {
            PublishLog.error("[PublishPayActivity->openSelectPayDialog param error, currentPayInfo.productionName isEmpty]");
            throw new IllegalArgumentException("商品名称为空");
        }
        // Amounts are in cents, per the message: an amount of 0 throws, while 1 passes.
        if (payInfo.getOrderAmount() < 1) {
            PublishLog.error(String.format("[PublishPayActivity->openSelectPayDialog param error, orderAmount-%s lessThan 1 cent]", payInfo.getOrderAmount()));
            throw new IllegalArgumentException("商品金额不能低于1分");
        }
    }

    /**
     * 订单信息校验
     *
     * @param orderInfo 订单信息
     */
    public static void validateOrderInfo(OrderInfo orderInfo) {
        // Checks stop at the first failure, and handleBundleData passes the thrown message to the
        // pay listener's onError or shows it in a toast.
        if (orderInfo == null) {
            PublishLog.error("[PublishPayActivity->doPay param error, gaiaPayInfoHelper.orderInfo is null]");
            throw new IllegalArgumentException("订单信息为空");
        }

        int isInfullType = orderInfo.getInfullType();
        boolean isNotFound = true;
        // The infull type must equal the channelId of some PayType2 in typeMap. With a null or
        // empty map, isNotFound stays true and every order is rejected. For example, channelIds 7
        // and 9 accept type 9 and reject type 8.
        if (PayType2.typeMap != null && PayType2.typeMap.size() != 0) {
            for (Map.Entry<Integer, PayType2> entry : PayType2.typeMap.entrySet()) {
                if (entry.getValue().channelId == isInfullType) {
                    isNotFound = false;
                    break;
                }
            }
        }
        if (isNotFound) {
            PublishLog.error(String.format("[PublishPayActivity->doPay param error, infullType(%s) error]", orderInfo.getInfullType()));
            throw new IllegalArgumentException("支付类型异常");
        }
        if (CommonUtil.isBlank(orderInfo.getPlatformOrderNo())) {
            PublishLog.error("[PublishPayActivity->doPay param error, orderInfo.platformOrderNo is null]");
            throw new IllegalArgumentException("平台订单编号为空");
        }
        if (CommonUtil.isBlank(orderInfo.getInfullData())) {
            PublishLog.error("[PublishPayActivity->doPay param error, orderInfo.infullData is null]");
            throw new IllegalArgumentException("支付透传参数为空");
        }
    }


    public final void handleBundleData() {
        // Missing extras read as 0, and the static fields are overwritten by every intent handled.
        PublishPayActivity.fromDialog = getIntent().getIntExtra("fromDialog", 0);
        PublishPayActivity.targetDialog = getIntent().getIntExtra("targetDialog", 0);
        if (PublishPayActivity.targetDialog == DialogType.SELECT_PAY_TYPE) {
            //选择支付方式弹框：刷新配置后重新弹出
            PayInfo currPayInfo = PayState.payInfo;
            // Only the product id, name and amount are copied into a fresh PayInfo, and
            // PayState.payInfo is then cleared so that a later launch cannot reuse it. If
            // PayState.payInfo is already null, the fresh object stays unfilled and validation
            // decides the outcome.
            PayInfo payInfo = new PayInfo();
            if (PayState.payInfo != null) {
                payInfo.setProductionId(PayState.payInfo.getProductionId());
                payInfo.setProductionName(PayState.payInfo.getProductionName());
                payInfo.setOrderAmount(PayState.payInfo.getOrderAmount());
                PayState.payInfo = null;
            }
            try {
                validatePayInfo(payInfo);
            } catch (IllegalArgumentException e) {
                // The page closes first; if PayState.listener is null, the failure is not reported
                // to anyone.
                finish();
                if (PayState.listener != null) {
                    PayState.listener.onFailed(e.getMessage());
                }
                return;
            }
            // The dialog is shown later, by PayDialogFinishListener when the refresh finishes,
            // while this page remains open as its host.
            AppInfoHelper.refreshAppPckConfig(new PayDialogFinishListener(this, payInfo));
        } else if (PublishPayActivity.targetDialog == DialogType.PAY) {
            //按订单的支付类型发起支付
            GaiaPayInfoHelper.PayInfo payInfoHelper = GaiaPayInfoHelper.getPayInfo();
            // If either the helper's pay info or its current order is missing, only a log entry
            // and a toast follow.
            if (payInfoHelper != null && payInfoHelper.getCurrentOrderInfo() != null) {
                OrderInfo orderInfo = payInfoHelper.getCurrentOrderInfo();
                try {
                    validateOrderInfo(orderInfo);
                } catch (IllegalArgumentException e) {
                    finish();
                    if (payInfoHelper.getCurrentPayListener() != null) {
                        payInfoHelper.getCurrentPayListener().onError(e.getMessage());
                    } else {
                        ToastUtil.showShortToast(this, String.format("支付参数错误，%s", e.getMessage()));
                    }
                    return;
                }
                //校验完毕
                int isInfullType = orderInfo.getInfullType();
                // Even a type that passed validation starts a payment only if it matches one of
                // these five codes; any other type reaches the final else. Every branch except
                // cloud quick pay calls finish() first; that call only schedules the close, so
                // this page still serves as the context passed to the adapter.
                if (isInfullType == 63) {
                    //支付宝支付
                    finish();
                    GaiaPublishManager.getAliPayAdapter().doAliPay(this, orderInfo, new AliPayResultListener(this));
                } else if (isInfullType == 39) {
                    //微信支付
                    finish();
                    GaiaPublishManager.getWxAdapter().doPay(orderInfo, new WxPayResultListener(this));
                } else if (isInfullType == 80256) {
                    //银联支付
                    finish();
                    GaiaPublishManager.getUnifyPayAdapter().doPay(this, orderInfo, new UnionPayResultListener(this));
                } else if (isInfullType == 80258) {
                    //云闪付：页面保留，由回调关闭
                    GaiaPublishManager.getCloudQuickPayAdapter().doPay(this, orderInfo, new CloudQuickPayResultListener(this));
                } else if (isInfullType == 80276) {
                    //抖音支付
                    finish();
                    GaiaPublishManager.getDouyinAdapter().doPay(this, orderInfo, new DyPayResultListener(this));
                } else {
                    //支付类型异常
                    payInfoHelper.getCurrentPayListener().onError(String.format("支付失败，未知支付方式(%s)", isInfullType));
                }
            } else {
                PublishLog.error("[PublishPayActivity->handlePay fail, currPayInfo is null]");
                String errMsg = "支付异常，订单信息为空！";
                ToastUtil.showShortToast(this, errMsg);
            }
        } else {
            // Any other targetDialog value closes the page after a toast, and no listener is
            // notified.
            PublishLog.error("[PublishPayActivity->handleBundleData fail, targetDialog is unknown]");
            ToastUtil.showShortToast(this, "打开支付页面异常，操作类型未知！");
            finish();
        }
    }
}
