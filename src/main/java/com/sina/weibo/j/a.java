/*
 * Subclass of b whose string comes from b_4; bundles are ignored.
 */
package com.sina.weibo.j;

import android.os.Bundle;

public final class a extends b {

    @Override
    public final String a() {
        // Fails with NullPointerException while b_4 is still unset.
        return b_4.c;
    }

    @Override
    public final void a(Bundle bundle) {

    }
}
