package com.dalvafen.eseecloud30;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chenenyu.router.Router;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host that ./start runs: Robolectric starts the Application and the launcher, then this reads
 * commands from standard input (README) and follows started and finished activities as a phone
 * would, on a phone-sized screen that turns when the top activity asks for the other orientation.
 * No app logic lives here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-port")
public class AppShell {

    /**
     * The activities in start order, so the top one is last.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Intent launcher;
    /** The screen orientation each activity last had. */
    private final Map<ActivityController<? extends Activity>, Integer> shownIn = new HashMap<>();
    /** The app's permission request that awaits allow or deny, and the activity that made it. */
    private ShadowActivity.IntentForResult asked;
    private Activity askedBy;
    /** How many of the shown toasts have been printed. */
    private int toastsPrinted;

    public static void main(String[] args) {
        // Run through JUnit so that Robolectric builds the app's environment. The exit code is 0
        // only if the session ended without failure.
        Result result = new JUnitCore().run(AppShell.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first launcher activity of the package opens the app.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(app, info.activityInfo.name);
        open(launcher);
        settle();
        toasts();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // One command per line until end of input or "quit"; blank lines are skipped.
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            // At most 3 parts: the command, its first word, and the rest kept whole, so a target
            // like "tap Sign in" keeps its space.
            String[] words = line.split("\\s+", 3);
            try {
                if (!command(words)) {
                    return;
                }
                settle();
                // Turning can change which activity is on top, so turns and settling repeat until
                // the orientation holds.
                while (turn()) {
                    settle();
                }
                toasts();
            } catch (Exception | Error e) {
                System.out.println("error: " + e);
            }
            System.out.flush();
        }
    }

