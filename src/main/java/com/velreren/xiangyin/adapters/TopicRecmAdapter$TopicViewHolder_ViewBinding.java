/*
 * Connects a TopicRecmAdapter.TopicViewHolder to five views of the item_topic_recm row. The
 * constructor looks up each view by its topic_* ID and assigns the image, name, content, read and
 * discuss fields, and unbind nulls them again.
 */
package com.velreren.xiangyin.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.xiangyin.R;

public class TopicRecmAdapter$TopicViewHolder_ViewBinding implements Unbinder {
    private TopicRecmAdapter.TopicViewHolder target;

    public TopicRecmAdapter$TopicViewHolder_ViewBinding(TopicRecmAdapter.TopicViewHolder target, View source) {
        this.target = target;

        // A missing ID or a view of another type makes the lookup throw, naming the field in its
        // message.
        target.image = Utils.findRequiredViewAsType(source, R.id.topic_image, "field 'image'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.topic_name, "field 'name'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.topic_content, "field 'content'", TextView.class);
        target.read = Utils.findRequiredViewAsType(source, R.id.topic_read_num, "field 'read'", TextView.class);
        target.discuss = Utils.findRequiredViewAsType(source, R.id.topic_discuss_num, "field 'discuss'", TextView.class);
    }

    @Override
    public void unbind() {
        TopicRecmAdapter.TopicViewHolder target = this.target;
        // A second unbind throws here, since the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.name = null;
        target.content = null;
        target.read = null;
        target.discuss = null;
    }
}
