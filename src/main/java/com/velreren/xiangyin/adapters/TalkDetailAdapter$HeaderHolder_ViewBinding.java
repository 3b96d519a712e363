/*
 * Connects each view field of TalkDetailAdapter.HeaderHolder to its view in the header layout, and
 * later clears those fields. The constructor looks up every id under the given source view, checks
 * the view's type and stores it on the holder. unbind drops the holder reference first and then
 * nulls each field, so a second unbind fails loudly instead of running again.
 */
package com.velreren.xiangyin.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;

public class TalkDetailAdapter$HeaderHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled in. unbind sets it to null, and that null also marks the
   * bindings as already cleared.
   */
  private TalkDetailAdapter.HeaderHolder target;

  public TalkDetailAdapter$HeaderHolder_ViewBinding(TalkDetailAdapter.HeaderHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field if the id is absent under
    // source or the view is not of the given class. A layout missing any of these sixteen ids
    // therefore cannot leave a half-filled holder behind.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.post_avatas, "field 'avatar'", ImageView.class);
    target.nick = Utils.findRequiredViewAsType(source, R.id.post_nick, "field 'nick'", TextView.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.post_gender, "field 'gender'", ImageView.class);
    target.point = Utils.findRequiredViewAsType(source, R.id.post_caifu_text, "field 'point'", TextView.class);
    target.justHome = Utils.findRequiredViewAsType(source, R.id.post_address_home, "field 'justHome'", RelativeLayout.class);
    target.justHomeName = Utils.findRequiredViewAsType(source, R.id.post_home_name, "field 'justHomeName'", TextView.class);
    target.homeAndWork = Utils.findRequiredViewAsType(source, R.id.post_address_homwwork, "field 'homeAndWork'", RelativeLayout.class);
    target.homeAndWorkHome = Utils.findRequiredViewAsType(source, R.id.post_homework_home, "field 'homeAndWorkHome'", TextView.class);
    target.homeAndWorkWork = Utils.findRequiredViewAsType(source, R.id.post_homework_work, "field 'homeAndWorkWork'", TextView.class);
    target.postTitle = Utils.findRequiredViewAsType(source, R.id.item_xy_detail_title, "field 'postTitle'", TextView.class);
    target.postContent = Utils.findRequiredViewAsType(source, R.id.item_xy_detail_content, "field 'postContent'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.item_xy_header_container, "field 'container'", LinearLayout.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_xy_header_time_text, "field 'time'", TextView.class);
    target.readNum = Utils.findRequiredViewAsType(source, R.id.item_xy_header_read_num, "field 'readNum'", TextView.class);
    target.wxFriends = Utils.findRequiredViewAsType(source, R.id.item_xy_detail_share_wfriends, "field 'wxFriends'", ImageView.class);
    target.wxTimeLine = Utils.findRequiredViewAsType(source, R.id.item_xy_header_share_timeline, "field 'wxTimeLine'", ImageView.class);
  }

  @Override
  public void unbind() {
    TalkDetailAdapter.HeaderHolder target = this.target;
    // A second call finds the reference already null and throws here rather than nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.nick = null;
    target.gender = null;
    target.point = null;
    target.justHome = null;
    target.justHomeName = null;
    target.homeAndWork = null;
    target.homeAndWorkHome = null;
    target.homeAndWorkWork = null;
    target.postTitle = null;
    target.postContent = null;
    target.container = null;
    target.time = null;
    target.readNum = null;
    target.wxFriends = null;
    target.wxTimeLine = null;
  }
}
