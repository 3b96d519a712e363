/* Stand-in for the youth banner library 1.4 (not served): fills one banner page's view from an image item. */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, View imageView);
}
