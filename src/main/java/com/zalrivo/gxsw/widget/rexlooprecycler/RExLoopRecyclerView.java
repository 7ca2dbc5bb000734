/*
 * Adds timed auto-scrolling to RLoopRecyclerView: a self-reposting Runnable moves the list on by
 * one item every INTERVAL milliseconds, started when the view is attached and removed when it is
 * detached.
 */
package com.zalrivo.gxsw.widget.rexlooprecycler;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

/**
 * 自动滚动的循环列表：显示在窗口上时每隔3秒滚到下一条
 */
public class RExLoopRecyclerView extends RLoopRecyclerView {

    private static final long INTERVAL = 3000;

    private final Runnable turnRunnable = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getItemCount() > 0) {
                int first = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
                // The cast relies on the LinearLayoutManager set in the parent constructor;
                // scrolling to first + 1 advances the list by one item per tick.
                smoothScrollToPosition(first + 1);
            }
            // The repost happens even with no items, so the timer keeps running and scrolling
            // starts once data arrives.
            postDelayed(this, INTERVAL);
        }
    };

    public RExLoopRecyclerView(Context context) {
        super(context);
    }

    public RExLoopRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RExLoopRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a repeated attach from running two timers at once.
        removeCallbacks(turnRunnable);
        postDelayed(turnRunnable, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnRunnable);
        super.onDetachedFromWindow();
    }
}
