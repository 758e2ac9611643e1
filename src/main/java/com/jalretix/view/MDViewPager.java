/*
 * ViewPager that turns pages on a timer and can keep a sliding menu from taking over its drags.
 * refTime starts the timer, and mNextPage advances mIndex modulo mCount and reposts itself every
 * DELAY ms. A touch down pauses the timer, and up or cancel restarts it. Attaching to the window
 * restarts the timer and detaching stops it. setIndex must supply the page count before any page
 * turns.
 */
package com.jalretix.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * 广告/分页ViewPager：refTime()后定时自动翻到下一页；放在侧滑菜单界面中时，
 * 按住翻页不会被侧滑菜单抢走
 */
public class MDViewPager extends ViewPager {
	private static final int DELAY = 4000;

	private SlidingFragmentActivity mActivity;
	private int mIndex;
	private int mCount;
	private boolean mAutoScroll;
	private Handler mHandler = new Handler();
	/**
	 * For example, mIndex 2 with mCount 3 gives 0, wrapping back to the first page. The runnable
	 * reposts even when the count is 1 or less, so a later setIndex takes effect.
	 */
	private Runnable mNextPage = new Runnable() {
		public void run() {
			if (mCount > 1) {
				mIndex = (mIndex + 1) % mCount;
				setCurrentItem(mIndex);
			}
			mHandler.postDelayed(this, DELAY);
		}
	};

	public MDViewPager(Context context) {
		super(context);
	}

	public MDViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setActivity(SlidingFragmentActivity activity) {
		mActivity = activity;
	}

	/**
	 * @param index 当前页
	 * @param count 页数（指示点个数）
	 */
	public void setIndex(int index, int count) {
		mIndex = index;
		mCount = count;
	}

	/**
	 * 开始（重新计时）自动翻页
	 */
	public void refTime() {
		mAutoScroll = true;
		// Removing first keeps only one pending callback, so repeated calls restart the delay
		// instead of stacking timers.
		mHandler.removeCallbacks(mNextPage);
		mHandler.postDelayed(mNextPage, DELAY);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 按住时停止自动翻页；侧滑菜单不拦截这次滑动
			mHandler.removeCallbacks(mNextPage);
			if (mActivity != null) {
				// Done only when an activity has been set; it stops the parents from intercepting
				// the rest of this gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Restarts only if refTime has turned auto-scrolling on.
			if (mAutoScroll) {
				refTime();
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAutoScroll) {
			refTime();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the timer so that a detached pager receives no more page changes.
		mHandler.removeCallbacks(mNextPage);
		super.onDetachedFromWindow();
	}
}
