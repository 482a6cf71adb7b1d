/*
 * Drives the app inside Robolectric as a device and a user would. A stack of ActivityControllers
 * models the task, and tap() turns a word into a click, a back press, a lifecycle step or a
 * network change. settle() then runs the main looper and waits on named background threads. It
 * also starts each activity the app asked for and tears down each one that finished. Toasts and
 * intents that leave the app collect in two lists, which print() writes out with the screen's
 * texts and then empties. Build one Host per process, call launch() before any tap, and call
 * close() last.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import sheet.SheetServer;

/**
 * The host's part, under Robolectric: starts the launcher activity and each activity that the app
 * starts, performs taps, lets the main looper and background work finish, and reports what the
 * screen shows and what leaves the app.
 */
public class Host {
    /**
     * Preference key, in MyPrefs1, under which the constructor stores the data URL it builds.
     */
    public static final String SHEET_URL_KEY = "jsonUrl";
    /**
     * Appended to whichever base URL the constructor picks.
     */
    private static final String SHEET_QUERY = "/exec?id=SHEET_ID_PLACEHOLDER&sheet=GM";

    /**
     * Controllers of started activities, oldest first; the last is the top, the one taps act on.
     * start() pushes, and follow() and close() remove.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final PrintStream out;
    /**
     * Listeners already called, compared by identity, so follow() calls each VideoView's listener
     * once across every settle pass.
     */
    private final Set<MediaPlayer.OnPreparedListener> prepared = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Texts of toasts shown since the last print(); settle() appends and print() clears.
     */
    private final List<String> toasts = new ArrayList<>();
    /**
     * Intents that left the app since the last print(); follow() appends and print() clears.
     */
    private final List<Intent> external = new ArrayList<>();
    /**
     * How many of the shadow application's shown toasts are already copied; the shadow list only
     * grows, so this index keeps a toast from being copied twice.
     */
    private int toastsSeen;
    /**
     * A 1x1 target for settle()'s draws; the pixels are thrown away, and only the draw pass itself
     * matters.
     */
    private final Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
    /**
     * Null when the constructor got no data file.
     */
    private SheetServer sheet;

    /**
     * A fresh process: the lifecycle-process provider that the manifest names, started as the
     * system would, and the sheet stand-in serving data (none: the service is down).
     */
    public Host(PrintStream out, File data) throws IOException {
        this.out = out;
        // ProcessLifecycleOwner.get() returns a static instance. These fields give it a new
        // registry, zero started and resumed counts, and pause and stop both marked sent, as at
        // the start of a new process.
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        ReflectionHelpers.setField(owner, "mRegistry", new LifecycleRegistry(owner));
        ReflectionHelpers.setField(owner, "mStartedCounter", 0);
        ReflectionHelpers.setField(owner, "mResumedCounter", 0);
        ReflectionHelpers.setField(owner, "mPauseSent", true);
        ReflectionHelpers.setField(owner, "mStopSent", true);
        // Creates the manifest's initializer provider as the system does at process start; the
        // initializer attaches the owner to this application.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // With no data file, no SheetServer starts, and the URL keeps this fixed local address.
        String url = "http://127.0.0.1:9" + SHEET_QUERY;
        if (data != null) {
            sheet = new SheetServer(data);
            url = sheet.base() + SHEET_QUERY;
        }
        // commit() writes synchronously, so the URL is stored before launch() starts any activity
        // that reads it.
        app().getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE).edit().putString(SHEET_URL_KEY, url).commit();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public SheetServer sheet() {
        return sheet;
    }

