package com.lanvalin.art.Utils;

import android.app.Activity;
import android.view.WindowManager;

public class App_Constant {
    /**
     * Marks the activity's window secure, so it cannot be captured in screenshots or shown in
     * recent apps.
     */
    public static void disabledScreenshot(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }
}
