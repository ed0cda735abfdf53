/*
 * Sends reports to the server: device activation, game user info, timed events, purchase receipts
 * and the game's user id. Each report builds a RequestGroup holding one request and runs it with
 * RequestExecutor. Results are logged, and only reportReceipt passes the outcome to a caller's
 * listener. After a successful receipt report with chlInfo 1, the game's order listener from
 * ReunionSDK is told about a replaced order. reportCpUserId and reportEventNow both end in
 * reportEvent.
 */
package com.lanrelor.reunion.core.helper;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.base.BaseMsg;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.core.listener.ReunionOrderListener;
import com.lanrelor.reunion.core.listener.RequestCallback;
import com.lanrelor.reunion.net.BaseResponse;
import com.lanrelor.reunion.net.RequestExecutor;
import com.lanrelor.reunion.net.RequestGroup;
import com.lanrelor.reunion.request.DeviceActivateRequest;
import com.lanrelor.reunion.request.EventRequest;
import com.lanrelor.reunion.request.GameUserInfoRequest;
import com.lanrelor.reunion.request.ReceiptRequest;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 上报辅助类
 */
public class ReportHelper {

    /**
     * 上报设备激活
     * 
     */
    public static void reportDeviceActivate() {
        BaseMsg deviceInfo = BaseInfoHelper.getBaseInfo();
        // Activation is skipped when the base info or its device id is missing, so no request is
        // sent without a device id.
        if (null == deviceInfo || !deviceInfo.hasDeviceId()) {
            ReunionLog.error("reportDeviceActivate fail, baseMsg's deviceId is not exists!");
            return;
        }
        RequestGroup reqGroup = new RequestGroup();
        reqGroup.addRequest(new DeviceActivateRequest());
        try {
			RequestExecutor.execute(reqGroup, new RequestCallback() {
				@Override
				public void onSuccess(BaseResponse baseResponse) {
					ReunionLog.info(String.format("reunion reportDeviceActivate success !"));
				}
				@Override
				public void onFinish() {

				}
				@Override
				public void onFail(int ret, String msg) {
					ReunionLog.error(String.format("reunion reportDeviceActivate fail, ret : %d, message : %s", ret, msg));
				}
			});
        } catch (Exception e) {
        	ReunionLog.printStackTrace(e);
        }
    }



    public static void reportGameUserInfo(int iAccountType, String orderNo, int iSvrId,
            long iVipLevel, long iBalance) {
        RequestGroup reqGroup = new RequestGroup();
        // The app id comes from AppInfoHelper; all other values are sent as given.
        reqGroup.addRequest(new GameUserInfoRequest(AppInfoHelper.getAppInfo().getAppId(),
                iAccountType, orderNo, iSvrId, iVipLevel, iBalance));
        try {
			RequestExecutor.execute(reqGroup, new RequestCallback() {
				@Override
				public void onSuccess(BaseResponse baseResponse) {
					ReunionLog.info(String.format("reunion reportGameUserInfo success !"));
				}
				@Override
				public void onFinish() {

				}
				@Override
				public void onFail(int ret, String msg) {
					ReunionLog.error(String.format("reunion reportGameUserInfo fail, ret : %d, message : %s", ret, msg));
				}
			});
        } catch (Exception e) {
        	ReunionLog.printStackTrace(e);
        }
    }

    /**
     * 上报事件
     * 
     * @param eventName 事件名
     * @param eventTime 事件时间
     * @param eventMsg 事件信息
     * 
     */
    public static void reportEvent(
        final String eventName, 
        long eventTime, 
        String eventMsg) {
        // eventTime is passed through unchanged. reportEventNow fills it with
        // System.currentTimeMillis, which is a millisecond value.
        RequestGroup reqGroup = new RequestGroup();
        reqGroup.addRequest(new EventRequest(eventName, eventTime, eventMsg));
        try {
			RequestExecutor.execute(reqGroup, new RequestCallback() {
				@Override
				public void onSuccess(BaseResponse baseResponse) {
					ReunionLog.info(String.format("reunion reportEvent success, eventName : %s", eventName));
				}
				@Override
				public void onFinish() {

				}
				@Override
				public void onFail(int ret, String msg) {
					ReunionLog.error(String.format("reunion reportEvent fail, eventName : %s, ret : %d, message : %s", eventName, ret, msg));
				}
			});
        } catch (Exception e) {
        	ReunionLog.printStackTrace(e);
        }
    }

