/* Stand-in for the TwinklingRefreshLayout library (not served): header showing a spinner while refreshing. */
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.IHeaderView;

public class ProgressLayout extends FrameLayout implements IHeaderView {
    private ProgressBar progressBar;

    public ProgressLayout(Context context) {
        super(context);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** The spinner takes the first colour. */
    public void setColorSchemeColors(int... colors) {
        // Only colors[0] is used here, while the library's material spinner cycles through all the
        // colours it is given.
        if (colors.length > 0) {
            progressBar.getIndeterminateDrawable().mutate().setColorFilter(colors[0], PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
