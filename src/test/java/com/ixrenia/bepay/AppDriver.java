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
        if (server == null) server = StubServer.start(Integer.getInteger("stub.port", StubServer.DEFAULT_PORT));
        return server;
    }

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private Toast lastToast;
    public final List<String> handedOff = new ArrayList<>();
    /** The last file or picture picker the app opened in another app, and the screen waiting for its answer. */
    private Intent picker;
    private Activity pickerOwner;
    /** The system permission dialog the app opened, and the screen waiting for its answer. */
    private Intent permissionAsk;
    private Activity permissionAsker;

    /**
     * Robolectric runs no services unless asked: as the system does, bound services are made when
     * first bound (onCreate, then onBind once for the intent; later binds get the same binder) and
     * destroyed when the last connection is unbound (onUnbind, onDestroy).
     */
    static {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    /** Starts the manifest's launcher activity. */
    public AppDriver launch() {
        try {
            server();
            if (server.port() != StubServer.DEFAULT_PORT) {
                // a run on another port (-Dstub.port) points the app's server setting at it
                com.ixrenia.bepay.utils.UrlContainer.OFFICIAL_CDB_DOMAIN = server.baseUrl();
                com.ixrenia.bepay.utils.UrlContainer.setOfficialApi();
            }
            PhoneStorage.install();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Intent i = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        push(i);
        settle(300);
        return this;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /**
     * Lets simulated time pass while the server's replies arrive, following activity starts and
     * finishes, until nothing is in flight for a moment (at least minMillis, at most 10 s).
     */
    public void settle(long minMillis) {
        long start = System.currentTimeMillis();
        int quiet = 0;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            frame();
            follow();
            long now = System.currentTimeMillis();
            quiet = held != null || inFlight() == 0 ? quiet + 1 : 0;
            if ((now - start >= minMillis && quiet >= 4) || now - start > 10000) break;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /**
     * What a drawn frame does for scrolling views: Robolectric draws nothing, so views that scroll
     * smoothly (a ViewPager moving to a tab, a ScrollView's smoothScrollTo) advance in computeScroll here.
     */
    private void frame() {
        for (View root : roots()) computeScroll(root);
    }

    private static void computeScroll(View v) {
        if (!v.isShown()) return;
        v.computeScroll();
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) computeScroll(g.getChildAt(i));
        }
    }

    /** Requests the app's NetRequest client has not answered yet. */
    private static int inFlight() {
        try {
            Field f = com.ixrenia.bepay.Request.NetRequest.class.getDeclaredField("okHttpClient");
            f.setAccessible(true);
            return ((okhttp3.OkHttpClient) f.get(null)).dispatcher().runningCallsCount();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void follow() {
        boolean changed = true;
        while (changed) {
            changed = false;
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                if (next.getComponent() == null) {
                    handedOff.add(next.toUri(0));
                    if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()) && permissionAsk == null) {
                        permissionAsk = next;
                        permissionAsker = current();
                    }
                    if (Intent.ACTION_GET_CONTENT.equals(next.getAction()) || Intent.ACTION_OPEN_DOCUMENT.equals(next.getAction())) {
                        picker = next;
                        pickerOwner = current();
                    }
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
            if (toSingleTask(cls, intent)) return;
            if (!stack.isEmpty() && !stack.peek().get().isFinishing()) stack.peek().pause().stop();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            stack.push(c);
            c.setup();
        } catch (ClassNotFoundException e) {
            handedOff.add(String.valueOf(intent));
        }
    }

    /**
     * As the system does for an activity the manifest declares singleTask: when one is already in
     * the stack, the activities above it close and it gets the intent (onNewIntent) instead of a
     * new instance.
     */
    private boolean toSingleTask(Class<? extends Activity> cls, Intent intent) {
        ActivityController<? extends Activity> existing = null;
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getClass() == cls && !c.get().isFinishing()) existing = c;
        }
        if (existing == null) return false;
        try {
            android.content.pm.ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(intent.getComponent(), 0);
            if (info.launchMode != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) return false;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
        while (stack.peek() != existing) {
            ActivityController<? extends Activity> above = stack.pop();
            above.get().finish();
            above.pause().stop().destroy();
        }
        existing.newIntent(intent);
        if (!existing.get().isFinishing()) existing.restart().resume();
        return true;
    }

    private void pop(ActivityController<? extends Activity> c) {
        boolean top = stack.peek() == c;
        Activity done = c.get();
        stack.remove(c);
        c.pause().stop().destroy();
        closeWindowsOf(done);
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

    /** As Android does when an activity is destroyed: removes the dialogs and pop-ups it left showing. */
    private static void closeWindowsOf(Activity done) {
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object inst = g.getMethod("getInstance").invoke(null);
            Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            for (Object o : new ArrayList<>((List<?>) f.get(inst))) {
                View v = (View) o;
                android.content.Context ctx = v.getContext();
                while (ctx instanceof android.content.ContextWrapper && ctx != done) ctx = ((android.content.ContextWrapper) ctx).getBaseContext();
                if (ctx == done) done.getWindowManager().removeViewImmediate(v);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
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
        out.removeIf(v -> !v.isShown() || (!overCurrent(v) && (belongsToAnother(v) || ofDestroyed(v))));
        return out;
    }

    /**
     * A pop-up shown over the resumed activity's window: it is on that screen whatever context
     * made it (the system places a panel by its anchor's window).
     */
    private boolean overCurrent(View root) {
        View decor = current() == null ? null : current().getWindow().peekDecorView();
        if (decor == null || root == decor || !(root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams)) return false;
        android.os.IBinder token = ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).token;
        return token != null && (token == decor.getWindowToken() || token == decor.getApplicationWindowToken());
    }

    /** A window (a dialog left showing) of an activity that is gone: the system would have removed it. */
    private static boolean ofDestroyed(View root) {
        android.content.Context ctx = root.getContext();
        while (ctx instanceof android.content.ContextWrapper) {
            if (ctx instanceof Activity) return ((Activity) ctx).isDestroyed();
            ctx = ((android.content.ContextWrapper) ctx).getBaseContext();
        }
        return false;
    }

    /** A window of an activity that is not the resumed one (its decor view, its dialogs and pop-ups). */
    private boolean belongsToAnother(View root) {
        // a window left behind by an activity that is gone (the system removes those with it)
        android.content.Context owner = root.getContext();
        while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
            owner = ((android.content.ContextWrapper) owner).getBaseContext();
        }
        if (owner instanceof Activity && (((Activity) owner).isDestroyed() || ((Activity) owner).isFinishing())) return true;
        for (ActivityController<? extends Activity> c : stack) {
            Activity a = c.get();
            if (a == current()) continue;
            if (a.getWindow().peekDecorView() == root) return true;
            android.content.Context ctx = root.getContext();
            while (ctx instanceof android.content.ContextWrapper) {
                if (ctx == a) return true;
                ctx = ((android.content.ContextWrapper) ctx).getBaseContext();
            }
        }
        return false;
    }

    /**
     * The index-th shown view (0-based) with this id name, searching the top-most window first;
     * those on the screen come before those scrolled out of it (a pager's other pages, say).
     */
    public View find(String idName, int index) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        if (id == 0) throw new IllegalArgumentException("no id named " + idName);
        List<View> hits = new ArrayList<>();
        for (View root : roots()) collect(root, id, hits);
        hits.sort(java.util.Comparator.comparing(v -> !onScreen(v)));
        if (hits.size() <= index) throw new IllegalStateException("no shown view " + idName + "#" + index + " on " + current());
        return hits.get(index);
    }

    /** Some of the view lies on the screen (not scrolled out of it, nor on a pager's other page). */
    private static boolean onScreen(View v) {
        return v.getGlobalVisibleRect(new android.graphics.Rect());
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
        press(find(idName, index));
        settle(100);
        return this;
    }

    /**
     * A finger on this view: the nearest clickable view from it up gets the click, or, in a list
     * or grid, the item it is in; a view with nothing clickable above it is clicked itself.
     */
    private static void press(View hit) {
        View v = hit;
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        if (!v.isClickable() && v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else {
            if (!v.isClickable()) v = hit;
            if (!v.performClick()) v.callOnClick();
        }
    }

    /** Clicks the first shown view whose text is this text (or the nearest clickable parent of it), as texts() lists them. */
    public AppDriver tap(String text) {
        View hit = null;
        for (View root : roots()) {
            hit = withText(root, text);
            if (hit != null) break;
        }
        if (hit == null) throw new IllegalStateException("no shown text \"" + text + "\" on " + current());
        press(hit);
        settle(100);
        return this;
    }

    private static View withText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)
                && onScreen(v)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View hit = withText(g.getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Taps into the field (it takes the focus) and types the text over what it held. */
    public AppDriver type(String idName, String text) {
        return type(idName, 0, text);
    }

    /** Types into the index-th shown field with that id, focusing it first as a tap would. */
    public AppDriver type(String idName, int index, String text) {
        EditText field = (EditText) find(idName, index);
        field.requestFocus();
        field.setText(text);
        settle(0);
        return this;
    }

    /**
     * The camera sees a QR code holding TEXT: the scan screen the app opened (IntentIntegrator's
     * capture activity) returns it as its result, as a decode would, to the screen that started it.
     */
    public AppDriver scan(String text) {
        Activity a = current();
        a.setResult(Activity.RESULT_OK, new Intent(com.google.zxing.client.android.Intents.Scan.ACTION)
                .putExtra(com.google.zxing.client.android.Intents.Scan.RESULT, text)
                .putExtra(com.google.zxing.client.android.Intents.Scan.RESULT_FORMAT, "QR_CODE"));
        a.finish();
        settle(100);
        return this;
    }

    /** Presses the keyboard's action key (search, done, ...) in a field. */
    public AppDriver enter(String idName) {
        EditText e = (EditText) find(idName, 0);
        int action = e.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
        e.onEditorAction(action == 0 ? android.view.inputmethod.EditorInfo.IME_ACTION_DONE : action);
        settle(100);
        return this;
    }

    /** The text of the QR code an image view shows. */
    public String qrText(String idName) throws Exception {
        android.graphics.drawable.Drawable dr = ((android.widget.ImageView) find(idName, 0)).getDrawable();
        Bitmap b = ((android.graphics.drawable.BitmapDrawable) dr).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        com.google.zxing.LuminanceSource src = new com.google.zxing.RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
        // the app draws the code pixel-exact, with a narrow quiet zone: read it as a pure code
        java.util.Map<com.google.zxing.DecodeHintType, Object> hints = new java.util.EnumMap<>(com.google.zxing.DecodeHintType.class);
        hints.put(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        return new com.google.zxing.qrcode.QRCodeReader()
                .decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(src)), hints).getText();
    }

    /** The text the app last put on the clipboard ("" when none). */
    public String clipboard() {
        android.content.ClipboardManager cm = (android.content.ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        android.content.ClipData clip = cm.getPrimaryClip();
        return clip == null || clip.getItemCount() == 0 ? "" : String.valueOf(clip.getItemAt(0).getText());
    }

    /**
     * Lets time pass in small steps until a view shows this text (something that comes from
     * outside the device, such as a pushed message, arrives in real time): at most 10 s.
     */
    public AppDriver await(String text) {
        long end = System.currentTimeMillis() + 10000;
        while (!texts().contains(text)) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException("\"" + text + "\" did not show:\n" + describe());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return this;
    }

    /** Pulls up at the end of the list in that (shown) refresh layout, for its next page. */
    public AppDriver loadMore(String idName) {
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) find(idName, 0)).autoLoadMore();
        settle(1000);
        return this;
    }

    /** Pulls down on that (shown) refresh layout, to load the list again from its first page. */
    public AppDriver refresh(String idName) {
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) find(idName, 0)).autoRefresh();
        settle(1000);
        return this;
    }

    /** Takes the steps with the server out of reach (nothing listens on port 1), so the app's requests fail. */
    public AppDriver offline(Runnable steps) {
        return at("http://127.0.0.1:1", steps);
    }

    /** Takes the steps with the app's server address pointed at SERVER, then points it back. */
    private AppDriver at(String server, Runnable steps) {
        String online = com.ixrenia.bepay.utils.UrlContainer.CDB_DOMAIN;
        com.ixrenia.bepay.utils.UrlContainer.CDB_DOMAIN = server;
        try {
            steps.run();
        } finally {
            com.ixrenia.bepay.utils.UrlContainer.CDB_DOMAIN = online;
        }
        return this;
    }

    /** Connections the server holds unanswered while {@link #stalled} runs its steps (null otherwise). */
    private List<java.net.Socket> held;

    /**
     * Takes the steps while the server takes requests but does not answer them; after the steps
     * it drops them, so the requests fail then (a network failure that arrives late).
     */
    public AppDriver stalled(Runnable steps) throws java.io.IOException {
        held = java.util.Collections.synchronizedList(new ArrayList<>());
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0)) {
            new Thread(() -> {
                try {
                    while (true) held.add(silent.accept());
                } catch (java.io.IOException closed) {
                    // the steps are over
                }
            }).start();
            at("http://127.0.0.1:" + silent.getLocalPort(), steps);
        } finally {
            for (java.net.Socket s : held) s.close();
            held = null;
        }
        settle(1000);
        return this;
    }

    /** The system re-creates the shown screen (as after a configuration change), with its saved state. */
    public AppDriver recreate() {
        stack.peek().recreate();
        settle(1000);
        return this;
    }

    /** Presses back: the top-most window gets it (a dialog or pop-up closes before its activity). */
    public AppDriver back() {
        Activity a = current();
        List<View> roots = roots();
        View top = roots.isEmpty() ? null : roots.get(0);
        if (top != null && top != a.getWindow().peekDecorView()) {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            settle(100);
            return this;
        }
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle(100);
        return this;
    }

    /** The user taps "Allow" in the system's permission dialog the app opened (none opens when already allowed). */
    public AppDriver allow() {
        if (permissionAsk == null) return this;
        String[] names = permissionAsk.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]); // all PERMISSION_GRANTED (0)
        Intent asked = permissionAsk;
        permissionAsk = null;
        shadowOf(permissionAsker).receiveResult(asked, Activity.RESULT_OK, answer);
        settle(100);
        return this;
    }

    /** Puts a picture into the phone's gallery (its media store), as one taken or saved on the phone. */
    public AppDriver photo(File f) {
        PhoneStorage.add(f);
        return this;
    }

    /** The file picker the app opened answers with this file, by its content URI on the phone. */
    public AppDriver pick(File f) {
        if (picker == null) throw new IllegalStateException("no file picker is open on " + current());
        android.net.Uri uri = PhoneStorage.add(f);
        shadowOf(pickerOwner).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        picker = null;
        settle(100);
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
        if (v instanceof TextView && onScreen(v)) {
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
            if (r != decor && at[0] == 0 && at[1] == 0 && r.getLayoutParams() instanceof android.view.WindowManager.LayoutParams) {
                // Robolectric lays no window out on the screen: place a dialog or pop-up as its gravity asks
                android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) r.getLayoutParams();
                int gravity = lp.gravity == 0 ? android.view.Gravity.CENTER : lp.gravity;
                android.graphics.Rect out = new android.graphics.Rect();
                android.view.Gravity.apply(gravity, r.getWidth(), r.getHeight(), new android.graphics.Rect(0, 0, b.getWidth(), b.getHeight()), lp.x, lp.y, out);
                at[0] = out.left;
                at[1] = out.top;
            }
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
