/* Stand-in for StatusBarUtil (com.jaeger.library, not served): colours the status bar on API 21+, with
   alpha (0-255) the strength of a black tint drawn over the colour (0 = the colour as given). */
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {
    public static final int DEFAULT_STATUS_BAR_ALPHA = 112;

    public static void setColor(Activity activity, int color) {
        setColor(activity, color, DEFAULT_STATUS_BAR_ALPHA);
    }

    public static void setColor(Activity activity, int color, int alpha) {
        // Does nothing below API 21; the library also tints API 19-20.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            float keep = 1 - alpha / 255f;
            window.setStatusBarColor(Color.rgb((int) (Color.red(color) * keep + 0.5f),
                    (int) (Color.green(color) * keep + 0.5f), (int) (Color.blue(color) * keep + 0.5f)));
        }
    }
}
