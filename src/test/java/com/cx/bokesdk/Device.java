/*
 * Drives Robolectric activities the way the system would. launch resolves an intent through the
 * package manager, then builds and sets up the activity and records its controller in running.
 * step advances the main looper, launches every activity the app started in the meantime, and
 * destroys the ones that finished. waitUntil, tap and find build on step to poll for conditions
 * and click views.
 */
package com.cx.bokesdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The system's part in the app tests: launches the activities the app starts (resolved through the manifest),
 * ends the ones it finishes, and lets the main looper and time run while the stand-ins answer.
 */
final class Device {
    /**
     * Controllers in launch order; the last entry is the top activity, and entries leave only when
     * their activity finishes in step.
     */
    final List<ActivityController<? extends Activity>> running = new ArrayList<>();

    Activity launch(Intent intent) throws Exception {
        ActivityInfo ai = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        // An activity-alias entry carries the real class in targetActivity, so that class is built
        // rather than the alias name.
        String name = ai.targetActivity != null ? ai.targetActivity : ai.name;
        ActivityController<? extends Activity> ctl = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent);
        running.add(ctl);
        // setup drives the activity through create, start and resume before it is returned.
        return ctl.setup().get();
    }

    void step(long ms) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Application app = RuntimeEnvironment.getApplication();
        // Drains every queued start; activities started during these launches are also picked up
        // by the same loop.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            launch(next);
        }
        // Walks backwards so remove(i) never shifts an index not yet visited.
        for (int i = running.size() - 1; i >= 0; i--) {
            Activity a = running.get(i).get();
            if (a.isFinishing() && !a.isDestroyed()) {
                running.remove(i).pause().stop().destroy();
            }
        }
    }

    void waitUntil(String what, BooleanSupplier done) throws Exception {
        // The deadline is 15 s of real time, while each round advances only 50 ms of looper time
        // and sleeps 10 ms so other threads can progress.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            step(50);
            Thread.sleep(10);
        }
    }

    Activity top() {
        // Throws if nothing is running.
        return running.get(running.size() - 1).get();
    }

    /** A person's tap on the view with this id name or text; a second apart, as a person taps. */
    void tap(View root, String key) throws Exception {
        // Lets pending looper work and launches settle before the view is searched.
        step(1000);
        View v = find(root, key);
        assertNotNull(key, v);
        // Climbs to the nearest clickable ancestor, so a label inside a clickable layout still
        // clicks its container.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        assertTrue(key, v.performClick());
    }

    static View find(View v, String key) {
        // A match is either the id resolved from the name in the app package or an exact text;
        // children are searched depth-first and the first hit wins.
        if (v.getId() != View.NO_ID && v.getId() == v.getResources().getIdentifier(key, "id", v.getContext().getPackageName())
                || v instanceof TextView && key.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), key);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }
}
