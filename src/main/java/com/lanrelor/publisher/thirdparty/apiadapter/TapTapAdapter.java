/*
 * Mostly one-line forwarding from ITapTapAdapter to the TapTap helpers. share builds a request
 * from the configured TapTap app id and whichever optional fields are non-blank, then maps the
 * integer return of share to listener success or error. updateGame wraps the listener in a
 * TapUpdateCallback that reports only a cancel. openReviewInTapTap turns the boolean result into a
 * listener call.
 */
package com.lanrelor.publisher.thirdparty.apiadapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.lanrelor.publisher.core.bean.TDSUser;
import com.lanrelor.publisher.core.bean.TapAchievementBean;
import com.lanrelor.publisher.core.constant.taptap.TdsAuthType;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.listener.CommonFlagListener;
import com.lanrelor.publisher.core.listener.TapUpdateGameListener;
import com.lanrelor.publisher.core.listener.taptap.TDSLoginListener;
import com.lanrelor.publisher.core.listener.taptap.TDSUnboundListener;
import com.lanrelor.publisher.core.listener.taptap.TapAchieveInitDataListener;
import com.lanrelor.publisher.core.listener.taptap.TapShareListener;
import com.lanrelor.publisher.core.listener.taptap.TapTapCheckInfullLimitListener;
import com.lanrelor.publisher.core.listener.taptap.TapTapLoginListener;
import com.lanrelor.publisher.utils.CommonUtil;
import com.lanrelor.publisher.utils.PublishLog;
import com.taptap.sdk.apiadapter.TDSHelper;
import com.taptap.sdk.apiadapter.TapAchievementHelper;
import com.taptap.sdk.apiadapter.TapTapHelper;
import com.taptap.services.update.TapUpdate;
import com.taptap.services.update.TapUpdateCallback;
import com.taptapshare.TapTapShareBuilder;
import com.taptapshare.TapTapShareUtil;
import com.tds.common.utils.TapGameUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Forwards ITapTapAdapter to the TapTap helpers: TapTapHelper for login and anti-addiction, TDSHelper
 * for accounts, TapAchievementHelper for achievements, plus share, update and TapGameUtil.
 */
public class TapTapAdapter implements ITapTapAdapter {

    @Override
    public void init(Activity activity, String clientId, String clientToken, String serverUrl) {
        // The helpers are initialised together. hasInited is true only when TDS and achievements
        // report that they are initialised.
        TDSHelper.init(activity, clientId, clientToken, serverUrl);
        TapAchievementHelper.init();
        TapTapHelper.init(activity, clientId);
    }

    @Override
    public boolean hasInited() {
        return TDSHelper.isInitFlag() && TapAchievementHelper.isInitFlag();
    }

    @Override
    public void doLogin(Activity activity, TapTapLoginListener listener) {
        // This login goes through TapTapHelper. The TDS account login is tdsTapLogin, on
        // TDSHelper.
        TapTapHelper.getInstance().doLogin(activity, listener);
    }

    @Override
    public void logout() {
        TapTapHelper.getInstance().logout();
    }

    @Override
    public void checkPayLimit(Activity activity, int limitType, TapTapCheckInfullLimitListener listener) {
        TapTapHelper.getInstance().checkPayLimit(activity, limitType, listener);
    }

    @Override
    public String getAddictionToken() {
        return TapTapHelper.getInstance().getAddictionToken();
    }

    @Override
    public void gameStart() {
        TapTapHelper.getInstance().gameStart();
    }

    @Override
    public void gameEnd() {
        TapTapHelper.getInstance().gameEnd();
    }

    @Override
    public void tdsTapLogin(Activity activity, TDSLoginListener loginListener) {
        TDSHelper.getInstance().tapLogin(activity, loginListener);
    }

    @Override
    public void tdsThirdLogin(TdsAuthType authType, JSONObject authResult, TDSLoginListener loginListener) {
        // Third-party login passes the auth type and the provider's auth JSON straight to
        // TDSHelper.
        TDSHelper.getInstance().tapThirdLogin(authType, authResult, loginListener);
    }

    @Override
    public void tdsBinding(TdsAuthType authType, JSONObject authResult, TDSLoginListener loginListener) {
        // Binding takes the same auth type and JSON as a third-party login, forwarded unchanged.
        TDSHelper.getInstance().tdsBinding(authType, authResult, loginListener);
    }

    @Override
    public void tdsUnbound(TdsAuthType authType, TDSUnboundListener unboundListener) {
        TDSHelper.getInstance().tdsUnbound(authType, unboundListener);
    }

    @Override
    public void createNewTdsUser(TdsAuthType authType, TDSLoginListener loginListener) {
        TDSHelper.getInstance().createNewTdsUser(authType, loginListener);
    }

    @Override
    public TDSUser getTdsCurrentUser() {
        return TDSHelper.getInstance().getCurrentUser();
    }

