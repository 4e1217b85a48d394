package com.solveren.consumer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.netty.ChannelManage;
import com.normelin.royal.chat.news.ChatService;
import com.normelin.royal.chat.utils.NettyUtil;
import com.normelin.royal_home.R;
import com.solveren.core.base.ConsumerApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app as Android would under Robolectric: starts the launcher from the manifest, follows
 * the screens the app itself opens, and writes what each shows (a PNG and its visible texts).
 */
public final class Screens {

    private final File dir;
    private int count;

    public Screens(String name) {
        dir = new File("target/start/" + name);
        dir.mkdirs();
    }

    /** The manifest's MAIN/LAUNCHER activity, created and resumed. */
    public Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Creates and resumes the activity an intent names (an implicit intent is resolved first). */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(300);
        return activity;
    }

    /** Lets the main looper and the app's background work run for about ms milliseconds. */
    public static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Waits, running the main looper, until a request whose path ends with pathSuffix reached the
     * stand-in (looked for once more when the time is up); null when none came. (Blocking the test thread instead would stop the main looper.)
     */
    public static BackendStandIn.Received awaitRequest(String pathSuffix, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            BackendStandIn.Received r = BackendStandIn.lastRequest(pathSuffix);
            if (r != null) {
                return r;
            }
            settle(100);
        }
        return BackendStandIn.lastRequest(pathSuffix);
    }

    /** Waits, running the main looper, for an upload (a PUT to the object store) to reach the stand-in; the last one, or null. */
    public static BackendStandIn.Received awaitUpload() throws InterruptedException {
        BackendStandIn.Received put = null;
        for (int i = 0; i < 50 && put == null; i++) {
            settle(100);
            for (BackendStandIn.Received r : BackendStandIn.requests()) {
                if ("PUT".equals(r.method) && r.host.endsWith(".aliyuncs.com")) put = r;
            }
        }
        return put;
    }

    /** Waits until the activity starts another one, and starts it; null when none came. */
    public Activity follow(Activity from, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return start(next);
            }
            settle(100);
        }
        return null;
    }

    /** Recreates the activity as a configuration change does, and returns the new one once it has settled. */
    public static Activity recreated(Activity old) throws Exception {
        final Activity[] made = new Activity[1];
        Application.ActivityLifecycleCallbacks watch = new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle saved) { made[0] = activity; }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        };
        old.getApplication().registerActivityLifecycleCallbacks(watch);
        old.recreate();
        Screens.settle(1000);
        old.getApplication().unregisterActivityLifecycleCallbacks(watch);
        assertNotNull(made[0]);
        return made[0];
    }

    /**
     * What the app's gallery (PhotoChooseActivity) hands back when the user picks one new photo of
     * that name: its paths with the originals (SystemSelectPhoto) when the caller asks for them, else the path.
     */
    public static Intent galleryPick(String name, boolean withOriginal) throws IOException {
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(80, 60, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", picked);
        if (!withOriginal) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(picked.getAbsolutePath());
            return new Intent().putStringArrayListExtra("key_back_data", paths);
        }
        com.alrevex.bean.medias.SystemSelectPhoto photo = new com.alrevex.bean.medias.SystemSelectPhoto();
        photo.originalPath = photo.compressPath = picked.getAbsolutePath();
        ArrayList<com.alrevex.bean.medias.SystemSelectPhoto> photos = new ArrayList<>();
        photos.add(photo);
        return new Intent().putExtra("key_back_data", photos);
    }

    /** Hands the result of a screen that finished back to the screen that started it with the intent asked. */
    public static void back(Activity from, Intent asked, Activity done) {
        if (!done.isFinishing()) {
            throw new AssertionError(done + " did not finish");
        }
        shadowOf(from).receiveResult(asked, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /**
     * Taps what a user sees: the shown text, by the nearest view around it that takes a click (as a
     * finger on that text would). Fails when no such text shows or nothing around it takes a tap.
     */
    public static void tap(View root, String text) {
        TextView shown = shownText(root, text);
        if (shown == null) {
            throw new AssertionError("no \"" + text + "\" on the screen");
        }
        for (View v = shown; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable() && (v.hasOnClickListeners() || v instanceof android.widget.CompoundButton)) {
                tap(v);
                return;
            }
        }
        throw new AssertionError("\"" + text + "\" shows, but nothing around it takes a tap");
    }

    /**
     * Taps the view as a finger does: scrolls the ScrollView or list around it to it, fails unless it
     * shows (it and every parent visible), has width and height, lies inside its window and is enabled,
     * then clicks it.
     */
    public static void tap(View view) {
        assertTrue(describe(reach(view)) + " is disabled: a finger's tap does nothing", view.isEnabled());
        view.performClick();
        idle();
    }

    /** Presses the view long, as a finger does (checked as tap does); a list row's long press reaches the list's listener. */
    public static void longPress(View view) {
        reach(view).performLongClick();
        idle();
    }

    /** Taps the row at that position of a list or grid, scrolled to it first, as a finger on the row. */
    public static void tapRow(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        idle();
    }

    /** Presses the row at that position of a list or grid long, scrolled to it first. */
    public static void longPressRow(AdapterView<?> list, int position) {
        longPress(row(list, position));
    }

    /** Taps the row at that position of a RecyclerView, scrolled to it first. */
    public static void tapRow(android.support.v7.widget.RecyclerView list, int position) {
        tap(recyclerRow(list, position));
    }

    /** The shown row at that position of a RecyclerView (scrolled to it), to tap a view inside it. */
    public static View recyclerRow(android.support.v7.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position + " of the list is not laid out", row);
        return reach(row);
    }

    /** The shown row at that position of a list or grid (scrolled to it), to tap a view inside it. */
    public static View row(AdapterView<?> list, int position) {
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            idle();
        }
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row " + position + " of the list is not laid out", row);
        return reach(row);
    }

    /** Taps a dialog's button (DialogInterface.BUTTON_POSITIVE, _NEGATIVE, _NEUTRAL). */
    public static void tapButton(Dialog dialog, int which) {
        tap(dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(which)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(which));
    }

    /**
     * Drags a picker wheel (seven rows shown) up by that many rows and holds still before lifting, so it
     * settles on that row instead of flinging on, as a finger picks a later item; checked as tap does.
     */
    public static void dragWheel(View wheel, int rows) {
        reach(wheel);
        float x = wheel.getWidth() / 2f, from = wheel.getHeight() / 2f, to = from - rows * wheel.getHeight() / 7f;
        long t = android.os.SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_MOVE, x, to, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1500, android.view.MotionEvent.ACTION_MOVE, x, to, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1600, android.view.MotionEvent.ACTION_UP, x, to, 0));
        idle();
    }

    /** A finger's swipe to the next page of a pager: dragged right to left across most of its width, then drawn. */
    public static void swipe(View pager) throws InterruptedException {
        reach(pager);
        float y = pager.getHeight() / 2f, from = pager.getWidth() * 0.9f, to = pager.getWidth() * 0.1f;
        long t = android.os.SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 100, android.view.MotionEvent.ACTION_MOVE, from + (to - from) * i / 8, y, 0));
        }
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 900, android.view.MotionEvent.ACTION_UP, to, y, 0));
        drawFrames(pager.getRootView(), 40);
    }

    /** A finger's drag up from a pull view's bottom, as far as it asks to load the next page, then let go; checked as tap does. */
    public static void pullUp(View view) {
        reach(view);
        long down = android.os.SystemClock.uptimeMillis();
        int x = view.getWidth() / 2, y = view.getHeight() - 10;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            y -= 60;
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 20 * i, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 240, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Places a dialog's window as a phone's window manager does, which Robolectric's doesn't: a window
     * the code puts a screen's height down (the idiom for "at the bottom") is kept at the screen's bottom,
     * and one that asks FILL_HORIZONTAL gets the screen's width. Robolectric leaves the first below the
     * screen and the second at its content's width, so their views would get no room.
     */
    public static void keepOnScreen(Dialog dialog) {
        android.view.WindowManager.LayoutParams at = dialog.getWindow().getAttributes();
        if (at.y >= dialog.getContext().getResources().getDisplayMetrics().heightPixels) {
            at.y = 0;
            at.gravity = android.view.Gravity.BOTTOM;
        }
        if ((at.gravity & android.view.Gravity.FILL_HORIZONTAL) == android.view.Gravity.FILL_HORIZONTAL) {
            at.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        dialog.getWindow().setAttributes(at);
        idle();
    }

    /**
     * Draws frames of the window, as the display does, with the looper running between them: a pager's
     * smooth scroll moves only as frames are drawn, and Robolectric draws none by itself.
     */
    public static void drawFrames(View window, int frames) throws InterruptedException {
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(window.getWidth(), 1), Math.max(window.getHeight(), 1), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < frames; i++) {
            settle(50);
            window.draw(canvas);
        }
    }

    /**
     * Brings the view into sight as a finger would find it: every ScrollView around it scrolls to it;
     * then fails unless it shows, has width and height, and lies inside its window.
     */
    public static View reach(View view) {
        assertNotNull("no such view on the screen", view);
        idle();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle();
        String name = describe(view);
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " has no room: " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
        Rect seen = new Rect();
        assertTrue(name + " lies outside the window", view.getGlobalVisibleRect(seen) && !seen.isEmpty());
        return view;
    }

    private static String describe(View view) {
        String name = view.getClass().getSimpleName();
        if (view.getId() > 0) {
            try {
                name += " " + view.getResources().getResourceEntryName(view.getId());
            } catch (android.content.res.Resources.NotFoundException e) {
                // an id made in code
            }
        }
        return view instanceof TextView ? name + " \"" + ((TextView) view).getText() + "\"" : name;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView shownText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A stand-in member (password abc123) whose session, the login token and user id, the app holds. */
    public static BackendStandIn.Member loggedIn(String phone) {
        BackendStandIn.Member m = BackendStandIn.addMemberWithPassword(phone, "abc123");
        ConsumerApplication.setToken(BackendStandIn.loginToken(phone));
        ConsumerApplication.setUserId(m.userId);
        return m;
    }

    /** Runs, as Android would, the next service of that class the app asked to start (skipping others asked before it). */
    public static void runStartedService(Class<? extends android.app.Service> type) {
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!type.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        Robolectric.buildService(type, service).create().startCommand(0, 1);
    }

    /** Stops the chat service and closes its socket, its netty group and its database after a chat test. */
    public static void stopChat() {
        ChatService.stopService();
        ChannelManage.getInstance().closeChannel();
        NettyUtil.getInstance().closeGroup();
        ChatDBUtils.setNullChatDB();
    }

    /** The takeaway merchant centre as the login opens it, its management tab, and the screen its function cell of that label opens. */
    public Activity merchantCell(String label) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityJumpManager.toTakeawayMerChantCenter(host);
        Activity centre = follow(host, 3000);
        tap(centre.findViewById(R.id.rb_management));
        settle(500);
        tapCell(centre, label);
        return follow(centre, 3000);
    }

    /** Taps the cell of that label in the merchant centre's function grid (its management tab). */
    public static void tapCell(Activity centre, String label) {
        AdapterView<?> grid = (AdapterView<?>) centre.findViewById(R.id.gv_function);
        for (int cell = 0; cell < grid.getAdapter().getCount(); cell++) {
            if (label.equals(((TextView) row(grid, cell).findViewById(R.id.text)).getText().toString())) {
                tapRow(grid, cell);
                return;
            }
        }
        throw new AssertionError("no " + label + " cell");
    }

    /** The resource id of that name. */
    public static int id(String name) {
        Context c = RuntimeEnvironment.getApplication();
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }

    /** The text of the TextView with that id. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of a view that the screen really shows (laid out with room on the screen). */
    public static String shown(Activity a, int id) {
        TextView view = (TextView) a.findViewById(id);
        assertTrue(view.getGlobalVisibleRect(new Rect()));
        return view.getText().toString();
    }

    /** Every TextView's text in the tree, shown or not. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** The view with that id that has a click listener (generated layouts repeat some ids). */
    public static View clickable(View v, int id) {
        if (v.getId() == id && v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = clickable(((ViewGroup) v).getChildAt(i), id);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Taps the view and returns the screen it opens. */
    public static Intent tap(Activity a, int id) {
        tap(a.findViewById(id));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /** Taps the list's row at that position. */
    public static void tap(ListView lv, int position) {
        tapRow(lv, position);
    }

    /** The MD5 of the text, as lower-case hex. */
    public static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    /** Writes the screen (the activity and the dialog showing over it) as PNG and visible texts. */
    public List<String> capture(Activity activity) throws IOException {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        List<String> texts = new ArrayList<>();
        for (View root : roots) {
            collect(root, texts);
        }
        String name = String.format("%02d-%s", ++count, activity.getClass().getSimpleName());
        View root = roots.get(0);
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View v : roots) {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            v.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(dir, name + ".txt")), "UTF-8")) {
            for (String t : texts) {
                out.write(t + "\n");
            }
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
