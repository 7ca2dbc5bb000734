// Stand-in for SmartRefreshLayout's load-more listener (com.scwang.smartrefresh.layout.listener): told when the
// list reaches its end.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(SmartRefreshLayout refreshLayout);
}
