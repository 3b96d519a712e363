/* Stand-in for the TwinklingRefreshLayout library (not served): the header view type. */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    /**
     * Only getView here; the library's interface also has pull and animation callbacks.
     */
    View getView();
}
