/*
 * Checks the privacy dialogs and the delete-account finish dialog through user taps. Listener
 * calls are recorded in calls, so each test can check both which callback fired and that nothing
 * else did. Every test starts from gameActivity, which loads the app's own config and layouts.
 * Refusing the channel privacy dialog passes through a separate confirm dialog, while the plain
 * dialog refuses at once.
 */
package com.lanrelor.reunion.view.dialog;

import static com.lanrelor.reunion.view.dialog.ReunionDialogSupport.click;
import static com.lanrelor.reunion.view.dialog.ReunionDialogSupport.gameActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The channel privacy dialog (gaia adapter), the plain one (ReunionSDK.openPrivacy) and the delete-account end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyDialogTest {
    private Activity activity;
    private final List<String> calls = new ArrayList<>();
    private final ReunionPrivacyListener listener = new ReunionPrivacyListener() {
        @Override public void onAgree() { calls.add("agree"); }
        @Override public void onRefuse() { calls.add("refuse"); }
    };

    @Before
    public void setUp() {
        activity = gameActivity();
    }

    @Test
    public void agreeReachesTheListener() {
        PrivacyDialog dialog = new PrivacyDialog(activity, listener);
        dialog.show();
        LinearLayout perms = dialog.findViewById(RViewHelper.getViewIdByName("rn_ll_perm_list"));
        // With the app's config, the permission row is laid out horizontally with three entries.
        assertEquals(LinearLayout.HORIZONTAL, perms.getOrientation());
        assertEquals(3, perms.getChildCount());
        TextView tips = dialog.findViewById(RViewHelper.getViewIdByName("rn_privacy_tv_tips"));
        assertTrue(tips.getText().toString().contains("《儿童隐私保护指引》"));
        click(dialog, "rn_privacy_btn_agree");
        assertFalse(dialog.isShowing());
        assertEquals(List.of("agree"), calls);
    }

    @Test
    public void refuseAsksAgainAndGoesBackOrConfirms() {
        PrivacyDialog dialog = new PrivacyDialog(activity, listener);
        dialog.show();
        // Refuse does not call the listener yet. It hides the privacy dialog and opens a new
        // confirm dialog, which click returns as the latest one.
        Dialog confirm = click(dialog, "rn_privacy_btn_refuse");
        assertNotSame(dialog, confirm);
        assertFalse(dialog.isShowing());
        assertTrue(calls.isEmpty());

        // Back on the confirm dialog brings the privacy dialog back and closes the confirm dialog.
        click(confirm, "rn_pcf_btn_back");
        assertTrue(dialog.isShowing());
        assertFalse(confirm.isShowing());

        Dialog again = click(dialog, "rn_privacy_btn_refuse");
        // Confirming the refusal closes both dialogs and calls onRefuse once. The current-dialog
        // id then drops to 0.
        click(again, "rn_pcf_btn_confirm");
        assertFalse(dialog.isShowing());
        assertFalse(again.isShowing());
        assertEquals(List.of("refuse"), calls);
        assertEquals(0, BaseDialog.getCurrentDialog());
    }

    @Test
    public void plainPrivacyDialogRefusesAtOnce() {
        new PrivacyNormalDialog(activity, listener).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // There is no confirm step: the latest dialog is still this one after the tap.
        assertSame(dialog, click(dialog, "rn_privacy_btn_refuse"));
        assertFalse(dialog.isShowing());
        assertEquals(List.of("refuse"), calls);
    }

    @Test
    public void deleteAccountFinishDoesNotReportSuccessAgain() {
        new DeleteAccountFinishDialog(activity, new ReunionListener() {
            @Override public void onSuccess() { calls.add("success"); }
            @Override public void onFailed(String msg) { calls.add("failed"); }
        }).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog, "rn_daf_btn_finish");
        assertFalse(dialog.isShowing());
        // Finishing closes the dialog without calling onSuccess or onFailed.
        assertTrue(calls.isEmpty());
    }
}