    /**
     * Without a registered order listener, the notice is dropped after logging. The extra JSON
     * carries the platform order number under platformOrderNo, and cpOrderNo is passed as the
     * first argument.
     */
    private static void noticeCpReplaceOrder(String cpOrderNo, String chlOrderNo) {
        ReunionOrderListener reunionOrderListener = ReunionSDK.getOrderListener();
        if (null == reunionOrderListener) {
            ReunionLog.error("noticeCpReplaceOrder fail, reunionOrderListener is not exists! ");
            return;
        }

        JSONObject extraInfo = new JSONObject();
        try {
            extraInfo.put("platformOrderNo", chlOrderNo);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        reunionOrderListener.onReplaceOrder(cpOrderNo, extraInfo);
    }

    /**
     * 上报事件（使用现在的时间）
     * 
     * @param strEventName 事件名
     * @param strEventMsg 事件信息
     * 
     */
    public static void reportEventNow(
        String strEventName, 
        String strEventMsg) {
        reportEvent(strEventName, System.currentTimeMillis(), strEventMsg);
    }

    /**
     * 上报支付信息
     *
     * @param listener 上报回调
     * @param orderNo
     * @param purchaseData
     * @param dataSignature
     * @param chlInfo
     * @param cpOrderNo
     */
    public static void reportReceipt(final ReunionListener listener, final String orderNo, String purchaseData,
                                     String dataSignature, final int chlInfo, final String cpOrderNo) {
        // Both the platform order number and the purchase data must be non-blank; otherwise the
        // listener fails at once and no request is sent. dataSignature is not checked.
        if (CommonUtil.isAnyBlank(orderNo, purchaseData)) {
            ReunionLog.error(String.format("reunion reportReceipt fail, platformOrderNo or purchaseData can not be blank!"));
            listener.onFailed("reunion reportReceipt fail, platformOrderNo or purchaseData can not be blank!");
            return;
        }

        RequestGroup reqGroup = new RequestGroup();
        reqGroup.addRequest(new ReceiptRequest(orderNo, purchaseData, dataSignature));
        try {
			RequestExecutor.execute(reqGroup, new RequestCallback() {
				@Override
				public void onSuccess(BaseResponse baseResponse) {
					ReunionLog.info(String.format("reunion reportReceipt success !"));
					// The caller's listener learns of success before the replace-order notice
					// runs.
					listener.onSuccess();
                    // Only chlInfo 1 triggers the notice; any other value skips it.
                    if (1 == chlInfo) {
                        noticeCpReplaceOrder(cpOrderNo, orderNo);
                    }
				}
				@Override
				public void onFinish() {

				}
				@Override
				public void onFail(int ret, String msg) {
					String strMsg = String.format("reunion reportReceipt fail, ret : %d, message : %s", ret, msg);
					ReunionLog.error(strMsg);
					listener.onFailed(strMsg);
				}
			});
        } catch (Exception e) {
        	ReunionLog.printStackTrace(e);
        }
    }

    /**
     * 上报游戏用户id（userType 1 为注册，0 为登录）及注册、首次登录时间
     */
    public static void reportCpUserId(int cpUserId, int gameId, int userType, long registerTime, long firstLoginTime) {
        JSONObject eventMsg = new JSONObject();
        try {
            // The JSON text built here becomes the message of a "cpUserId" event, stamped with the
            // current time by reportEventNow.
            eventMsg.put("cpUserId", cpUserId).put("gameId", gameId).put("userType", userType)
                    .put("registerTime", registerTime).put("firstLoginTime", firstLoginTime);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        reportEventNow("cpUserId", eventMsg.toString());
    }
}
