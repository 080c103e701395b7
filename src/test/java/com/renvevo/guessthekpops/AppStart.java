/*
 * start() advances the main looper between screens and hands each screen to show(), which captures
 * it; printTexts walks the view tree depth first. The static shots counter prefixes the PNG names
 * in capture order, so "1-…png", "2-…png" sort as the screens were seen.
 */
package com.renvevo.guessthekpops;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start with Robolectric as its host: the real MainApplication from the manifest, the
 * launcher activity, the main looper run until the splash hands over (or shows its error dialog),
 * then the main screen. Prints each screen's texts and saves a PNG of it under target/screens.
 * It asserts nothing. Run by the README's start command, with the stand-in server running.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first resolved launcher activity; if the manifest declares none, get(0) throws
        // and the test fails.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // The class is loaded by name, so the test follows whichever activity the manifest marks
        // as the entry.
        Class<? extends Activity> splashClass = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(splashClass, launcher).setup().get();
        show(splash, splash.getWindow().getDecorView());

        Intent next = null;
        // Runs up to 1500 rounds of 10 ms real sleep plus 20 ms of looper time, about 15 s of wall
        // time and 30 s of looper time. The real sleep lets work on other threads progress while
        // the looper clock moves.
        for (int i = 0; i < 1500 && next == null && !dialogShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Reads the splash's own shadow, so only activities started by the splash count.
            next = shadowOf(splash).getNextStartedActivity();
        }
        // Captures the splash again as it stood when the wait ended.
        show(splash, splash.getWindow().getDecorView());
        // A null here means the splash stopped on a dialog or the rounds ran out.
        if (next == null) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null) {
                show(splash, dialog.getWindow().getDecorView());
            }
            return;
        }
        // The next activity is built from the intent the splash sent, so its extras reach it.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // A fixed 100 rounds, about 2 s of looper time, let the main screen load before it is
        // captured.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        show(main, main.getWindow().getDecorView());
    }

    private static boolean dialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    private static int shots;

    private static void show(Activity activity, View root) throws Exception {
        System.out.println("== " + activity.getClass().getName());
        printTexts(root);
        // Both sizes are at least 1 because Bitmap.createBitmap rejects zero, which a view not yet
        // laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The third capture of an activity becomes "3-" plus its simple name plus ".png".
        File png = new File(dir, (++shots) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Quality 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png.getPath());
    }

    private static void printTexts(View view) {
        // Invisible and gone subtrees are skipped whole, so their texts are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are skipped. Buttons and edit fields are TextView subclasses, so their
        // texts print as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
