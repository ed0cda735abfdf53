/*
 * Bridges reunion's two-step payment to GaiaPublishManager. openPayPage lets the user pick a
 * payment method and returns the choice as JSON. pay then sends the placed order to the publisher.
 * Each step converts reunion types to publisher types and forwards the publisher's callbacks one
 * to one to the reunion listener.
 */
package com.lanrelor.reunion.apiadapter.gaia;

import android.app.Activity;

import com.lanrelor.publisher.GaiaPublishManager;
import com.lanrelor.publisher.core.listener.PublishPayListener;
import com.lanrelor.publisher.core.listener.PublishSelectPayListener;
import com.lanrelor.reunion.apiadapter.IPayAdapter;
import com.lanrelor.reunion.core.bean.OrderInfo;
import com.lanrelor.reunion.core.listener.ChannelSelectPayListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GaiaPayAdapter implements IPayAdapter {

    /**
     * 发行层的支付页：商品 id、商品名和金额（分）；选定的支付方式交回 reunion 下单
     */
    @Override
    public void openPayPage(Activity activity, OrderInfo orderInfo, final ChannelSelectPayListener listener) {
        // A null orderInfo is accepted here and becomes a null product id, a null product name and
        // an amount of 0.
        GaiaPublishManager.getInstance().openPayPage(activity,
                orderInfo == null ? null : orderInfo.getProductId(),
                orderInfo == null ? null : orderInfo.getProductName(),
                orderInfo == null ? 0 : orderInfo.getAmount(), new PublishSelectPayListener() {
                    @Override
                    public void onConfirm(int infullType) {
                        // Builds the JSON reunion expects for the chosen method, with packageData
                        // always empty. For example, infullType 3 gives
                        // {"infullType":3,"packageData":""}. A JSONException is only logged, and
                        // onConfirm still runs with whatever fields were set.
                        JSONObject payInfo = new JSONObject();
                        try {
                            payInfo.put("infullType", infullType).put("packageData", "");
                        } catch (JSONException e) {
                            ReunionLog.printStackTrace(e);
                        }
                        listener.onConfirm(payInfo);
                    }

                    @Override
                    public void onCancel() {
                        listener.onCancel();
                    }

                    @Override
                    public void onFailed(String msg) {
                        listener.onFailed(msg);
                    }
                });
    }

    @Override
    public void pay(Activity activity, OrderInfo orderInfo, final ReunionPayListener listener) {
        // Unlike openPayPage, this requires a non-null orderInfo. Each field is copied into the
        // publisher's own OrderInfo, which has the same simple name, so it must be fully
        // qualified.
        com.lanrelor.publisher.core.bean.OrderInfo publishOrder = new com.lanrelor.publisher.core.bean.OrderInfo();
        publishOrder.setAppOrderNo(orderInfo.getAppOrderNo());
        publishOrder.setPlatformOrderNo(orderInfo.getPlatformOrderNo());
        publishOrder.setAmount(orderInfo.getAmount());
        publishOrder.setProductId(orderInfo.getProductId());
        publishOrder.setProductName(orderInfo.getProductName());
        publishOrder.setInfullType(orderInfo.getInfullType());
        publishOrder.setInfullData(orderInfo.getInfullData());
        // onDealing is passed on as a separate outcome, not folded into success or error.
        GaiaPublishManager.getInstance().pay(activity, publishOrder, new PublishPayListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }

            @Override
            public void onDealing() {
                listener.onDealing();
            }

            @Override
            public void onError(String msg) {
                listener.onError(msg);
            }
        });
    }
}
