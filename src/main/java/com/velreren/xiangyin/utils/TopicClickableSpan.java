/*
 * A clickable span that draws topic text in the app's blue. When tapped, it opens
 * TopicDetailActivity with the topic's id, or shows a short toast if the topic has no id.
 */
package com.velreren.xiangyin.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import com.velreren.xiangyin.R;
import com.velreren.xiangyin.model.base.Topic;
import com.velreren.xiangyin.ui.topicui.TopicDetailActivity;

public class TopicClickableSpan extends ClickableSpan
{

	private Context context;
	private String text;
	private Topic topic;

	public TopicClickableSpan(Context context, String text, Topic topic)
	{
		this.context = context;
		this.text = text;
		this.topic = topic;
	}

	@Override
	public void onClick(View widget)
	{
		Intent intent = new Intent(context, TopicDetailActivity.class);
		String id = topic.getTid();
		if (id != null && !(id.isEmpty()))
		{
			intent.putExtra("id", id);
			context.startActivity(intent);
		}
		else
		{
			Toast.makeText(context, "该话题可能已经被删除", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void updateDrawState(TextPaint ds)
	{
		// super is not called, so the span takes this color but not the underline that
		// ClickableSpan would add.
		ds.setColor(context.getResources().getColor(R.color.textBlue));
	}

}
