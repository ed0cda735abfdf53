/*
 * Drives a floating ball in landscape. The touch listener drags it within the screen and reports
 * taps. On release it either brings a half-hidden ball back on screen or starts a timer that
 * slides it to the nearest edge. nearestSide picks top, left or right, AnimationTimerTask moves
 * one step per tick, and sideStepPop later pushes the ball half off that edge. They share
 * mLayoutParams, the isNear flags, the timer and the task.
 */
package com.lanrelor.publisher.account.view.floatpop;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.utils.PublishLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 悬浮球横屏：可停靠左、右和上边
 */
public class FloatLandView extends GaiaFloatView {
    /**
     * Kept so the running task can cancel itself when the ball reaches its edge.
     */
    protected AnimationTimerTask mAnimationTask;

    public FloatLandView(Activity activity) {
        // 1：横屏
        super(activity, 1);
        initTouchListener();
    }

    @Override
    protected void initTouchListener() {
        mPopView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Drops a pending side-step so the ball is not pushed half off screen
                        // while it is held.
                        mHandler.removeMessages(PopOperation.SIDE);
                        // A press also stops a running slide, so only the finger moves the ball.
                        if (mAnimationTimer != null) {
                            mAnimationTimer.cancel();
                        }
                        mLastTouchDownTime = System.currentTimeMillis();
                        mPrevX = event.getRawX();
                        mPrevY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mLayoutParams.x += event.getRawX() - mPrevX;
                        mLayoutParams.y += event.getRawY() - mPrevY;
                        mPrevX = event.getRawX();
                        mPrevY = event.getRawY();
                        // 控制球体不超出边界
                        mLayoutParams.x = Math.max(0, Math.min(mLayoutParams.x, mWidth - mPopView.getWidth()));
                        mLayoutParams.y = Math.max(0, Math.min(mLayoutParams.y, mHeight - mPopView.getHeight()));
                        try {
                            refreshPopCoordinate();
                        } catch (Exception e) {
                            PublishLog.printStackTrace(e);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // These match exactly the positions sideStepPop sets. Dragging clamps x
                        // and y to 0 or more, so they hold only if no move happened.
                        boolean bHideRight = (mLayoutParams.x == (mWidth - mPopView.getWidth() / 2));
                        boolean bHideLeft = (mLayoutParams.x == (-mPopView.getWidth() / 2));
                        boolean bHideTop = (mLayoutParams.y == (-mPopView.getHeight() / 2));
                        if (isOnClickEvent() && mListener != null) {
                            // 是否处于拖尾状态
                            mListener.onClick(bHideLeft || bHideRight || bHideTop);
                        }
                        // Example with width 60 and mWidth 1000: a right-hidden ball at 970 moves
                        // back to 940, fully visible. Left and top go back to 0.
                        if (bHideRight) {
                            mLayoutParams.x = mLayoutParams.x - mPopView.getWidth() / 2;
                            refreshPopCoordinate();
                        } else if (bHideLeft) {
                            mLayoutParams.x = 0;
                            refreshPopCoordinate();
                        } else if (bHideTop) {
                            mLayoutParams.y = 0;
                            refreshPopCoordinate();
                        } else {
                            // A new Timer is made on each release because a cancelled
                            // java.util.Timer cannot be scheduled again.
                            mAnimationTimer = new Timer();
                            mAnimationTask = new AnimationTimerTask();
                            mAnimationTimer.schedule(mAnimationTask, 0, ANIMATION_PERIOD_TIME);
                        }
                        sendMsgToSidePop();
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void refreshPopImg() {
        // A negative coordinate, or x past the right limit, means the ball is half-hidden and
        // selects a side image. The news variants apply while newsNum is positive.
        boolean onTop = mLayoutParams.y < 0;
        boolean onLeft = mLayoutParams.x < 0;
        boolean onRight = mLayoutParams.x > mWidth - mPopView.getWidth();
        String ballName;
        if (newsNum > 0) {
            ballName = onTop ? "gpa_float_pop_ball_side_news_top" : onLeft ? "gpa_float_pop_ball_side_news_right"
                    : onRight ? "gpa_float_pop_ball_side_news_left" : "gpa_float_pop_ball_news_right";
        } else {
            ballName = onTop ? "gpa_float_pop_ball_side_top" : (onLeft || onRight) ? "gpa_float_pop_ball_side" : "gpa_float_pop_ball";
        }
        barImg.setBackgroundResource(RViewHelper.getDrawableIdByName(ballName));
    }

    /**
     * 最近的边：上边离得最近时停靠上边，否则左或右
     */
    private void nearestSide() {
        // Example with mWidth 1000, width 60, x 200: toLeft is 200 and toRight is 740. y 150 is
        // below 200, so the top wins. With y 250 the ball goes left, because 200 is not past 500.
        int toLeft = mLayoutParams.x;
        int toRight = mWidth - mPopView.getWidth() - mLayoutParams.x;
        isNearTop = mLayoutParams.y < Math.min(toLeft, toRight);
        isNearRight = !isNearTop && mLayoutParams.x > mWidth / 2;
        isNearLeft = !isNearTop && !isNearRight;
    }

    // 逐渐移动至边界
    class AnimationTimerTask extends TimerTask {
        int mStep;
        int mDest;

        /**
         * Direction and step are fixed when the task is made, at about a tenth of the distance per
         * tick. Example: x 300 heading left gives step -30. Math.max keeps the step at least 1 for
         * short distances.
         */
        public AnimationTimerTask() {
            nearestSide();
            if (isNearTop) {
                mDest = 0;
                mStep = -Math.max(1, mLayoutParams.y / 10);
            } else if (isNearRight) {
                mDest = mWidth - mPopView.getWidth();
                mStep = (mWidth - mLayoutParams.x) / 10;
            } else {
                mDest = 0;
                mStep = -Math.max(1, mLayoutParams.x / 10);
            }
        }

        @Override
        public void run() {
            int current = isNearTop ? mLayoutParams.y : mLayoutParams.x;
            // The final tick snaps to mDest when the gap is within one step, so the ball never
            // overshoots. Example: mWidth 1000, width 60, x 600 gives step 40 toward 940; a later
            // gap of 20 lands on 940.
            int next = Math.abs(mDest - current) <= Math.max(1, Math.abs(mStep)) ? mDest : current + mStep;
            if (isNearTop) {
                mLayoutParams.y = next;
            } else {
                mLayoutParams.x = next;
            }
            try {
                // TimerTask.run executes on the timer's own thread, so the layout refresh is
                // posted to mHandler instead of being done here.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshPopCoordinate();
                    }
                });
            } catch (Exception e) {
                PublishLog.printStackTrace(e);
            }
            // Cancelling the timer as well ends its thread once the edge is reached.
            if (next == mDest) {
                mAnimationTask.cancel();
                mAnimationTimer.cancel();
            }
        }
    }

    /**
     * side step pop-view to left, right or top
     */
    @Override
    protected void sideStepPop() {
        // Example with width 60: left puts x at -30 and right at mWidth - 30, leaving half the
        // ball visible. The release handler treats exactly these values as hidden.
        nearestSide();
        if (isNearTop) {
            mLayoutParams.y = -(mPopView.getHeight() / 2);
        } else if (isNearLeft) {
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
