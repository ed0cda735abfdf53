// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer): a plain view for the game's
// activity; UnitySendMessage prints each call and keeps it in SENT_MESSAGES for a reader.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;
    public static final List<String[]> SENT_MESSAGES = Collections.synchronizedList(new ArrayList<>());
    private boolean paused = true;

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Unity delivers this message to the named method on the named GameObject in the running
     * scene; this stub only records and prints it.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        SENT_MESSAGES.add(new String[]{gameObject, method, message});
        System.out.println("UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public void windowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            requestFocus();
        }
    }

    public void destroy() {
        paused = true;
        if (currentActivity == getContext()) {
            currentActivity = null;
        }
    }
}
