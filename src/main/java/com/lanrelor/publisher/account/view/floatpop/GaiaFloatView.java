/*
 * Base for a floating ball shown over an activity as an attached-dialog window, kept as one static
 * instance built through create(). Construction inflates the view, reads the screen size and
 * corrects it for orientation, and restores the last saved position. create() then retries on
 * mHandler, fetching the activity's window token until the view can be added; only after that do
 * hide() and removeView act. mLayoutParams holds the live position shared with subclass touch and
 * slide code, and refreshPopCoordinate applies it on the UI thread and saves it. While the ball is
 * shown, a delayed SIDE message calls the subclass's sideStepPop to tuck the ball to an edge.
 */
package com.lanrelor.publisher.account.view.floatpop;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Keep;

import com.lanrelor.publisher.account.manager.UserStore;
import com.lanrelor.publisher.account.core.listener.FloatingListener;
import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.utils.CommonUtil;
import com.lanrelor.publisher.utils.PublishLog;
import com.lanrelor.publisher.utils.SPUtil;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GaiaFloatView {
    /**
     * The single shared instance; create returns it while set, and exit clears it.
     */
    protected static GaiaFloatView sFloatingLayer;
    /**
     * Period in ms between slide ticks.
     */
    protected static final int ANIMATION_PERIOD_TIME = 16;
    /**
     * Delay in ms before a queued SIDE message tucks the ball.
     */
    protected static final int POP_SIDE_DELAY_TIME = 2 * 1000;
    protected static final int FAST_DOUBLE_CLICK_TIME = 500;

    protected View mPopView;
    protected WindowManager.LayoutParams mLayoutParams;
    protected WindowManager mWindowManager;
    /**
     * 1 selects landscape positioning and other values portrait; checkScreenOrientation treats 2
     * as portrait.
     */
    private int mScreenOrientation;
    protected int mWidth;
    protected int mHeight;
    /**
     * Drives the subclass slide; it is replaced on each release and cancelled on touch down or on
     * arrival.
     */
    protected Timer mAnimationTimer;

    // 拖尾效果
    protected boolean isShowBall = false;
    /**
     * Set by the slide and tuck code to the side the ball last moved toward.
     */
    protected boolean isNearLeft = false;
    protected boolean isNearRight = false;
    protected boolean isNearTop = false;
    /**
     * Badge count, stored with one extra for registration type 6 users; getNewsNum removes that
     * extra again.
     */
    protected int newsNum;

    // 点击事件
    protected FloatingListener mListener;

    /**
     * Raw screen coordinates of the last touch event, used for the per-move deltas.
     */
    protected float mPrevX;
    protected float mPrevY;
    protected static final int TOUCH_TIME_THRESHOLD = 150;
    /**
     * Time of the last ACTION_DOWN, compared in isOnClickEvent.
     */
    protected long mLastTouchDownTime;
    /**
     * Time of the last click that isFastDoubleClick accepted.
     */
    protected long mLastClickTime;

    /**
     * Starts false for reverse-landscape activities and is updated by refreshScreenRotation.
     * checkPopCoordinate uses it to pick which side's tucked ball gets moved.
     */
    protected boolean SCREEN_ORIENTATION_270 = true;

    /**
     * Created with no Looper argument, so messages run on the thread that built the view. While
     * the ball is hidden or has exited, a SIDE message only logs a warning.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == PopOperation.SIDE) {
                if (!isShowBall) {
                    // popView is hide.
                    PublishLog.warn("popView is hide, can not be sideStepPop !");
                    return;
                }
                sideStepPop();
            }
        }
    };

    protected Activity mActivity;

    protected class PopOperation {
        public final static int SIDE = 1;
    }

    /**
     * Image inside mPopView whose background shows the ball's state.
     */
    protected ImageView barImg;

    // token未获取到而导致添加失败 逻辑
    protected GetTokenRunnable mGetTokenRunnable;

    /**
     * Retries adding the view until the activity window has a token, which an attached-dialog
     * window needs from its parent.
     */
    protected class GetTokenRunnable implements Runnable {
        /**
         * Failed attempts so far. Reposting stops at 10, giving at most ten attempts 500 ms apart.
         */
        int count = 0;
        private Activity mActivity;

        public GetTokenRunnable(Activity activity) {
            mActivity = activity;
        }

        @Override
        public void run() {
            // Null after a successful add, so any later run does nothing.
            if (mActivity == null) return;
            IBinder windowToken = null;
            try {
                windowToken = mActivity.getWindow().getDecorView().getWindowToken();
            } catch (Exception e) {
                PublishLog.printStackTrace(e);
            }
            if (windowToken != null) {
                try {
                    // The token is set before the add; if the add throws, it is cleared again
                    // below.
                    mLayoutParams.token = windowToken;
                    if (mWindowManager != null && mPopView != null && mLayoutParams != null) {
                        mWindowManager.addView(mPopView, mLayoutParams);
                    }
                    // 置为 null 防止内存泄漏
                    mActivity = null;
                    // Marks the view as added and applies any hide that was requested before this
                    // point.
                    initPopViewState();
                    return;
                } catch (Exception e) {
                    PublishLog.printStackTrace(e);
                }

            }
            // Reached when the token is null or the add threw. If every try fails, reposts happen
            // while count is 1..9, and the tenth failure ends the retries without the view being
            // added.
            count++;
            mLayoutParams.token = null;
            if (count < 10 && mLayoutParams != null) {
                mHandler.postDelayed(mGetTokenRunnable, 500);
            }
        }

    }

    /**
     * 创建实例
     *
     * @param activity
     * @param listener
     * @param screenOrientation
     * @return
     */
    public static GaiaFloatView create(Activity activity, FloatingListener listener, int screenOrientation) {
        // Returns the existing instance unchanged, ignoring the new activity, listener and
        // orientation.
        if (sFloatingLayer != null) return sFloatingLayer;
        // 1 selects the landscape view; any other value selects the portrait one.
        if (screenOrientation == 1) {
            sFloatingLayer = new FloatLandView(activity);
        } else {
            sFloatingLayer = new FloatPortView(activity);
        }
        // Must come after sFloatingLayer is assigned, or setListener would return without storing
        // the listener.
        sFloatingLayer.setListener(listener);
        sFloatingLayer.create();
        return sFloatingLayer;
    }

    /**
     * set listener.
     *
     * @param l
     */
    protected GaiaFloatView setListener(FloatingListener l) {
        if (sFloatingLayer == null) return null;
        mListener = l;
        return sFloatingLayer;
    }

    /**
     * Runs initView, and with it the saved-position restore, before the subclass constructor body,
     * so subclass fields are still unset while it runs.
     */
    public GaiaFloatView(Activity activity, int screenOrientation) {
        mActivity = activity;
        int activityRequestedScreenOrientation = activity.getRequestedOrientation();
        if (activityRequestedScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            SCREEN_ORIENTATION_270 = false;
        }
        //获取屏幕信息
        mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);

        mScreenOrientation = screenOrientation;
        initView();
    }

    protected void create() {
        // Only the first call schedules the add. isShowBall turns true at once, before the view is
        // in the window, so early updateViewLayout calls throw and are logged.
        if (!isShowBall()) {
            mGetTokenRunnable = new GetTokenRunnable(mActivity);
            mHandler.postDelayed(mGetTokenRunnable, 500);
            isShowBall = true;
        }
        // Queues another SIDE message; initPopCoordinate already queued one during construction.
        sendMsgToSidePop();
    }

    protected void initTouchListener() {
    }

    /**
     * True for a click within FAST_DOUBLE_CLICK_TIME of the last accepted one; a rejected click
     * does not reset the clock. Clicks at 0, 300 and 600 ms give false, true, false.
     */
    protected boolean isFastDoubleClick() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - mLastClickTime < FAST_DOUBLE_CLICK_TIME) {
            return true;
        }
        mLastClickTime = currentTimeMillis;
        return false;
    }

    /**
     * A release 149 ms after the down counts as a click; one at 150 ms does not.
     */
    protected boolean isOnClickEvent() {
        return System.currentTimeMillis() - mLastTouchDownTime < TOUCH_TIME_THRESHOLD;
    }

    /**
     * remove pop-view from WindowManager
     */
    public void exit() {
        try {
            // SIDE messages already queued stay in mHandler but are ignored, because isShowBall is
            // now false.
            if (isShowBall()) {
                isShowBall = false;
            }
            // A view not added yet is not removed; its pending add is dropped instead.
            mHandler.removeCallbacks(mGetTokenRunnable);
            if (mPopViewInited) {
                mWindowManager.removeView(mPopView);
            }
            // Clearing the shared instance lets a later create build a new one.
            sFloatingLayer = null;
        } catch (Exception e) {
            PublishLog.printStackTrace(e);
        }
    }

    /**
     * switch two values mWidth & mHeight.
     */
    private void switchScreenWidthHeight() {
        // The second log prints the old values in swapped order, which equal the new ones.
        PublishLog.warn(String.format("mWidth(%d) & mHeight(%d), will be switch.", mWidth, mHeight));
        int oldWidth = mWidth;
        int oldHeight = mHeight;
        mWidth = mHeight;
        mHeight = oldWidth;
        PublishLog.warn(String.format("mWidth(%d) & mHeight(%d) has switched.", oldHeight, oldWidth));
    }

    private void initPopCoordinate() {
        // Restores the saved position only if it was saved in the same orientation. A blank or
        // unparsable value, or one without an orientation (read as -1), falls back to defaults:
        // portrait x 0 and y a third down, landscape y 0 and x a third across. For example, a
        // 1080x1920 portrait screen starts at (0, 640).
        String json = SPUtil.getString("gaiaPopCoordinate", "");
        PopCoordinate pc = new PopCoordinate().fromJSON(json);
        if (pc == null || mScreenOrientation != pc.mScreenOrientation) {
            if (mScreenOrientation != 1) {
                mLayoutParams.y = mHeight / 3;
                mLayoutParams.x = 0;
            } else {
                mLayoutParams.y = 0;
                mLayoutParams.x = mWidth / 3;
            }
        } else {
            mLayoutParams.x = pc.mPopX;
            mLayoutParams.y = pc.mPopY;
            // A restored landscape position may be moved to the other side to suit the current
            // rotation.
            checkPopCoordinate();
        }
        sendMsgToSidePop();
    }

    protected void initView() {
        final LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPopView = inflater.inflate(RViewHelper.getLayoutIdByName("gpa_floating_view"), null);
        barImg = (ImageView) mPopView.findViewById(RViewHelper.getViewIdByName("gpa_iv_pop"));

        //计算height width
        mWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
        mHeight = mActivity.getResources().getDisplayMetrics().heightPixels;

        checkScreenOrientation();

        // The attached-dialog type draws over the activity using its window token. Not focusable
        // leaves key input with the activity. No-limits lets x and y go past the screen edges,
        // which the half-hidden positions need.
        mLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        // Top-left gravity makes x and y plain offsets from the screen's top-left corner.
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        floatViewHasInited = true;
        initPopCoordinate();
    }

    private void checkScreenOrientation() {
        // For example, a landscape config with 1080x1920 reported becomes mWidth 1920 and mHeight
        // 1080.
        if (mScreenOrientation == 1 && mWidth < mHeight) {
            PublishLog.warn("floatView check screenOrientation : current config's screenOrientation is land, but realScreenOrientation is port, please change activity's screenOrientation !");
            // switch two values mWidth & mHeight.
            switchScreenWidthHeight();
        } else if (mScreenOrientation == 2 && mWidth > mHeight) {
            PublishLog.warn("floatView check screenOrientation : current config's screenOrientation is port, but realScreenOrientation is land, please change activity's screenOrientation !");
            // switch two values mWidth & mHeight.
            switchScreenWidthHeight();
        }
    }

    /**
     * side step pop-view to left or right
     */
    protected void sideStepPop() {
    }

    protected void sendMsgToSidePop() {
        // Each call adds a message without removing earlier ones; the touch handler clears them on
        // ACTION_DOWN.
        Message message = new Message();
        message.what = PopOperation.SIDE;
        mHandler.sendMessageDelayed(message, POP_SIDE_DELAY_TIME);
    }

    /**
     * 获取用户消息数量
     *
     * @return
     */
    public int getNewsNum() {
        UserAuthInfo userAuthInfo = UserStore.getCurrent();
        // The extra count added in redDotVisible is taken off here; redDotVisible(0) stores 1, and
        // this returns 0.
        if (userAuthInfo != null && 6 == userAuthInfo.getRegType()) {
            return newsNum - 1;
        }
        return newsNum;
    }

    /**
     * 支持动态刷新红点数值
     */
    public void redDotVisible(int num) {
        UserAuthInfo userAuthInfo = UserStore.getCurrent();
        // The extra one keeps newsNum above zero for these users, so refreshPopImg picks a news
        // image even when num is 0.
        newsNum = userAuthInfo != null && 6 == userAuthInfo.getRegType() ? num + 1 : num;
        refreshPopImg();
    }

    /**
     * 更新升级用户消息数量
     */
    public void removeUpgradeNewsNum() {
        // Takes one count off without redrawing; the image changes on the next refreshPopImg.
        newsNum -= 1;
    }

    /**
     * refresh pop-view's coordinate in condition of screen-rotation.
     *
     * @param angle
     */
    @Keep
    public void refreshScreenRotation(int angle) {
        // Angles strictly between 250 and 290 set the 270 flag, and angles strictly between 70 and
        // 110 clear it. Other angles, such as 0 or 180, keep the previous value.
        if (mScreenOrientation != 1) {
            // refresh only in LANDSCAPE
            return;
        }

        if (angle < 290 && angle > 250) {
            SCREEN_ORIENTATION_270 = true;
        }
        if (angle < 110 && angle > 70) {
            SCREEN_ORIENTATION_270 = false;
        }

        checkPopCoordinate();

        // refreshPopCoordinate draws and saves only while the ball is shown; the else branch saves
        // without drawing.
        if (floatViewHasInited) {
            refreshPopCoordinate();
        } else {
            savePopCoordinate();
        }
    }

    private void checkPopCoordinate() {
        // check if pop-view out of screen.
        if (mScreenOrientation != 1) {
            // refresh only in landscape
            return;
        }

        // Moves only a ball tucked past a side edge and at least one ball height below the top. In
        // the 270 state, one past the left edge goes to the tucked right x; otherwise, one past
        // the right limit goes to the tucked left x.
        if (SCREEN_ORIENTATION_270) {
            if (mLayoutParams.x < 0 && mLayoutParams.y >= mPopView.getHeight()) {
                mLayoutParams.x = mWidth - mPopView.getWidth() / 2;
            }
        } else {
            if (mLayoutParams.x > (mWidth - mPopView.getWidth()) && mLayoutParams.y >= mPopView.getHeight()) {
                mLayoutParams.x = 0 - mPopView.getWidth() / 2;
            }
        }
    }

    protected void refreshPopCoordinate() {
        // While hidden, this returns before drawing or saving; show() calls it again after setting
        // isShowBall.
        if (!isShowBall()) {
            PublishLog.debug("refreshPopCoordinate fail, floatView is not show, can not refreshPopCoordinate!");
            return;
        }
        // 变换悬浮球
        refreshPopImg();

        // refresh pop-view's layout
        try {
            // The window update runs on the UI thread. It is still attempted while the activity is
            // finishing; that case is only logged.
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mActivity.isFinishing()) {
                        PublishLog.error("refreshPopCoordinate fail, mActivity isFinishing!");
                    }
                    try {
                        mWindowManager.updateViewLayout(mPopView, mLayoutParams);
                    } catch (Exception e) {
                        PublishLog.printStackTrace(e);
                    }
                }
            });
        } catch (Exception e) {
            PublishLog.printStackTrace(e);
        }

        // save pop-view's coordinate
        savePopCoordinate();
    }

    private void savePopCoordinate() {
        // PopCoordinate.toString yields the JSON that initPopCoordinate parses back through
        // fromJSON.
        SPUtil.put("gaiaPopCoordinate", new PopCoordinate(mLayoutParams.x, mLayoutParams.y, mScreenOrientation));
    }

    protected void refreshPopImg() {

    }

    /**
     * Set once GetTokenRunnable has added the view; exit's removeView and hide wait for it.
     */
    private boolean mPopViewInited;
    private boolean floatViewHasInited;
    /**
     * A hide requested before the add, applied later by initPopViewState.
     */
    private boolean toHideFlag;

    /**
     * hide pop-view, it can be visible again.
     */
    @Keep
    public void hide() {
        if (mPopView == null) {
            PublishLog.error("floatView hide fail, mPopView is null!");
            return;
        }
        if (!mPopViewInited) {
            toHideFlag = true;
            PublishLog.error("floatView hide will be delay execute, mPopViewInited is false!");
            return;
        }

        try {
            isShowBall = false;
            // A separate params object moves the ball off-screen while mLayoutParams keeps the
            // real position, so show() can restore it. For example, a 1080x1920 screen and a 150
            // px ball give y = 3840+150 = 3990; an unmeasured view gives y = 3840.
            final WindowManager.LayoutParams tempLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);
            tempLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            // 将悬浮球移出屏幕以隐藏
            if (mPopView.getHeight() <= 0) {
                tempLayoutParams.y = 2 * mHeight;
            } else {
                tempLayoutParams.y = 2 * Math.max(mWidth, mHeight) + mPopView.getHeight();
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWindowManager.updateViewLayout(mPopView, tempLayoutParams);
                }
            });
        } catch (Exception e) {
            PublishLog.printStackTrace(e);
        }
    }

    /**
     * reshow pop-view
     */
    @Keep
    public void show() {
        if (mPopView == null) {
            return;
        }
        // With no current user, the ball stays hidden.
        if (UserStore.getCurrent() == null) {
            return;
        }

        try {
            isShowBall = true;
            refreshPopCoordinate();
        } catch (Exception e) {
            PublishLog.printStackTrace(e);
        }
    }

    @Keep
    public boolean isShow() {
        return mPopView != null && isShowBall;
    }

    /**
     * Runs once the view is in the window, so a deferred hide can now reach updateViewLayout.
     */
    private void initPopViewState() {
        mPopViewInited = true;
        PublishLog.debug("initPopViewState finish, mPopViewInited is true!");
        if (toHideFlag) {
            toHideFlag = false;
            hide();
            PublishLog.debug("floatView hide has been executed !");
        }
    }

    public int getScreenOrientation() {
        return mScreenOrientation;
    }

    public boolean isShowBall() {
        return isShowBall;
    }

    /**
     * A saved position plus the orientation it was saved in.
     */
    private class PopCoordinate {
        private int mPopX;
        private int mPopY;
        private int mScreenOrientation;

        public PopCoordinate() {
        }

        public PopCoordinate(int x, int y, int screenOrientation) {
            mPopX = x;
            mPopY = y;
            mScreenOrientation = screenOrientation;
        }

        /**
         * Builds a new object rather than filling this one. A missing x or y reads as 0, and a
         * missing orientation reads as -1.
         */
        public PopCoordinate fromJSON(String json) {
            if (CommonUtil.isBlank(json)) return null;
            try {
                JSONObject jsonObject = new JSONObject(json);
                int x = jsonObject.optInt("mPopX");
                int y = jsonObject.optInt("mPopY");
                int screenOrientation = jsonObject.optInt("mScreenOrientation", -1);
                return new PopCoordinate(x, y, screenOrientation);
            } catch (JSONException e) {
                PublishLog.printStackTrace(e);
            }
            return null;
        }

        public String toString() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mPopX", mPopX);
                jsonObject.put("mPopY", mPopY);
                jsonObject.put("mScreenOrientation", mScreenOrientation);
            } catch (JSONException e) {
                PublishLog.printStackTrace(e);
            }
            return jsonObject.toString();
        }
    }
}
