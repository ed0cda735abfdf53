/*
 * Builds its layout in code: a FrameLayout filled with getBackgroundColor(), holding either an
 * ImageView that steps through SplashHelper's images, a VideoView that plays the raw video, or
 * nothing. Images take priority over video. Every path ends in stopSplash, which is guarded by
 * splashStopped so onSplashStop runs at most once, even if the video reports both completion and
 * an error. All timing goes through one main-looper handler, which onDestroy clears.
 */
package com.lanrelor.reunion.view.splashscreen;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import java.util.List;

/**
 * 闪屏页：在 getBackgroundColor() 的底色上依次显示游戏设置的闪屏图片（SplashHelper），或播放闪屏视频；
 * 都没有时直接结束。结束时调用一次 onSplashStop()，由游戏的子类接着往下走。
 */
public class ReunionSplashActivity extends Activity {
    /**
     * Milliseconds each image stays on screen; three images give about 6000 ms before
     * onSplashStop.
     */
    private static final long SPLASH_IMG_TIME = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView imageView;
    /**
     * The very list SplashHelper holds, not a copy, so changes made there while the splash runs
     * affect the later image steps.
     */
    private List<Integer> splashImgs;
    private boolean splashStopped;

    /**
     * Called once from onCreate, before any child view is added.
     */
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    /**
     * Empty here and the only exit signal. The activity never finishes itself, so a subclass has
     * to move on or finish.
     */
    public void onSplashStop() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(getBackgroundColor());
        setContentView(root);

        splashImgs = SplashHelper.getSplashImgs();
        int videoId = SplashHelper.getSplashVideo();
        if (!splashImgs.isEmpty()) {
            imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            showImage(0);
        } else if (videoId != 0) {
            VideoView videoView = new VideoView(this);
            root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopSplash();
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stopSplash();
                    // Returning true marks the error as handled, so VideoView does not show its
                    // own error dialog.
                    return true;
                }
            });
            // An android.resource URI made from the package name and the numeric raw id.
            videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + videoId));
            videoView.start();
        } else {
            // Posted rather than called directly, so onSplashStop runs after onCreate has
            // returned.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stopSplash();
                }
            });
        }
    }

    /**
     * Each call shows one image and schedules the next index. With three images, indexes 0, 1 and
     * 2 are shown, then index 3 fails the size check and stops the splash.
     */
    private void showImage(final int index) {
        if (index >= splashImgs.size()) {
            stopSplash();
            return;
        }
        imageView.setImageResource(splashImgs.get(index));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showImage(index + 1);
            }
        }, SPLASH_IMG_TIME);
    }

    private void stopSplash() {
        // The isFinishing check skips the callback when the activity is already closing, for
        // example a video error that arrives after finish().
        if (splashStopped || isFinishing()) {
            return;
        }
        splashStopped = true;
        onSplashStop();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending image step or the posted empty-splash stop, so neither showImage nor
        // stopSplash runs on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
