/*
 * Runs the app's launcher screen on the JVM through Robolectric, outside a device. main turns off
 * preinstrumented jars, runs the nested Screen class through JUnitCore and exits 0 if it passed, 1
 * if not. Screen asks the package manager for the launch intent, loads that class and builds it as
 * an Activity. It then prints every visible non-empty text in its view tree and draws the decor
 * view into an ARGB bitmap that is written as PNG.
 */
package com.evvovan.familylocation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its launcher does, in Robolectric: creates the manifest's launcher activity,
 * prints the texts on its screen and saves the screen as target/screen.png.
 */
public class Launcher {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.exit(JUnitCore.runClasses(Screen.class).wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics mode makes draw render real pixels, so the saved PNG shows the screen rather
     * than a blank image.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {
        @Test
        public void show() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            String launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName();
            // setup runs create, start, resume and makes the activity visible, so the decor view
            // has a width and height before the bitmap is sized from them.
            Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class)).setup().get();
            View screen = activity.getWindow().getDecorView();
            System.out.println(launcher);
            printTexts(screen);
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The target folder must already exist; otherwise FileOutputStream throws and the test
            // fails before anything is saved.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/screen.png");
        }

        private static void printTexts(View view) {
            // A view that is invisible or gone is skipped together with all its children, so only
            // texts a user could see are printed.
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
