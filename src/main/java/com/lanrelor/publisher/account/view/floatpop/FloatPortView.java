/*
 * Portrait floating ball that a finger drags inside the screen bounds. A quick tap is reported to
 * the listener, and on release the ball slides to the nearer side edge through a TimerTask. After
 * the delayed SIDE message, sideStepPop tucks it half out of view. Touch handling and the slide
 * both write into the shared mLayoutParams and push them to the window through
 * refreshPopCoordinate, which also redraws the image via refreshPopImg and saves the position. The
 * tucked x values set by sideStepPop are the exact ones the release handler tests for, so the two
 * must change together.
 */
package com.lanrelor.publisher.account.view.floatpop;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.utils.PublishLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 悬浮球竖屏
 */
public class FloatPortView extends GaiaFloatView {
    /**
     * Current slide task, kept so that run() can cancel it once the ball reaches its edge.
     */
    protected AnimationTimerTask mAnimationTask;

    public FloatPortView(Context context) {
        // Passes 2, the portrait value that checkScreenOrientation tests. The base constructor has
        // already inflated and placed mPopView, so the listener attaches to an existing view.
        super((Activity) context, 2);
        initTouchListener();
    }

    @Override
    protected void initTouchListener() {
        mPopView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Drops the queued tuck so the ball is not pushed half off-screen while
                        // the finger is down; a new one is queued on release.
                        mHandler.removeMessages(PopOperation.SIDE);
                        // A press also stops a running slide, so only the finger moves the ball.
                        if (mAnimationTimer != null) {
                            mAnimationTimer.cancel();
                        }
                        // The down time feeds isOnClickEvent on release. Raw screen coordinates
                        // are used so the deltas are not thrown off by the view itself moving.
                        mLastTouchDownTime = System.currentTimeMillis();
                        mPrevX = event.getRawX();
                        mPrevY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Deltas are taken from the previous event, not from the down point.
                        // Adding a float to the int x and y drops each step's fraction.
                        float dx = event.getRawX() - mPrevX;
                        float dy = event.getRawY() - mPrevY;

                        mLayoutParams.x += dx;
                        mLayoutParams.y += dy;
                        mPrevX = event.getRawX();
                        mPrevY = event.getRawY();

                        // 控制球体不超出边界
                        if (mLayoutParams.x < 0) {
                            mLayoutParams.x = 0;
                        }
                        // 右边
                        if (mLayoutParams.x > (mWidth - mPopView.getWidth())) {
                            mLayoutParams.x = mWidth - mPopView.getWidth();
                        }
                        // 上边
                        if (mLayoutParams.y < mPopView.getHeight()) {
                            mLayoutParams.y = mPopView.getHeight();
                        }
                        // 下边
                        if (mLayoutParams.y > mHeight - mPopView.getHeight() * 2) {
                            mLayoutParams.y = mHeight - mPopView.getHeight() * 2;
                        }

                        try {
                            refreshPopCoordinate();
                        } catch (Exception e) {
                            PublishLog.printStackTrace(e);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // These equalities match only the tucked positions. Any MOVE clamps x and
                        // y into the visible range, so with a non-zero view size they hold only
                        // when the ball is released without being dragged.
                        boolean bHideRight = (mLayoutParams.x == (mWidth - mPopView.getWidth() / 2));
                        boolean bHideLeft = (mLayoutParams.x == (-mPopView.getWidth() / 2));
                        boolean bHideTop = (mLayoutParams.y == (-mPopView.getHeight() / 2));

                        // A release within TOUCH_TIME_THRESHOLD of the down counts as a click.
                        // onSide tells the listener whether the ball was tapped while tucked.
                        if (isOnClickEvent() && mListener != null) {
                            // 是否处于拖尾状态
                            boolean onSide = bHideLeft || bHideRight || bHideTop;
                            mListener.onClick(onSide);
                        }

                        if (bHideRight) {
                            // From the tucked right x of mWidth - width/2 this gives mWidth -
                            // width, with the ball fully visible at the right edge.
                            mLayoutParams.x = mLayoutParams.x - mPopView.getWidth() / 2;
                            refreshPopCoordinate();
                        } else if (bHideLeft) {
                            mLayoutParams.x = 0;
                            refreshPopCoordinate();
                        } else if (bHideTop) {
                            // Nothing in this class sets y to -height/2; sideStepPop here changes
                            // only x.
                            mLayoutParams.y = 0;
                            refreshPopCoordinate();
                        } else {
                            // Any other release position slides the ball to the nearer edge. A new
                            // Timer is created on every release; the press before it cancelled the
                            // previous one.
                            mAnimationTimer = new Timer();
                            mAnimationTask = new AnimationTimerTask();
                            mAnimationTimer.schedule(mAnimationTask, 0, ANIMATION_PERIOD_TIME);
                        }


                        // Queues the tuck again POP_SIDE_DELAY_TIME later; ACTION_DOWN removed the
                        // previous one.
                        sendMsgToSidePop();
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own onTouchEvent
                // still runs for it.
                return false;
            }
        });
    }

    @Override
    protected void refreshPopImg() {
        // With news, a ball past the left edge or past the right visible limit (the tucked
        // positions) gets a side news image, and otherwise the news image. Without news, either
        // tucked position gets the side image. Names are resolved to drawable ids at each call.
        String ballName = newsNum > 0 ?
                (mLayoutParams.x < 0) ? "gpa_float_pop_ball_side_news_right" : (mLayoutParams.x > mWidth - mPopView.getWidth()) ? "gpa_float_pop_ball_side_news_left" : "gpa_float_pop_ball_news_right"
                :
                (mLayoutParams.x < 0 || mLayoutParams.x > mWidth - mPopView.getWidth()) ? "gpa_float_pop_ball_side" : "gpa_float_pop_ball";
        barImg.setBackgroundResource(RViewHelper.getDrawableIdByName(ballName));
    }


    // 逐渐移动至边界
    class AnimationTimerTask extends TimerTask {
        /**
         * Signed pixels per tick and the target x, fixed from the release position when the task
         * is built.
         */
        int mStepX;
        int mStepY;
        int mDestX;
        int mDestY;

        public AnimationTimerTask() {
            // The step is a tenth of the distance to the screen edge, not to mDestX. For example,
            // x 700 on a 1080 px screen gives a step of 38 toward 980, x 300 gives a step of -30
            // toward 0, and x 5 a step of -1 (at least 1 px, so the ball reaches the edge).
            if (mLayoutParams.x > mWidth / 2) {
                // Also records in isNearRight and isNearLeft which side the ball is heading to.
                isNearRight = true;
                isNearLeft = false;
                mDestX = mWidth - mPopView.getWidth();
                mStepX = (mWidth - mLayoutParams.x) / 10;
            } else {
                isNearLeft = true;
                isNearRight = false;
                mDestX = 0;
                mStepX = -Math.max(1, mLayoutParams.x / 10);
            }
        }

        @Override
        public void run() {
            // Snaps to mDestX once the remaining distance fits in one step, so the last move is
            // shorter instead of overshooting. From x 700 with step 38 toward 980, seven ticks
            // reach 966 and the eighth snaps to 980.
            if (Math.abs(mDestX - mLayoutParams.x) <= Math.abs(mStepX)) {
                mLayoutParams.x = mDestX;
            } else {
                mLayoutParams.x += mStepX;
            }
            try {
                // run() executes on the Timer's own thread, so the window update is handed to
                // mHandler. The new x is written before the posted refresh reads it.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshPopCoordinate();
                    }
                });
            } catch (Exception e) {
                PublishLog.printStackTrace(e);
            }
            // Cancelling the Timer as well ends its thread; the next release builds a new Timer.
            if (mLayoutParams.x == mDestX) {
                // final position, task needs to be canceled.
                mAnimationTask.cancel();
                mAnimationTimer.cancel();
            }
        }
    }

    /**
     * side step pop-view to left or right
     */
    @Override
    protected void sideStepPop() {
        // Picks the side by the same midpoint rule as the slide, then moves x so half the ball is
        // off that edge: -width/2 on the left, or mWidth - width/2 on the right.
        if (mLayoutParams.x > mWidth / 2) {
            isNearRight = true;
            isNearLeft = false;
        } else {
            isNearLeft = true;
            isNearRight = false;
        }

        if (isNearLeft) {
            mLayoutParams.x = -(mPopView.getWidth() / 2);
        } else {
            mLayoutParams.x = mWidth - mPopView.getWidth() / 2;
        }

        try {
            refreshPopCoordinate();
        } catch (Exception e) {
            PublishLog.printStackTrace(e);
        }

    }
}
