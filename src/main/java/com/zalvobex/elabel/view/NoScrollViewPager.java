/*
 * A ViewPager whose own swiping can be switched off, and is off from construction, while it still
 * keeps horizontal drags away from its parent. dispatchTouchEvent records the down point and, on
 * each move, lets the parent intercept only drags that are mostly vertical. While noScroll is set,
 * onInterceptTouchEvent and onTouchEvent return false, so the pager never pages by swipe.
 */
package com.zalvobex.elabel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
	private boolean noScroll;
	private float downX;
	private float downY;

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.noScroll = true;
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// 获得在X,Y轴上移动的距离
			final float dx = ev.getX() - this.downX;
			final float dy = ev.getY() - this.downY;

			// 如果在x轴上移动的距离比y轴上大，则请求父控件不要拦截事件，否则交给父控件处理
			if (Math.abs(dx) > Math.abs(dy)) {
				this.getParent().requestDisallowInterceptTouchEvent(true);
			} else {
				this.getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;

		// 按住的时候，请求父控件不要拦截事件
		case MotionEvent.ACTION_DOWN:
			this.downX = ev.getX();
			this.downY = ev.getY();
			this.getParent().requestDisallowInterceptTouchEvent(true);
			break;

		case MotionEvent.ACTION_UP:
			this.getParent().requestDisallowInterceptTouchEvent(false);
			break;

		case MotionEvent.ACTION_CANCEL:
			this.getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setNoScroll(final boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		if (!this.noScroll) {
			return super.onInterceptTouchEvent(ev);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		if (!this.noScroll) {
			return super.onTouchEvent(ev);
		}
		return false;
	}
}
