/*
 * ListView that draws a header view, which is not a list child, pinned over its top rows.
 * onMeasure and onLayout size the header and place it at the top. configureHeaderView asks the
 * adapter for the state at a position: it hides the header, or fills it and shifts it upward when
 * the next group pushes it. dispatchDraw then draws it over the rows. A header is used only when
 * the adapter implements PinnedHeaderAdapter.
 */
package com.jalretix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 顶部固定组头的ListView：组头由适配器在滚动时通过configureHeaderView更新，
 * 下一组到顶时组头被顶上去
 */
public class PinnedHeaderListView extends ListView {

	public interface PinnedHeaderAdapter {
		/**
		 * getPinnedHeaderState returns one of these three states.
		 */
		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		int PINNED_HEADER_PUSHED_UP = 2;

		/** 第一可见项为position时组头的状态 */
		int getPinnedHeaderState(int position);

		/** 把position所在组的内容填入组头 */
		void configurePinnedHeader(View header, int position);
	}

	private PinnedHeaderAdapter mAdapter;
	private View mHeaderView;
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeader(View view) {
		mHeaderView = view;
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Any other adapter clears mAdapter, and configureHeaderView then does nothing.
		mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// The header is measured with the list's own specs, because the list never adds it as
			// a child.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			// Lays the header out at the top, then updates it for the current first visible row.
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	public void configureHeaderView(int position) {
		if (mHeaderView == null || mAdapter == null) {
			return;
		}
		// Stays 0 for the VISIBLE state and for a PUSHED_UP state whose first row still reaches
		// below the header.
		int y = 0;
		switch (mAdapter.getPinnedHeaderState(position)) {
		case PinnedHeaderAdapter.PINNED_HEADER_GONE:
			mHeaderViewVisible = false;
			return;
		case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
			// 第一可见项的底边高于组头时，组头随之上移
			View firstView = getChildAt(0);
			if (firstView != null && firstView.getBottom() < mHeaderViewHeight) {
				// For example, a header 40 high and a first row whose bottom is at 25 give y =
				// -15, so the header is drawn 15 px above the top.
				y = firstView.getBottom() - mHeaderViewHeight;
			}
			break;
		}
		mAdapter.configurePinnedHeader(mHeaderView, position);
		// Lays the header out again only when its offset has changed.
		if (mHeaderView.getTop() != y) {
			mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
		}
		mHeaderViewVisible = true;
		// The header is drawn in dispatchDraw, so the list must redraw after each change.
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			canvas.save();
			// The translation places the header at its top offset, which lets a pushed-up header
			// slide out of view.
			canvas.translate(0, mHeaderView.getTop());
			mHeaderView.draw(canvas);
			canvas.restore();
		}
	}
}
