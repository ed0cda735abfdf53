/*
 * Tracks two privacy-policy versions in ActivityUtil storage, the latest one known and the one
 * recorded as current, plus a JSON blob of policy URLs that is pushed into AppInfoHelper. The
 * static block restores these on class load. checkLatestPrivacyVersion fetches the server's latest
 * version with a PrivacyRequest, and updateLatestPrivacyVersion stores it along with the URLs.
 * checkPrivacyFlag compares the two versions, and saveCurrentPrivacyVersion copies latest into
 * current, so afterwards the flag holds until a newer latest version is stored.
 */
package com.lanrelor.reunion.flow;

import com.lanrelor.reunion.utils.ActivityUtil;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.listener.RequestListener;
import com.lanrelor.reunion.logic.IResponse;
import com.lanrelor.reunion.net.NetRequest;
import com.lanrelor.reunion.net.NetworkClient;
import com.lanrelor.reunion.request.PrivacyRequest;
import com.lanrelor.reunion.response.PrivacyResponse;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyVersionManager {
    private static String currentPrivacyVersion;
    private static String latestPrivacyVersion;
    /**
     * Set only by a successful updateLatestPrivacyVersion and never cleared, so at most one server
     * version is accepted per process.
     */
    private static boolean privacyUpdated;

    static {
        initPrivacyInfo();
    }

    public static void checkLatestPrivacyVersion() {
        if (privacyUpdated) {
            ReunionLog.debug("checkLatestPrivacyVersion cancel, latestPrivacyVersion has update !");
            return;
        }
        NetRequest request = new NetRequest();
        // The request carries the app's APC id from AppInfoHelper. onFinish does nothing, and a
        // failure is only logged, which leaves the stored versions unchanged.
        PrivacyRequest param = new PrivacyRequest(AppInfoHelper.getAppInfo().getApcId());
        request.setRequest(param);
        NetworkClient.sendRequest(request, new RequestListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(IResponse data) {
                ReunionLog.debug("checkLatestPrivacyVersion success.");
                PrivacyResponse response = (PrivacyResponse) data;
                PrivacyVersionManager.updateLatestPrivacyVersion(response.getLatestPrivacyVersion(), response.getUserAgreement(), response.getPrivacyPolicy(), response.getShareSdkUrl(), response.getChildProtectUrl(), response.getPersonalInfoUrl());
            }

            @Override
            public void onFail(int ret, String msg) {
                ReunionLog.error(String.format("checkLatestPrivacyVersion fail, ret : %d, msg : %s", ret, msg));
            }
        });
    }

    public static void updateLatestPrivacyVersion(String latestVersion, String userAgreement, String privacyPolicy, String shareSdkUrl, String childProtectUrl, String personalInfoUrl) {
        ReunionLog.i("updateLatestPrivacyVersion latestPrivacyVersion:" + latestVersion);
        if (privacyUpdated) {
            ReunionLog.debug("updateLatestPrivacyVersion cancel, latestPrivacyVersion has update !");
            return;
        }
        // A blank version leaves privacyUpdated false, so a later checkLatestPrivacyVersion can
        // still fetch again.
        if (CommonUtil.isBlank(latestVersion)) {
            ReunionLog.error("updateLatestPrivacyVersion fail, latestPrivacyVersion is null !");
            return;
        }
        // The flag is set before the URLs are written, so even if a JSONException occurs below,
        // the version is already saved and further updates are blocked.
        privacyUpdated = true;
        latestPrivacyVersion = latestVersion;
        ActivityUtil.put("latestPrivacyVersion", latestVersion);
        try {
            JSONObject privacyVersionInfo = new JSONObject();
            privacyVersionInfo.put("userAgreement", userAgreement);
            privacyVersionInfo.put("privacyPolicy", privacyPolicy);
            privacyVersionInfo.put("shareSdkUrl", shareSdkUrl);
            privacyVersionInfo.put("childProtectUrl", childProtectUrl);
            privacyVersionInfo.put("personalInfoUrl", personalInfoUrl);
            ActivityUtil.put("privacyInfo", privacyVersionInfo.toString());
            AppInfoHelper.updatePrivacyInfo(privacyVersionInfo.toString());
        } catch (JSONException e) {
            ReunionLog.error("refreshPrivacyInfo fail !");
            ReunionLog.printStackTrace(e);
        }
    }

    public static boolean checkPrivacyFlag() {
        ReunionLog.i("checkPrivacyFlag latestPrivacyVersion:" + latestPrivacyVersion + ",currentPrivacyVersion:" + currentPrivacyVersion);
        // Uses plain String ordering: latest 2 with current 2 gives 0 and true, while latest 3
        // with current 2 gives a positive result and false.
        return latestPrivacyVersion.compareTo(currentPrivacyVersion) <= 0;
    }

    private static void initPrivacyInfo() {
        currentPrivacyVersion = ActivityUtil.getString("currentPrivacyVersion", null);
        latestPrivacyVersion = ActivityUtil.getString("latestPrivacyVersion", null);
        ReunionLog.i("initPrivacyInfo currentPrivacyVersion:" + currentPrivacyVersion + ",latestPrivacyVersion:" + latestPrivacyVersion);
        // first run: take the privacy version bundled in the app info
        if (CommonUtil.isAllBlank(currentPrivacyVersion, latestPrivacyVersion)) {
            latestPrivacyVersion = AppInfoHelper.getAppInfo().getPrivacyVersion();
            ActivityUtil.put("latestPrivacyVersion", latestPrivacyVersion);
        }
        String privacyInfo = ActivityUtil.getString("privacyInfo", null);
        // With no stored blob, the app config JSON is saved as the initial one but is not pushed
        // into AppInfoHelper. A stored blob is pushed, so URLs from an earlier update survive
        // restarts.
        if (CommonUtil.isBlank(privacyInfo)) {
            String sdkInitJsonStr = AppInfoHelper.getAppConfig().toString();
            ActivityUtil.put("privacyInfo", sdkInitJsonStr);
        } else {
            AppInfoHelper.updatePrivacyInfo(privacyInfo);
        }
    }

    public static boolean isCurrentPrivacyVersionSet() {
        // True once saveCurrentPrivacyVersion has stored a version, in this run or an earlier one.
        return CommonUtil.isNotBlank(currentPrivacyVersion);
    }

    public static void saveCurrentPrivacyVersion() {
        currentPrivacyVersion = latestPrivacyVersion;
        ActivityUtil.put("currentPrivacyVersion", currentPrivacyVersion);
    }
}
