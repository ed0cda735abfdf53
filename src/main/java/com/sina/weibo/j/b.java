/*
 * Abstract base sharing public WebData and Context fields with subclasses, which supply a string
 * and handle a Bundle.
 */
package com.sina.weibo.j;

import android.content.Context;
import android.os.Bundle;

import com.sina.weibo.sdk.web.WebActivity;
import com.sina.weibo.sdk.web.WebData;

public abstract class b {

    /**
     * Left null by the constructor; a.a() dereferences it.
     */
    public WebData b_4;

    public Context a_4;

    public interface a {
    }

    public b() {

    }

    public abstract void a(Bundle bundle);

    public abstract String a();

    public boolean b() {
        return false;
    }

    public void a(WebActivity.a listener) {

    }

}
