/*
 * findViewByName turns a resource name into an id through RViewHelper, so subclasses must call
 * setContentView before the lookup can find anything.
 */
package com.lanrelor.reunion.view;

import android.app.Activity;
import android.view.View;

import com.lanrelor.reunion.core.helper.RViewHelper;

/**
 * Base of the SDK activities: views are found by their resource names through RViewHelper.
 */
public class BaseActivity extends Activity {

  protected View findViewByName(String name) {
    return findViewById(RViewHelper.getViewIdByName(name));
  }
}
