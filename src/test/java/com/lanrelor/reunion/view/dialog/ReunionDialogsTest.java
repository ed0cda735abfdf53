/*
 * Opens the reunion dialogs as the SDK would, on the app's layouts and config. It checks what each
 * one shows and which listener call each button or the back key produces. calls records listener
 * calls in order, and pressBack sends a full back key press. The permission dialog also remembers
 * an agreement, so the order of shows inside a test matters. gameActivity in setUp gives each test
 * a fresh current activity and app info.
 */
package com.lanrelor.reunion.view.dialog;

import static com.lanrelor.reunion.view.dialog.ReunionDialogSupport.click;
import static com.lanrelor.reunion.view.dialog.ReunionDialogSupport.gameActivity;
import static com.lanrelor.reunion.view.dialog.ReunionDialogSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelor.reunion.core.constant.AddictLimitType;
import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.core.listener.ReunionPermissionListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The reunion dialogs as ReunionSDK, PayHelper and LoginHelper open them, on the app's own layouts and config. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReunionDialogsTest {
    private Activity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = gameActivity();
    }

    /**
     * A dialog acts on back only when the key comes up after being pressed down, so both events
     * are sent. The looper is then idled so the result is delivered.
     */
    private void pressBack(Dialog dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    private ReunionPermissionListener permissionListener() {
        return new ReunionPermissionListener() {
            @Override public void onAgree() { calls.add("agree"); }
            @Override public void onRefuse() { calls.add("refuse"); }
            @Override public void hasAgreed() { calls.add("hasAgreed"); }
        };
    }

    @Test
    public void permissionDialogListsConfigAndRemembersAgreement() {
        new PermissionDialog(activity, permissionListener()).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // 4102 is the current-dialog id while the permission dialog shows, and it drops to 0 after
        // it closes.
        assertEquals(4102, BaseDialog.getCurrentDialog());
        LinearLayout list = (LinearLayout) view(dialog, "rn_ll_perm_list");
        // The config lists two permissions, and the second row's name reads as the storage
        // permission.
        assertEquals(2, list.getChildCount());
        TextView name = list.getChildAt(1).findViewById(RViewHelper.getViewIdByName("rn_text_name"));
        assertEquals("存储权限", name.getText().toString());

        click(dialog, "rn_perm_btn_agree");
        assertFalse(dialog.isShowing());
        assertEquals(0, BaseDialog.getCurrentDialog());

        // After an agreement, a new show opens no dialog: the latest is still the first one, and
        // hasAgreed is called instead.
        new PermissionDialog(activity, permissionListener()).show();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(List.of("agree", "hasAgreed"), calls);
    }

    @Test
    public void permissionRefusedByButtonOrBackIsNotRemembered() {
        new PermissionDialog(activity, permissionListener()).show();
        click(ShadowDialog.getLatestDialog(), "rn_perm_btn_refuse");
        // A refusal is not remembered, so the next show opens a new dialog. Back on that dialog
        // refuses as well.
        new PermissionDialog(activity, permissionListener()).show();
        Dialog second = ShadowDialog.getLatestDialog();
        pressBack(second);
        assertFalse(second.isShowing());
        assertEquals(List.of("refuse", "refuse"), calls);
    }

    @Test
    public void payLimitDialogReportsTheRefusedPayment() {
        final List<AddictLimitType> limits = new ArrayList<>();
        new PayLimitDialog(activity, new ReunionPayListener() {
            @Override public void onSuccess() { calls.add("success"); }
            @Override public void onError(String message) { calls.add("error"); }
            @Override public void onCancel() { calls.add("cancel"); }
            @Override public void onDealing() { calls.add("dealing"); }
            @Override public void onAddictLimit(AddictLimitType type) { limits.add(type); }
        }).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog, "rn_pl_btn_ok");
        assertFalse(dialog.isShowing());
        // The OK tap reports the blocked payment only as onAddictLimit with OTHER. No other pay
        // callback fires.
        assertEquals(List.of(AddictLimitType.OTHER), limits);
        assertTrue(calls.isEmpty());
    }

    @Test
    public void commonConfirmDialogAnswersConfirmAndCancel() {
        final List<Boolean> results = new ArrayList<>();
        // The arguments are the listener, title, content, a flag, cancel text, a flag, OK text and
        // a flag. A null title hides the title view, and OK answers true.
        new CommonConfirmDialog(activity, results::add, null, "注意：确认继续登录？", true, "取消", true, "确定", true).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, view(dialog, "rn_cc_tv_title").getVisibility());
        assertEquals("注意：确认继续登录？", ((TextView) view(dialog, "rn_cc_tv_content")).getText().toString());
        click(dialog, "rn_cc_btn_ok");
        assertFalse(dialog.isShowing());

        new CommonConfirmDialog(activity, results::add, "提示", "<b>内容</b>", true, "返回", true, "确定", true).show();
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("提示", ((TextView) view(second, "rn_cc_tv_title")).getText().toString());
        // The content is rendered as HTML, so the bold tags are gone from the shown text.
        assertEquals("内容", ((TextView) view(second, "rn_cc_tv_content")).getText().toString());
        // Back acts as cancel here and answers false.
        pressBack(second);
        assertEquals(List.of(true, false), results);

        new CommonConfirmDialog(activity, results::add, null, "只能确定", false, null, false, "好的", true).show();
        Dialog third = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, view(third, "rn_cc_btn_cancel").getVisibility());
        // With the cancel text null and both earlier flags false, there is no cancel button. Back
        // neither closes the dialog nor adds a result.
        pressBack(third);
        assertTrue(third.isShowing());
        assertEquals(2, results.size());
    }
}
