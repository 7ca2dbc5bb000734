/*
 * Builds the home tab: a rotating banner, a scrolling tips strip, a four-column grid of navigation
 * buttons, and lists of news, hot-selling goods and courses. The view is inflated once. initData
 * then sets up empty lists and adapters, and setData loads the data and attaches click handlers.
 * getHomePage fetches one payload on first creation and on each pull-to-refresh, refills the lists
 * in place and notifies every adapter. Most clicks open a web page through WebViewControl by
 * relative path. The "more" entries for goods and courses, and navigation type 2, go instead to an
 * OnButtonClick listener that the host supplies.
 */
package com.zalrivo.gxsw.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zalrivo.aframework.component.webview.WebViewControl;
import com.zalrivo.aframework.ui.BaseFragment;
import com.zalrivo.gxsw.R;
import com.zalrivo.gxsw.adapter.home.RvHomeButtonAdapter;
import com.zalrivo.gxsw.adapter.home.RvHomeCompanyAdapter;
import com.zalrivo.gxsw.adapter.home.RvHomeCourseAdapter;
import com.zalrivo.gxsw.adapter.home.RvHomeGoodsAdapter;
import com.zalrivo.gxsw.adapter.home.RvHomeTipsAdapter;
import com.zalrivo.gxsw.http.BaseObserver;
import com.zalrivo.gxsw.http.HttpManager;
import com.zalrivo.gxsw.model.BigBannerListResult;
import com.zalrivo.gxsw.model.CompImgResult;
import com.zalrivo.gxsw.model.CourseResult;
import com.zalrivo.gxsw.model.GoodsListResult;
import com.zalrivo.gxsw.model.IndexResult;
import com.zalrivo.gxsw.model.NavigationButtonListResult;
import com.zalrivo.gxsw.ui.base.BaseActivity;
import com.zalrivo.gxsw.util.SpaceItemDecoration;
import com.zalrivo.gxsw.util.ToastUtils;
import com.zalrivo.gxsw.util.glide.GlideApp;
import com.zalrivo.gxsw.widget.rexlooprecycler.RExLoopRecyclerView;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 首页
 */
