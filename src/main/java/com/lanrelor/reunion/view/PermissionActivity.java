/*
 * Relays one permission request: onCreate takes the pending request's permissions and code, and
 * the result callback passes this activity and the result arrays back.
 */
package com.lanrelor.reunion.view;

import android.app.Activity;
import android.os.Bundle;

import com.lanrelor.reunion.core.helper.PermissionHelper;

/**
 * Transparent stand-by activity for PermissionHelper.requestPermissions: it asks the system for
 * the pending request's permissions and hands the result to PermissionHelper, which finishes it.
 */
public class PermissionActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    PermissionHelper.ReqPermInfo reqPermInfo = PermissionHelper.getReqPermInfo();
    // With no pending request the activity closes at once, so such a launch asks for nothing.
    if (reqPermInfo == null) {
      finish();
      return;
    }
    requestPermissions(reqPermInfo.getPermissions(), reqPermInfo.getRequestCode());
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only the permission and grant arrays go on to PermissionHelper; the requestCode argument is
    // not passed.
    PermissionHelper.handleRequestResult(this, permissions, grantResults);
  }
}
