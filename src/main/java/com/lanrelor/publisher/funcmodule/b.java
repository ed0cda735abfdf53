/*
 * Shares a ShareInfo through the system chooser or through one of the third-party adapters fetched
 * from GaiaPublishManager. share validates its input and branches to system sharing when ifSystem
 * is 1. Otherwise it filters the requested platform codes (all codes when the list is empty) down
 * to those whose adapter exists and is initialized. A single remaining platform is used directly;
 * several are offered in a dialog. shareTo then picks the adapter call by platform and content
 * type, and it wraps each platform listener so every result lands on the one PublishShareListener.
 */
package com.lanrelor.publisher.funcmodule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.lanrelor.publisher.GaiaPublishManager;
import com.lanrelor.publisher.core.bean.ShareInfo;
import com.lanrelor.publisher.core.listener.PublishShareListener;
import com.lanrelor.publisher.core.listener.qq.QqShareListener;
import com.lanrelor.publisher.core.listener.taptap.TapShareListener;
import com.lanrelor.publisher.core.listener.weibo.WbShareListener;
import com.lanrelor.publisher.core.listener.wx.WxShareListener;
import com.lanrelor.publisher.thirdparty.apiadapter.IQqAdapter;
import com.lanrelor.publisher.thirdparty.apiadapter.ITapTapAdapter;
import com.lanrelor.publisher.thirdparty.apiadapter.IWbAdapter;
import com.lanrelor.publisher.thirdparty.apiadapter.IWxAdapter;
import com.lanrelor.publisher.utils.CommonUtil;
import com.lanrelor.publisher.utils.PublishLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 分享模块(ModuleRegistry 按类名加载)：按 shareWayList 选平台(多个时弹框选择)，经三方适配器分享；ifSystem 为 1 时走系统分享。
 * 平台：1 微信好友，2 微信朋友圈，3 QQ，4 QQ空间，5 微博，7 TapTap
 */
public class b implements IShareModule {
    /**
     * Any code not listed here, such as 6, fails isAvailable and is silently dropped.
     */
    private static final int WX = 1, WX_TIMELINE = 2, QQ = 3, QZONE = 4, WB = 5, TAPTAP = 7;
    /**
     * Fallback used when shareWayList is empty; its order also sets the order of the dialog
     * entries.
     */
    private static final List<Integer> ALL_WAYS = Arrays.asList(WX, WX_TIMELINE, QQ, QZONE, WB, TAPTAP);

