package com.dalvafen.eseecloud30;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host that ./start runs: Robolectric starts the Application and the launcher, then this reads
 * commands from standard input (README) and follows started and finished activities as a phone
 * would. No app logic lives here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppShell {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Intent launcher;

    public static void main(String[] args) {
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
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(app, info.activityInfo.name);
        open(launcher);
        settle();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            String[] words = line.split("\\s+", 3);
            try {
                if (!command(words)) {
                    return;
                }
                settle();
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
                String target = w.length > 2 ? w[1] + " " + w[2] : w[1];
                View view = find(target);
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
                View edit = find(w[1]);
                if (edit instanceof TextView) {
                    ((TextView) edit).setText(w.length > 2 ? w[2] : "");
                } else {
                    System.out.println("no text view " + w[1]);
                }
                break;
            case "back":
                top().onBackPressed();
                break;
            case "route":
                Router.Request request = Router.build(w[1]);
                if (w.length > 2) {
                    for (String pair : w[2].split("\\s+")) {
                        String[] kv = pair.split("=", 2);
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
                long left = Long.parseLong(w[1]);
                while (left > 0) {
                    long step = Math.min(left, 50);
                    Thread.sleep(step);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
                    left -= step;
                }
                break;
            case "shot":
                View decor = top().getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
                try (OutputStream out = new FileOutputStream(w[1])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("saved " + w[1]);
                break;
            default:
                System.out.println("unknown command " + w[0]);
        }
        return true;
    }

    /** A whole number as int, or as long (times in ms) when it does not fit an int. */
    private static Object value(String text) {
        if (text.matches("-?\\d{1,19}")) {
            try {
                long number = Long.parseLong(text);
                if (number >= Integer.MIN_VALUE && number <= Integer.MAX_VALUE) {
                    return (int) number;
                }
                return number;
            } catch (NumberFormatException e) {
                return text;
            }
        }
        if (text.equals("true") || text.equals("false")) {
            return Boolean.valueOf(text);
        }
        return text;
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Idles the main looper and follows activity starts and finishes until nothing changes. */
    private void settle() {
        Application app = RuntimeEnvironment.getApplication();
        boolean changed = true;
        while (changed) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
                open(started.intent);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = stack.get(i);
                if (controller.get().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i);
                    controller.pause().stop().destroy();
                    if (wasTop && !stack.isEmpty()) {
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
            stack.get(stack.size() - 1).pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(controller);
        controller.setup();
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
    }

    private void print(View view, Activity activity) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view, activity);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (id != null || (text != null && text.length() > 0)) {
            System.out.println("  " + (id == null ? "-" : id) + " " + view.getClass().getSimpleName()
                    + (text == null ? "" : " \"" + text + "\""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), activity);
            }
        }
    }

    private static String idName(View view, Activity activity) {
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) != 0x7f) {
            return null;
        }
        try {
            return activity.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A shown view by id name, else by its text. */
    private View find(String target) {
        Activity activity = top();
        List<View> all = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), all);
        for (View v : all) {
            if (target.equals(idName(v, activity))) {
                return v;
            }
        }
        for (View v : all) {
            if (v instanceof TextView && target.contentEquals(((TextView) v).getText())) {
                return v;
            }
        }
        return null;
    }

    private static void collect(View view, List<View> out) {
        if (!view.isShown()) {
            return;
        }
        out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