    @Override
    public void tdsLogout() {
        TDSHelper.getInstance().logout();
    }

    @Override
    public void initAchieveData(TapAchieveInitDataListener initDataListener) {
        // Completion is reported through initDataListener. hasAchieveDataInit reads the helper's
        // state synchronously.
        TapAchievementHelper.getInstance().initAchieveData(initDataListener);

    }

    @Override
    public boolean hasAchieveDataInit() {
        return TapAchievementHelper.getInstance().hasAchieveDataInit();
    }

    @Override
    public void showAchievementPage() {
        TapAchievementHelper.getInstance().showAchievementPage();
    }

    @Override
    public void reachAchieve(String achievementId) {
        TapAchievementHelper.getInstance().reachAchieve(achievementId);
    }

    @Override
    public void growSteps(String achievementId, int step) {
        // growSteps and makeSteps both forward the id and step unchanged, so any difference
        // between them lies in the helper.
        TapAchievementHelper.getInstance().growSteps(achievementId, step);
    }

    @Override
    public void makeSteps(String achievementId, int step) {
        TapAchievementHelper.getInstance().makeSteps(achievementId, step);
    }

    @Override
    public void setAchieveToast(boolean enable) {
        TapAchievementHelper.getInstance().setAchieveToast(enable);
    }

    @Override
    public List<TapAchievementBean> getLocalAllAchievementList() {
        // The list is whatever the helper returns, and it is not copied here.
        return TapAchievementHelper.getInstance().getLocalAllAchievementList();
    }

    @Override
    public List<TapAchievementBean> getLocalUserAchievementList() {
        return TapAchievementHelper.getInstance().getLocalUserAchievementList();
    }

    @Override
    public void share(Activity activity, TapShareListener shareListener, ArrayList<Uri> footerImgPathList, String title, String contents, String hashtagIds, String groupLabelId) {
        // This logs whether TapTap is installed and supports sharing, but it does not stop the
        // share when either check is false.
        PublishLog.debug(String.format("checkTapTapInstall : %b, checkTapTapSupportShare : %b", TapTapShareUtil.checkTapTapInstall(activity), TapTapShareUtil.checkTapTapSupportShare(activity)));

        // The app id comes from the package config, not from the caller. A blank id ends the call
        // with onError(-3) before anything is built.
        String taptapAppId = AppInfoHelper.getAppPckConfig().getTaptapAppId();
        if (CommonUtil.isBlank(taptapAppId)) {
            PublishLog.error("taptap share fail, taptapAppId is null, please check params config");
            shareListener.onError(-3);
            return;
        }

        // 准备数据
        TapTapShareBuilder builder = new TapTapShareBuilder().addAppId(taptapAppId);
        // Optional fields are added only when non-blank, and the image list only when it is
        // non-null and non-empty, so unset fields are left out of the request.
        if (CommonUtil.isNotBlank(title)) {
            builder.addTitle(title);
        }
        if (CommonUtil.isNotBlank(contents)) {
            builder.addContents(contents);
        }
        if (footerImgPathList != null && footerImgPathList.size() > 0) {
            builder.addFooterImageUrls(footerImgPathList);
        }
        if (CommonUtil.isNotBlank(hashtagIds)) {
            builder.addHashtagIds(hashtagIds);
        }
        if (CommonUtil.isNotBlank(groupLabelId)) {
            builder.addGroupLabelId(groupLabelId);
        }

        // 开始分享
        int ret = builder.build().share(activity);
        // A return of 0 counts as success, and any other value goes to onError unchanged. For
        // example, a return of 5 gives onError(5), which the caller cannot tell apart from the -3
        // used above only if the helper also returns -3.
        if (ret == 0) {
            shareListener.onSuccess();
        } else {
            shareListener.onError(ret);
        }

    }

    @Override
    public void openReviewInTapTap(Activity activity, String packName, CommonFlagListener commonFlagListener) {
        boolean status = TapGameUtil.openReviewInTapTap(activity, packName);
        // The helper's boolean goes to the listener with null as the second argument, and the
        // listener is not null-checked here.
        commonFlagListener.onFinish(status, null);

    }

    @Override
    public void updateGame(Activity activity, TapUpdateGameListener updateGameListener) {
        // Only onCancel is overridden, so the listener hears nothing for any other update outcome.
        TapUpdate.updateGame(activity, new TapUpdateCallback() {
            @Override
            public void onCancel() {
                PublishLog.warn("用户取消taptap唤起更新！");
                // A null listener is logged instead of dereferenced, so a cancel cannot crash when
                // the caller passed none.
                if (updateGameListener == null) {
                    PublishLog.error("taptap updateGame callback fail, updateGameListener is not exists !");
                    return;
                }
                updateGameListener.onCancel();
            }
        });

    }

    @Override
    public boolean isTapTapInstalled(Context context) {
        return TapGameUtil.isTapTapInstalled(context);
    }
}