    private boolean command(String[] w) throws Exception {
        switch (w[0]) {
            case "quit":
                return false;
            case "show":
                show();
                break;
            case "tap":
                // "tap NAME N" first tries the Nth match. Otherwise the whole rest is taken as a
                // text, so "tap OK 2" falls back to the text "OK 2".
                String target = w.length > 2 ? w[1] + " " + w[2] : w[1];
                View view = w.length > 2 && w[2].matches("\\d+") ? find(w[1], Integer.parseInt(w[2])) : null;
                view = view != null ? view : find(target);
                if (view == null) {
                    System.out.println("no view " + target);
                } else {
                    // As a finger would: the click goes to the clickable view around the one shown.
                    while (!view.isClickable() && view.getParent() instanceof View) {
                        view = (View) view.getParent();
                    }
                    view.performClick();
                }
                break;
            case "type":
                // type ID|"TEXT" [N] TEXT: a quoted target is a shown text; N, when text follows it,
                // takes the Nth such field.
                String rest = w.length > 2 ? w[1] + " " + w[2] : w[1];
                // A quote without its closing quote counts as unquoted.
                int quote = rest.startsWith("\"") ? rest.indexOf('"', 1) : -1;
                String field = quote > 0 ? rest.substring(1, quote) : rest.split(" ", 2)[0];
                rest = rest.substring(quote > 0 ? quote + 1 : field.length()).trim();
                String[] nth = rest.split(" ", 2);
                // A number counts as N only when text follows it, so "type age 42" types 42 into
                // the first match.
                boolean counted = nth.length == 2 && nth[0].matches("\\d+");
                View edit = counted ? find(field, Integer.parseInt(nth[0])) : find(field);
                if (edit instanceof TextView) {
                    ((TextView) edit).setText(counted ? nth[1] : rest);
                } else {
                    System.out.println("no text view " + field);
                }
                break;
            case "back":
                List<View> windows = windows();
                if (windows.isEmpty()) {
                    top().onBackPressed();
                } else {
                    // The topmost dialog or popup takes the key, as on a phone.
                    View window = windows.get(windows.size() - 1);
                    // A back key is a down followed by an up; both are sent.
                    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                break;
            case "allow":
            case "deny":
                answer(w[0].equals("allow"));
                break;
            case "drag":
                // drag ID X0 Y0 X1 Y1 [MS]: points in dp from the view's corner, 300 ms when no
                // time is given.
                String[] at = w.length > 2 ? w[2].split("\\s+") : new String[0];
                View dragged = find(w[1]);
                if (dragged == null || at.length < 4) {
                    System.out.println("no view " + w[1] + " or points");
                } else {
                    float[] p = new float[4];
                    for (int i = 0; i < 4; i++) {
                        p[i] = Float.parseFloat(at[i]);
                    }
                    drag(dragged, p, at.length > 4 ? Long.parseLong(at[4]) : 300);
                }
                break;
            case "scroll":
                View list = find(w[1]);
                if (list instanceof AbsListView) {
                    ((AbsListView) list).scrollListBy(list.getHeight());
                } else if (list != null) {
                    list.scrollBy(0, list.getHeight());
                } else {
                    System.out.println("no view " + w[1]);
                }
                break;
            case "route":
                Router.Request request = Router.build(w[1]);
                if (w.length > 2) {
                    for (String pair : w[2].split("\\s+")) {
                        String[] kv = pair.split("=", 2);
                        // A pair without "=" gives an empty value.
                        request.with(kv[0], value(kv.length > 1 ? kv[1] : ""));
                    }
                }
                request.go(top());
                break;
            case "start":
                // As the system starts a screen: an explicit Intent with the extras given.
                Intent intent = new Intent().setClassName(top(), w[1]);
                if (w.length > 2) {
                    for (String pair : w[2].split("\\s+")) {
                        String[] kv = pair.split("=", 2);
                        Object value = value(kv.length > 1 ? kv[1] : "");
                        if (value instanceof Integer) {
                            // The casts pick the int, long and boolean putExtra overloads, so the
                            // screen's typed getters find the extras.
                            intent.putExtra(kv[0], (int) (Integer) value);
                        } else if (value instanceof Long) {
                            intent.putExtra(kv[0], (long) (Long) value);
                        } else if (value instanceof Boolean) {
                            intent.putExtra(kv[0], (boolean) (Boolean) value);
                        } else {
                            intent.putExtra(kv[0], (String) value);
                        }
                    }
                }
                top().startActivity(intent);
                break;
            case "wait":
                pass(Long.parseLong(w[1]));
                break;
            case "shot":
                View decor = top().getWindow().getDecorView();
                // createBitmap throws on a zero width or height, as an unlaid decor view has, so
                // each side is at least 1.
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
                try (OutputStream out = new FileOutputStream(w[1])) {
                    // PNG is lossless, so the quality of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("saved " + w[1]);
                break;
            default:
                System.out.println("unknown command " + w[0]);
        }
        return true;
    }

    /** Lets time pass in real time and on the main looper's clock, in steps of at most 50 ms. */
    private static void pass(long ms) throws InterruptedException {
        // Real sleep lets background threads run, while the looper's clock advances by the same
        // step.
        long end = SystemClock.uptimeMillis() + ms;
        for (long now = SystemClock.uptimeMillis(); now < end; now = SystemClock.uptimeMillis()) {
            long step = Math.min(end - now, 50);
            Thread.sleep(step);
            ShadowSystemClock.advanceBy(Duration.ofMillis(step));
            runUntil(now + step);
        }
    }

    /**
     * Runs the main looper's due tasks until none is due or its clock has passed until. Each drawn
     * frame moves the clock on, so an endless animation stops there.
     */
    private static void runUntil(long until) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Tasks posted for after the step's end wait for the next step.
        while (!looper.isIdle() && SystemClock.uptimeMillis() <= until) {
            looper.runOneTask();
        }
    }

    /**
     * A finger pressed at (p[0], p[1]) dp from the view's top-left corner, moved to (p[2], p[3]) in
     * steps over ms milliseconds and lifted there, given to the view as the screen's touch events.
     */
    private static void drag(View view, float[] p, long ms) throws InterruptedException {
        float dp = view.getResources().getDisplayMetrics().density;
        int[] origin = new int[2];
        view.getLocationOnScreen(origin);
        long down = SystemClock.uptimeMillis();
        int steps = 10;
        // Twelve events: DOWN at the start, ten MOVEs (the last one reaches the end point) and an
        // UP there, since f is capped at 1.
        for (int i = 0; i <= steps + 1; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.min(i, steps) / (float) steps;
            float x = (p[0] + (p[2] - p[0]) * f) * dp;
            float y = (p[1] + (p[3] - p[1]) * f) * dp;
            // Built from screen coordinates, then shifted to the view's own coordinates, which
            // dispatching to the view expects.
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, origin[0] + x, origin[1] + y, 0);
            event.offsetLocation(-origin[0], -origin[1]);
            view.dispatchTouchEvent(event);
            event.recycle();
            // Ten pauses of ms / 10, e.g. 30 ms each for 300 ms; none after the last move.
            if (i < steps) {
                pass(ms / steps);
            }
        }
    }

