/*
 * Share module contract; b implements it and reports every result through PublishShareListener.
 */
package com.lanrelor.publisher.funcmodule;

import android.app.Activity;

import com.lanrelor.publisher.core.bean.ShareInfo;
import com.lanrelor.publisher.core.listener.PublishShareListener;

public interface IShareModule {
    void share(Activity activity, PublishShareListener shareListener, ShareInfo shareInfo);
}
