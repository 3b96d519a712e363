/* Stand-in for the TwinklingRefreshLayout library (not served): the footer (load-more) view type. */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    /**
     * Only getView here; the library's interface also has pull and animation callbacks.
     */
    View getView();
}
