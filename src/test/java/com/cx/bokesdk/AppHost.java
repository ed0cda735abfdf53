/*
 * Runs the app interactively under Robolectric. main starts BackendServer, sets the apphost
 * property and runs this class through JUnit; its one test plays the system's activity stack and
 * reads commands from standard input. The loop alternates between advancing the main looper in
 * steps paced by real time (tick, pump, idle) and handling one command. After each step,
 * systemEvents starts newly requested activities, takes finished ones down, prints new toasts and
 * reports when the set of visible windows changes. Views are found through WindowManagerGlobal's
 * root views, so dialogs and floating windows are reachable just like activities.
 */
package com.cx.bokesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.backend.BackendServer;

/**
 * The start command's host (not a test): starts the backend stand-in on 127.0.0.1, then the app from its manifest in
 * Robolectric (the Application, then the launcher activity, then whatever the app starts), and plays the parts no
 * device plays here from typed lines: Unity's calls and a person's taps. Type "help" for the commands.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w915dp-h412dp-land", shadows = SignedPackageShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    /**
     * Filled by the stdin thread and drained by the run loop; the only channel between the two
     * threads.
     */
    private static final BlockingQueue<String> INPUT = new LinkedBlockingQueue<>();
    /**
     * Short names allowed before the dot in Class.method and in set/get; any other prefix is used
     * as a full class name.
     */
    private static final Map<String, String> CLASSES = new LinkedHashMap<>();
    /**
     * Milliseconds the looper is pumped after startup and after each command; can be changed with
     * -Dhost.settle.
     */
    private static final long SETTLE_MS = Long.getLong("host.settle", 1500);

    static {
        CLASSES.put("GameInfo", "com.cx.bokesdk.GameInfo");
        CLASSES.put("Test", "com.cx.bokesdk.Test");
        CLASSES.put("Init", "com.cx.bokesdk.Init");
        CLASSES.put("ProximitySensor", "com.cx.arrlibrary.ProximitySensor");
        CLASSES.put("arrtest", "com.cx.arrlibrary.arrtest");
    }

    /**
     * Activity controllers in start order; the last one is the top activity.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Activities currently resumed. pause and systemEvents consult it so each pause or resume runs
     * only once.
     */
    private final Set<Activity> resumed = new HashSet<>();
    /**
     * Activities stopped because an opaque activity was started above them; they are restarted
     * when uncovered.
     */
    private final Set<Activity> stopped = new HashSet<>();
    /**
     * The last permission request seen for each activity. A request that differs from the stored
     * one marks that activity as the asker.
     */
    private final Map<Activity, Object> requests = new HashMap<>();
    private Activity asker;
    /**
     * The pending permission intent; it is non-null from the request until the allow or deny
     * command.
     */
    private Intent permissionDialog;
    /**
     * The last printed window summary, so [screen] is printed only when it changes.
     */
    private String lastScreen = "";
    /**
     * How many toasts have already been printed.
     */
    private int toasts;
    /**
     * Wall-clock time of the last looper advance; tick advances by the real time passed since
     * then.
     */
    private long lastTick;

    public static void main(String[] args) throws Exception {
        // The port and sign key can be set through system properties; the defaults come from
        // BackendServer.
        int port = Integer.getInteger("standin.backend.port", BackendServer.DEFAULT_PORT);
        final BackendServer server = new BackendServer(System.getProperty("standin.backend.signKey", BackendServer.DEFAULT_SIGN_KEY));
        server.start(port);
        System.out.println("[host] backend stand-in on http://127.0.0.1:" + port);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.println("[host] process ended")));
        // Lets run() tell that it was started from main; a plain test run skips it through the
        // Assume.
        System.setProperty("apphost", "on");
        // Blocks until run() returns, which happens on quit or at the end of input.
        Result result = JUnitCore.runClasses(AppHost.class);
        for (Failure f : result.getFailures()) {
            System.out.println("[host] " + f.getTrace());
        }
        server.stop();
        // The exit code is 0 only if the JUnit run succeeded.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // main runs outside Robolectric's class loader: only the system property and System.in are shared
        Assume.assumeTrue("on".equals(System.getProperty("apphost")));
        // A daemon thread, so it does not keep the JVM alive on its own.
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    INPUT.put(line);
                }
            } catch (Exception ignored) {
            }
            // Queued after end of input or a read error, so closing the input ends the host just
            // like typing quit.
            INPUT.add("quit");
        }, "stdin");
        reader.setDaemon(true);
        reader.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[host] application " + app.getClass().getName() + " created");
        // Calls ShadowInstrumentation's private checkActivities(true) by reflection, so a start
        // that resolves to no activity fails as it would on a device.
        Method check = ShadowInstrumentation.class.getDeclaredMethod("checkActivities", boolean.class);
        check.setAccessible(true);
        check.invoke(Shadow.extract(ShadowInstrumentation.getInstrumentation()), true);
        // the device's parts: the system's permission dialog, other apps that answer VIEW links, a proximity sensor
        app(app.getPackageManager().getPermissionControllerPackageName(), PackageManager.ACTION_REQUEST_PERMISSIONS);
        // Each app() call registers an activity in another package, so VIEW links with these
        // schemes resolve, and start() prints them instead of failing.
        app("com.android.browser", Intent.ACTION_VIEW, "http", "https");
        app("com.tencent.mobileqq", Intent.ACTION_VIEW, "mqqopensdkapi");
        app("com.sina.weibo", Intent.ACTION_VIEW, "sinaweibo");
        app("com.taptap", Intent.ACTION_VIEW, "taptap");
        app("com.android.vending", Intent.ACTION_VIEW, "market");
        // Adds one proximity sensor, so code that looks for it finds one; the sensor command feeds
        // it readings.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        lastTick = System.currentTimeMillis();
        // The launcher intent from the manifest puts the first activity on the stack.
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        pump(SETTLE_MS);
        System.out.println("[host] ready; type help");
        while (true) {
            // Waits up to 20 ms for a command; with none, the looper still advances, so timers and
            // animations keep running while the host is idle.
            String line = INPUT.poll(20, TimeUnit.MILLISECONDS);
            if (line == null) {
                tick();
                continue;
            }
            // Strips a # comment, meaning a # at the start or after whitespace that is followed by
            // whitespace or the end of the line. So "tap OK # confirm" becomes "tap OK", while
            // "a#b" is kept.
            line = line.replaceAll("(^|\\s+)#(\\s.*)?$", "").trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            try {
                // Returns false only for quit, which ends the test and with it the JUnit run.
                if (!command(line)) {
                    return;
                }
            } catch (Throwable e) {
                // Reflective calls wrap the app's exception, so the cause is printed when there is
                // one; the loop goes on after any error.
                Throwable c = e.getCause() != null ? e.getCause() : e;
                System.out.println("[host] " + c);
            }
            pump(SETTLE_MS);
        }
    }

    // ------------------------------------------------------------------ commands

    private boolean command(String line) throws Exception {
        // split keeps quoted text as one argument; the first word is the command.
        List<String> a = split(line);
        String cmd = a.remove(0);
        switch (cmd) {
            case "help":
                System.out.println("Unity: <GameActivity method> [args] | call <method> [args] | <Class>.<method> [args] | "
                        + "set <Class>.<field> <values> | get <Class>.<field>   (Class: " + CLASSES.keySet() + ")\n"
                        + "person: list | tap <id or text> | type <id> <text> | back | allow | deny | wait <seconds> | shot <file.png> | quit\n"
                        + "device: sensor <cm> (the proximity sensor's reading)");
                return true;
            case "quit":
                return false;
            case "list":
                // Windows are printed top first, each followed by its printable views indented by
                // depth.
                List<View> ws = windows();
                for (int i = ws.size() - 1; i >= 0; i--) {
                    System.out.println("== " + label(ws.get(i)));
                    dump(ws.get(i), 1);
                }
                return true;
            case "tap":
                // The words after tap are joined again, so a label with spaces needs no quotes.
                String key = String.join(" ", a);
                View v = find(key);
                // a finger's down and up at the view's centre, or on the words tapped when they are part of a text
                int[] at = new int[2];
                v.getLocationInWindow(at);
                float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
                Layout layout = v instanceof TextView ? ((TextView) v).getLayout() : null;
                // A text match, as opposed to an id match, aims at the middle of the matched words
                // instead of the view's centre. part stays -1 for an id match, a view that is not
                // text, or text that lacks the key.
                int part = layout == null || key.equals(idName(v)) ? -1 : ((TextView) v).getText().toString().indexOf(key);
                if (part >= 0) {
                    // For example, the key OK found at offset 10 aims at offset 11, on whichever
                    // line holds it.
                    int row = layout.getLineForOffset(part + key.length() / 2);
                    // Window coordinates: the view's position plus its padding, minus its scroll,
                    // plus the layout's x at that offset.
                    x = at[0] + ((TextView) v).getTotalPaddingLeft() - v.getScrollX() + layout.getPrimaryHorizontal(part + key.length() / 2);
                    y = at[1] + ((TextView) v).getTotalPaddingTop() - v.getScrollY() + (layout.getLineTop(row) + layout.getLineBottom(row)) / 2f;
                }
                long down = SystemClock.uptimeMillis();
                // Both events go to the root view at the same point, with up 50 ms after down, so
                // it reads as a short tap; the up event's dispatch result is printed.
                v.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
                System.out.println("[host] tap " + describe(v) + " -> "
                        + v.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0)));
                return true;
            case "allow":
            case "deny":
                // Only valid after start() has seen a permission request intent.
                if (permissionDialog == null) {
                    throw new IllegalStateException("no permission request is waiting");
                }
                String[] names = permissionDialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                int[] results = new int[names.length];
                // One answer covers every requested name; there is no choice per permission.
                Arrays.fill(results, cmd.equals("allow") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                if (cmd.equals("allow")) {
                    // Also grants or denies in the shadow application, so later permission checks
                    // agree with the answer that is sent.
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
                } else {
                    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(names);
                }
                Intent dialog = permissionDialog;
                permissionDialog = null;
                // Delivered as the activity result for that request intent, carrying the names and
                // results the framework reads as a permission answer.
                shadowOf(asker).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
                return true;
            case "sensor":
                SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
                Sensor proximity = sm.getDefaultSensor(Sensor.TYPE_PROXIMITY);
                // Sends the typed reading in centimetres to the default proximity sensor's
                // listeners, stamped with the current elapsed time.
                shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(proximity)
                        .setValues(new float[]{Float.parseFloat(a.get(0))}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build(), proximity);
                System.out.println("[host] proximity sensor reads " + a.get(0) + " cm");
                return true;
            case "type":
                // The first word finds the view and the remaining words, joined, replace its text;
                // a view that is not an EditText throws and is reported by the loop.
                View f = find(a.remove(0));
                ((EditText) f).setText(String.join(" ", a));
                System.out.println("[host] typed into " + describe(f));
                return true;
            case "back":
                // Down then up, sent to the top focusable window, which is where a real back press
                // would go.
                View top = topFocusable();
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                return true;
            case "wait":
                // Seconds may be decimal: 2.5 becomes 2500 ms, advanced as 25 looper steps of 100
                // ms with a 5 ms real pause each, so it runs much faster than real time.
                long ms = (long) (Double.parseDouble(a.get(0)) * 1000);
                for (long t = 0; t < ms; t += 100) {
                    idle(100);
                    Thread.sleep(5);
                }
                // Reset so the next tick does not add the real time spent here on top of the
                // simulated wait.
                lastTick = System.currentTimeMillis();
                return true;
            case "shot":
                View w = topFocusable();
                // At least 1x1, because createBitmap rejects a zero size and a window that has not
                // been laid out has one.
                Bitmap bmp = Bitmap.createBitmap(Math.max(1, w.getWidth()), Math.max(1, w.getHeight()), Bitmap.Config.ARGB_8888);
                w.draw(new Canvas(bmp));
                try (FileOutputStream out = new FileOutputStream(a.get(0))) {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("[host] saved " + label(w) + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ") to " + a.get(0));
                return true;
            case "set":
            case "get":
                // The field name is the part after the last dot and the class is looked up as in
                // Class.method; only public fields are found.
                Field field = staticClass(a.get(0)).getField(a.get(0).substring(a.get(0).lastIndexOf('.') + 1));
                if (cmd.equals("set")) {
                    // The remaining words are converted by the field's type; a String[] field
                    // takes all of them.
                    field.set(null, value(field.getType(), a.subList(1, a.size())));
                }
                Object val = field.get(null);
                System.out.println("[unity] " + a.get(0) + " = " + (val instanceof Object[] ? Arrays.toString((Object[]) val) : val));
                return true;
            case "call":
                invoke(game(), a.remove(0), a);
                return true;
            default:
                // A dot means a method looked up on a class; a bare name is a method of the
                // running GameActivity.
                if (cmd.contains(".")) {
                    invoke(staticClass(cmd), cmd.substring(cmd.lastIndexOf('.') + 1), a);
                } else {
                    invoke(game(), cmd, a);
                }
                return true;
        }
    }

    /**
     * Splits on single spaces outside double quotes and drops the quotes. "" gives an empty
     * argument and runs of spaces give none, so type name "a b" yields type, name and a b.
     */
    private static List<String> split(String line) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = null;
        boolean quoted = false;
        for (char ch : line.toCharArray()) {
            if (ch == '"') {
                quoted = !quoted;
                // Creating the builder at a quote is what lets an empty quoted argument survive.
                if (cur == null) {
                    cur = new StringBuilder();
                }
            } else if (ch == ' ' && !quoted) {
                if (cur != null) {
                    out.add(cur.toString());
                }
                cur = null;
            } else {
                (cur == null ? cur = new StringBuilder() : cur).append(ch);
            }
        }
        if (cur != null) {
            out.add(cur.toString());
        }
        return out;
    }

    private Activity game() {
        // Searches from the top for an unfinished GameActivity, so an activity started above it
        // does not hide it.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity act = stack.get(i).get();
            if (act.getClass().getName().equals("com.cx.bokesdk.GameActivity") && !act.isFinishing()) {
                return act;
            }
        }
        throw new IllegalStateException("GameActivity is not running");
    }

    private static Class<?> staticClass(String dotted) throws ClassNotFoundException {
        // Everything before the last dot is the class: ProximitySensor.Init maps through CLASSES,
        // while a full dotted name is used as given.
        String name = dotted.substring(0, dotted.lastIndexOf('.'));
        return Class.forName(CLASSES.getOrDefault(name, name));
    }

    private void invoke(Object target, String name, List<String> args) throws Exception {
        Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
        // The first public method with that name and argument count wins; overloads with the same
        // count are not told apart by type.
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.size()
                    && (target instanceof Class || !Modifier.isStatic(m.getModifiers()))) {
                Object[] values = new Object[args.size()];
                for (int i = 0; i < values.length; i++) {
                    // Each word is converted on its own to its parameter's type, so a String[]
                    // parameter gets a one-element array.
                    values[i] = value(m.getParameterTypes()[i], args.subList(i, i + 1));
                }
                // an instance method named by its class runs on a new instance, as Unity calls Test's
                Object on = Modifier.isStatic(m.getModifiers()) ? null : target instanceof Class ? cls.getConstructor().newInstance() : target;
                Object r = m.invoke(on, values);
                // Array results print element by element; a void method prints just the call.
                System.out.println("[unity] " + cls.getSimpleName() + "." + name + args + (m.getReturnType() == void.class ? "" : " -> " + (r instanceof Object[] ? Arrays.toString((Object[]) r) : r)));
                return;
            }
        }
        // Reached when nothing matched; the command still counts as handled.
        System.out.println("[host] no public " + cls.getSimpleName() + "." + name + " with " + args.size() + " argument(s)");
    }

    private Object value(Class<?> type, List<String> v) {
        // String[] takes every word. int, long and boolean parse the first word, and String passes
        // it through. No words gives "", which fails to parse as a number and reads as false for
        // boolean.
        if (type == String[].class) {
            return v.toArray(new String[0]);
        }
        String s = v.isEmpty() ? "" : v.get(0);
        if (type == int.class) {
            return Integer.parseInt(s);
        } else if (type == long.class) {
            return Long.parseLong(s);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(s);
        } else if (type == String.class) {
            return s;
        }
        // Any other type is treated as wanting an activity: the word game gives the GameActivity,
        // anything else the top activity.
        return "game".equals(s) ? game() : stack.get(stack.size() - 1).get();
    }

    // ------------------------------------------------------------------ the system's part

    private void start(Intent intent) throws Exception {
        // Resolves through the package manager, which also knows the activities added by app().
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (ri == null) {
            System.out.println("[host] no activity for " + intent);
            return;
        }
        ActivityInfo ai = ri.activityInfo;
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            // the system's dialog; its answer (allow / deny) goes to the activity that asked
            for (int i = stack.size() - 1; i >= 0; i--) {
                // Every activity on the stack is checked; one whose last request object is new
                // becomes the asker, so an old request that is still recorded does not take it.
                Object request = shadowOf(stack.get(i).get()).getLastRequestedPermission();
                if (request != null && requests.put(stack.get(i).get(), request) != request) {
                    asker = stack.get(i).get();
                }
            }
            // Held until allow or deny; since no activity is started, the asker stays resumed.
            permissionDialog = intent;
            System.out.println("[permission] " + asker.getClass().getName() + " asks for "
                    + String.join(", ", intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + ": allow or deny");
            return;
        }
        // Targets in other packages, the ones registered by app(), are only printed with their
        // data URI.
        if (!ai.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
            System.out.println("[app] opened " + intent.getData());
            return;
        }
        // An activity alias resolves to its target class.
        String cls = ai.targetActivity != null ? ai.targetActivity : ai.name;
        if (!stack.isEmpty()) {
            // Pauses the current top before the new activity is created, as the system does.
            pause(stack.get(stack.size() - 1));
        }
        ActivityController<? extends Activity> ctl = Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), intent);
        stack.add(ctl);
        System.out.println("[activity] start " + cls);
        // setup takes the new activity through create, start, post-create, resume and visible;
        // window focus is given afterwards.
        ctl.setup().windowFocusChanged(true);
        resumed.add(ctl.get());
        // A translucent new activity leaves the ones below it started; otherwise each one below is
        // stopped once, tracked in stopped.
        TypedArray ta = ctl.get().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        boolean translucent = ta.getBoolean(0, false);
        ta.recycle();
        for (int i = 0; !translucent && i < stack.size() - 1; i++) {
            Activity below = stack.get(i).get();
            if (stopped.add(below)) {
                stack.get(i).stop();
            }
        }
    }

    private static void app(String pkg, String action, String... schemes) {
        // The component's class is the package name plus .Main and exists only in the package
        // manager.
        ComponentName c = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String scheme : schemes) {
            filter.addDataScheme(scheme);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(c);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(c, filter);
    }

    private void pause(ActivityController<? extends Activity> ctl) {
        // Only a resumed activity is paused, so repeated calls do nothing.
        if (resumed.remove(ctl.get())) {
            ctl.windowFocusChanged(false).pause();
        }
    }

    private void systemEvents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Drains every activity start the app has requested since the last pass.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            start(next);
        }
        // From the top down, each finishing activity goes through pause, stop (unless already
        // stopped) and destroy, and is then removed from the stack.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> ctl = stack.get(i);
            if (ctl.get().isFinishing() && !ctl.get().isDestroyed()) {
                System.out.println("[activity] finish " + ctl.get().getClass().getName());
                pause(ctl);
                if (!stopped.remove(ctl.get())) {
                    ctl.stop();
                }
                ctl.destroy();
                stack.remove(i);
                // When the removed activity was the top one, the one now on top is restarted if it
                // had been stopped and resumed with focus if it was not resumed.
                if (i == stack.size() && i > 0) {
                    ActivityController<? extends Activity> under = stack.get(i - 1);
                    if (stopped.remove(under.get())) {
                        under.restart();
                    }
                    if (!resumed.contains(under.get())) {
                        under.resume().windowFocusChanged(true);
                        resumed.add(under.get());
                    }
                }
            }
        }
        // Only the latest toast's text is printed, so two toasts in one pass print one line.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        StringBuilder screen = new StringBuilder();
        for (View w : windows()) {
            // Windows are listed bottom to top, joined with >, for example an activity line
            // followed by a dialog line.
            screen.append(screen.length() == 0 ? "" : "  >  ").append(label(w));
        }
        if (!screen.toString().equals(lastScreen)) {
            lastScreen = screen.toString();
            System.out.println("[screen] " + lastScreen);
        }
    }

    private void idle(long ms) {
        try {
            // Advances the main looper's clock by ms and runs whatever falls due; an exception
            // from app code is printed and does not stop the host.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        } catch (Throwable e) {
            System.out.println("[app error] " + e);
            e.printStackTrace(System.out);
        }
        try {
            systemEvents();
        } catch (Throwable e) {
            System.out.println("[host] " + (e.getCause() != null ? e.getCause() : e));
        }
    }

    private void tick() {
        long now = System.currentTimeMillis();
        // Advances by the real time passed but at most 500 ms per step, so a slow command does not
        // push timers far ahead; 1200 ms of real time advances 500.
        idle(Math.min(500, now - lastTick));
        lastTick = now;
    }

    private void pump(long ms) throws InterruptedException {
        // Keeps ticking for ms of real time with 20 ms sleeps, about 75 ticks for the default of
        // 1500.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            tick();
            Thread.sleep(20);
        }
    }

    // ------------------------------------------------------------------ what the screen shows

    @SuppressWarnings("unchecked")
    private static List<View> windows() {
        try {
            // Reads WindowManagerGlobal's private list of root views by reflection; each activity,
            // dialog and floating window has one.
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object wmg = g.getMethod("getInstance").invoke(null);
            Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            List<View> out = new ArrayList<>();
            for (View v : new ArrayList<>((List<View>) f.get(wmg))) {
                // a window moved off the screen (the SDK hides its float ball so) is not shown
                WindowManager.LayoutParams lp = v.getLayoutParams() instanceof WindowManager.LayoutParams ? (WindowManager.LayoutParams) v.getLayoutParams() : null;
                boolean off = lp != null && (lp.y >= v.getResources().getDisplayMetrics().heightPixels || lp.x >= v.getResources().getDisplayMetrics().widthPixels);
                // Only visible, attached, on-screen windows are kept, in the order they were
                // added, so the last one is on top.
                if (v.getVisibility() == View.VISIBLE && v.isAttachedToWindow() && !off) {
                    out.add(v);
                }
            }
            return out;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean focusable(View root) {
        // A root without window layout params counts as focusable; otherwise FLAG_NOT_FOCUSABLE
        // excludes it.
        return !(root.getLayoutParams() instanceof WindowManager.LayoutParams)
                || (((WindowManager.LayoutParams) root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0;
    }

    private static View topFocusable() {
        // back and shot use this: the highest window that can take key focus.
        List<View> ws = windows();
        for (int i = ws.size() - 1; i >= 0; i--) {
            if (focusable(ws.get(i))) {
                return ws.get(i);
            }
        }
        throw new IllegalStateException("no window");
    }

    private String label(View root) {
        // Dialogs are checked before activities; any other window is labelled by its root class
        // and the id of its first child.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getWindow() != null && d.getWindow().peekDecorView() == root) {
                return "dialog " + d.getClass().getName();
            }
        }
        for (ActivityController<? extends Activity> ctl : stack) {
            if (ctl.get().getWindow().peekDecorView() == root) {
                return "activity " + ctl.get().getClass().getName();
            }
        }
        View first = root instanceof ViewGroup && ((ViewGroup) root).getChildCount() > 0 ? ((ViewGroup) root).getChildAt(0) : null;
        return "window " + root.getClass().getName() + (first != null && idName(first) != null ? " (" + idName(first) + ")" : "");
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            String pkg = v.getResources().getResourcePackageName(v.getId());
            // Framework ids get an android: prefix, so dump can skip them; ids with no resource
            // name print as hex.
            return ("android".equals(pkg) ? "android:" : "") + v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "0x" + Integer.toHexString(v.getId());
        }
    }

    private static String text(View v) {
        if (!(v instanceof TextView)) {
            return null;
        }
        TextView tv = (TextView) v;
        String t = tv.getText() == null ? "" : tv.getText().toString();
        // An empty field shows its hint in parentheses, and checkable views get [x] or [ ] in
        // front.
        if (t.isEmpty() && tv.getHint() != null) {
            t = "(" + tv.getHint() + ")";
        }
        return (v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") : "") + t;
    }

    private static String describe(View v) {
        String id = idName(v);
        String t = text(v);
        // Line breaks are escaped so each view takes one output line; [tap] marks views that are
        // both clickable and enabled.
        return (id == null ? "-" : id) + "  " + v.getClass().getSimpleName() + (t == null ? "" : "  \"" + t.replace("\n", "\\n") + "\"")
                + (v.isClickable() && v.isEnabled() ? "  [tap]" : "") + (v.isEnabled() ? "" : "  [disabled]");
    }

    private static void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(v);
        // Views with an app id, non-empty text or a click handler are printed; others are skipped,
        // but their children are still visited at the same depth.
        boolean show = (id != null && !id.startsWith("android:")) || (text(v) != null && !text(v).isEmpty()) || v.isClickable();
        if (show) {
            System.out.println("  ".repeat(depth) + describe(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), depth + (show ? 1 : 0));
            }
        }
    }

    /** By id name, then by text, then by text part, in the windows a person can reach (the top focusable one and those above it). */
    private static View find(String key) {
        List<View> ws = windows();
        List<View> reach = new ArrayList<>();
        for (int i = ws.size() - 1; i >= 0; i--) {
            reach.add(ws.get(i));
            if (focusable(ws.get(i))) {
                break;
            }
        }
        // Each mode runs across all reachable windows before the next is tried, so an id match
        // anywhere beats a text match in a higher window.
        for (int mode = 0; mode < 3; mode++) {
            for (View w : reach) {
                List<View> hits = new ArrayList<>();
                find(w, key, mode, hits);
                // Among the hits in one window the shortest text wins, so tap OK prefers a button
                // saying OK over a paragraph that contains it.
                hits.sort((x, y) -> String.valueOf(text(x)).length() - String.valueOf(text(y)).length());
                if (!hits.isEmpty()) {
                    return hits.get(0);
                }
            }
        }
        throw new IllegalArgumentException("nothing named or showing \"" + key + "\" on top");
    }

    private static void find(View v, String key, int mode, List<View> hits) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String t = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : null;
        // Mode 0 compares the id name, mode 1 the whole text, and mode 2 any part of the text.
        if (mode == 0 ? key.equals(idName(v)) : t != null && (mode == 1 ? t.equals(key) : t.contains(key))) {
            hits.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            find(((ViewGroup) v).getChildAt(i), key, mode, hits);
        }
    }
}
