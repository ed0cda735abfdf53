/*
 * Keeps the privacy-agreement flag in preferences and runs a one-shot privacy check. The check
 * either answers at once or opens the login activity on its privacy dialog. The pending check is
 * exposed through isStartCheckPrivacy and getPrivacyListener, and whichever handles the dialog
 * result reports through that listener.
 */
package com.lanrelor.publisher.account.core.helper;

import android.app.Activity;
import android.content.Intent;

import com.lanrelor.publisher.account.view.login.PublishLoginActivity;
import com.lanrelor.publisher.core.constant.DialogType;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.utils.SPUtil;

/**
 * 隐私协议同意状态，以及单独的隐私检查(打开登录页的隐私弹框 20，结果交给监听)
 */
public class PrivacyHelper {
    private static final String KEY_PRIVACY_AGREE = "gaiaPrivacyAgree";

    public interface PrivacyListener {
        void onFinish(boolean agree);
    }

    /**
     * True only between opening the dialog and the wrapped listener firing.
     */
    private static boolean startCheckPrivacy;
    private static PrivacyListener privacyListener;

    public static void agreePrivacyFlag() {
        SPUtil.put(KEY_PRIVACY_AGREE, 1);
    }

    public static void refusePrivacyFlag() {
        SPUtil.put(KEY_PRIVACY_AGREE, 0);
    }

    public static boolean isPrivacyAgreed() {
        // A missing value reads as 0, so nobody counts as agreed until agreePrivacyFlag runs.
        return SPUtil.getInt(KEY_PRIVACY_AGREE, 0) == 1;
    }

    public static boolean isStartCheckPrivacy() {
        return startCheckPrivacy;
    }

    public static PrivacyListener getPrivacyListener() {
        return privacyListener;
    }

    /**
     * 已同意过时直接回调同意；否则打开隐私弹框，结果回调一次后结束检查
     */
    public static void startCheckPrivacy(Activity activity, final PrivacyListener listener) {
        // An earlier agreement skips the dialog and answers synchronously.
        if (isPrivacyAgreed()) {
            listener.onFinish(true);
            return;
        }
        startCheckPrivacy = true;
        // A second call before the first result replaces this wrapper, so the first caller is
        // never answered.
        privacyListener = new PrivacyListener() {
            @Override
            public void onFinish(boolean agree) {
                // The state is cleared before forwarding, so a listener that starts another check
                // sees a fresh state.
                startCheckPrivacy = false;
                privacyListener = null;
                listener.onFinish(agree);
            }
        };
        Intent intent = new Intent(activity, PublishLoginActivity.class);
        // fromDialog 0 and targetDialog PRIVACY make the login activity open straight on the
        // privacy dialog.
        intent.putExtra("fromDialog", 0);
        intent.putExtra("targetDialog", DialogType.PRIVACY);
        activity.startActivity(intent);
        // Must follow startActivity directly for the fade animations to apply.
        activity.overridePendingTransition(RViewHelper.getAnimIdByName("gpa_anim_fade_in"),
                RViewHelper.getAnimIdByName("gpa_anim_fade_out"));
    }
}