    /** Answers the app's pending permission request as the system's prompt would. */
    private void answer(boolean allow) {
        if (asked == null) {
            System.out.println("no permission asked");
            return;
        }
        String[] names = asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Every permission asked gets the same answer.
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            // Granted in the application too, so later permission checks see it.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // Delivered the way the system's permission prompt returns, so the asking activity gets
        // its permission result.
        shadowOf(askedBy).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK, data);
        // Cleared, so a second answer finds nothing pending.
        asked = null;
    }

    /** A whole number as int, or as long (times in ms) when it does not fit an int. */
    private static Object value(String text) {
        // 19 digits can still overflow a long (e.g. 9999999999999999999); such a number stays
        // text.
        if (text.matches("-?\\d{1,19}")) {
            try {
                long number = Long.parseLong(text);
                // e.g. 3000000000 exceeds an int and stays a Long.
                if (number >= Integer.MIN_VALUE && number <= Integer.MAX_VALUE) {
                    return (int) number;
                }
                return number;
            } catch (NumberFormatException e) {
                return text;
            }
        }
        // Only lower-case true and false become booleans.
        if (text.equals("true") || text.equals("false")) {
            return Boolean.valueOf(text);
        }
        return text;
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * Turns the screen as a phone does when the top activity asks for a fixed orientation other than
     * the screen's, and hands the screen's configuration to a top activity that does not have it yet.
     * @return whether the top activity's configuration changed
     */
    private boolean turn() {
        ActivityController<? extends Activity> controller = stack.get(stack.size() - 1);
        int asked = controller.get().getRequestedOrientation();
        int screen = screenOrientation();
        if (ActivityInfo.isFixedOrientationLandscape(asked) && screen != Configuration.ORIENTATION_LANDSCAPE) {
            // "+" changes only the orientation of the current qualifiers, keeping the phone's
            // size.
            RuntimeEnvironment.setQualifiers("+land");
        } else if (ActivityInfo.isFixedOrientationPortrait(asked) && screen != Configuration.ORIENTATION_PORTRAIT) {
            RuntimeEnvironment.setQualifiers("+port");
        }
        screen = screenOrientation();
        // Only a change from the orientation recorded for this activity is a turn; open records it
        // on start.
        Integer shown = shownIn.put(controller, screen);
        if (shown == null || shown == screen) {
            return false;
        }
        System.out.println("screen turned to " + (screen == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait"));
        // Hands the new configuration to the activity, which may recreate it.
        controller.configurationChange();
        return true;
    }

    private static int screenOrientation() {
        return RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation;
    }

    /** Prints the text of each toast shown since the last print. */
    private void toasts() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // The count keeps each toast from being printed twice.
        for (; toastsPrinted < shown.size(); toastsPrinted++) {
            // The toast's text is read from its shadow.
            Object text = ReflectionHelpers.getField(Shadow.extract(shown.get(toastsPrinted)), "text");
            System.out.println("toast " + text);
        }
    }

    /** Idles the main looper and follows activity starts and finishes until nothing changes. */
    private void settle() {
        Application app = RuntimeEnvironment.getApplication();
        boolean changed = true;
        while (changed) {
            // Frames of up to a second: layouts and short transitions end, an endless animation waits.
            runUntil(SystemClock.uptimeMillis() + 1000);
            changed = false;
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
                // A permission request opens no activity. It waits for allow or deny, and a later
                // request replaces an unanswered one.
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())) {
                    asked = started;
                    askedBy = top();
                    System.out.println("permission asked: " + String.join(" ",
                            started.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
                    continue;
                }
                open(started.intent);
                changed = true;
            }
            // Walked from the top down, so removing an entry does not shift those still to check.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = stack.get(i);
                if (controller.get().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i);
                    shownIn.remove(controller);
                    controller.pause().stop().destroy();
                    if (wasTop && !stack.isEmpty()) {
                        // Only when the top activity finished does the one below come back. It was
                        // stopped, so it is restarted.
                        stack.get(stack.size() - 1).restart().start().resume();
                    }
                    changed = true;
                }
            }
            if (stack.isEmpty()) {
                // The last activity closed: as the user would, start the app again from its icon.
                System.out.println("app closed; started again from the launcher");
                open(launcher);
                changed = true;
            }
        }
    }

    private void open(Intent intent) {
        // Intents without a component are not resolved here.
        if (intent.getComponent() == null) {
            System.out.println("no activity for " + intent);
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("no activity class " + intent.getComponent().getClassName());
            return;
        }
        // CLEAR_TOP: the first activity of that class and everything above it are finished; the
        // loop in settle removes them. A new instance is still opened.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (ActivityController<? extends Activity> c : stack) {
                if (c.get().getClass() == cls) {
                    for (int i = stack.indexOf(c); i < stack.size(); i++) {
                        stack.get(i).get().finish();
                    }
                    break;
                }
            }
        }
        if (!stack.isEmpty()) {
            // The old top is paused before the new activity is created, as on a phone.
            stack.get(stack.size() - 1).pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(controller);
        // Recorded before setup, so an orientation the new activity asks for counts as a turn.
        shownIn.put(controller, screenOrientation());
        controller.setup();
        // Those below are stopped only once the new top is up; finishing ones are left to settle.
        for (int i = 0; i < stack.size() - 1; i++) {
            if (!stack.get(i).get().isFinishing()) {
                stack.get(i).stop();
            }
        }
    }

    private void show() {
        Activity activity = top();
        System.out.println("activity " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), activity);
        for (View window : windows()) {
            System.out.println("window");
            print(window, activity);
        }
    }

    /** The shown windows opened over the top activity (dialogs, bottom sheets, popups), topmost last. */
    private List<View> windows() {
        View decor = top().getWindow().getDecorView();
        List<View> over = new ArrayList<>();
        boolean above = false;
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root == decor) {
                above = true;
            } else if (above && root.getVisibility() == View.VISIBLE) {
                over.add(root);
            }
        }
        return over;
    }

    private void print(View view, Activity activity) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view, activity);
        CharSequence text = text(view);
        if (id != null || (text != null && text.length() > 0)) {
            System.out.println("  " + (id == null ? "-" : id) + " " + view.getClass().getSimpleName()
                    + (text == null ? "" : " \"" + text + "\""));
        }
        for (View child : children(view)) {
            print(child, activity);
        }
    }

    private static String idName(View view, Activity activity) {
        // Only app resource ids (package byte 0x7f) have a name to show; framework and generated
        // ids get none.
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) != 0x7f) {
            return null;
        }
        try {
            return activity.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A shown view by id name, else by its text: in the topmost window over the activity first. */
    private View find(String target) {
        Activity activity = top();
        List<View> roots = windows();
        // Topmost window first, the activity's own view last.
        Collections.reverse(roots);
        roots.add(activity.getWindow().getDecorView());
        for (View root : roots) {
            List<View> views = new ArrayList<>();
            collect(root, views);
            List<View> found = matches(views, target, activity);
            if (!found.isEmpty()) {
                // The first match in the topmost root that has any match wins.
                return found.get(0);
            }
        }
        return null;
    }

    /** The Nth (from 1) shown view with that id name, else with that text, counted in show's order. */
    private View find(String target, int nth) {
        Activity activity = top();
        List<View> views = new ArrayList<>();
        // Counted as show prints: the activity first, then the windows from bottom to top.
        collect(activity.getWindow().getDecorView(), views);
        for (View window : windows()) {
            collect(window, views);
        }
        List<View> found = matches(views, target, activity);
        // N out of range gives null, so the caller can fall back.
        return nth >= 1 && nth <= found.size() ? found.get(nth - 1) : null;
    }

    /** Those of the views with that id name, else those with that text, in their order. */
    private static List<View> matches(List<View> views, String target, Activity activity) {
        List<View> byId = new ArrayList<>();
        List<View> byText = new ArrayList<>();
        for (View v : views) {
            if (target.equals(idName(v, activity))) {
                byId.add(v);
            } else if (v instanceof TextView && target.contentEquals(text(v))) {
                byText.add(v);
            }
        }
        // A view with that id name wins over a text match anywhere in the same root.
        return byId.isEmpty() ? byText : byId;
    }

    /** A view's text; an empty text field without id shows its hint instead. */
    private static CharSequence text(View view) {
        if (!(view instanceof TextView)) {
            return null;
        }
        TextView field = (TextView) view;
        // Only an empty EditText without an app id shows its hint, so a field that has no name can
        // be found by its hint.
        boolean bare = view instanceof EditText && (view.getId() >>> 24) != 0x7f && field.length() == 0;
        return bare && field.getHint() != null ? field.getHint() : field.getText();
    }

    private static void collect(View view, List<View> out) {
        // isShown also checks the parents, so hidden subtrees are skipped whole.
        if (!view.isShown()) {
            return;
        }
        out.add(view);
        for (View child : children(view)) {
            collect(child, out);
        }
    }

    /** A view's children in drawing order; a list's items in the list's own order, however laid out. */
    private static List<View> children(View view) {
        List<View> children = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                children.add(group.getChildAt(i));
            }
        }
        if (view instanceof RecyclerView) {
            // Child views need not be in adapter order, e.g. in a reversed layout; sorting by
            // adapter position puts the items in list order.
            children.sort(Comparator.comparingInt(((RecyclerView) view)::getChildAdapterPosition));
        }
        return children;
    }
}
