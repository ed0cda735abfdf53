/*
 * Gives the dialog tests a current game activity set up from the app's own config. It also offers
 * tapping a dialog view by its resource name and returning the dialog on top. View ids are
 * resolved by name through RViewHelper, so the package name has to be set before any lookup.
 */
package com.lanrelor.reunion.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.helper.SdkConfigLoader;
import com.lanrelor.reunion.utils.ActivityUtil;
import com.lanrelor.reunion.utils.ButtonUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Shared by the reunion dialog tests: the game's activity with the app's own config, and tapping a dialog's view by name. */
final class ReunionDialogSupport {
    private ReunionDialogSupport() {
    }

    /** a new activity, the current one, with the app info from the app's own config */
    static Activity gameActivity() {
        // RViewHelper resolves view ids by name under this package, so it must be set before any
        // dialog is built.
        RViewHelper.setPackageName("com.cx.bokesdk");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtil.setActivity(activity);
        // The dialogs read app info, so it is filled from the config loaded out of the activity's
        // assets.
        AppInfoHelper.initAppInfo(activity, SdkConfigLoader.loadSdkConfig(activity));
        return activity;
    }

    static View view(Dialog dialog, String name) {
        return dialog.findViewById(RViewHelper.getViewIdByName(name));
    }

    /** taps the view and lets the main looper run; answers the latest dialog */
    static Dialog click(Dialog dialog, String name) {
        ButtonUtils.isFastDoubleClick(0); // the tap before was another view: this one is never a double tap
        view(dialog, name).performClick();
        // Idling runs work posted by the click, such as a dialog being shown, before the latest
        // dialog is read.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }
}
