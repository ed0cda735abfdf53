/*
 * Gets an update APK onto the device and hands it to the system package installer, reporting the
 * result to the caller's listener and to EventTracker. installApp is the download entry point:
 * below Android 7.0 it only opens the URL through UrlOpener, and otherwise it downloads into the
 * APK cache behind a progress dialog and then launches the install intent. installApkByPath skips
 * the download for a file already on disk. Both store the caller's listener in the shared static
 * installListener before anything reports through it, so a later call replaces the listener of an
 * earlier unfinished one.
 */
package com.lanrelor.reunion.flow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.lanrelor.reunion.common.UrlHashHelper;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.core.listener.ReunionProcessListener;
import com.lanrelor.reunion.event.EventCode;
import com.lanrelor.reunion.event.tracker.EventTracker;
import com.lanrelor.reunion.utils.FileUtils;
import com.lanrelor.reunion.utils.ReunionLog;

import java.io.File;

import org.json.JSONObject;

public class ApkInstaller {
    /**
     * Shared by all calls and read by the download and intent callbacks, so it must be assigned
     * before either path reaches them.
     */
    private static ReunionListener installListener;

    private static void downloadApk(Activity activity, String url) {
        // Naming the file after the URL hash gives the same URL the same cache path every time.
        String fileName = UrlHashHelper.getHash(url) + ".apk";
        String apkPath = String.format("%s/%s", AppInfoHelper.getApkCacheDir(activity), fileName);
        ReunionLog.i(String.format("generateApkCachePath finish, apkCachePath : %s .", apkPath));
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("应用更新");
        progressDialog.setMessage("下载中...");
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog cannot be cancelled by the user; it stays on screen until the download
        // reports success or failure.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);
        progressDialog.show();
        FileUtils.downloadFile(url, apkPath, new ReunionProcessListener() {
            @Override
            public void onSuccess() {
                progressDialog.dismiss();
                ApkInstaller.startInstallIntent(activity, new File(apkPath));
            }

            @Override
            public void onFailed(String detailMsg) {
                progressDialog.dismiss();
                ApkInstaller.installListener.onFailed(detailMsg);
                JSONObject failedDetail = new JSONObject();
                try {
                    failedDetail.put("errorMsg", detailMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventTracker.onComplete(EventCode.OPEN_UPDATE_IN_APP_OR_STORE_FAIL.getCode(), failedDetail.toString());
            }

            @Override
            public void onProcess(int process) {
                // Values of 100 or more are only logged and never shown. For example, 42 moves the
                // bar to 42, while 100 leaves it at its last value until onSuccess dismisses the
                // dialog.
                if (process >= 100) {
                    ReunionLog.warn(String.format("downloadAndInstallApp process(%d) more than or equal to 100 !", process));
                } else {
                    progressDialog.setProgress(process);
                }
            }
        });
    }

    public static void installApkByPath(Activity activity, String apkPath, ReunionListener listener) {
        if (new File(apkPath).exists()) {
            installListener = listener;
            startInstallIntent(activity, new File(apkPath));
        } else {
            ReunionLog.error(String.format("installAppByApkPath fail, apkCachePath(%s) is error, apk file is not exists !", apkPath));
            listener.onFailed("应用安装失败，请检查安装包是否存在！");
        }
    }

    private static void startInstallIntent(Activity context, File apkFile) {
        // A null or missing file returns with no listener call and no event, so the caller hears
        // nothing in that case.
        if (apkFile == null || !apkFile.exists()) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String type = "application/vnd.android.package-archive";
        Uri uri = null;
        // Android 7.0+ needs a content URI from the FileProvider instead of a file URI
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FileProvider only issues a URI when this authority matches a provider declared for
            // the app; for example, package com.example.app needs
            // com.example.app.GaiaReunionFileProvider.
            String authority = context.getPackageName() + ".GaiaReunionFileProvider";
            uri = FileProvider.getUriForFile(context, authority, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // This branch is reached only through installApkByPath, because installApp never
            // downloads below Android 7.0.
            uri = Uri.parse("file://" + apkFile.toString());
        }
        intent.setDataAndType(uri, type);
        // The intent is launched only when some activity resolves it, which avoids the
        // ActivityNotFoundException that startActivity would throw. Success is reported when the
        // installer opens, not when installation finishes.
        if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            context.startActivity(intent);
            installListener.onSuccess();
            EventTracker.onComplete(EventCode.OPEN_UPDATE_IN_APP_OR_STORE_SUCCESS.getCode());
        } else {
            installListener.onFailed("安装失败，当前设备暂不支持拉起安装");
            JSONObject failedDetail = new JSONObject();
            try {
                failedDetail.put("errorMsg", "安装失败，当前设备暂不支持拉起安装");
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventTracker.onComplete(EventCode.OPEN_UPDATE_IN_APP_OR_STORE_FAIL.getCode(), failedDetail.toString());
        }
    }

    public static void installApp(Activity activity, String apkUrl, ReunionListener listener) {
        // Below Android 7.0, success is reported as soon as the URL is handed to UrlOpener, with
        // no download or install step here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            UrlOpener.open(activity, apkUrl);
            listener.onSuccess();
            EventTracker.onComplete(EventCode.OPEN_UPDATE_IN_APP_OR_STORE_SUCCESS.getCode());
        } else {
            installListener = listener;
            downloadApk(activity, apkUrl);
        }
    }
}
