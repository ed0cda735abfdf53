/*
 * Writes a small PNG into the app's external files directory and passes its path to DoShare for
 * five share requests in turn. Each request must add one more ShareResult message to UnityPlayer's
 * recorded messages, and each of these messages must be "Suc".
 */
package com.cx.bokesdk;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** DoShare to WeChat, QQ, Weibo, TapTap and an image-only share: each sends ShareResult. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "land", shadows = SignedPackageShadow.class)
public class GameActivityShareTest extends GameTestBase {

    @Test
    public void doShareSendsShareResult() throws Exception {
        logIn();
        // An 8x8 bitmap is enough to give DoShare a real, decodable image file at a known path.
        File img = new File(game.getExternalFilesDir(null), "shot.png");
        try (FileOutputStream out = new FileOutputStream(img)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String url = "http://127.0.0.1/share.html";
        // Each row is the platform, title, content and url; "None" marks an absent field, and the
        // last row sets all three text fields to "None", which leaves only the image.
        String[][] shares = {{"wx", "标题", "内容", url}, {"qq", "标题", "内容", url}, {"wb", "标题", "内容", url},
                {"taptap", "标题", "内容", "None"}, {"wx", "None", "None", "None"}};
        for (int i = 0; i < shares.length; i++) {
            // n is the count ShareResult must reach for the current share. For example, after the
            // third (wb) share the list holds three entries. The copy exists because the lambda
            // may only capture effectively final values.
            final int n = i + 1;
            game.DoShare(shares[i][0], shares[i][1], shares[i][2], img.getPath(), shares[i][3]);
            device.waitUntil("share " + shares[i][0], () -> sent("ShareResult").size() == n);
            // The platform code is used as the assertion message, so a failure names the share
            // that answered something other than Suc.
            assertEquals(shares[i][0], "Suc", sent("ShareResult").get(i));
        }
    }
}
