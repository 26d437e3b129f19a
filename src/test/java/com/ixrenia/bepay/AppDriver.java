package com.ixrenia.bepay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrenia.bepay.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric as a user would: starts activities the app starts, finishes the
 * ones it finishes (handing results back), clicks and types into views by id name, presses back,
 * lets the main looper and the stub server's replies run, and draws screenshots.
 */
public class AppDriver {
    /** One stub server per test JVM, on the port that R.string.official_domain names. */
    private static StubServer server;

    public static synchronized StubServer server() throws Exception {
        if (server == null) server = StubServer.start(StubServer.DEFAULT_PORT);
        return server;
    }

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private Toast lastToast;
    public final List<String> handedOff = new ArrayList<>();

    /** Starts the manifest's launcher activity. */
    public AppDriver launch() {
        Intent i = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        push(i);
        settle(1500);
        return this;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Lets simulated time pass while the server's replies arrive, following activity starts and finishes. */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    private void follow() {
        boolean changed = true;
        while (changed) {
            changed = false;
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                if (next.getComponent() == null) {
                    handedOff.add(String.valueOf(next));
                } else {
                    push(next);
                }
                changed = true;
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                if (c.get().isFinishing()) {
                    pop(c);
                    changed = true;
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty() && !stack.peek().get().isFinishing()) stack.peek().pause().stop();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            stack.push(c);
            c.setup();
        } catch (ClassNotFoundException e) {
            handedOff.add(String.valueOf(intent));
        }
    }

    private void pop(ActivityController<? extends Activity> c) {
        boolean top = stack.peek() == c;
        Activity done = c.get();
        stack.remove(c);
        c.pause().stop().destroy();
        if (top && !stack.isEmpty()) {
            ActivityController<? extends Activity> under = stack.peek();
            try {
                shadowOf(under.get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            } catch (RuntimeException notForResult) {
                // it was not started for a result
            }
            under.restart().resume();
        }
    }

    /** Every window's root view, top-most first (dialogs, pop-ups, then activities). */
    public List<View> roots() {
        List<View> out = new ArrayList<>();
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object inst = g.getMethod("getInstance").invoke(null);
            Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            List<?> views = (List<?>) f.get(inst);
            for (Object v : views) out.add(0, (View) v);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        out.removeIf(v -> !v.isShown() || (v.getContext() instanceof Activity && v.getContext() != current()
                && !(v.getContext() instanceof android.view.ContextThemeWrapper && belongsToCurrent(v))));
        return out;
    }

    private boolean belongsToCurrent(View v) {
        android.content.Context c = v.getContext();
        while (c instanceof android.content.ContextWrapper) {
            if (c == current()) return true;
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return false;
    }

    /** The index-th shown view (0-based) with this id name, searching the top-most window first. */
    public View find(String idName, int index) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        if (id == 0) throw new IllegalArgumentException("no id named " + idName);
        List<View> hits = new ArrayList<>();
        for (View root : roots()) collect(root, id, hits);
        if (hits.size() <= index) throw new IllegalStateException("no shown view " + idName + "#" + index + " on " + current());
        return hits.get(index);
    }

    private static void collect(View v, int id, List<View> hits) {
        if (!v.isShown()) return;
        if (v.getId() == id) hits.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), id, hits);
        }
    }

    public AppDriver click(String idName) {
        return click(idName, 0);
    }

    public AppDriver click(String idName, int index) {
        View v = find(idName, index);
        if (!v.performClick()) v.callOnClick();
        settle(1200);
        return this;
    }

    public AppDriver type(String idName, String text) {
        ((EditText) find(idName, 0)).setText(text);
        settle(200);
        return this;
    }

    public AppDriver back() {
        Activity a = current();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle(800);
        return this;
    }

    /** The text of the latest toast shown since the last call, or null. */
    public String newToast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null || t == lastToast) return null;
        lastToast = t;
        return ShadowToast.getTextOfLatestToast();
    }

    /** Texts of the shown text views and fields, top-most window first. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : roots()) texts(root, out);
        return out;
    }

    private static void texts(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().toString().trim();
            if (s.isEmpty() && t instanceof EditText && t.getHint() != null) s = "[" + t.getHint() + "]";
            if (!s.isEmpty()) out.add(s);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), out);
        }
    }

    /** Draws the current screen (the activity, then its dialogs and pop-ups) into target/screenshots/name.png. */
    public File shot(String name) throws Exception {
        View decor = current().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View r = roots.get(i);
            int[] at = new int[2];
            r.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            r.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File f = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** What a person sees now, as lines. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("activity: ").append(current() == null ? "none" : current().getClass().getSimpleName()).append('\n');
        sb.append("texts: ").append(texts()).append('\n');
        String toast = newToast();
        if (toast != null) sb.append("toast: ").append(toast).append('\n');
        return sb.toString();
    }
}
