/*
 * A TextView that reports a touch as handled only when it lands on a link. When
 * LocalLinkMovementMethod is the view's movement method, it finds the ClickableSpan under the
 * touch, selects it on down, clicks it on up and sets linkHit. onTouchEvent clears linkHit, lets
 * the superclass run the movement method, then returns linkHit, so touches elsewhere pass on to
 * parent views.
 */
package com.velreren.xiangyin.widgets;

import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTextView extends TextView {

	boolean dontConsumeNonUrlClicks = true;
	boolean linkHit;

	public LinkTextView(Context context) {
		super(context);
	}

	public LinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinkTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LinkTextView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		linkHit = false;
		// super.onTouchEvent hands the event to the movement method, which may set linkHit, so the
		// flag is cleared first to keep an earlier hit from counting for this event.
		boolean res = super.onTouchEvent(event);

		if (dontConsumeNonUrlClicks)
			return linkHit;
		return res;

	}

	/**
	 * @category 设置textview的html格式
	 * @param text
	 */
	public void setTextViewHTML(String text) {
		// Html.fromHtml turns tags such as anchors into spans; the builder gives setText a mutable
		// Spannable holding them.
		Spanned sequence = Html.fromHtml(text);
		SpannableStringBuilder strBuilder = new SpannableStringBuilder(
				sequence);
		setText(strBuilder);
	}

	public static class LocalLinkMovementMethod extends LinkMovementMethod {
		static LocalLinkMovementMethod sInstance;

		public static LocalLinkMovementMethod getInstance() {
			if (sInstance == null)
				sInstance = new LocalLinkMovementMethod();

			return sInstance;
		}

		public boolean onTouchEvent(TextView widget, Spannable buffer,
				MotionEvent event) {
			boolean result = false;
			int action = event.getAction();

			if (action == MotionEvent.ACTION_UP
					|| action == MotionEvent.ACTION_DOWN) {
				// The touch point is moved into layout coordinates by removing padding and adding
				// scroll. For example, x = 120 with left padding 20 and scrollX 0 gives 100.
				int x = (int) event.getX();
				int y = (int) event.getY();

				x -= widget.getTotalPaddingLeft();
				y -= widget.getTotalPaddingTop();

				x += widget.getScrollX();
				y += widget.getScrollY();

				Layout layout = widget.getLayout();
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);

				// An empty range at off returns the clickable spans covering that character; only
				// the first one is used.
				ClickableSpan[] link = buffer.getSpans(off, off,
						ClickableSpan.class);

				if (link.length != 0) {
					if (action == MotionEvent.ACTION_UP) {
						link[0].onClick(widget);
					} else if (action == MotionEvent.ACTION_DOWN) {
						Selection.setSelection(buffer,
								buffer.getSpanStart(link[0]),
								buffer.getSpanEnd(link[0]));
					}
					result = true;
					if (widget instanceof LinkTextView) {
						((LinkTextView) widget).linkHit = true;
					}
				} else {
					Selection.removeSelection(buffer);
					Touch.onTouchEvent(widget, buffer, event);
				}
			} else {
				result = Touch.onTouchEvent(widget, buffer, event);
			}
			return result;
		}
	};

}
