/*
 * Binds TopicDetailActivity's annotated view fields and click methods to views found under a
 * source view. The constructor looks up each required view by id, casts it into its field, and
 * attaches debouncing click listeners that call back() and issue(). unbind reverses this once: it
 * nulls every field and detaches both listeners.
 */
package com.velreren.xiangyin.ui.topicui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.velreren.xiangyin.R;

public class TopicDetailActivity_ViewBinding implements Unbinder {
  private TopicDetailActivity target;

  private View backView;

  private View issueView;

  public TopicDetailActivity_ViewBinding(final TopicDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has the wrong type; the
    // quoted text names the field in that error.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.topic_detail_refresh, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.topic_detail_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.noInternet = Utils.findRequiredViewAsType(source, R.id.no_internet, "field 'noInternet'", LinearLayout.class);
    target.noPost = Utils.findRequiredViewAsType(source, R.id.no_post, "field 'noPost'", LinearLayout.class);
    target.topicCover = Utils.findRequiredViewAsType(source, R.id.topic_header_image, "field 'topicCover'", ImageView.class);
    target.topicName = Utils.findRequiredViewAsType(source, R.id.topic_header_name, "field 'topicName'", TextView.class);
    target.pv = Utils.findRequiredViewAsType(source, R.id.topic_header_read_num, "field 'pv'", TextView.class);
    target.remarkNumber = Utils.findRequiredViewAsType(source, R.id.topic_header_remark_num, "field 'remarkNumber'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.topic_header_description, "field 'description'", TextView.class);
    view = Utils.findRequiredView(source, R.id.topic_detail_back, "method 'back'");
    backView = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so back() and issue() are not run
    // twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_detail_issue, "method 'issue'");
    issueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.issue();
      }
    });
  }

  @Override
  public void unbind() {
    TopicDetailActivity target = this.target;
    // Binding can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.noInternet = null;
    target.noPost = null;
    target.topicCover = null;
    target.topicName = null;
    target.pv = null;
    target.remarkNumber = null;
    target.description = null;

    // Detaching the listeners stops the views from keeping the activity reachable after unbinding.
    backView.setOnClickListener(null);
    backView = null;
    issueView.setOnClickListener(null);
    issueView = null;
  }
}
