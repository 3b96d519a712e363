/*
 * Drives the app as a device user would. run opens the launcher activity, then for each tap lets
 * the app settle and applies the tap, stopping at the first tap that is not found. settle advances
 * the main looper in steps, starts the services and activities the app asked for, and keeps
 * `stack` as the back stack of activity controllers. It prints each new screen once, through show.
 * show and tap both act on screen(), which prefers a showing dialog over the top activity.
 */
package com.velreren.xiangyin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app the way Android starts it, with the stand-in server (README). APP is
 * created, then the manifest's launcher activity; each screen that the app starts is started, its
 * name and visible texts printed and its picture saved under target/screens. The property
 * "taps" gives a user's taps, separated by ';': a text (or description) on screen, '>' for a swipe to the next
 * page, or "launch" for the app's icon on the home screen.
 * Not a test: it asserts nothing, and the normal test run does not pick it up.
 */
@RunWith(AppTestRunner.class)
public class AppStart {

    /**
     * Controllers in start order. The last one is in front; open pauses and stops the one before
     * it.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The last printed screen line, so an unchanged screen is not printed again.
     */
    private String shown;
    /**
     * The last toast reported, compared by identity, so a repeated text in a new toast is still
     * printed.
     */
    private Toast toast;
    /**
     * Numbers the saved pictures so the files sort in the order the screens appeared.
     */
    private int pictures;

    @Test
    public void run() throws Exception {
        open(launcher());
        String taps = System.getProperty("taps", "");
        // An empty property must give no taps, because "".split(";") returns one empty string,
        // which would be tapped.
        for (String tap : taps.isEmpty() ? new String[0] : taps.split(";")) {
            settle();
            System.out.println("-- tap: " + tap);
            // Later taps depend on the screen an earlier tap led to, so the run stops at the first
            // miss.
            if (!tap(tap.trim())) {
                System.out.println("-- not on screen: " + tap);
                break;
            }
        }
        // Lets the effects of the last tap show and get printed.
        settle();
    }

    /** The manifest's launcher activity, as the home screen starts it. */
    private static Intent launcher() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Uses the first matching activity; with none, get(0) throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        return launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty()) {
            // As when Android covers an activity: the old top is paused and stopped before the new
            // one is created, started and resumed by setup.
            stack.get(stack.size() - 1).pause().stop();
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup());
    }

    /** Lets the app run: time passes, started screens and services are started, the screen shown is printed. */
    private void settle() throws Exception {
        // Runs at least 16 rounds (4 s of looper time) and at most 80. After round 16 it ends once
        // 12 rounds in a row showed nothing new. For example, a change in round 20 resets quiet to
        // 0, and the loop goes on through round 32.
        for (int i = 0, quiet = 0; i < 80 && (i < 16 || quiet < 12); i++) {
            // idleFor moves the looper clock 250 ms and runs the tasks due. The real sleep gives
            // network and worker threads time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(60);
            ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            Intent intent;
            while ((intent = app.getNextStartedService()) != null) {
                Class<?> cls = Class.forName(intent.getComponent().getClassName());
                // Each service gets create, then startCommand with flags 0 and start id 1.
                Robolectric.buildService(cls.asSubclass(android.app.Service.class), intent).create().startCommand(0, 1);
            }
            while ((intent = app.getNextStartedActivity()) != null) {
                // Intents without a component (implicit ones) are only taken from the queue, not
                // opened.
                if (intent.getComponent() != null) {
                    open(intent);
                }
            }
            // Finished activities under the top are already stopped, so they are only destroyed.
            // Walking downward keeps the indices still to visit valid after a removal.
            for (int j = stack.size() - 2; j >= 0; j--) {
                if (stack.get(j).get().isFinishing()) {
                    stack.remove(j).destroy();
                }
            }
            // A finishing top is popped and the one below is restarted and resumed, as on going
            // back. The loop repeats while the new top is finishing too.
            while (!stack.isEmpty() && top().isFinishing()) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
                if (!stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume();
                }
            }
            if (ShadowToast.getLatestToast() != toast) {
                toast = ShadowToast.getLatestToast();
                System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
            }
            // A new screen resets the count of quiet rounds.
            quiet = show() ? 0 : quiet + 1;
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private View screen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog counts only while it still shows; otherwise the top activity's window is used.
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    /** Prints the screen when it shows something new; says whether it did. */
    private boolean show() throws Exception {
        // The stack empties when the last activity finishes.
        if (stack.isEmpty()) {
            System.out.println("== the app has ended");
            return false;
        }
        View view = screen();
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        // The name is the activity's class unless the view came from a dialog.
        String name = view == top().getWindow().getDecorView() ? top().getClass().getSimpleName() : "dialog";
        String line = "== " + name + ": " + String.join(" | ", texts);
        // Only the texts are compared, so a change in images alone prints nothing and saves no
        // picture.
        if (line.equals(shown)) {
            return false;
        }
        shown = line;
        System.out.println(line);
        // A window that has not been laid out has no size and gets no picture.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File dir = new File(System.getProperty("screens", "target/screens"));
            dir.mkdirs();
            // For example, the third picture, of MainActivity, is saved as "03-MainActivity.png".
            File file = new File(dir, String.format("%02d-%s.png", ++pictures, name));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   picture: " + file.getPath());
        }
        return true;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden or off-screen views are skipped together with all their children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText) {
                text = ((EditText) view).getHint();
            }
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

    private boolean tap(String tap) throws Exception {
        if (tap.equals("launch")) {
            // Opens the launcher activity on top of the current stack without clearing it.
            open(launcher());
            return true;
        }
        if (tap.equals(">")) {
            ViewPager pager = pager(screen());
            if (pager != null) {
                // Moves to the next page at once, without animation.
                pager.setCurrentItem(pager.getCurrentItem() + 1, false);
            }
            return pager != null;
        }
        // Checking first turns a missing text into a false result, since Host.tap would throw.
        if (Host.find(screen(), tap) == null) {
            return false;
        }
        Host.tap(screen(), tap);
        return true;
    }

    /**
     * Depth-first search that returns the outermost pager first, since a view is checked before
     * its children.
     */
    private static ViewPager pager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager found = pager(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