@SuppressLint("InflateParams")
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated only on the first onCreateView and then kept, so a re-created fragment view returns
     * the same tree with its adapters and loaded data.
     */
    private View mView;
    private MZBannerView<BigBannerListResult> mHomeBanner;
    private SmartRefreshLayout mHomeSmartRefreshLayout;
    /**
     * Each list field is created once in initData and afterwards only cleared and refilled, never
     * reassigned. It stays the same object that was passed to its adapter's constructor, and the
     * click handlers read it by adapter position.
     */
    private List<BigBannerListResult> bannerResult;
    private List<NavigationButtonListResult> buttonResult;
    private List<CompImgResult> compImgResult;
    private List<GoodsListResult> goodsResult;
    private List<CourseResult> courseResult;
    private RvHomeButtonAdapter rvHomeButtonAdapter;
    private RvHomeCompanyAdapter rvHomeCompanyAdapter;
    private RvHomeGoodsAdapter rvHomeGoodsAdapter;
    private RvHomeCourseAdapter rvHomeCourseAdapter;
    private RExLoopRecyclerView mHornHomeRExLoopRecyclerView;
    private RecyclerView mTopHomeRecyclerView,mCompanyHomeRecyclerView,mSellWellHomeRecyclerView,mQualityCourseMoreHomeRecyclerView;
    private RvHomeTipsAdapter rvHomeTipsAdapter;
    /**
     * Stays null until setOnButtonClick is called, and while it is null the clicks that would
     * reach it do nothing.
     */
    private OnButtonClick onButtonClick;

    @Override
    public void onClick(View v) {
        // Paths are relative pages opened in the web view. The hot-goods and course "more" rows do
        // not open a page; they send index 1 or 2 to the listener.
        switch (v.getId()) {
            case R.id.ll_search_home:
                //请求调整至搜索页
                WebViewControl.load((BaseActivity) getContext(), "/pages/search/search.html");
                break;
            case R.id.iv_top_home_email:
                //消息中心
                WebViewControl.load((BaseActivity) getContext(), "/pages/news/news.html");
                break;
            case R.id.rl_seeWellMore_home:
                //热销更多
                //触发事件
                if (onButtonClick != null) {
                    // Navigation button type 2 sends the same index 1, so the listener cannot tell
                    // these two sources apart except by the View, which is null for the button.
                    onButtonClick.onClick(v, 1);
                }
                break;
            case R.id.rl_companyMore_home:
                //公司要闻更多
                WebViewControl.load((BaseActivity) getContext(), "/pages/articleList/articleList.html");
                break;
            case R.id.rl_qualityCourseMore_home:
                //优质课程更多
                //触发事件
                if (onButtonClick != null) {
                    onButtonClick.onClick(v, 2);
                }
                break;
            case R.id.rl_shoppingCart_home:
                //请求调整至购物车
                WebViewControl.load((BaseActivity) getContext(), "/pages/shoppingCart/shoppningCart.html");
                break;
        }
    }


    /**
     * Must run after onCreateView has looked up every view it configures. It only builds empty
     * lists and adapters; nothing shows until getHomePage fills them.
     */
    private void initData() {
        bannerResult = new ArrayList<>();//顶部广告页
        // Both the pause between automatic page turns and the turn animation are set to three
        // seconds.
        mHomeBanner.setDelayedTime(3000);
        mHomeBanner.setDuration(3000);
        rvHomeTipsAdapter = new RvHomeTipsAdapter();
        mHornHomeRExLoopRecyclerView.setAdapter(rvHomeTipsAdapter);
        buttonResult = new ArrayList<>();
        rvHomeButtonAdapter = new RvHomeButtonAdapter(getContext(), buttonResult);
        // A four-column grid, so for example eight buttons lay out as two rows of four.
        mTopHomeRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mTopHomeRecyclerView.addItemDecoration(new SpaceItemDecoration(50, 4));
        mTopHomeRecyclerView.setAdapter(rvHomeButtonAdapter);
        compImgResult = new ArrayList<>();//公司要闻
        rvHomeCompanyAdapter = new RvHomeCompanyAdapter(getContext(), compImgResult);
        // getDimension returns pixels as a float, and the cast truncates any fraction.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration((int) getResources().getDimension(R.dimen.dp_9),2);
        mCompanyHomeRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        mCompanyHomeRecyclerView.addItemDecoration(spaceItemDecoration);
        mCompanyHomeRecyclerView.setAdapter(rvHomeCompanyAdapter);
        goodsResult = new ArrayList<>();//商品热销更多
        mSellWellHomeRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        mSellWellHomeRecyclerView.addItemDecoration(spaceItemDecoration);
        mSellWellHomeRecyclerView.removeItemDecoration(spaceItemDecoration);
        rvHomeGoodsAdapter = new RvHomeGoodsAdapter(getContext(), goodsResult);
        mSellWellHomeRecyclerView.setAdapter(rvHomeGoodsAdapter);
        courseResult = new ArrayList<>();//优质课程更多
        // Courses are listed one per row, vertically.
        mQualityCourseMoreHomeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        rvHomeCourseAdapter = new RvHomeCourseAdapter(getContext(), courseResult);
        mQualityCourseMoreHomeRecyclerView.setAdapter(rvHomeCourseAdapter);
    }

    /**
     * Runs the first load and wires pull-to-refresh to repeat it. The item listeners look up their
     * entry when clicked, so they always act on the latest contents of the lists.
     */
    private void setData() {
        //获取首页数据
        getHomePage();
        mHomeSmartRefreshLayout.setOnRefreshListener(refreshLayout -> getHomePage());
        rvHomeButtonAdapter.setOnItemClickListener(position -> {
            NavigationButtonListResult result = buttonResult.get(position);
            Integer type = result.getType();//1课程详情 2热销展区 3商品分组 4单个商品 5材料图库 6材料图库二级页 7新闻二级页
            String referenceId = result.getReferenceId();

            // Types 5, 6, 8, 9 and 10 open fixed pages and ignore referenceId. Any other type is
            // only logged and nothing opens.
            switch (type) {
                case 1:
                    WebViewControl.load((BaseActivity) getContext(), "/pages/courseDetails/courseDetails.html?id=" + referenceId);
                    break;
                case 2:
                    if (onButtonClick != null) {
                        // The View argument is null here, so OnButtonClick implementations must
                        // not rely on v.
                        onButtonClick.onClick(null, 1);
                    }
                    break;
                case 3:
                    WebViewControl.load((BaseActivity) getContext(), "/pages/productList/productList.html?groupId=" + referenceId);
                    break;
                case 4:
                    WebViewControl.load((BaseActivity) getContext(), "/pages/productList/productDetails/productDetails.html?goodsId=" +referenceId);
                    break;
                case 5:
                    WebViewControl.load((BaseActivity) getContext(), "/pages/materialLlibrary/materialLibrary.html");
                    break;
                case 6:
                    WebViewControl.load((BaseActivity) getContext(), "/pages/materialLlibrary/materialDetails/materialDetails.html");
                    break;
                case 7:
                    WebViewControl.load((BaseActivity) getContext(), "/pages/articleDetails/articleDetails.html?id="+referenceId);
                    break;
                case 8:
                    WebViewControl.load((BaseActivity) getContext(), "/pages/aboutUs/aboutUs.html");
                    break;
                case 9:
                    WebViewControl.load((BaseActivity) getContext(), "/pages/turnaroundDraw/turnaroundDraw.html");
                    break;
                case 10:
                    WebViewControl.load((BaseActivity) getContext(), "/pages/onedollarwon/onedollarwon.html");
                    break;
                default:Logger.d("type="+type);
                    break;
            }
        });

        rvHomeCompanyAdapter.setOnItemClickListener(position -> {
            //入参的id 为当前要闻的id （点击进入详情要传递）
            String url = "/pages/articleDetails/articleDetails.html?id=" + compImgResult.get(position).getId();
            Log.e("Home", "setData: "+url );
            WebViewControl.load((BaseActivity) getContext(), url);
        });
        // Course and goods clicks build detail paths from the id at the clicked position. For
        // example, a goods item with goodsId 42 opens ".../productDetails.html?goodsId=42".
        rvHomeCourseAdapter.setOnItemClickListener(position -> WebViewControl.load((BaseActivity) getContext(), "/pages/courseDetails/courseDetails.html?id=" + courseResult.get(position).getId()));
        rvHomeGoodsAdapter.setOnItemClickListener(position -> WebViewControl.load((BaseActivity) getActivity(), "/pages/productList/productDetails/productDetails.html?goodsId="+goodsResult.get(position).getGoodsId()));
    }

    /**
     * Requests the home payload with no parameters and spreads each section into its list, or for
     * tips, directly into the adapter.
     */
    private void getHomePage() {
        HttpManager.init().getHomePage(null, new BaseObserver<IndexResult>(getContext(), true) {
            @Override
            protected void onHandleSuccess(IndexResult indexResult) {
                // A section is replaced only when the response holds a non-empty one, so a refresh
                // that returns an empty or missing section keeps the items already shown. A null
                // payload leaves everything as it was and shows a toast.
                if (indexResult != null) {
                    if (indexResult.getBannerResult() != null && indexResult.getBannerResult().size() > 0) {
                        bannerResult.clear();
                        bannerResult.addAll(indexResult.getBannerResult());
                        // The banner pages are set again each time banner data arrives.
                        // MZBannerView creates a new BannerViewHolder for each page through the
                        // constructor reference.
                        mHomeBanner.setPages(bannerResult, BannerViewHolder::new);
                    }
                    if (indexResult.getTypeResult() != null && indexResult.getTypeResult().size() > 0) {
                        // Tips are handed straight to the adapter because no list field is kept
                        // for them.
                        rvHomeTipsAdapter.setDatas(indexResult.getTypeResult());
                    }
                    if (indexResult.getButtonResult() != null && indexResult.getButtonResult().size() > 0) {
                        buttonResult.clear();
                        buttonResult.addAll(indexResult.getButtonResult());
                    }
                    if (indexResult.getCompImgResult() != null && indexResult.getCompImgResult().size() > 0) {
                        compImgResult.clear();
                        compImgResult.addAll(indexResult.getCompImgResult());
                    }
                    if (indexResult.getGoodsResult() != null && indexResult.getGoodsResult().size() > 0) {
                        goodsResult.clear();
                        goodsResult.addAll(indexResult.getGoodsResult());
                    }
                    if (indexResult.getCourseResult() != null && indexResult.getCourseResult().size() > 0) {
                        courseResult.clear();
                        courseResult.addAll(indexResult.getCourseResult());
                    }
                } else {
                    ToastUtils.getInstance().showToast("暂无首页数据");
                }
                // Reached for both null and non-null payloads, so on success the refresh indicator
                // always stops and the banner is restarted.
                mHomeSmartRefreshLayout.finishRefresh();
                mHomeBanner.start();

                // All five adapters are notified after the refills, including those whose sections
                // were skipped and kept their old data.
                rvHomeTipsAdapter.notifyDataSetChanged();
                rvHomeButtonAdapter.notifyDataSetChanged();
                rvHomeCompanyAdapter.notifyDataSetChanged();
                rvHomeGoodsAdapter.notifyDataSetChanged();
                rvHomeCourseAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onHandleError(String msg) {
                // The base observer's error handling runs before the indicator is stopped.
                super.onHandleError(msg);
                // 失败也结束刷新
                mHomeSmartRefreshLayout.finishRefresh();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call builds the tree and runs setup. Later calls reuse the cached view but
        // first detach it from its old container, since an Android view may have only one parent
        // and adding it again would throw.
        if (null == mView) {
            mView = inflater.inflate(R.layout.fragment_home, container, false);
            mView.findViewById(R.id.iv_top_home_email).setOnClickListener(this);
            mView.findViewById(R.id.ll_search_home).setOnClickListener(this);
            mHomeBanner = mView.findViewById(R.id.banner_home);
            mHornHomeRExLoopRecyclerView = mView.findViewById(R.id.rExLoopRecyclerView_horn_home);
            mTopHomeRecyclerView = mView.findViewById(R.id.recyclerView_top_home);
            mCompanyHomeRecyclerView = mView.findViewById(R.id.recyclerView_company_home);
            mView.findViewById(R.id.rl_seeWellMore_home).setOnClickListener(this);
            mSellWellHomeRecyclerView = mView.findViewById(R.id.recyclerView_sellWell_home);
            mView.findViewById(R.id.rl_qualityCourseMore_home).setOnClickListener(this);
            mQualityCourseMoreHomeRecyclerView = mView.findViewById(R.id.recyclerView_qualityCourseMore_home);
            mView.findViewById(R.id.rl_shoppingCart_home).setOnClickListener(this);
            mHomeSmartRefreshLayout = mView.findViewById(R.id.smartRefreshLayout_home);
            mView.findViewById(R.id.rl_companyMore_home).setOnClickListener(this);
            // initData must come before setData, because setData attaches listeners to adapters
            // created in initData, and getHomePage writes into lists created there.
            initData();
            setData();
        } else {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (null != parent) {
                parent.removeView(mView);
            }
        }
        return mView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops automatic page turning while the fragment is not in the foreground.
        mHomeBanner.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Autoplay resumes only after banner pages have been loaded. Before the first response the
        // list is empty and the banner stays stopped; onHandleSuccess starts it then.
        if (bannerResult.size() > 0) {
            mHomeBanner.start();
        }
    }

    /**
     * 事件监听
     */
    public interface OnButtonClick {
        /**
         * 点击事件
         *
         * @param v
         * @param index
         */
        void onClick(View v, int index);
    }

    /**
     * 设置事件监听
     *
     * @param onButtonClick
     */
    public void setOnButtonClick(OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }

    /**
     * @Description Banner布局加载类
     */
    public static class BannerViewHolder implements MZViewHolder<BigBannerListResult> {
        /**
         * Set in createView and used in the later onBind, so each holder binds into its own page's
         * image.
         */
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, BigBannerListResult data) {
            // Glide loads the image with corners rounded by a radius of 15 pixels.
            // DiskCacheStrategy.ALL keeps both the original and the transformed image in the disk
            // cache.
            GlideApp.with(context).load(data.getImageUrl()).
                    apply(RequestOptions.bitmapTransform(new RoundedCorners(15)).
                            diskCacheStrategy(DiskCacheStrategy.ALL)).into(mImageView);
        }
    }
}
