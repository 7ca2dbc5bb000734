// Stand-in for SmartRefreshLayout's refresh listener (com.scwang.smartrefresh.layout.listener): told when a pull
// down asks for a refresh.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public interface OnRefreshListener {
    void onRefresh(SmartRefreshLayout refreshLayout);
}
