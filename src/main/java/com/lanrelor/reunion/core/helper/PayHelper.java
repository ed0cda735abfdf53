/*
 * Drives an in-game purchase from the amount check to the channel's final result. A pay call first
 * checks the recharge limit. It then either opens the channel selection page (startAdtPay) or
 * takes the given PayType (startPayWithType), and creates the order through PayReporter. doPay
 * hands the filled OrderInfo to the channel adapter. Channel outcomes come back to one shared
 * payListener, which takes the pending snapshot from PayInfoHelper and forwards the result to the
 * caller's listener; async orders are confirmed with a server query first. The static listener
 * fields are overwritten on each pay, so only the latest pay's callbacks are wired.
 */
package com.lanrelor.reunion.core.helper;

import android.app.Activity;

import com.lanrelor.orion.sdk.main.OrionAPI;
import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.bean.OrderInfo;
import com.lanrelor.reunion.core.bean.ProductInfo;
import com.lanrelor.reunion.core.bean.ProductPurchaseRecord;
import com.lanrelor.reunion.core.constant.AddictLimitType;
import com.lanrelor.reunion.core.constant.ChannelType;
import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.core.constant.PayType;
import com.lanrelor.reunion.core.constant.ResultCode;
import com.lanrelor.reunion.core.listener.ChannelSelectPayListener;
import com.lanrelor.reunion.core.listener.FlagExtraListener;
import com.lanrelor.reunion.core.listener.FlagListener;
import com.lanrelor.reunion.core.listener.OrderQueryListener;
import com.lanrelor.reunion.core.listener.PayResultListener;
import com.lanrelor.reunion.core.listener.QueryProductListener;
import com.lanrelor.reunion.core.listener.QueryPurchaseRecordListener;
import com.lanrelor.reunion.core.listener.ReunionGameQuitListener;
import com.lanrelor.reunion.core.listener.ReunionOrderListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.core.listener.ReunionSelectPayListener;
import com.lanrelor.reunion.core.listener.RequestCallback;
import com.lanrelor.reunion.net.BaseResponse;
import com.lanrelor.reunion.net.RequestExecutor;
import com.lanrelor.reunion.net.RequestGroup;
import com.lanrelor.reunion.request.PayLimitRequest;
import com.lanrelor.reunion.request.ProductInfoRequest;
import com.lanrelor.reunion.request.PurchaseRecordRequest;
import com.lanrelor.reunion.response.InfullPayResult;
import com.lanrelor.reunion.response.PayLimitResponse;
import com.lanrelor.reunion.response.PayResult;
import com.lanrelor.reunion.response.ProductInfoResponse;
import com.lanrelor.reunion.response.PurchaseRecordResponse;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.view.dialog.PayConfirmDialog;
import com.lanrelor.reunion.view.dialog.PayLimitDialog;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHelper {

    /**
     * Hook stored by setOrderListener and handed back by getOrderListener; the last call to the
     * setter wins.
     */
    private static ReunionOrderListener orderListener;
    /**
     * Receives the create-order result. initOrderListener rebuilds it for every order so it closes
     * over that order's OrderInfo, caller listener and async flag, and PayReporter.createOrder
     * reads it right after.
     */
    private static PayResultListener orderQueryListener;
    /**
     * The single listener given to the channel adapter for every pay. It is created once in doPay
     * and reused, so it finds the current order through PayInfoHelper's pending snapshot instead
     * of capturing it.
     */
    private static ReunionPayListener payListener;
    /**
     * Rebuilt for each startAdtPay call and passed to the channel's pay page; its onConfirm
     * carries the flow on into order creation.
     */
    private static ChannelSelectPayListener channelSelectListener;
    /**
     * While true, a failed amount check shows PayLimitDialog and stops the pay;
     * cancelPayLimitCheck is the only writer here and sets it to false.
     */
    private static boolean checkPayLimit = true;
    /**
     * Pay type last asked about in isPayTypeSupported; getAndResetCurrentPayType hands it out once
     * and zeroes it.
     */
    private static int currentPayType;
    /**
     * Pay types reported as supported through refreshSupportPayType; isPayTypeSupported answers
     * from this set.
     */
    private static Set<Integer> supportPayTypes = new HashSet<>();

    /**
     * Delivers the limit result through the listener rather than a return value, because the real
     * check may be asynchronous. Without a logged-in user the listener gets true at once and no
     * limit applies.
     */
    private static void checkAmountLimit(final Activity activity, final int amount, final FlagListener listener) {
        if (!UserAuthHelper.checkLogin()) {
            // 不需要进行防沉迷限制
            listener.onFinish(true);
        } else {
            checkInfullAmountLimit(activity, amount, listener);
        }
    }

    /**
     * With no login this only logs and returns, so the listener is never called. Otherwise it
     * forwards to startAdtPay with no app order number, URLs or expand data, addictLimitFlag 1,
     * the login user's cpUserId and async true.
     */
    public static void startPay(final Activity activity, final ReunionPayListener listener, final int amount,
                                final String productId,final String productName, final String productType, final String productDesc,
                                final String prePage, final JSONObject extraInfo) {
        if (!UserAuthHelper.checkLogin()) {
            ReunionLog.error("Gaia SDK has not login, please login first!");
            return;
        }

        startAdtPay(activity, listener, null, amount, productId, productName, productType, productDesc, prePage, extraInfo, null, null, null, 1, UserAuthHelper.getLoginUser().getCpUserId(), true);
    }

    public static void startAdtPay(final Activity activity, final ReunionPayListener listener, final String appOrderNo,
                                   final int amount, final String productId, final String productName, final String productType,
                                   final String productDesc, final String prePage, final JSONObject extraInfo,
                                   final String notifyUrl, final String returnUrl, final String expandData,
                                   final int addictLimitFlag, final int cpUserId, final boolean async) {

        // Everything after the check runs inside this callback, so the pay page opens only once
        // the limit result has arrived.
        checkAmountLimit(activity, amount, new FlagListener() {
            @Override
            public void onFinish(boolean passAble) {
                ReunionLog.i(String.format("pay amount limit, mCheckPayLimit : %b", checkPayLimit));
                // Both conditions are needed to block: once checkPayLimit is cleared, a failed
                // check is logged but ignored.
                if (checkPayLimit && !passAble) {
                    // 超出防沉迷充值金额限制
                    new PayLimitDialog(activity, listener).show();
                    return;
                }

                // Collects the caller's values. The chosen infullType and the server's order
                // numbers are added later by the channel-select and order-created listeners.
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setAppOrderNo(appOrderNo);
                orderInfo.setAmount(amount);
                orderInfo.setProductId(productId);
                orderInfo.setProductName(productName);
                orderInfo.setProductDesc(productDesc);
                orderInfo.setProductType(productType);
                orderInfo.setPrePage(prePage);
                orderInfo.setExtraInfo(extraInfo);
                orderInfo.setNotifyUrl(notifyUrl);
                orderInfo.setReturnUrl(returnUrl);
                orderInfo.setExpandData(expandData);
                orderInfo.setAddictLimitFlag(addictLimitFlag);
                orderInfo.setCpUserId(cpUserId);

                // The listener must be built before openPayPage, which reads the static
                // channelSelectListener field; building it later would hand the page the previous
                // pay's listener or null.
                initChannelSelectListener(activity, orderInfo, listener, async);
                ReunionSDK.getAdapterFactory().adtPay().openPayPage(activity, orderInfo, channelSelectListener);
            }
        });
    }

    /**
     * Same flow as startAdtPay, but it skips the channel selection page: the infullType comes from
     * productPayType and the order is created directly. productPayType must be non-null, because
     * getInfullType is called on it.
     */
    public static void startPayWithType(final Activity activity, final ReunionPayListener listener, final String appOrderNo,
                                   final int amount, final String productId, final String productName, final String productType,
                                   final String productDesc, final String prePage, final JSONObject extraInfo,
                                   final String notifyUrl, final String returnUrl, final String expandData,
                                   final int addictLimitFlag, final int cpUserId, final boolean async, final PayType productPayType) {

        checkAmountLimit(activity, amount, new FlagListener() {
            @Override
            public void onFinish(boolean passAble) {
                ReunionLog.i(String.format("pay amount limit, mCheckPayLimit : %b", checkPayLimit));
                if (checkPayLimit && !passAble) {
                    // 超出防沉迷充值金额限制
                    new PayLimitDialog(activity, listener).show();
                    return;
                }

                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setAppOrderNo(appOrderNo);
                orderInfo.setAmount(amount);
                orderInfo.setProductId(productId);
                orderInfo.setProductName(productName);
                orderInfo.setProductDesc(productDesc);
                orderInfo.setProductType(productType);
                orderInfo.setPrePage(prePage);
                orderInfo.setExtraInfo(extraInfo);
                orderInfo.setNotifyUrl(notifyUrl);
                orderInfo.setReturnUrl(returnUrl);
                orderInfo.setExpandData(expandData);
                orderInfo.setAddictLimitFlag(addictLimitFlag);
                orderInfo.setCpUserId(cpUserId);

                int infullType = productPayType.getInfullType();
                orderInfo.setInfullType(infullType);
                // Stays empty unless the pay type needs package data, so createOrder always
                // receives a non-null string.
                String packageData = "";
                // 该支付方式需要附带商品及用户信息
                if (39 == infullType) {
                    try {
                        JSONObject tapTapPkgOb = new JSONObject();
                        tapTapPkgOb.put("detail", orderInfo.getProductName());
                        tapTapPkgOb.put("product_id", orderInfo.getProductId());
                        tapTapPkgOb.put("openid", UserAuthHelper.getUserOpenId());
                        packageData = tapTapPkgOb.toString();
                    } catch (JSONException e) {
                        ReunionLog.printStackTrace(e);
                    }
                }
                // initOrderListener must run first, because createOrder is given the static
                // orderQueryListener that it assigns.
                initOrderListener(activity, orderInfo, listener, async);
                PayReporter.createOrder(async, orderQueryListener, orderInfo.getInfullType(), packageData, orderInfo.getAppOrderNo(),
                        orderInfo.getProductId(), orderInfo.getProductName(), orderInfo.getAmount(),
                        orderInfo.getNotifyUrl(), orderInfo.getReturnUrl(), orderInfo.getExpandData(),
                        orderInfo.getAddictLimitFlag(), orderInfo.getCpUserId(), extraInfo);
            }
        });
    }

    /**
     * 只进行支付渠道选择，不进行支付
     * @param activity          上下文
     * @param selectPayListener 支付渠道选择结果回调
     */
    public static void selectPayChannel(final Activity activity, final ReunionSelectPayListener selectPayListener) {
        JSONObject jsonObject = new JSONObject();
        try {
            // On the GAIA channel no page is shown: the listener gets infullType 0 at once and the
            // method returns. A JSONException from put only logs and falls through to opening the
            // page.
            if (ChannelType.GAIA.getChannelId() == ReunionSDK.getChannelId()) {
                jsonObject.put("infullType", 0);
                selectPayListener.onConfirm(jsonObject);
                return;
            }
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        // Opens the channel page with a null order, so only a channel is chosen. Cancel becomes
        // onFailed with a fixed message, and any addict-limit type is reported as OTHER.
        ReunionSDK.getAdapterFactory().adtPay().openPayPage(activity, null, new ChannelSelectPayListener() {
            @Override
            public void onConfirm(JSONObject payInfo) {
                selectPayListener.onConfirm(payInfo);
            }

            @Override
            public void onCancel() {
                selectPayListener.onFailed("用户取消支付!");
            }

            @Override
            public void onFailed(String message) {
                selectPayListener.onFailed(message);
            }

            @Override
            public void onAddictLimit(AddictLimitType addictLimitType) {
                selectPayListener.onAddictLimit(AddictLimitType.OTHER);
            }
        });
    }

    public static void setOrderListener(ReunionOrderListener orderListener) {
        PayHelper.orderListener = orderListener;
    }

    /**
     * Asks the server for one product under the current app id and returns it as a ProductInfo
     * tagged with the game id. A failure reaches the listener as the message followed by the code
     * in brackets, so message x with code 5 arrives as x[5].
     */
    public static void queryProductInfo(final String productId, final QueryProductListener queryListener) {
        RequestGroup requestGroup = new RequestGroup();
        ProductInfoRequest productInfoRequest = new ProductInfoRequest(AppInfoHelper.getAppInfo().getAppId(), productId);
        requestGroup.addRequest(productInfoRequest);
        RequestExecutor.execute(requestGroup, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                ProductInfoResponse productInfoResponse = (ProductInfoResponse) response;
                ProductInfo productInfo = new ProductInfo(AppInfoHelper.getAppInfo().getGameId(), productId,
                        productInfoResponse.getProductName(), productInfoResponse.getProductDesc(), productInfoResponse.getPrice(),
                        productInfoResponse.getCurrencyType(), productInfoResponse.getProductType(), productInfoResponse.getExtraInfo());
                queryListener.onSuccess(productInfo);
            }

            @Override
            public void onFail(int errorCode, String message) {
                ReunionLog.error(String.format("getProductInfo fail, request fail, ret : %d, msg : %s", errorCode, message));
                queryListener.onError(String.format("%s[%d]", message, errorCode));
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Fetches the purchase record for a role. A record count of zero calls onNotFound instead of
     * onSuccess; otherwise one ProductPurchaseRecord is built from the response fields. Errors
     * arrive as message[code].
     */
    public static void queryPurchaseRecord(final String role, final QueryPurchaseRecordListener purchaseRecordListener) {
        RequestGroup requestGroup = new RequestGroup();
        PurchaseRecordRequest purchaseRecordRequest = new PurchaseRecordRequest(role);
        requestGroup.addRequest(purchaseRecordRequest);
        RequestExecutor.execute(requestGroup, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                PurchaseRecordResponse purchaseRecordResponse = (PurchaseRecordResponse) response;
                if (purchaseRecordResponse.getRecordCount() == 0) {
                    purchaseRecordListener.onNotFound();
                    return;
                }

                ProductPurchaseRecord purchaseRecord = new ProductPurchaseRecord(
                        purchaseRecordResponse.getAppOrderNo(), purchaseRecordResponse.getPlatformOrderNo(), purchaseRecordResponse.getProductId(),
                        purchaseRecordResponse.getProductName(), purchaseRecordResponse.getAmount(), purchaseRecordResponse.getPurchaseTime(),
                        purchaseRecordResponse.getStatus());
                purchaseRecordListener.onSuccess(purchaseRecord);
            }

            @Override
            public void onFail(int errorCode, String message) {
                ReunionLog.error(String.format("getProductInfo fail, request fail, ret : %d, msg : %s", errorCode, message));
                purchaseRecordListener.onError(String.format("%s[%d]", message, errorCode));
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Stores payType in currentPayType, asks the adapter to run CHECK_IF_SUPPORT_PAY_TYPE, then
     * answers from supportPayTypes. The answer reflects only what refreshSupportPayType has
     * recorded by the time callFunction returns.
     */
    public static boolean isPayTypeSupported(Activity activity, int payType) {
        currentPayType = payType;
        ReunionSDK.getAdapterFactory().adtUser().callFunction(activity, FuncType.CHECK_IF_SUPPORT_PAY_TYPE);
        return supportPayTypes.contains(payType);
    }

    private static void checkInfullAmountLimit(final Activity activity, final int amount, final FlagListener listener) {
        // For real-name type 6 the check is handed to the adapter. The amount and a callback are
        // parked in PayInfoHelper before callFunction, so they are in place when the result comes
        // back through getChannelCheckCallback. The callback stores the token from extraInfo and
        // passes passAble on unchanged.
        if (6 == UserAuthHelper.getLoginUser().getRealNameType()) {
            ReunionLog.debug("checkAmountLimit taptap realnameType !!!!");
            PayInfoHelper.setChannelCheckAmount(amount);
            PayInfoHelper.setChannelCheckCallback(new FlagExtraListener() {
                @Override
                public void onFinish(boolean passAble, JSONObject extraInfo) {
                    if (extraInfo != null) {
                        PayInfoHelper.setTapAddictToken(extraInfo.optString("tapAddictToken"));
                    } else {
                        ReunionLog.error(String.format("checkTapInfullLimit error, extraInfo is null !"));
                    }
                    // Checks the stored token, so a token left over from an earlier check still
                    // counts when extraInfo is null. A blank token is only logged and never blocks
                    // the pay.
                    if (CommonUtil.isBlank(PayInfoHelper.getTapAddictToken())) {
                        ReunionLog.error(String.format("checkTapInfullLimit error, tapAddictToken is null !"));
                    }
                    listener.onFinish(passAble);
                }
            });

            ReunionSDK.getAdapterFactory().adtUser().callFunction(activity, FuncType.CHECK_TAP_PAY_LIMIT);
        } else {
            ReunionLog.debug("checkAmountLimit gaia realnameType !!!!");
            // Other users get the remaining allowance from the server through a PayLimitRequest
            // built from the app id and 3.
            RequestGroup requestGroup = new RequestGroup();
            PayLimitRequest payLimitRequest = new PayLimitRequest(AppInfoHelper.getAppInfo().getAppId(), 3);
            requestGroup.addRequest(payLimitRequest);
            RequestExecutor.execute(requestGroup, new RequestCallback() {
                @Override
                public void onSuccess(BaseResponse response) {
                    PayLimitResponse payLimitResponse = (PayLimitResponse) response;
                    int surplusAmount = payLimitResponse.getSurplusAmount();
                    // 剩余额度为负数时不限制
                    if (surplusAmount >= 0 && amount > surplusAmount) {
                        listener.onFinish(false);
                    } else {
                        listener.onFinish(true);
                    }
                }

                @Override
                public void onFail(int errorCode, String message) {
                    ReunionLog.error(String.format("checkInfullAmountLimit fail, request fail, ret : %d, msg : %s", errorCode, message));
                    // 请求失败时不限制充值
                    listener.onFinish(true);
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * Used for async pays after the channel reports success. The server is asked about the
     * platform order number, and only its confirmation calls the caller's onSuccess and reports
     * the success event. A failed query reaches the caller as onError with the code in brackets,
     * never as onSuccess.
     */
    private static void queryOrderResult(final PayInfoHelper.PendingPayInfo currPayInfo) {
        final OrderInfo currOrderInfo = currPayInfo.getOrderInfo();
        PayReporter.queryOrderPayResult(new OrderQueryListener() {
            @Override
            public void onSuccess() {
                currPayInfo.getPayListener().onSuccess();
                // 上报支付结果
                ReunionSDK.reportEventInfullSuccess(currOrderInfo.getAppOrderNo(), System.currentTimeMillis(),
                        currOrderInfo.getProductId(), currOrderInfo.getProductName(),
                        currOrderInfo.getAmount(), null, null, true);
            }

            @Override
            public void onFail(int errorCode, String message) {
                ReunionLog.error(String.format("queryOrderPayResult on fail, ret : %d, message : %s", errorCode, message));
                currPayInfo.getPayListener().onError(String.format("支付失败[%d]", errorCode));
            }
        }, currOrderInfo.getPlatformOrderNo());
    }

    /**
     * Turns off blocking by the amount check for the rest of the process; checkAmountLimit still
     * runs and logs.
     */
    public static void cancelPayLimitCheck() {
        checkPayLimit = false;
        ReunionLog.i(String.format("cancel pay amount limit, mCheckPayLimit : %b", checkPayLimit));
    }

    /**
     * Sends a created order to the channel. Any old pending snapshot is dropped first, and
     * payListener is created once and reused. The snapshot is stored before the adapter's pay() so
     * that a callback fired during that call can still take it. The request event is reported
     * after the call, with the platform order number in its extra JSON.
     */
    private static void doPay(final Activity activity, final OrderInfo orderInfo, final ReunionPayListener listener, final boolean async) {

        PayInfoHelper.clearCurrentPayInfo();
        if (payListener == null) {
            initPayListener();
        }
        PayInfoHelper.startCurrentPay(orderInfo, listener, async);
        ReunionSDK.getAdapterFactory().adtPay().pay(activity, orderInfo, payListener);
        long currTime = System.currentTimeMillis();
        JSONObject extendInfo = new JSONObject();
        try {
            extendInfo.put("platformOrderNo", orderInfo.getPlatformOrderNo());
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        // 打点
        OrionAPI.reportInfullRequestEvent(orderInfo.getAppOrderNo(), currTime, orderInfo.getProductId(), orderInfo.getProductName(),
                orderInfo.getInfullType(), orderInfo.getCurrencyType(), orderInfo.getCount(), orderInfo.getAmount(), extendInfo);
    }

    public static ReunionOrderListener getOrderListener() {
        return orderListener;
    }

    /**
     * Builds the create-order result listener for one order. On success it fills the server's
     * order numbers, infull data and product into the same OrderInfo and continues into doPay.
     */
    private static void initOrderListener(final Activity activity, final OrderInfo orderInfo, final ReunionPayListener listener, final boolean async) {
        orderQueryListener = new PayResultListener() {
            @Override
            public void onOrderCreated(PayResult payResult) {
                // Only async orders take the app order number from the server response, which is
                // then read as an InfullPayResult; sync orders keep the caller's number.
                if (async) {
                    InfullPayResult payResultInfo = (InfullPayResult) payResult;
                    ReunionLog.debug(payResultInfo.getRawResponse());
                    orderInfo.setAppOrderNo(payResultInfo.getAppOrderNo());
                }
                orderInfo.setPlatformOrderNo(payResult.getPlatformOrderNo());
                orderInfo.setCenterOrderNo(payResult.getCenterOrderNo());
                orderInfo.setInfullData(payResult.getInfullData());
                orderInfo.setProduct(payResult.getProduct());
                doPay(activity, orderInfo, listener, async);
            }

            @Override
            public void onFail(int errorCode, String message) {
                // A need-login error never reaches the caller's listener. It starts login
                // directly, or, when a switch listener is set, only after that listener's onQuit.
                // Any other error goes to listener.onError with the message alone.
                if (errorCode == ResultCode.ACCOUNT_NEED_LOGIN.getCode()) {
                    if (ReunionSDK.getSwitchListener() == null) {
                        ReunionSDK.login(ReunionSDK.getLoginActivity(), ReunionSDK.getReunionLoginListener());
                    } else {
                        ReunionSDK.getSwitchListener().onSwitch(new ReunionGameQuitListener() {
                            @Override
                            public void onQuit() {
                                ReunionSDK.login(ReunionSDK.getLoginActivity(), ReunionSDK.getReunionLoginListener());
                            }
                        });
                    }
                } else {
                    listener.onError(message);
                }
            }
        };
    }

    public static ReunionPayListener getPayListener() {
        return payListener;
    }

    /**
     * Connects the channel page result to order creation. infullType and packageData are read with
     * optInt and optString, so missing keys give 0 and an empty string. Cancel, failure and addict
     * limit go straight to the caller, and the limit type is always reported as OTHER.
     */
    private static void initChannelSelectListener(final Activity activity, final OrderInfo orderInfo, final ReunionPayListener listener,
                                                  final boolean async) {
        channelSelectListener = new ChannelSelectPayListener() {
            @Override
            public void onConfirm(JSONObject payInfo) {
                orderInfo.setInfullType(payInfo.optInt("infullType"));
                String packageData = payInfo.optString("packageData");
                initOrderListener(activity, orderInfo, listener, async);
                PayReporter.createOrder(async, orderQueryListener, orderInfo.getInfullType(), packageData, orderInfo.getAppOrderNo(),
                        orderInfo.getProductId(), orderInfo.getProductName(), orderInfo.getAmount(),
                        orderInfo.getNotifyUrl(), orderInfo.getReturnUrl(), orderInfo.getExpandData(),
                        orderInfo.getAddictLimitFlag(), orderInfo.getCpUserId(), orderInfo.getExtraInfo());
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }

            @Override
            public void onFailed(String message) {
                listener.onError(message);
            }

            @Override
            public void onAddictLimit(AddictLimitType addictLimitType) {
                listener.onAddictLimit(AddictLimitType.OTHER);
            }
        };
    }

    /**
     * Builds the shared channel callback. Every branch first takes the pending snapshot, which
     * also clears it, so only the first callback for a pay acts. A later callback, or one with no
     * pay started, just logs and returns. Each acting branch closes PayConfirmDialog and reports
     * an event.
     */
    private static void initPayListener() {
        payListener = new ReunionPayListener() {
            @Override
            public void onSuccess() {
                PayInfoHelper.PendingPayInfo currPayInfo = PayInfoHelper.takeCurrentPayInfo();
                if (currPayInfo == null) {
                    ReunionLog.error("Channel pay onSuccess fail, currPayInfo is null!");
                    return;
                }
                PayConfirmDialog.closeDialog();
                // 支付数据
                OrderInfo orderInfo = currPayInfo.getOrderInfo();
                // Success caches a copy of the order as pending before anyone is notified.
                PayInfoHelper.cachePendingOrder(orderInfo);
                OrionHelper.reportInfullEvent("InfullSuccess", orderInfo.getInfullType(), orderInfo.getProductType(), orderInfo.getProductName(),
                        orderInfo.getProductId(), orderInfo.getCount(), orderInfo.getAmount(), orderInfo.getCurrencyType(),
                        orderInfo.getPrePage(), 0, 0, null);
                // Async pays wait for queryOrderResult to confirm with the server; sync pays call
                // the caller's onSuccess right away.
                if (currPayInfo.isAsync()) {
                    PayHelper.queryOrderResult(currPayInfo);
                } else {
                    currPayInfo.getPayListener().onSuccess();
                }
            }

            @Override
            public void onError(String message) {
                PayInfoHelper.PendingPayInfo currPayInfo = PayInfoHelper.takeCurrentPayInfo();
                if (currPayInfo == null) {
                    ReunionLog.error(String.format("Channel pay onError fail, currPayInfo is null! msg : %s", message));
                    return;
                }
                PayConfirmDialog.closeDialog();
                currPayInfo.getPayListener().onError(message);
                OrderInfo orderInfo = currPayInfo.getOrderInfo();
                OrionHelper.reportInfullEvent("InfullFail", orderInfo.getInfullType(), orderInfo.getProductType(), orderInfo.getProductName(),
                        orderInfo.getProductId(), orderInfo.getCount(), orderInfo.getAmount(), orderInfo.getCurrencyType(),
                        orderInfo.getPrePage(), 0, 0, message);
            }

            @Override
            public void onDealing() {
                PayInfoHelper.PendingPayInfo currPayInfo = PayInfoHelper.takeCurrentPayInfo();
                if (currPayInfo == null) {
                    ReunionLog.error("Channel pay onDealing fail, currPayInfo is null!");
                    return;
                }
                PayConfirmDialog.closeDialog();
                currPayInfo.getPayListener().onDealing();
                OrderInfo orderInfo = currPayInfo.getOrderInfo();
                OrionHelper.reportInfullEvent("InfullDeal", orderInfo.getInfullType(), orderInfo.getProductType(), orderInfo.getProductName(),
                        orderInfo.getProductId(), orderInfo.getCount(), orderInfo.getAmount(), orderInfo.getCurrencyType(), orderInfo.getPrePage(),
                        0, 0, null);
            }

            @Override
            public void onCancel() {
                PayInfoHelper.PendingPayInfo currPayInfo = PayInfoHelper.takeCurrentPayInfo();
                if (currPayInfo == null) {
                    ReunionLog.error("Channel pay onCancel fail, currPayInfo is null!");
                    return;
                }
                PayConfirmDialog.closeDialog();
                currPayInfo.getPayListener().onCancel();
                OrderInfo orderInfo = currPayInfo.getOrderInfo();
                // Cancel reports two events: the cancel event with the platform order number in
                // its extra JSON, and the InfullCancel event.
                long currTime = System.currentTimeMillis();
                JSONObject extendInfo = new JSONObject();
                try {
                    extendInfo.put("platformOrderNo", orderInfo.getPlatformOrderNo());
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }
                OrionAPI.reportInfullCancelEvent(orderInfo.getAppOrderNo(), currTime, orderInfo.getProductId(), orderInfo.getProductName(),
                        orderInfo.getInfullType(), orderInfo.getCurrencyType(), orderInfo.getCount(), orderInfo.getAmount(), extendInfo);
                OrionHelper.reportInfullEvent("InfullCancel", orderInfo.getInfullType(), orderInfo.getProductType(), orderInfo.getProductName(),
                        orderInfo.getProductId(), orderInfo.getCount(), orderInfo.getAmount(), orderInfo.getCurrencyType(), orderInfo.getPrePage(), 0, 0,
                        null);
            }

            @Override
            public void onAddictLimit(AddictLimitType addictLimitType) {
                PayInfoHelper.PendingPayInfo currPayInfo = PayInfoHelper.takeCurrentPayInfo();
                if (currPayInfo == null) {
                    ReunionLog.error(String.format("Channel pay onAddictLimit fail, currPayInfo is null!"));
                    return;
                }
                PayConfirmDialog.closeDialog();
                // The received limit type is passed through unchanged here, unlike the
                // channel-select path. The event is reported as InfullFail with a fixed reason
                // text.
                currPayInfo.getPayListener().onAddictLimit(addictLimitType);
                OrderInfo orderInfo = currPayInfo.getOrderInfo();
                OrionHelper.reportInfullEvent("InfullFail", orderInfo.getInfullType(), orderInfo.getProductType(), orderInfo.getProductName(),
                        orderInfo.getProductId(), orderInfo.getCount(), orderInfo.getAmount(), orderInfo.getCurrencyType(),
                        orderInfo.getPrePage(), 0, 0, "防沉迷限制不能充值");
            }
        };
    }

    /**
     * Returns the type stored by isPayTypeSupported and resets it to 0, so a second call without a
     * new query gets 0.
     */
    public static int getAndResetCurrentPayType() {
        int payType = currentPayType;
        currentPayType = 0;
        return payType;
    }

    /**
     * Adding a type that is already present, or removing one that is absent, changes nothing.
     */
    public static void refreshSupportPayType(int payType, boolean isSupport) {
        ReunionLog.debug(String.format("refreshSupportPayType, payType : %d, support : %b", payType, isSupport));
        if (isSupport) {
            supportPayTypes.add(payType);
        } else {
            supportPayTypes.remove(payType);
        }
    }

}
