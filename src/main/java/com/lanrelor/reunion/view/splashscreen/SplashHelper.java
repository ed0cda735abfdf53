/*
 * Static holder that the game fills before the splash activity reads it. Image ids are copied into
 * one shared list; the video id is kept as a single int.
 */
package com.lanrelor.reunion.view.splashscreen;

import java.util.ArrayList;
import java.util.List;

/**
 * 闪屏内容：游戏经 ReunionSDK.initSplashImgs / initSplashVideo 设置的图片或视频资源 id，闪屏页读取
 */
public class SplashHelper {

    private static final List<Integer> splashImgs = new ArrayList<>();
    private static int splashVideo;

    public static void setSplashImgs(List<Integer> imgs) {
        // Clears first, so each call replaces the previous images. Null leaves the list empty,
        // which makes the splash fall back to the video.
        splashImgs.clear();
        if (imgs != null) {
            splashImgs.addAll(imgs);
        }
    }

    public static void setSplashVideo(int rawId) {
        splashVideo = rawId;
    }

    /**
     * Returns the live list; a caller that modifies it changes what later splashes show.
     */
    public static List<Integer> getSplashImgs() {
        return splashImgs;
    }

    public static int getSplashVideo() {
        return splashVideo;
    }
}
