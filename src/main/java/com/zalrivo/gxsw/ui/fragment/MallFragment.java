/*
 * Builds the mall tab: a horizontal strip of goods groups above a vertical list of grouped goods,
 * both filled from one request. The view is inflated and set up once, then reused on later
 * onCreateView calls. getGoodsListShop runs right after the adapters exist and again on each
 * pull-to-refresh, and it refills the two lists in place. Tapping a group opens its product list
 * page, and the search bar opens the search page, both through WebViewControl.
 */
package com.zalrivo.gxsw.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrivo.aframework.component.webview.WebViewControl;
import com.zalrivo.aframework.ui.BaseFragment;
import com.zalrivo.gxsw.R;
import com.zalrivo.gxsw.adapter.mall.RvMallGoodsGroupAdapter;
import com.zalrivo.gxsw.adapter.mall.RvMallGroupsAdapter;
import com.zalrivo.gxsw.http.BaseObserver;
import com.zalrivo.gxsw.http.HttpManager;
import com.zalrivo.gxsw.model.GoodsGroups;
import com.zalrivo.gxsw.model.GoodsListResultList;
import com.zalrivo.gxsw.model.Groups;
import com.zalrivo.gxsw.ui.base.BaseActivity;
import com.zalrivo.gxsw.util.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MallFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated only on the first onCreateView and then kept, so the lists, adapters and loaded
     * data survive re-creation of the fragment view.
     */
    private View mView;
    private SmartRefreshLayout mMallSmartRefreshLayout;
    /**
     * Created once and afterwards only cleared and refilled, so each stays the object given to its
     * adapter and the group click handler can index into it by position.
     */
    private List<Groups> groups;
    private List<GoodsGroups> goodsGroups;
    private RvMallGroupsAdapter rvMallGroupsAdapter;
    private RvMallGoodsGroupAdapter rvMallGoodsGroupAdapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_search_mall:
                //请求调整至搜索页
                WebViewControl.load((BaseActivity)getContext(),"/pages/search/search.html");
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == mView) {
            mView = inflater.inflate(R.layout.fragment_mall, container, false);
            mView.findViewById(R.id.ll_search_mall).setOnClickListener(this);
            // Both RecyclerViews are locals because they are only needed during this one-time
            // setup.
            RecyclerView mTopMallRecyclerView = mView.findViewById(R.id.recyclerView_top_mall);
            mMallSmartRefreshLayout = mView.findViewById(R.id.smartRefreshLayout_mall);
            RecyclerView mGoodsMallRecyclerView = mView.findViewById(R.id.recyclerView_goods_mall);
            groups = new ArrayList<>();//上方分类数据
            // The group entries scroll horizontally as a single row.
            mTopMallRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
            mTopMallRecyclerView.addItemDecoration(new SpaceItemDecoration(45));
            rvMallGroupsAdapter = new RvMallGroupsAdapter(getContext(),groups);
            mTopMallRecyclerView.setAdapter(rvMallGroupsAdapter);
            goodsGroups = new ArrayList<>();
            mGoodsMallRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
            rvMallGoodsGroupAdapter = new RvMallGoodsGroupAdapter(getContext(),goodsGroups);
            mGoodsMallRecyclerView.setAdapter(rvMallGoodsGroupAdapter);
            // Loads once during setup. The refresh listener repeats the same request.
            getGoodsListShop();
            mMallSmartRefreshLayout.setOnRefreshListener(refreshLayout -> getGoodsListShop());
            // Opens the product list for the group at the clicked position. For example, a group
            // with groupId 7 opens "/pages/productList/productList.html?groupId=7".
            rvMallGroupsAdapter.setOnItemClickListener(position -> WebViewControl.load((BaseActivity)getActivity(),"/pages/productList/productList.html?groupId="+groups.get(position).getGroupId()));
        } else {
            // The cached view may still be attached to an earlier container, so it is detached
            // before being returned, because an Android view may have only one parent.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (null != parent) {
                parent.removeView(mView);
            }
        }
        return mView;
    }

    /**
     * A list is replaced only when the response has a non-empty one for it. Otherwise the previous
     * content stays. Both adapters are notified every time, and the refresh indicator is stopped
     * last, or at once when the request fails.
     */
    private void getGoodsListShop(){
        HttpManager.init().getGoodsListShop(null, new BaseObserver<GoodsListResultList>(getContext(),true) {
            @Override
            protected void onHandleSuccess(GoodsListResultList goodsListResultList) {
                if(goodsListResultList.getGroups()!=null&&goodsListResultList.getGroups().size()>0){
                    groups.clear();
                    groups.addAll(goodsListResultList.getGroups());
                }
                if(goodsListResultList.getGoodsGroups()!=null&&goodsListResultList.getGoodsGroups().size()>0){
                    goodsGroups.clear();
                    goodsGroups.addAll(goodsListResultList.getGoodsGroups());
                }
                rvMallGroupsAdapter.notifyDataSetChanged();
                rvMallGoodsGroupAdapter.notifyDataSetChanged();
                mMallSmartRefreshLayout.finishRefresh();

            }

            @Override
            protected void onHandleError(String msg) {
                // The base observer handles the error message before the indicator is stopped.
                super.onHandleError(msg);
                // 失败也结束刷新
                mMallSmartRefreshLayout.finishRefresh();
            }
        });
    }
}
