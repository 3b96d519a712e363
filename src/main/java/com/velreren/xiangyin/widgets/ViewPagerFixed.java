/*
 * A ViewPager whose touch handling catches IllegalArgumentException thrown by the parent
 * implementation. It prints the stack trace and returns false instead of letting the exception
 * propagate.
 */
package com.velreren.xiangyin.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerFixed extends ViewPager {

	public ViewPagerFixed(Context context) {
		super(context);
	}

	public ViewPagerFixed(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	// 捕获父类抛出的 IllegalArgumentException，不向上抛出
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try {
			return super.onInterceptTouchEvent(event);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// False means the event is not intercepted, so child views keep receiving it.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			return super.onTouchEvent(event);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// False reports the event as not consumed.
			return false;
		}
	}

}
