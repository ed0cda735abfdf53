/*
 * Declares the TapTap operations the publisher can call without depending on the TapTap SDK
 * directly. These include initialization, login and logout, pay-limit and session reporting, TDS
 * user accounts with third-party binding, achievements, sharing, in-store review, game updates and
 * an install check. Operations that finish later take a listener for their outcome, while state
 * queries such as hasInited, getTdsCurrentUser and the local achievement lists return values
 * directly. The interface fixes no call order; any such rule lives in the implementation.
 */
package com.lanrelor.publisher.thirdparty.apiadapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.lanrelor.publisher.core.bean.TDSUser;
import com.lanrelor.publisher.core.bean.TapAchievementBean;
import com.lanrelor.publisher.core.constant.taptap.TdsAuthType;
import com.lanrelor.publisher.core.listener.CommonFlagListener;
import com.lanrelor.publisher.core.listener.TapUpdateGameListener;
import com.lanrelor.publisher.core.listener.taptap.TDSLoginListener;
import com.lanrelor.publisher.core.listener.taptap.TDSUnboundListener;
import com.lanrelor.publisher.core.listener.taptap.TapAchieveInitDataListener;
import com.lanrelor.publisher.core.listener.taptap.TapShareListener;
import com.lanrelor.publisher.core.listener.taptap.TapTapCheckInfullLimitListener;
import com.lanrelor.publisher.core.listener.taptap.TapTapLoginListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public interface ITapTapAdapter {

    void init(Activity activity, String client_id, String publicKeyStr, String taptapAppId);

    boolean hasInited();

    void doLogin(Activity activity, TapTapLoginListener listener);

    void logout();

    void checkPayLimit(Activity activity, int limitType, TapTapCheckInfullLimitListener listener);

    String getAddictionToken();

    void gameStart();

    void gameEnd();

    void tdsTapLogin(Activity activity, TDSLoginListener listener);

    /**
     * The auth type picks the third-party platform, and the JSON object carries that platform's
     * login data; tdsBinding takes the same pair.
     */
    void tdsThirdLogin(TdsAuthType tdsAuthType, JSONObject jsonObject, TDSLoginListener listener);

    void tdsBinding(TdsAuthType tdsAuthType, JSONObject jsonObject, TDSLoginListener listener);

    /**
     * Unbinding needs only the auth type, not login data, and reports through its own listener
     * type.
     */
    void tdsUnbound(TdsAuthType tdsAuthType, TDSUnboundListener listener);

    void createNewTdsUser(TdsAuthType authType, TDSLoginListener listener);

    TDSUser getTdsCurrentUser();

    void tdsLogout();

    void initAchieveData(TapAchieveInitDataListener listener);

    boolean hasAchieveDataInit();

    void showAchievementPage();

    void reachAchieve(String achievementId);

    /**
     * growSteps and makeSteps take the same arguments and differ only in what the implementation
     * does with the step count.
     */
    void growSteps(String achievementId, int steps);

    void makeSteps(String achievementId, int targetSteps);

    void setAchieveToast(boolean enable);

    List<TapAchievementBean> getLocalAllAchievementList();

    List<TapAchievementBean> getLocalUserAchievementList();

    /**
     * Files are passed as Uris along with text fields and two TapTap ids; the outcome arrives
     * through the listener.
     */
    void share(Activity activity, TapShareListener listener, ArrayList<Uri> fileUris, String title, String contents, String hashtagId, String groupLabelId);

    void openReviewInTapTap(Activity activity, String appId, CommonFlagListener listener);

    void updateGame(Activity activity, TapUpdateGameListener updateGameListener);

    /**
     * Takes a Context rather than an Activity, so it can be called without a foreground screen.
     */
    boolean isTapTapInstalled(Context context);
}