    /** Starts the manifest's launcher activity. */
    public Activity launch() {
        // Android requires FLAG_ACTIVITY_NEW_TASK for a start from the application context. The
        // call only records the intent; settle() builds the activity and pushes it on the stack.
        app().startActivity(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        settle();
        return top();
    }

    public Activity top() {
        // Null only before launch() or after every activity has finished.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public List<String> toasts() {
        return toasts;
    }

    /** Intents that left the app, a chooser's unwrapped. */
    public List<Intent> external() {
        return external;
    }

    /**
     * An id name (a view on the screen or in an open dialog, a drawer item or an options-menu
     * item), back, up, offline, home (the app goes to the background and comes back), rotate (the
     * screen is made anew, as when the device turns), or N/id (the view with that id in list row N).
     */
    public void tap(String tap) {
        Activity activity = top();
        if (tap.equals("back")) {
            // Goes through the activity itself, so its own onBackPressed runs; any finish it
            // causes is handled by the settle() at the end.
            activity.onBackPressed();
        } else if (tap.equals("up")) {
            // Clicks every ImageButton directly in the toolbar, where the navigation button sits;
            // with none, nothing happens.
            Toolbar toolbar = activity.findViewById(id("toolbar"));
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof ImageButton) {
                    toolbar.getChildAt(i).performClick();
                }
            }
        } else if (tap.equals("offline")) {
            ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
            // From here on, getActiveNetworkInfo() returns null, so NetworkUtils.isOnline is
            // false; no tap turns the network back on.
            shadowOf(manager).setActiveNetworkInfo(null);
        } else if (tap.equals("home")) {
            // Only the top activity is paused and stopped. A second of main-looper time then lets
            // delayed callbacks such as the process lifecycle's stop run before it is restarted
            // and resumed.
            ActivityController<? extends Activity> controller = stack.get(stack.size() - 1);
            controller.pause().stop();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            controller.restart().resume();
        } else if (tap.equals("rotate")) {
            // Recreates only the top activity, saving and restoring state as a configuration
            // change would.
            stack.get(stack.size() - 1).recreate();
        } else if (tap.contains("/")) {
            // For 0/share, the split gives row 0 and id share; the limit of 2 keeps any later
            // slash in the id part.
            String[] parts = tap.split("/", 2);
            // Only the first RecyclerView in depth-first order is used.
            RecyclerView list = find(activity.getWindow().getDecorView(), RecyclerView.class);
            int row = Integer.parseInt(parts[0]);
            list.scrollToPosition(row);
            // Settling after the scroll lets the list lay out and bind the row; without it, a row
            // off screen has no view holder and the lookup below gets null.
            settle();
            list.findViewHolderForAdapterPosition(row).itemView.findViewById(id(parts[1])).performClick();
        } else {
            // Any other word is an id name or an onClick handler name, resolved by click().
            click(activity, tap);
        }
        // Runs after every kind of tap, so the caller sees the screen after the app has reacted.
        settle();
    }

    private void click(Activity activity, String name) {
        // Returns 0 when no id resource has this name; the name can still match an onClick
        // handler, a drawer item or a menu item below.
        int id = app().getResources().getIdentifier(name, "id", app().getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is tried first, since it sits over the activity.
        if (id != 0 && dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
            dialog.findViewById(id).performClick();
            return;
        }
        View view = id == 0 ? null : activity.findViewById(id);
        // Also falls back when the id exists but its view is not shown, so a hidden view of that
        // id never takes the tap.
        if (view == null || !view.isShown()) {
            view = wiredTo(activity.getWindow().getDecorView(), name);
        }
        if (view != null) {
            view.performClick();
            return;
        }
        // Clicked through the drawer's menu, so it works whether or not the drawer is open.
        NavigationView navigation = activity.findViewById(id("nav_view"));
        if (navigation != null && navigation.getMenu().findItem(id) != null) {
            navigation.getMenu().performIdentifierAction(id, 0);
            return;
        }
        // The toolbar's options menu comes last; a name matching none of the four places ends in
        // IllegalArgumentException.
        Menu menu = ((Toolbar) activity.findViewById(id("toolbar"))).getMenu();
        if (id == 0 || menu.findItem(id) == null) {
            throw new IllegalArgumentException("Nothing to tap for " + name + " on " + activity);
        }
        menu.performIdentifierAction(id, 0);
    }

    /** The view shown whose layout wires it to the handler method of that name, if any. */
    private static View wiredTo(View root, String handler) {
        for (View view : findAll(root, View.class)) {
            Object info = ReflectionHelpers.getField(view, "mListenerInfo");
            Object listener = info == null ? null : ReflectionHelpers.getField(info, "mOnClickListener");
            if (listener != null && listener.getClass().getName().endsWith("DeclaredOnClickListener")
                    && handler.equals(ReflectionHelpers.getField(listener, "mMethodName")) && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /**
     * Unlike click(), an unknown name is an error here, so up, N/id and the drawer lookup fail at
     * once on a name missing from R.
     */
    private static int id(String name) {
        int id = app().getResources().getIdentifier(name, "id", app().getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("No id " + name);
        }
        return id;
    }

    /**
     * Runs the main looper and waits for background work until all is quiet, starts what the app
     * started, and ends what it finished.
     */
    public void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Stops after three passes in a row with nothing to do, or after 1000 passes, so an app
        // that never goes quiet cannot hang the run. A single quiet pass could miss work a
        // background thread posts just after the check.
        for (int quiet = 0, steps = 0; quiet < 3 && steps < 1000; steps++) {
            looper.idle();
            // Draws a frame when the screen asks for one, as a device would, so that animations
            // such as the drawer's move on.
            if (top() != null && top().getWindow().getDecorView().isDirty()) {
                top().getWindow().getDecorView().draw(frame);
            }
            boolean waiting = backgroundBusy();
            // follow() runs on every pass, whether or not background threads are busy.
            boolean busy = follow() | waiting;
            // Runs on into what is due soon, such as an animation's frames, but not a Snackbar's
            // or the process lifecycle's timeouts.
            long next = looper.getNextScheduledTaskTime().toMillis();
            // Example: with the clock at 10000 and the next task at 10250, due is 250, so the
            // looper advances 250 ms and the pass counts as busy. A task at 10500 (due 500) is
            // left alone. A next of 0 is taken as nothing scheduled. max(1, due) moves time on at
            // least 1 ms when a task is already due.
            long due = next - SystemClock.uptimeMillis();
            if (next > 0 && due < 400) {
                looper.idleFor(Duration.ofMillis(Math.max(1, due)));
                busy = true;
            }
            quiet = busy ? 0 : quiet + 1;
            // Sleeps only when threads are still working or the pass found nothing, giving those
            // threads real time; a busy pass goes straight on.
            if (waiting || !busy) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        // The toast's text is read from the shadow's private field; toastsSeen resumes where the
        // last settle stopped.
        List<Toast> shown = shadowOf(app()).getShownToasts();
        for (; toastsSeen < shown.size(); toastsSeen++) {
            toasts.add(ReflectionHelpers.getField(shadowOf(shown.get(toastsSeen)), "text"));
        }
    }

    /**
     * Only AsyncTask and glide- threads in RUNNABLE state count. One blocked or waiting, such as a
     * pool thread idle on its queue, does not, and threads with other names are ignored.
     */
    private static boolean backgroundBusy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            if ((name.startsWith("AsyncTask") || name.startsWith("glide-")) && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    /** True when it changed anything. */
    private boolean follow() {
        boolean changed = false;
        // Drains each recorded start. An intent naming a component in this package becomes an
        // activity. Every other one is recorded as leaving the app, even an implicit intent the
        // app could handle itself. A chooser is replaced by the intent it wraps.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedActivity()) != null; changed = true) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app().getPackageName())) {
                start(intent);
            } else {
                external.add(Intent.ACTION_CHOOSER.equals(intent.getAction())
                        ? (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent);
            }
        }
        // Walks top-down, so removing index i leaves the lower indices valid. A finishing top
        // activity is paused, stopped and destroyed, and the one beneath is restarted and resumed,
        // as on back. One below the top was already stopped by start(), so it is only destroyed.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                (wasTop ? controller.pause().stop() : controller).destroy();
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume();
                }
                changed = true;
            }
        }
        // findAll on a null root gives an empty list. Each listener seen for the first time is
        // called once, with a null MediaPlayer, as if the media had become ready.
        for (VideoView video : findAll(top() == null ? null : top().getWindow().getDecorView(), VideoView.class)) {
            MediaPlayer.OnPreparedListener listener = shadowOf(video).getOnPreparedListener();
            if (listener != null && prepared.add(listener)) {
                listener.onPrepared(null);
                changed = true;
            }
        }
        return changed;
    }

    private void start(Intent intent) {
        Class<? extends Activity> type;
        try {
            // Loaded by class name, so a component naming a class absent from the classpath ends
            // in IllegalStateException.
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Follows the platform order: pause the old top, then create, start and resume the new one
        // through setup(), then stop the old top.
        ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (previous != null) {
            previous.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        // Only the first activity is the task root.
        shadowOf(controller.get()).setIsTaskRoot(stack.isEmpty());
        stack.add(controller);
        controller.setup();
        if (previous != null) {
            previous.stop();
        }
    }

    /** Prints the screen: the activity and its title, each text shown, then toasts and intents. */
    public void print() {
        // Toasts and intents print even with no activity; both lists are then cleared, so each
        // entry appears in one print only.
        Activity activity = top();
        if (activity == null) {
            out.println("== (no activity)");
        } else {
            out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
            for (String text : texts()) {
                out.println("  " + text);
            }
            for (VideoView video : findAll(activity.getWindow().getDecorView(), VideoView.class)) {
                if (video.isPlaying()) {
                    out.println("  video playing: " + shadowOf(video).getVideoURIString());
                }
            }
        }
        for (String toast : toasts) {
            out.println("toast: " + toast);
        }
        for (Intent intent : external) {
            String text = intent.getStringExtra(Intent.EXTRA_TEXT);
            // Shows the data URI when one is set, else EXTRA_TEXT, which may be null.
            out.println("intent: " + intent.getAction() + " " + (intent.getData() != null ? intent.getData() : text));
        }
        toasts.clear();
        external.clear();
    }

    /** Each text shown on the screen, then in an open dialog. */
    public List<String> texts() {
        // Activity texts must be shown, non-empty and have a visible rectangle, so views clipped
        // or scrolled away are left out; dialog texts need only be shown and non-empty. top() must
        // not be null.
        List<String> texts = new ArrayList<>();
        for (TextView view : findAll(top().getWindow().getDecorView(), TextView.class)) {
            if (shown(view)) {
                texts.add(view.getText().toString());
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, hence the isShowing check.
        if (dialog != null && dialog.isShowing()) {
            for (TextView view : findAll(dialog.getWindow().getDecorView(), TextView.class)) {
                if (view.isShown() && view.getText().length() > 0) {
                    texts.add(view.getText().toString());
                }
            }
        }
        return texts;
    }

    private static boolean shown(TextView view) {
        return view.isShown() && view.getText().length() > 0 && view.getGlobalVisibleRect(new Rect());
    }

    public static <T extends View> T find(View root, Class<T> type) {
        // First match in pre-order, the root itself first; null when none matches.
        List<T> all = findAll(root, type);
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * Pre-order: a parent comes before its children, and children come in index order.
     */
    public static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Draws the top activity's window into a PNG. */
    public void screenshot(File file) throws IOException {
        View decor = top().getWindow().getDecorView();
        // At least 1 by 1, since createBitmap rejects a zero size, which a window not yet laid out
        // would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    /** Ends every activity, as the process's end would, and stops the stand-in. */
    public void close() {
        // Only the top is paused and stopped first, as the others were stopped when covered. Then
        // every controller is destroyed, top down.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (i == stack.size() - 1) {
                controller.pause().stop();
            }
            controller.destroy();
        }
        stack.clear();
        // Lets the process lifecycle's delayed callbacks run before the server stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (sheet != null) {
            sheet.stop();
        }
    }
}
