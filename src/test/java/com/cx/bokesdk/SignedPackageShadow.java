/*
 * Robolectric shadow of Application, installed through @Config(shadows = ...) by the game tests,
 * whose onCreate gives the app's package info a signature before the rest of onCreate runs.
 */
package com.cx.bokesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;

/**
 * The installed app is signed on a device; Robolectric's package has no certificate. This gives it one
 * as Application.onCreate runs, before the app's own onCreate goes on (the publisher reads the certificate there).
 */
@Implements(Application.class)
public class SignedPackageShadow extends ShadowApplication {
    @RealObject
    private Application app;

    @Implementation
    protected void onCreate() {
        // This is the package manager's own mutable record, so the change is seen by later
        // package-info lookups.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // A signature is set only when none exists, so one supplied in another way is kept.
        if (info.signatures == null) {
            info.signatures = new Signature[]{new Signature("3082010a0282010100c0ffee")};
        }
    }
}
