/*
 * GridView that measures to the full height of its content and swallows move gestures, so it does
 * not scroll by itself.
 */
package com.music.kuxuanmusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/** 高度随内容展开的GridView，并拦截滑动事件 */
public class MyWrapGridView extends GridView {

	public MyWrapGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyWrapGridView(Context context) {
		super(context);
	}

	private void init() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Consuming ACTION_MOVE stops drag scrolling, while other actions such as taps still reach
		// the base handling.
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE shifted right by two fits the 30 size bits of a MeasureSpec, and AT_MOST with
		// that size lets the grid take the height all its rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
