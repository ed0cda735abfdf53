/*
 * Checks that PermissionHelper.requestPermissions asks through PermissionActivity and that the
 * answer is delivered back through the callback. The test starts the activity from the recorded
 * intent, reads the permission request it made, and feeds back a grant. It then checks that the
 * callback fired once and that the proxy closes.
 */
package com.lanrelor.reunion.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.lanrelor.reunion.core.helper.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** PermissionHelper.requestPermissions asks through the transparent PermissionActivity and gets the answer back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionActivityTest {

    @Test
    public void requestGoesThroughPermissionActivityAndReturnsTheResult() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final List<int[]> results = new ArrayList<>();
        String[] perms = {Manifest.permission.READ_PHONE_STATE};
        PermissionHelper.requestPermissions(game, perms, (permissions, grantResults) -> results.add(grantResults));

        // The helper does not ask on the game activity itself: it starts PermissionActivity, and
        // this is the intent it recorded.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());
        PermissionActivity proxy = Robolectric.buildActivity(PermissionActivity.class, started).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(proxy).getLastRequestedPermission();
        assertArrayEquals(perms, request.requestedPermissions);
        // The proxy asks with the request code kept in PermissionHelper's request info, so the
        // result can be matched to the request.
        assertEquals(PermissionHelper.getReqPermInfo().getRequestCode(), request.requestCode);

        int[] granted = {PackageManager.PERMISSION_GRANTED};
        // Delivering the grant by hand stands for the system answer. It must reach the callback
        // exactly once and finish the proxy.
        proxy.onRequestPermissionsResult(request.requestCode, perms, granted);
        assertEquals(1, results.size());
        assertArrayEquals(granted, results.get(0));
        assertTrue(proxy.isFinishing());
    }
}
