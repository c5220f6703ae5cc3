// Stand-in for the PullToRefresh library (com.handmark.pulltorefresh), which no registry serves:
// a view that a drag down at its top or a drag up at its end asks to refresh. A header row shows
// the refreshing state and the last-updated label.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements ILoadingLayout {

	private static final int PULL_DISTANCE_DP = 60;

	protected final T refreshableView;
	protected final TextView header;
	private OnRefreshListener2<T> listener;
	private CharSequence lastUpdatedLabel = "";
	private boolean refreshing;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setPadding(0, 20, 0, 20);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	/**
	 * This stub hands back the view itself, so the label goes to its one header row; the library
	 * returns a proxy that passes the label on to its header and footer loading layouts.
	 */
	public final ILoadingLayout getLoadingLayoutProxy() {
		return this;
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdatedLabel = label;
		updateHeader();
	}

	public final void onRefreshComplete() {
		refreshing = false;
		updateHeader();
	}

	private void updateHeader() {
		header.setText((refreshing ? "正在刷新…" : "下拉刷新") + "  最后更新：" + lastUpdatedLabel);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && !refreshing && listener != null) {
			float distance = event.getY() - downY;
			float pull = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
			// This stub has no mode, so both directions are always on, and a refresh fires only
			// when the finger lifts past 60dp, with no header animation. The library fires
			// onPullUpToRefresh only when its mode allows pulling from the end, and its default
			// mode pulls from the start only.
			if (distance > pull && !refreshableView.canScrollVertically(-1)) {
				refreshing = true;
				updateHeader();
				listener.onPullDownToRefresh(this);
			} else if (distance < -pull && !refreshableView.canScrollVertically(1)) {
				refreshing = true;
				updateHeader();
				listener.onPullUpToRefresh(this);
			}
		}
		return super.dispatchTouchEvent(event);
	}

	public interface OnRefreshListener2<V extends View> {

		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}
}
