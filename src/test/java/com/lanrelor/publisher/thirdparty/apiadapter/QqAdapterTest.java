/*
 * Logs in and shares through the QQ adapter from AdapterRegistry, collecting every listener call
 * as a string in answers. Before each test, reflection clears QQHelper's static instance and sets
 * its init flag to false. That way each test's init call starts from an uninitialised helper
 * instead of one left by an earlier test. The first login answer is posted to the main looper and
 * needs an idle, while the repeated login and the share answer before their calls return.
 */
package com.lanrelor.publisher.thirdparty.apiadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.lanrelor.publisher.core.listener.qq.QqLoginListener;
import com.lanrelor.publisher.core.listener.qq.QqShareListener;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;

/** QQ login and share through the registered adapter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QqAdapterTest {
    /**
     * All callbacks of both listeners append here, so size and order show how many answers came
     * and in what sequence.
     */
    private final List<String> answers = new ArrayList<>();
    private final QqLoginListener listener = new QqLoginListener() {
        @Override
        public void onSuccess(String openId, String token) {
            answers.add(openId + " " + token);
        }

        @Override
        public void onError(int code) {
            answers.add("error " + code);
        }
    };

    @Before
    public void setUp() throws Exception {
        for (String name : new String[] {"mQQHelper", "mInitedFlag"}) {
            Field f = Class.forName("com.tencent.open.apiadapter.QQHelper").getDeclaredField(name);
            f.setAccessible(true);
            // The init flag gets false and the helper instance gets null.
            f.set(null, name.equals("mInitedFlag") ? (Object) false : null);
        }
    }

    @Test
    public void loginAnswersWithOpenIdAndTokenThenKeepsTheSession() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IQqAdapter qq = AdapterRegistry.getQqAdapter();
        qq.init(activity, "1101234567");
        qq.doLogin(activity, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        // Open id and token each carry a fixed prefix followed by 32 uppercase hexadecimal
        // characters.
        assertTrue(answers.get(0), answers.get(0).matches("qqopenid-[0-9A-F]{32} qqtoken-[0-9A-F]{32}"));

        qq.doLogin(activity, listener);
        // The second login answers without idling and gives the same open id and token, so the
        // session from the first login is reused rather than renewed.
        assertEquals(answers.get(0), answers.get(1));
    }

    @Test
    public void sharingALargeFileThatIsNoImageSharesItAsItIs() throws Exception {
        // Disallowing invalid image data makes the zero-filled file fail to decode as a bitmap, so
        // the share takes the path for data that is not an image.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getCacheDir(), "save.dat");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 5 MiB of zero bytes, which is not decodable as an image.
            out.write(new byte[5 * 1024 * 1024]);
        }
        IQqAdapter qq = AdapterRegistry.getQqAdapter();
        qq.init(activity, "1101234567");
        qq.shareImgQQ(activity, file.getPath(), new QqShareListener() {
            @Override
            public void onSuccess() {
                answers.add("shared");
            }

            @Override
            public void onError(int code) {
                answers.add("error " + code);
            }
        });
        // The share answers before shareImgQQ returns, with no idle, and passes the file on as it
        // is.
        assertEquals("[shared]", answers.toString());
    }
}
