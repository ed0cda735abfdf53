/*
 * Shares an image with text through the Weibo adapter and follows the answer through the activity
 * the adapter starts. The test writes a small PNG to the app's files directory, calls shareImgText
 * and takes the intent the adapter started from the activity's shadow. It then launches that
 * activity with the same intent, as the system would. Only after the main looper is idled has the
 * listener reported.
 */
package com.lanrelor.publisher.thirdparty.apiadapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.lanrelor.publisher.core.listener.weibo.WbShareListener;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Weibo share through the registered adapter: WBHelper opens ShareActivity, which gets Weibo's answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WbAdapterTest {

    @Test
    @SuppressWarnings("unchecked")
    public void sharesTextAndImage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IWbAdapter wb = AdapterRegistry.getWbAdapter();
        wb.init(activity, "3455667788", "https://api.weibo.com/oauth2/default.html", "all");
        File img = new File(activity.getFilesDir(), "shot.png");
        // A 16 by 16 solid red PNG decodes as a real image, unlike the zero-filled files in the QQ
        // and WeChat share tests.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(img)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final StringBuilder result = new StringBuilder();
        wb.shareImgText(activity, new WbShareListener() {
            @Override
            public void onSuccess() {
                result.append("shared");
            }

            @Override
            public void onError(int code) {
                result.append("error ").append(code);
            }
        }, img.getPath(), "一起来玩");
        // Robolectric records started activities instead of running them, so the test has to build
        // the share activity itself.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sina.weibo.sdk.apiadapter.ShareActivity", intent.getComponent().getClassName());
        // The class is loaded from the intent's component name, so renaming ShareActivity needs
        // the assertion above changed too.
        Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The listener has answered only once the share activity has run and the looper has been
        // idled.
        assertEquals("shared", result.toString());
    }
}
