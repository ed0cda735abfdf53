/*
 * Owns the single floating button shown over the game and its red-dot state. createFloatView
 * either re-shows the existing view or builds a new one whose click opens the personal center
 * through PublishLoginActivity. The show, refresh and screen-change entry points build on it, and
 * refreshUserNewsTips fetches the red-dot state from the server and applies it. All methods share
 * the static floatView, which is null until first created and again after destroyFloatView.
 * Methods that do not call createFloatView first check it for null.
 */
package com.lanrelor.publisher.account.manager;

import android.app.Activity;
import android.content.Intent;

import com.lanrelor.publisher.account.core.helper.ReportHelper;
import com.lanrelor.publisher.account.core.listener.FloatingListener;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.logic.RequestSender;
import com.lanrelor.publisher.account.request.NewsTipsRequest;
import com.lanrelor.publisher.account.response.NewsTipsResponse;
import com.lanrelor.publisher.account.view.floatpop.GaiaFloatView;
import com.lanrelor.publisher.account.view.login.PublishLoginActivity;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.core.listener.RequestListener;
import com.lanrelor.publisher.logic.IResponse;
import com.lanrelor.publisher.logic.RequestMsg;
import com.lanrelor.publisher.utils.PublishLog;

/**
 * 悬浮窗管理：显示隐藏、横竖屏切换、红点刷新
 */
public class FloatViewManager {

    /**
     * 当前悬浮窗，只有一个实例
     */
    private static GaiaFloatView floatView;

    public static GaiaFloatView getFloatView() {
        return floatView;
    }

    /**
     * 设置悬浮窗提示
     *
     * @param status
     * @return
     */
    public static void setFloatViewState(int status) {

        // A status update that arrives when no view exists is dropped, so a tips response arriving
        // after destroyFloatView does nothing.
        if (null == floatView) {
            return;
        }

        floatView.redDotVisible(status);
    }

    /**
     * 更新悬浮窗布局：先销毁旧view，再创建新view，并保持原来的隐藏状态
     */
    public static void onScreenChanged(Activity activity) {

        if (null == floatView) {
            PublishLog.warn("changeScreenOrientation error, gaiaFloatView is not exists !");
            return;
        }

        // Visibility is read before exit so the rebuilt view can be hidden again; without it a
        // hidden button would reappear after a layout change.
        boolean isShow = floatView.isShow();

        floatView.exit();
        // Clearing the field forces createFloatView to build a new view for the new layout instead
        // of re-showing the old one.
        floatView = null;

        createFloatView(activity);
        // The new view is created without the fetched state, so the tips are requested again. They
        // arrive asynchronously and apply to whichever view is current at that moment.
        refreshUserNewsTips();

        if (!isShow) {
            floatView.hide();
        }
    }

    /**
     * 悬浮窗更正横竖屏方向
     */
    public static void onScreenRotation(Activity activity, int orientationLogic) {

        // A missing or hidden view is not rotated.
        if (null == floatView || !floatView.isShow()) {
            return;
        }

        floatView.refreshScreenRotation(orientationLogic);
    }

    /**
     * 刷新用户红点展示
     */
    private static void refreshUserNewsTips() {

        RequestMsg msg = new RequestMsg();
        msg.setFuncMsg(new NewsTipsRequest());

        RequestSender.send(msg, new RequestListener() {

            @Override
            public void onSuccess(IResponse successRes) {

                NewsTipsResponse res = (NewsTipsResponse) successRes;
                setFloatViewState(res.getTipsState());
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(int ret, String message) {

                String failMessage = String.format("refreshUserNewsTips fail, ret : %d, message : %s", ret, message);
                PublishLog.error(failMessage);
            }
        });
    }

    private static void createFloatView(final Activity activity) {

        // On this reuse path the existing view is only shown, so the activity and click listener
        // from its first creation stay in effect.
        if (null != floatView) {
            PublishLog.debug("gaiaFloatView is exists, would be show immediately !");
            floatView.show();
            return;
        }

        floatView = GaiaFloatView.create(activity, new FloatingListener() {

            @Override
            public void onClick(boolean isClose) {

                // When isClose is false the personal center opens; the click event is reported
                // either way.
                if (!isClose) {
                    openPersonCenter(activity);
                }

                ReportHelper.reportEvent("FloatViewClick");
            }
        }, AppInfoHelper.getAppPckConfig().getScreenOrientation());
    }

    /**
     * 打开/显示悬浮窗
     */
    public static void showFloatView(Activity activity, int mostTop) {

        createFloatView(activity);

        // mostTop goes straight to redDotVisible as the red-dot status, with no server fetch,
        // unlike showFloatViewAndRefresh.
        floatView.redDotVisible(mostTop);
    }

    /**
     * 销毁悬浮窗
     */
    public static void destroyFloatView() {

        if (null == floatView) {
            return;
        }

        floatView.exit();
        floatView = null;
    }

    /**
     * 打开个人中心
     *
     * @param activity
     */
    public static void openPersonCenter(Activity activity) {

        // Without a logged-in user the personal center is not opened and only an error is logged.
        if (null == UserStore.getUserAuthInfo()) {
            PublishLog.error("openPersonCenter fail, user must has login success!");
            return;
        }

        Intent intent = new Intent(activity, PublishLoginActivity.class);
        intent.putExtra("fromDialog", 0);
        intent.putExtra("targetDialog", DialogType.PERSON_CENTER);
        activity.startActivity(intent);
        activity.overridePendingTransition(RViewHelper.getAnimIdByName("gpa_anim_fade_in"),
                RViewHelper.getAnimIdByName("gpa_anim_fade_out"));
    }

    /**
     * 显示并更新悬浮窗
     */
    public static void showFloatViewAndRefresh(Activity activity) {

        createFloatView(activity);
        refreshUserNewsTips();
    }
}
