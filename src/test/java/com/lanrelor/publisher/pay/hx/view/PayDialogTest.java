package com.lanrelor.publisher.pay.hx.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanrelor.publisher.GaiaPublishManager;
import com.lanrelor.publisher.core.config.PublishConfig;
import com.lanrelor.publisher.core.config.SDKConfig;
import com.lanrelor.publisher.core.config.ServerMode;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.core.listener.PublishSelectPayListener;
import com.lanrelor.publisher.pay.view.PublishPayActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class PayDialogTest {
    private BackendServer server;
    private Activity activity;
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
        Application app = RuntimeEnvironment.getApplication();
        server = new BackendServer(BackendServer.DEFAULT_SIGN_KEY);
        String liveUrl = "http://127.0.0.1:" + server.start(0);
        GaiaPublishManager gpm = GaiaPublishManager.getInstance();
        gpm.clearAppInfo();
        SDKConfig.hasInitedActivity = false;
        gpm.initApplication(app, app.getPackageName());
        if (AppInfoHelper.getAppPckConfig() == null) {
            AppInfoHelper.initLocalAppConfig(app);
        }
        SDKConfig.parseConfig(new JSONObject().put("serverConfig",
                new JSONObject().put("prodUrl", liveUrl).put("backUrl", new JSONArray())));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        gpm.initSdk(activity, new PublishConfig(ServerMode.PROD, true));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppInfoHelper.isServerConfigReady();
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    /**
     * openPayPage2 -> PublishPayActivity (19) refreshes the pay config (304) -> PayDialog
     */
    private PayDialog openPayPage(int amount) throws Exception {
        GaiaPublishManager.getInstance().openPayPage2(activity, "p1001", "60钻石", amount, listener);
        Intent payIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishPayActivity.class.getName(), payIntent.getComponent().getClassName());
        Robolectric.buildActivity(PublishPayActivity.class, payIntent).setup();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof PayDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return (PayDialog) ShadowDialog.getLatestDialog();
    }

    private static <T> T view(Dialog dialog, String name) {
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
        assertNull(view(dialog, "gpi_pay_douyin_lay"));

        ((android.view.View) view(dialog, "gpi_pay_wx_ll_lay")).performClick();
        assertTrue(wx.isChecked());
        assertFalse(((CheckBox) view(dialog, "gpi_pay_ali_cb_select")).isChecked());
        ((android.view.View) view(dialog, "gpi_pay_btn_pay")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // WeChat's infull type
        assertEquals("confirm 39", result[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closeReportsCancel() throws Exception {
        PayDialog dialog = openPayPage(600);
        ((android.view.View) view(dialog, "gpi_pay_iv_close")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel", result[0]);
        assertFalse(dialog.isShowing());
    }
}
