/*
 * ListView with pull-to-refresh at the top and pull-up or tap-to-load at the bottom. The header
 * sits inside a LinearLayout at height 0 and grows as the user drags at the top. The footer grows
 * through its bottom padding when the user drags at the bottom. onTouchEvent tracks the drag and
 * decides on release whether to call the IXListViewListener. The caller ends each phase with
 * stopRefresh or stopLoadMore.
 */
package com.jalretix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalretix.R;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的ListView
 */
public class XListView extends ListView {
	/** 拖动距离与头尾伸展距离之比 */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListViewListener;
	/**
	 * -1 means no position is being tracked; it is reset at the end of each gesture.
	 */
	private float mLastY = -1;

	private View mHeaderView;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private View mHeaderArrow;
	private View mHeaderProgress;
	/** 刷新区域的高度：下拉超过它松开即刷新 */
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing;

	private View mFooterView;
	private View mFooterContent;
	private TextView mFooterHint;
	private View mFooterProgress;
	/** 上拉超过这个高度松开即加载更多 */
	private int mFooterPullHeight;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.xlistview_header, null);
		View headerContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderArrow = mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		// Measuring with 0 specs, which is UNSPECIFIED, gives the content's natural height, and
		// that height becomes the refresh threshold.
		headerContent.measure(0, 0);
		mHeaderHeight = headerContent.getMeasuredHeight();
		// 头部平时高度为0，下拉时伸展；放在LinearLayout中，高度0才是0（列表对高度0的项不限高）
		LinearLayout header = new LinearLayout(context);
		// The header starts at height 0, so it is hidden until the user pulls.
		header.addView(mHeaderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		// Pulling up needs the same distance as pulling down.
		mFooterPullHeight = mHeaderHeight;
		// The footer stays hidden and cannot be tapped until setPullLoadEnable(true) is called.
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部在第一次设置适配器前加入，保证在列表最后
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			// Turning refresh off also collapses any header that is showing.
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			// Enabling clears any loading state and makes a tap on the footer start a load.
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			updateFooter(0);
			mFooterContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		} else {
			mFooterContent.setVisibility(View.GONE);
			mFooterContent.setOnClickListener(null);
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			// Until this is called after onRefresh, mPullRefreshing blocks new pulls and the
			// header stays in its loading state.
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			// Until this is called after onLoadMore, startLoadMore ignores both taps and pulls.
			updateFooter(0);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private int getHeaderHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		// Heights are clamped at 0. For example, with mHeaderHeight 60 a height of 70 shows the
		// ready hint and turns the arrow 180 degrees, while 50 shows the normal hint.
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
		boolean ready = lp.height > mHeaderHeight;
		mHeaderHint.setText(mPullRefreshing ? R.string.xlistview_header_hint_loading
				: ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
		mHeaderArrow.setVisibility(mPullRefreshing ? View.INVISIBLE : View.VISIBLE);
		mHeaderArrow.setRotation(ready ? 180 : 0);
		mHeaderProgress.setVisibility(mPullRefreshing ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * @param pull 上拉伸展的高度
	 */
	private void updateFooter(int pull) {
		// The footer stretches through its bottom padding, clamped at 0, so the hint tracks how
		// far the user has pulled.
		mFooterContent.setPadding(mFooterContent.getPaddingLeft(), mFooterContent.getPaddingTop(),
				mFooterContent.getPaddingRight(), Math.max(0, pull));
		mFooterHint.setVisibility(mPullLoading ? View.GONE : View.VISIBLE);
		mFooterHint.setText(pull > mFooterPullHeight ? R.string.xlistview_footer_hint_ready
				: R.string.xlistview_footer_hint_normal);
		mFooterProgress.setVisibility(mPullLoading ? View.VISIBLE : View.GONE);
	}

	private void startLoadMore() {
		// Guards against starting a second load while one is running.
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		updateFooter(0);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			// Positive values mean the finger moved down; mLastY is updated at once so each move
			// adds only its own step.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉：伸展头部
				setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
			} else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
					&& (mFooterContent.getPaddingBottom() > 0 || deltaY < 0)) {
				// 在底部上拉：伸展底部
				updateFooter((int) (mFooterContent.getPaddingBottom() - deltaY / OFFSET_RADIO));
			}
			break;
		default:
			// Any other action, such as UP or CANCEL, ends the gesture.
			mLastY = -1;
			if (getHeaderHeight() > 0 && !mPullRefreshing) {
				// Releasing past the threshold starts a refresh: the header snaps to its natural
				// height and onRefresh is called. A shorter pull collapses the header.
				if (getHeaderHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					setHeaderHeight(mHeaderHeight);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			if (mFooterContent.getPaddingBottom() > 0) {
				// The decision is read before updateFooter(0) clears the padding it depends on.
				boolean load = mFooterContent.getPaddingBottom() > mFooterPullHeight;
				updateFooter(0);
				if (load) {
					startLoadMore();
				}
			}
			break;
		}
		// The event always reaches ListView as well, so normal scrolling keeps working during a
		// pull.
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
