/*
 * Drives the pay selection dialog end to end. initSdk brings the SDK up against a local
 * BackendServer, and openPayPage asks GaiaPublishManager for the pay page, waits for
 * PublishPayActivity and then for the PayDialog it shows. The tests click views found by resource
 * name. Every outcome goes to one PublishSelectPayListener that writes a short text into result,
 * so assertions compare strings. Work posted by clicks runs only when the main looper is idled, so
 * each test idles it before checking the listener and the dialog's visibility.
 */
package com.lanrelor.publisher.pay.hx.view;

import static com.lanrelor.publisher.SdkTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanrelor.publisher.GaiaPublishManager;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.core.listener.PublishSelectPayListener;
import com.lanrelor.publisher.pay.view.PublishPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class PayDialogTest {
    private BackendServer server;
    private Activity activity;
    /**
     * A one-element array lets the anonymous listener record its latest call while the field stays
     * final.
     */
    private final String[] result = {null};
    private final PublishSelectPayListener listener = new PublishSelectPayListener() {
        @Override
        public void onConfirm(int infullType) {
            result[0] = "confirm " + infullType;
        }

        @Override
        public void onCancel() {
            result[0] = "cancel";
        }

        @Override
        public void onFailed(String msg) {
            result[0] = "failed " + msg;
        }
    };

    @Before
    public void setUp() throws Exception {
        // A fresh server with the default sign key for every test, stopped in tearDown, so
        // requests the SDK signs are accepted.
        server = new BackendServer(BackendServer.DEFAULT_SIGN_KEY);
        activity = initSdk(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * openPayPage -> PublishPayActivity (19) refreshes the pay config (304) -> PayDialog
     */
    private PayDialog openPayPage(int amount) throws Exception {
        GaiaPublishManager.getInstance().openPayPage(activity, "p1001", "60钻石", amount, listener);
        started(activity, PublishPayActivity.class);
        // Allows up to 10000 ms because the pay config is fetched from the server before the
        // dialog appears.
        return payDialogShown(10000);
    }

    private static <T> T view(Dialog dialog, String name) {
        // Ids are looked up by name at run time; a name missing from the view tree gives null, and
        // the unchecked cast only fails where the result is used.
        return (T) dialog.findViewById(RViewHelper.getViewIdByName(name));
    }

    @Test
    public void showsTheAllowedPayTypesAndConfirmsTheChosenOne() throws Exception {
        PayDialog dialog = openPayPage(648);
        assertEquals("60钻石", ((TextView) view(dialog, "gpi_pay_tv_product_name")).getText().toString());
        // server pay types [1, 2], Alipay recommended and preselected
        assertTrue(((CheckBox) view(dialog, "gpi_pay_ali_cb_select")).isChecked());
        CheckBox wx = view(dialog, "gpi_pay_wx_cb_select");
        assertFalse(wx.isChecked());
        // The gpi_pay_douyin_lay view is absent from the tree when its type is not allowed, so
        // findViewById returns null rather than a hidden view.
        assertNull(view(dialog, "gpi_pay_douyin_lay"));

        ((android.view.View) view(dialog, "gpi_pay_wx_ll_lay")).performClick();
        // Clicking the WeChat row's layout, not its checkbox, checks WeChat and clears Alipay: the
        // choices are exclusive.
        assertTrue(wx.isChecked());
        assertFalse(((CheckBox) view(dialog, "gpi_pay_ali_cb_select")).isChecked());
        ((android.view.View) view(dialog, "gpi_pay_btn_pay")).performClick();
        // Runs what the pay button's click posted to the main looper, so the listener has been
        // called before result is read.
        shadowOf(Looper.getMainLooper()).idle();
        // WeChat's infull type
        assertEquals("confirm 39", result[0]);
        // Confirming also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closeReportsCancel() throws Exception {
        PayDialog dialog = openPayPage(600);
        ((android.view.View) view(dialog, "gpi_pay_iv_close")).performClick();
        // Closing reports onCancel, not onFailed, and dismisses the dialog as well.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel", result[0]);
        assertFalse(dialog.isShowing());
    }
}
