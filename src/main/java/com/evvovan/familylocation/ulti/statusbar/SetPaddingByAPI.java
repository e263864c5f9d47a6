package com.evvovan.familylocation.ulti.statusbar;

import android.app.Activity;
import android.view.View;

/**
 * Where the content is drawn under a transparent status bar (see ChangeColorStatusBar), a top
 * view takes the status bar's height, so that what follows it starts below the bar.
 */
public class SetPaddingByAPI {

    public static void setHeighViewTop(Activity activity, View view) {
        // If the platform has no such dimen, the id is 0 and the view collapses to height 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The view must already have layout params, so it has to come from an inflated layout.
        view.getLayoutParams().height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        view.requestLayout();
    }
}
