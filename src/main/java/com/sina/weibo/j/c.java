/*
 * Subclass of b that returns null as its string and ignores bundles.
 */
package com.sina.weibo.j;

import android.os.Bundle;

public final class c extends b {

    @Override
    public final String a() {
        return null;
    }

    @Override
    public final void a(Bundle bundle) {

    }
}
