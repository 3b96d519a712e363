/*
 * Binds views from a layout to fields of MatchmakeActivity through ButterKnife, hooks two of those
 * views to the activity's issue() and back() methods, and undoes both in unbind. The constructor
 * searches the given source view for each resource id and assigns the match to the matching
 * activity field. It also keeps the two clickable views so their listeners can be removed later.
 * unbind can run only once per binding, because it clears the stored target and throws when it
 * finds it already cleared.
 */
package com.velreren.xiangyin.ui.findui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.velreren.xiangyin.R;

public class MatchmakeActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind runs; a null value marks the bindings as already cleared.
     */
    private MatchmakeActivity target;

    /**
     * Kept only so unbind can reach this view again and detach its listener, since the activity
     * holds no field for it.
     */
    private View issueView;
    private View backView;

    /**
     * The quoted strings passed to each lookup only describe the field or method, so a failed
     * lookup can name what was being bound.
     */
    public MatchmakeActivity_ViewBinding(final MatchmakeActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with an exception instead of returning null when the id is
        // absent from source or the view is not of the given class.
        target.menuTitle = Utils.findRequiredViewAsType(source, R.id.find_title, "field 'menuTitle'", TextView.class);
        target.classifyADLayout1 = Utils.findRequiredViewAsType(source, R.id.fl_ad_1, "field 'classifyADLayout1'", FrameLayout.class);
        target.adImage1 = Utils.findRequiredViewAsType(source, R.id.iv_ad_1, "field 'adImage1'", ImageView.class);
        target.adTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_ad_title_1, "field 'adTitle1'", TextView.class);
        target.adContent1 = Utils.findRequiredViewAsType(source, R.id.tv_ad_content_1, "field 'adContent1'", TextView.class);
        target.classifyADLayout2 = Utils.findRequiredViewAsType(source, R.id.fl_ad_2, "field 'classifyADLayout2'", FrameLayout.class);
        target.adImage2 = Utils.findRequiredViewAsType(source, R.id.iv_ad_2, "field 'adImage2'", ImageView.class);
        target.adTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_ad_title_2, "field 'adTitle2'", TextView.class);
        target.adContent2 = Utils.findRequiredViewAsType(source, R.id.tv_ad_content_2, "field 'adContent2'", TextView.class);
        target.classifyADLayout3 = Utils.findRequiredViewAsType(source, R.id.fl_ad_3, "field 'classifyADLayout3'", FrameLayout.class);
        target.adImage3 = Utils.findRequiredViewAsType(source, R.id.iv_ad_3, "field 'adImage3'", ImageView.class);
        target.adTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_ad_title_3, "field 'adTitle3'", TextView.class);
        target.adContent3 = Utils.findRequiredViewAsType(source, R.id.tv_ad_content_3, "field 'adContent3'", TextView.class);
        target.classifyADLayout4 = Utils.findRequiredViewAsType(source, R.id.fl_ad_4, "field 'classifyADLayout4'", FrameLayout.class);
        target.adImage4 = Utils.findRequiredViewAsType(source, R.id.iv_ad_4, "field 'adImage4'", ImageView.class);
        target.adTitle4 = Utils.findRequiredViewAsType(source, R.id.tv_ad_title_4, "field 'adTitle4'", TextView.class);
        target.adContent4 = Utils.findRequiredViewAsType(source, R.id.tv_ad_content_4, "field 'adContent4'", TextView.class);
        target.classifyADLayout5 = Utils.findRequiredViewAsType(source, R.id.fl_ad_5, "field 'classifyADLayout5'", FrameLayout.class);
        target.adImage5 = Utils.findRequiredViewAsType(source, R.id.iv_ad_5, "field 'adImage5'", ImageView.class);
        target.adTitle5 = Utils.findRequiredViewAsType(source, R.id.tv_ad_title_5, "field 'adTitle5'", TextView.class);
        target.adContent5 = Utils.findRequiredViewAsType(source, R.id.tv_ad_content_5, "field 'adContent5'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
        target.noInternet = Utils.findRequiredViewAsType(source, R.id.no_internet, "field 'noInternet'", LinearLayout.class);
        target.noPost = Utils.findRequiredViewAsType(source, R.id.no_post, "field 'noPost'", LinearLayout.class);
        // Looked up without a type, since this view only needs a click listener and is never
        // stored on the activity.
        view = Utils.findRequiredView(source, R.id.find_issue, "method 'issue'");
        issueView = view;
        // The debouncing listener drops repeated clicks that arrive before its posted re-enable
        // runs, so a fast double tap calls issue() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.issue();
            }
        });
        // Bound the same way as the issue view, routing a debounced click to back().
        view = Utils.findRequiredView(source, R.id.find_back, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        // The field is copied to a local and then nulled before any clearing, so a second unbind
        // sees null and throws.
        MatchmakeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field lets the activity drop its references to the views once the
        // bindings are cleared.
        target.menuTitle = null;
        target.classifyADLayout1 = null;
        target.adImage1 = null;
        target.adTitle1 = null;
        target.adContent1 = null;
        target.classifyADLayout2 = null;
        target.adImage2 = null;
        target.adTitle2 = null;
        target.adContent2 = null;
        target.classifyADLayout3 = null;
        target.adImage3 = null;
        target.adTitle3 = null;
        target.adContent3 = null;
        target.classifyADLayout4 = null;
        target.adImage4 = null;
        target.adTitle4 = null;
        target.adContent4 = null;
        target.classifyADLayout5 = null;
        target.adImage5 = null;
        target.adTitle5 = null;
        target.adContent5 = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.noInternet = null;
        target.noPost = null;

        // The anonymous listeners hold the activity, so detaching them stops these views from
        // keeping it reachable after unbind.
        issueView.setOnClickListener(null);
        issueView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
