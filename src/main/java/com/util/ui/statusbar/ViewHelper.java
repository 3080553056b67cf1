/*
 * Static helpers that change the calling activity's window: the status-bar colour, the icon tint
 * and drawing under the bar. Flag changes are ORed into the decor view's current flags, so earlier
 * settings stay.
 */
package com.util.ui.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

import com.tapapk.puffer.R;

/**
 * Status-bar helper shared by every screen.
 */
public final class ViewHelper {

    /**
     * Colours the status bar with the app's primary colour.
     */
    public static void setupStatusBar(Activity activity) {
        setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.colorPrimary));
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // Window.setStatusBarColor needs API 21 or higher.
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * Dark status-bar icons, for screens with a light top.
     */
    public static void setLightStatusBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Lets the page draw under a transparent status bar and moves the given title view, if any,
     * below the bar.
     */
    public static void setupWindow(Activity activity, View titleView) {
        Window window = activity.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(activity, android.R.color.transparent));
        View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN lets content start at the top of the screen, under the bar.
        // LAYOUT_STABLE keeps the layout from jumping when the system bars change.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (titleView != null) {
            // Reads the platform status_bar_height dimen. A missing id gives 0 and leaves the
            // title with no top space.
            int heightId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int barHeight = heightId > 0 ? activity.getResources().getDimensionPixelSize(heightId) : 0;
            // The top padding is replaced, not added to. For example, a title with 10 px top
            // padding and a 72 px bar ends with 72.
            titleView.setPadding(titleView.getPaddingLeft(), barHeight, titleView.getPaddingRight(), titleView.getPaddingBottom());
        }
    }

    /**
     * Brings back the dark status-bar icons when a page shows again.
     */
    public static void updateWindow(Activity activity) {
        setLightStatusBar(activity);
    }
}
