/*
 * Runs the app once so a person can look at it, with no asserts. It makes sure the test server is
 * up and prints its port, builds LaunchActivity and lets two seconds of main-looper time pass. It
 * then prints every visible non-empty text in the window and in a dialog that is still showing,
 * and draws the window into target/screen.png. The tree walk in print skips hidden views and their
 * whole subtree, so text under an invisible parent is never printed.
 */
package com.lantevan.winner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantevan.winner.activity.LaunchActivity;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppTest;

/**
 * The README's start command (mvn test -Dtest=AppStart): the server stand-in and the app in
 * Robolectric; launches LaunchActivity, prints the texts on screen and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in on port " + AppTest.server().port());
        Activity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Advances the paused main looper by two seconds, so posted and delayed work queued during
        // setup runs before the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(screen);
        // Only the most recent dialog is printed, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
