/*
 * Thin IWbAdapter implementation over WBHelper. shareImgText picks one of three helper calls
 * depending on which inputs are empty, shareUrl reorders its arguments, and onActivityResult does
 * nothing until WBHelper reports that it is initialised.
 */
package com.lanrelor.publisher.thirdparty.apiadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanrelor.publisher.core.listener.weibo.WbFollowListener;
import com.lanrelor.publisher.core.listener.weibo.WbShareListener;
import com.sina.weibo.sdk.apiadapter.WBHelper;

public class WbAdapter implements IWbAdapter {

    @Override
    public void init(Context context, String appKey, String redirectUrl, String permissionScope) {
        WBHelper.init(context, appKey, redirectUrl, permissionScope);
    }

    @Override
    public boolean isInited() {
        return WBHelper.isInited();
    }

    @Override
    public void shareImgText(Activity activity, WbShareListener shareListener, String imgPath, String text) {
        // Empty text is checked first. Text "" with imgPath "a.png" shares the image only, a
        // non-empty text with null imgPath shares the text only, and both present share both. If
        // both are empty, shareImg still runs with the empty path.
        if (TextUtils.isEmpty(text)) {
            WBHelper.getInstance().shareImg(activity, shareListener, imgPath);
        } else if (TextUtils.isEmpty(imgPath)) {
            WBHelper.getInstance().shareText(activity ,shareListener, text);
        } else {
            WBHelper.getInstance().shareImgText(activity, shareListener, imgPath, text);
        }
    }

    @Override
    public void shareUrl(Activity activity, WbShareListener shareListener, String title, String content, String url, String thumbImagePath) {
        // The helper takes the thumbnail path and URL first, then title and content.
        WBHelper.getInstance().shareUrl(activity, shareListener, thumbImagePath, url, title, content);
    }

    @Override
    public void followWbAccount(Activity activity, WbFollowListener followListener, String wbAccountUid) {
        WBHelper.getInstance().followWbAccount(activity, followListener, wbAccountUid);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCod, Intent data) {
        // Results that arrive before init are dropped instead of reaching an uninitialised helper.
        if (!isInited()) {
            return;
        }

        WBHelper.getInstance().onActivityResult(activity, requestCode, resultCod, data);
    }

}
