/*
 * Extends ListView with pull-to-refresh and load-more. dispatchTouchEvent feeds drags made while
 * the list is at its top into a LoadingDrawable, which dispatchDraw paints over the rows.
 * Releasing at the trigger distance starts the spinner and calls OnRefreshListener. onScroll
 * tracks whether the list is at its top or its bottom, and an idle stop at the bottom calls
 * LoadMoreCallback, guarded by the loading and noMore flags. The caller ends each round with
 * finishLoading, showLoadComplete, showNoMore or hideFooter, which reset those flags and the
 * footer.
 */
package com.c3733.sdk.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;

public final class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private OnRefreshListener refreshListener;// 刷新
    private LoadMoreCallback loadMoreListener;// 加载更多
    private TextView footerText;// 自定义底部
    /**
     * This field is package-private because LoadingDrawable reads it to clamp circleY and to scale
     * the sweep angle. It is also the release distance that starts a refresh.
     */
    int triggerDistance;// 触发更新的距离
    private int touchSlop;// 触发事件的滑动距离
    private PointF touchDownPoint = new PointF();// 触摸下的坐标
    private boolean atTop; // 列表是否在顶部
    private boolean atBottom; // 列表是否在底部
    private boolean noMore; // 判断无更多数据
    private boolean loading; // 判断加载状态
    private boolean refreshEnabled; // 下拉刷新是否可用
    private boolean footerPending; // 底部待处理状态
    private boolean dragging; // 是否已开始拖动
    private LoadingDrawable loadingDrawable;// 进度

    public LoadMoreListView(Context context) {
        super(context);
        loadingDrawable = new LoadingDrawable(this);
        triggerDistance = CoreUtils.dip2px(80.0f);
        // 加载更多View设置
        footerText = CoreUtils.createTextView(context, "已经到底了哦~~", 0xff444444, CoreUtils.scaleSize(26));
        footerText.setPadding(0, CoreUtils.scaleSize(20), 0, CoreUtils.scaleSize(20));
        footerText.setOnClickListener(new FooterClickListener(this));
        this.setCacheColorHint(Color.TRANSPARENT);
        this.addFooterView(footerText);
        this.setOnScrollListener(this);
    }

    /**
     * 设置加载更多回调
     */
    public void setLoadMoreListener(LoadMoreCallback loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * 设置刷新回调
     */
    public void setRefreshListener(OnRefreshListener refreshListener) {
        // Pull-to-refresh stays off until a listener is set here. Before that, dispatchTouchEvent
        // passes every event straight to ListView.
        this.refreshEnabled = true;
        this.refreshListener = refreshListener;
    }

    /**
     * 加载结束
     */
    public void finishLoading() {
        loading = false;
        footerText.setVisibility(View.GONE);
        footerText.setText("加载完成");
        footerPending = false;
        if (loadingDrawable.isPastRest()) {
            loadingDrawable.hideLoading();
        }
    }

    /**
     * 显示加载完成
     */
    public void showLoadComplete(boolean hasMore) {
        // With more data, the next idle stop at the bottom requests again; without, it requests
        // nothing.
        noMore = !hasMore;
        footerText.setVisibility(View.VISIBLE);
        footerText.setText("加载完成");
    }
    /**
     * 显示加载到底了
     */
    public void showNoMore() {
        noMore = true;
        footerText.setVisibility(View.VISIBLE);
        footerText.setText("已经到底了哦~~");
    }

    /**
     * 隐藏底部
     */
    public void hideFooter() {
        // Setting noMore and clearing loading stops onScrollStateChanged from calling loadMore
        // again, until showLoadComplete(true) clears noMore.
        noMore = true;
        loading = false;
        removeFooterView(footerText);
    }
    /**
     * 在列表上绘制下拉刷新圈
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        loadingDrawable.draw(canvas);
    }

    /**
     * 包含触摸下拉刷新的事件处理
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!refreshEnabled) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownPoint.x = ev.getX();
                touchDownPoint.y = ev.getY();
                touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 已超过最小滑动距离
                if (dragging) {
                    // 列表在顶部时才拖动刷新圈
                    if (atTop) {
                        // 拖动距离按 1.5 衰减
                        loadingDrawable.dragBy((ev.getY() - touchDownPoint.y) / 1.5f);
                        // Resetting the reference y makes each move add only the distance since
                        // the previous event. For example, a 30 px move since the last event moves
                        // the circle 30 / 1.5 = 20 px.
                        touchDownPoint.y = ev.getY();
                        // 刷新圈已拉出时取消列表内部的事件
                        if (loadingDrawable.isPastRest()) {
                            // The list gets a cancel, so it drops its own press and scroll
                            // handling for this gesture while the circle is being pulled.
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(ev);
                        }
                    }
                    // 刷新圈已拉出时消耗事件
                    if (loadingDrawable.isPastRest()) {
                        // Returning without calling super keeps the list from scrolling while the
                        // circle is out, even once the list is no longer at its top.
                        return true;
                    }
                } else if (CoreUtils.distance(touchDownPoint, new PointF(ev.getX(), ev.getY())) >= touchSlop) {
                    // 超过最小滑动距离
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 超过触发距离则开始刷新
                if (loadingDrawable.getCircleY() >= triggerDistance) {
                    // circleY is clamped to triggerDistance, so this branch runs only when the
                    // circle was pulled the full distance. Without a listener, the circle is
                    // shrunk away instead of spinning.
                    if (refreshListener != null) {
                        loadingDrawable.startLoadingAnimation();
                        refreshListener.onRefresh();
                    } else {
                        loadingDrawable.hideLoading();
                    }
                } else if (loadingDrawable.isPastRest()) {
                    // 弹回去
                    loadingDrawable.snapBack();
                    // The cancel is delivered through the super call below, so the list does not
                    // treat the release as a click.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            default:
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 判断是否在顶部和底部
        if (firstVisibleItem == 0) {
            // atTop is recomputed only while adapter position 0 is visible. It is true only when
            // that row's top is flush with the list's top.
            View firstView = getChildAt(0);
            if (firstView != null) {
                atTop = firstView.getTop() == 0;
            }
        }
        // The +1 treats the list as at the bottom one item early. For example, first 5, visible 10
        // and total 16 gives 16 >= 16, which is true, although index 15 is still below the visible
        // rows.
        atBottom = firstVisibleItem + visibleItemCount + 1 >= totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滚动空闲
        if (scrollState != SCROLL_STATE_IDLE) {
            return;
        }
        // 到底部且未在加载、还有更多数据时加载更多
        if (atBottom && !loading && !noMore && loadMoreListener != null) {
            // loading is set before the callback, so later idle stops do not request again until
            // finishLoading or hideFooter clears it.
            loading = true;
            loadMoreListener.loadMore();
            footerText.setText("正在加载...");
            footerText.setVisibility(View.VISIBLE);
        }
    }

}
