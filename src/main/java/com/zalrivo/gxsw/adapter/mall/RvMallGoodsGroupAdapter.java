/*
 * Binds one mall goods group per row: the group's name as the title, an inner two-column grid of
 * that group's goods, and a "more" control. Each bind builds a fresh inner adapter over a new list
 * and fills it from the group's goods, or hides the grid when there are none. Tapping a good opens
 * its detail page and tapping "more" opens the group's list page. Both go through WebViewControl
 * with the context cast to BaseActivity, so the adapter must be created with such an activity.
 */
package com.zalrivo.gxsw.adapter.mall;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalrivo.aframework.component.webview.WebViewControl;
import com.zalrivo.aframework.util.StringUtils;
import com.zalrivo.gxsw.R;
import com.zalrivo.gxsw.adapter.base.BaseAdapter;
import com.zalrivo.gxsw.adapter.base.BaseHolder;
import com.zalrivo.gxsw.adapter.home.RvHomeGoodsAdapter;
import com.zalrivo.gxsw.model.GoodsGroups;
import com.zalrivo.gxsw.model.GoodsListResult;
import com.zalrivo.gxsw.ui.base.BaseActivity;
import com.zalrivo.gxsw.util.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class RvMallGoodsGroupAdapter extends BaseAdapter<GoodsGroups> {

    public RvMallGoodsGroupAdapter(Context context, List<GoodsGroups> list) {
        super(context, R.layout.layout_mall_goods_item, list);
    }

    @Override
    protected void bindViewHolder(BaseHolder holder, GoodsGroups content) {

        if (!StringUtils.isEmpty(content.getName()))
            holder.setText(R.id.tv_title_mall_goods, content.getName());
        // Starts empty and is handed to the inner adapter before the goods are added further down.
        List<GoodsListResult> list = new ArrayList<>();

        RecyclerView recyclerView = holder.getView(R.id.recyclerView_goods_item);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        SpaceItemDecoration decoration = new SpaceItemDecoration(35, 2);
        // A recycled row already has its spacing.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(decoration);
        }
        // Turns off nested scrolling for the inner grid so scroll gestures are left to the
        // enclosing list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusableInTouchMode(false);
        RvHomeGoodsAdapter mAdapter = new RvHomeGoodsAdapter(mContext, list);
        recyclerView.setAdapter(mAdapter);
        // position indexes content.getGoods() directly. This matches the grid because list holds
        // the same goods in the same order.
        mAdapter.setOnItemClickListener((position) -> {
            // 打开商品详情页
            WebViewControl.load((BaseActivity) mContext, "/pages/productList/productDetails/productDetails.html?goodsId=" + content.getGoods().get(position).getGoodsId());
        });

        if (content.getGoods() != null && content.getGoods().size() > 0) {
            list.addAll(content.getGoods());
            recyclerView.setVisibility(View.VISIBLE);
            // Needed because the goods are added to the list after the inner adapter was built
            // with it.
            mAdapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        // Rebound on every bind, so a recycled row opens the group it currently shows.
        holder.getView(R.id.ll_more_mall_goods).setOnClickListener((v) -> {
            // 打开商品列表页
            WebViewControl.load((BaseActivity) mContext, "/pages/productList/productList.html?groupId=" + content.getGroupId());
        });
    }
}
