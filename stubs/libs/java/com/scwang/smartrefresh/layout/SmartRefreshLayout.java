// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): pull down to refresh, reach the end of the
// list to load more. Pulling is the support library's SwipeRefreshLayout; load-more watches a RecyclerView content.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * A pull goes through SwipeRefreshLayout's callback to the SmartRefresh listener; load-more fires
 * once per end reached and waits for finishLoadMore to clear the flag.
 */
public class SmartRefreshLayout extends SwipeRefreshLayout {

    // 写全名：单写 OnRefreshListener 指的是父类里的 SwipeRefreshLayout.OnRefreshListener
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    /** 正在加载更多，finishLoadMore 之前不再触发 */
    private boolean mLoading;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 没有刷新监听时不能下拉，免得转圈停不下来
        setEnabled(false);
        super.setOnRefreshListener(() -> mRefreshListener.onRefresh(this));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // SwipeRefreshLayout 把第一个子 View 当作内容，所以头和尾移到最后（它们不参与布局，不显示）
        View[] children = new View[getChildCount()];
        for (int i = 0; i < children.length; i++) {
            children[i] = getChildAt(i);
        }
        for (View child : children) {
            if (child instanceof ClassicsHeader || child instanceof ClassicsFooter) {
                removeView(child);
                addView(child);
            } else if (child instanceof RecyclerView) {
                ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        // 向下滚到底时加载更多
                        if (dy > 0 && !recyclerView.canScrollVertically(1) && !mLoading && mLoadMoreListener != null) {
                            mLoading = true;
                            mLoadMoreListener.onLoadMore(SmartRefreshLayout.this);
                        }
                    }
                });
            }
        }
    }

    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        mRefreshListener = listener;
        setEnabled(true);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    public void finishLoadMore() {
        mLoading = false;
    }
}
