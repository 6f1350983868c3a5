// Stand-in for nuptboyzhb's SuperSwipeRefreshLayout (com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout),
// a pull-to-refresh layout that no registry here serves. Only the members the app calls; small and
// plain, not the library's code: a header view above the content shows while pulling and refreshing.
package com.github.nuptboyzhb.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/** Pull the content down past a threshold and let go: the listener's onRefresh runs. */
public class SuperSwipeRefreshLayout extends LinearLayout {

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    private OnPullRefreshListener listener;
    private View headerView;
    private boolean refreshing;
    private boolean targetScrollWithLayout = true;
    private boolean pullEnabled;
    private float downY;
    private final int touchSlop;
    private final int threshold;

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.listener = listener;
    }

    /** The header shown above the content while pulling or refreshing. */
    public void setHeaderView(View view) {
        if (headerView != null) removeView(headerView);
        headerView = view;
        view.setVisibility(refreshing ? VISIBLE : GONE);
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHeaderViewBackgroundColor(int color) {
        if (headerView != null) headerView.setBackgroundColor(color);
    }

    /**
     * The flag is stored but never read in this stub, so the content never moves with the pull; in
     * the library it decides whether the content slides down along with the header.
     */
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * The header is only shown or hidden at once here, whereas the library animates the header
     * into and out of view.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (headerView != null) headerView.setVisibility(refreshing ? VISIBLE : GONE);
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerView) return getChildAt(i);
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = target();
        if (refreshing || target == null || target.canScrollVertically(-1)) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pullEnabled = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return ev.getY() - downY > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int distance = (int) Math.max(ev.getY() - downY, 0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (headerView != null) headerView.setVisibility(distance > 0 ? VISIBLE : GONE);
                if (listener != null) listener.onPullDistance(distance);
                if (pullEnabled != distance > threshold) {
                    pullEnabled = distance > threshold;
                    if (listener != null) listener.onPullEnable(pullEnabled);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullEnabled && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    setRefreshing(true);
                    if (listener != null) listener.onRefresh();
                } else {
                    setRefreshing(false);
                }
                pullEnabled = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
