/*
 * Base activity for the SDK's pages: it hides the soft keyboard when a touch lands outside the
 * focused EditText, looks views up by resource name through RViewHelper, and wraps ToastUtil for
 * short toasts. Every touch reaches dispatchTouchEvent, which checks the focused view with
 * isShouldHideKeyboard and then calls hideKeyboard.
 */
package com.lanrelor.publisher.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.utils.ToastUtil;

/**
 * 所有页面的基类型
 */
public class BaseActivity extends Activity {
    /**
     * 页面启动时请求的屏幕方向
     */
    protected int originalOrientation;

    /**
     * @Description: 判断是否应该隐藏键盘
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Only an EditText can trigger hiding, so a null focus or any other focused view returns
        // false.
        if (v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);

            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            // The bounds are strict, so a touch exactly on an edge counts as outside. For example,
            // an EditText at left 100 with width 200 has right 300, so a touch at x = 300 hides
            // the keyboard.
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * @Description: 判断点击Edittext以外时将软键盘收起
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The check runs only on ACTION_DOWN, so a drag that starts inside the field does not hide
        // the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideKeyboard(view, ev)) {
                // The focus is cleared before hiding, so the field stops holding focus and does
                // not reopen the keyboard.
                view.clearFocus();
                hideKeyboard(view.getWindowToken());
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The cast is unchecked, so a name that resolves to a different widget type fails only where
     * the result is used.
     */
    protected <T extends View> T findViewByName(String viewName) {
        return (T) findViewById(RViewHelper.getViewIdByName(viewName));
    }

    /**
     * @param token view's token
     * @Description: 隐藏键盘
     */
    public void hideKeyboard(IBinder token) {
        // A view that is not attached to a window has no token, so there is nothing to hide.
        if (token == null) return;

        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutId) {
        super.setContentView(layoutId);
    }

    public void showShortToast(int resId) {
        ToastUtil.showShortToast(this, getResources().getString(resId));
    }

    public void showToast(int resId) {
        showShortToast(resId);
    }

    public void showToast(String msg) {
        ToastUtil.showShortToast(this, msg);
    }

}
