/*
 * Opens a URL with an ACTION_VIEW intent through a system chooser and logs the resolved handler's
 * class name at debug level. If no activity can handle the intent, nothing is started and no error
 * is reported.
 */
package com.lanrelor.reunion.core.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanrelor.reunion.utils.ReunionLog;

public class BrowserOpener {
    public static void openUrlInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            ComponentName componentName = intent.resolveActivity(context.getPackageManager());
            // 打印可处理该链接的ComponentName
            if (componentName != null) {
                ReunionLog.debug(String.format("componentName : %s", componentName.getClassName()));
            }
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        }
    }
}