    @Override
    public void share(final Activity activity, final PublishShareListener listener, final ShareInfo info) {
        // Without a listener no result can be reported, so the method only logs and returns.
        if (listener == null) {
            PublishLog.error("share fail, shareListener is null!");
            return;
        }
        if (activity == null || info == null) {
            listener.onFailed("分享参数为空！");
            return;
        }
        // System sharing skips platform filtering entirely, so it works even when no adapter is
        // initialized.
        if (1 == info.getIfSystem()) {
            shareBySystem(activity, listener, info);
            return;
        }
        final List<Integer> ways = new ArrayList<>();
        // Example: shareWayList [5, 9, 3] with only the Weibo adapter ready yields [5], because 9
        // is unknown and QQ is not initialized.
        for (Integer way : info.getShareWayList().isEmpty() ? ALL_WAYS : info.getShareWayList()) {
            if (isAvailable(way)) ways.add(way);
        }
        if (ways.isEmpty()) {
            listener.onFailed("没有可用的分享平台！");
            return;
        }
        // A single usable platform shares straight away without showing a dialog.
        if (ways.size() == 1) {
            shareTo(activity, ways.get(0), info, listener);
            return;
        }
        String[] names = new String[ways.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = wayName(ways.get(i));
        }
        // An array wrapper lets the anonymous click listener set a flag that the dismiss listener
        // reads later.
        final boolean[] picked = {false};
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        picked[0] = true;
                        shareTo(activity, ways.get(which), info, listener);
                    }
                }).create();
        // Picking an item also dismisses the dialog, so onDismiss fires in both cases; the flag
        // keeps a pick from being reported as a cancel.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!picked[0]) listener.onFailed("已取消分享");
            }
        });
        dialog.show();
    }

    private static boolean isAvailable(int way) {
        switch (way) {
            case WX:
            case WX_TIMELINE:
                // A platform counts only when its adapter is present and reports itself
                // initialized; TapTap checks hasInited instead of isInited.
                return GaiaPublishManager.getWxAdapter() != null && GaiaPublishManager.getWxAdapter().isInited();
            case QQ:
            case QZONE:
                return GaiaPublishManager.getQqAdapter() != null && GaiaPublishManager.getQqAdapter().isInited();
            case WB:
                return GaiaPublishManager.getWbAdapter() != null && GaiaPublishManager.getWbAdapter().isInited();
            case TAPTAP:
                return GaiaPublishManager.getTapTapAdapter() != null && GaiaPublishManager.getTapTapAdapter().hasInited();
            default:
                return false;
        }
    }

    private static String wayName(int way) {
        switch (way) {
            case WX: return "微信好友";
            case WX_TIMELINE: return "微信朋友圈";
            case QQ: return "QQ";
            case QZONE: return "QQ空间";
            case WB: return "微博";
            // Any other code falls through to TapTap; only codes that passed isAvailable reach
            // this method.
            default: return "TapTap";
        }
    }

    private static void shareTo(Activity activity, int way, ShareInfo info, final PublishShareListener listener) {
        String type = info.getType();
        // The WeChat, QQ and Weibo branches use only the first image path; TapTap gets all paths
        // below.
        String img = info.getImgPathList().isEmpty() ? null : info.getImgPathList().get(0);
        // Falls back to the title when the content is blank; for example, content "" with title
        // "Hi" gives "Hi".
        String text = CommonUtil.isNotBlank(info.getContent()) ? info.getContent() : info.getTitle();
        boolean isUrl = ShareInfo.TYPE_URL.equals(type);
        boolean isImage = ShareInfo.TYPE_IMAGE.equals(type);
        // The type is checked before any adapter call, so an unknown type fails even when the
        // platform is ready.
        if (!isUrl && !isImage && !ShareInfo.TYPE_WORD.equals(type)) {
            listener.onFailed("不支持的分享类型：" + type);
            return;
        }
        switch (way) {
            case WX:
            case WX_TIMELINE: {
                IWxAdapter wx = GaiaPublishManager.getWxAdapter();
                // Scene is 0 for WX and 1 for WX_TIMELINE.
                int scene = way == WX ? 0 : 1;
                WxShareListener l = new WxShareListener() {
                    @Override
                    public void onSuccess() {
                        listener.onSuccess();
                    }

                    @Override
                    public void onError(int code) {
                        listener.onFailed(String.format("微信分享失败(%d)", code));
                    }
                };
                // Text sharing ignores the scene, so a timeline pick with plain text takes the
                // same path as a friend pick.
                if (isUrl) wx.shareUrl(l, scene, info.getTargetUrl(), info.getTitle(), info.getContent(), img);
                else if (isImage) wx.shareImg(l, scene, activity, img);
                else wx.shareText(l, text);
                break;
            }
            case QQ:
            case QZONE: {
                IQqAdapter qq = GaiaPublishManager.getQqAdapter();
                QqShareListener l = new QqShareListener() {
                    @Override
                    public void onSuccess() {
                        listener.onSuccess();
                    }

                    @Override
                    public void onError(int code) {
                        listener.onFailed(String.format("QQ分享失败(%d)", code));
                    }
                };
                // QQ and QZone differ only in the adapter method called; plain text is rejected
                // for both.
                if (isUrl && way == QQ) qq.shareUrlQQ(activity, img, info.getTargetUrl(), info.getTitle(), info.getContent(), l);
                else if (isUrl) qq.shareUrlQZone(activity, img, info.getTargetUrl(), info.getTitle(), info.getContent(), l);
                else if (isImage && way == QQ) qq.shareImgQQ(activity, img, l);
                else if (isImage) qq.shareImgQZone(activity, img, l);
                else listener.onFailed("QQ不支持纯文字分享！");
                break;
            }
            case WB: {
                IWbAdapter wb = GaiaPublishManager.getWbAdapter();
                WbShareListener l = new WbShareListener() {
                    @Override
                    public void onSuccess() {
                        listener.onSuccess();
                    }

                    @Override
                    public void onError(int code) {
                        listener.onFailed(String.format("微博分享失败(%d)", code));
                    }
                };
                // Weibo has no separate text path: image and word types both go to shareImgText,
                // with img possibly null.
                if (isUrl) wb.shareUrl(activity, l, info.getTitle(), info.getContent(), info.getTargetUrl(), img);
                else wb.shareImgText(activity, l, img, text);
                break;
            }
            default: {
                ITapTapAdapter tap = GaiaPublishManager.getTapTapAdapter();
                // Every image path becomes a content Uri, falling back to a file Uri when
                // FileProvider rejects it.
                ArrayList<Uri> uris = new ArrayList<>();
                for (String path : info.getImgPathList()) {
                    uris.add(fileUri(activity, path));
                }
                // For URL shares the link is appended to the content: content "Play" with url "u"
                // gives "Play u", and blank content gives just "u". For other types the content
                // passes through unchanged.
                String contents = isUrl && CommonUtil.isNotBlank(info.getTargetUrl())
                        ? (CommonUtil.isBlank(info.getContent()) ? "" : info.getContent() + " ") + info.getTargetUrl() : info.getContent();
                tap.share(activity, new TapShareListener() {
                    @Override
                    public void onSuccess() {
                        listener.onSuccess();
                    }

                    @Override
                    public void onError(int code) {
                        listener.onFailed(String.format("TapTap分享失败(%d)", code));
                    }
                }, uris, info.getTitle(), contents, info.getHashTagIds(), info.getGroupLabelId());
            }
        }
    }

    /**
     * 系统分享：图片带文件，其余分享文字(链接附在文字后)；打开分享面板即视为成功
     */
    private static void shareBySystem(Activity activity, PublishShareListener listener, ShareInfo info) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String text = CommonUtil.isNotBlank(info.getContent()) ? info.getContent() : info.getTitle();
        if (ShareInfo.TYPE_URL.equals(info.getType()) && CommonUtil.isNotBlank(info.getTargetUrl())) {
            // Same join as the TapTap branch: text "Hi" with url "u" becomes "Hi u".
            text = (CommonUtil.isBlank(text) ? "" : text + " ") + info.getTargetUrl();
        }
        // The image type without any path falls back to text/plain.
        if (ShareInfo.TYPE_IMAGE.equals(info.getType()) && !info.getImgPathList().isEmpty()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, fileUri(activity, info.getImgPathList().get(0)));
            // Grants the receiving app read access to the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        if (CommonUtil.isNotBlank(text)) intent.putExtra(Intent.EXTRA_TEXT, text);
        if (CommonUtil.isNotBlank(info.getTitle())) intent.putExtra(Intent.EXTRA_SUBJECT, info.getTitle());
        try {
            activity.startActivity(Intent.createChooser(intent, "分享到"));
            listener.onSuccess();
        } catch (Exception e) {
            PublishLog.printStackTrace(e);
            // A failure, such as no activity able to handle the chooser, goes to onFailed with the
            // exception text.
            listener.onFailed("系统分享失败：" + e.getMessage());
        }
    }

    private static Uri fileUri(Activity activity, String path) {
        try {
            // The package name serves as the FileProvider authority; whenever getUriForFile
            // throws, a plain file Uri is returned instead.
            return FileProvider.getUriForFile(activity, activity.getPackageName(), new File(path));
        } catch (Exception e) {
            return Uri.fromFile(new File(path));
        }
    }
}
