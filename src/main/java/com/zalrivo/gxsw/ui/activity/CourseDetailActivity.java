/*
 * Shows one course: it reads the course id from the launch parameters, requests the course detail
 * and fills the header views, three tab fragments and the favorite icon from the response. When
 * the response's play value is 3 or 4 it opens a payment dialog. The dialog launches
 * LessionPayActivity, and onActivityResult either reloads the detail or shows the dialog again.
 * Video starts from a cover tap or from a posted CoursePartResult event; each start requests a
 * play auth and passes it to the Aliyun player view, and replay requests a new one. EventBus is
 * registered in initData and unregistered in onDestroy, and the screen wake lock is acquired in
 * onResume and released in onStop.
 */
package com.zalrivo.gxsw.ui.activity;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.zalrivo.aframework.util.StringUtils;
import com.zalrivo.gxsw.R;
import com.zalrivo.gxsw.adapter.VpStateAdapter;
import com.zalrivo.gxsw.http.BaseObserver;
import com.zalrivo.gxsw.http.HttpManager;
import com.zalrivo.gxsw.model.CourseClassResultList;
import com.zalrivo.gxsw.model.CourseDetailParams;
import com.zalrivo.gxsw.model.CourseDetailResult;
import com.zalrivo.gxsw.model.CoursePartResult;
import com.zalrivo.gxsw.model.GetPlayAuthParams;
import com.zalrivo.gxsw.model.GetPlayAuthResult;
import com.zalrivo.gxsw.ui.base.BaseTitleActivity;
import com.zalrivo.gxsw.ui.fragment.course.CourseWareFragment;
import com.zalrivo.gxsw.ui.fragment.course.DescriptionFragment;
import com.zalrivo.gxsw.ui.fragment.course.LecturerFragment;
import com.zalrivo.gxsw.util.DensityUtils;
import com.zalrivo.gxsw.util.ImageUtils;
import com.zalrivo.gxsw.util.SharedpfUtils;
import com.zalrivo.gxsw.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程详情
 * 课程 play 为 3 或 4 时弹出支付对话框
 */
@SuppressLint("InvalidWakeLockTag")
public class CourseDetailActivity extends BaseTitleActivity implements View.OnClickListener, TabLayout.BaseOnTabSelectedListener {
    /**
     * Copied from the server's flag on each detail load; courseLike flips it locally only after
     * its request succeeds, so the icon follows this value rather than a fresh server read.
     */
    private boolean favorite = false;
    /**
     * Parts of the last loaded course; the same list instance is cleared and refilled on each
     * reload and goes into the fragments' bundle, and a cover tap plays index 0.
     */
    private List<CoursePartResult> parts;
    /**
     * Decoded from the launch parameter "id"; if decoding throws it stays null and is sent as null
     * with the detail, like, play and payment requests.
     */
    private String courseId;
    private List<Fragment> mFragments;
    private VpStateAdapter mVpAdapter;
    /**
     * Tab captions by position (courseware, lecturer, description); this order must match the
     * order in which fragments are added to mFragments.
     */
    private String[] mTitles;

    /**
     * Null until the first successful detail load; onResume and onStop skip it while it is null.
     */
    private PowerManager.WakeLock wakeLock;
    private LinearLayout mCourseDetailBottomLl;
    private RelativeLayout mCourseDetailVideoRl;
    private ClassicsHeader mCourseDetailClassicsHeader;
    private TextView mIntroductionCourseDetailTv;
    private ImageView mCollectionCourseDetailIv;
    private TabLayout mCourseDetailTabLayout;
    private ViewPager mCourseDetailViewPager;
    private NestedScrollView mCourseDetailScrollView;
    private ClassicsFooter mCourseDetailClassicsFooter;
    private SmartRefreshLayout mCourseDetailSmartRefreshLayout;
    private DescriptionFragment descriptionFragment;
    private CourseWareFragment courseWareFragment;
    private LecturerFragment lecturerFragment;
    private ImageView mBgVideoCourseDetailIv;
    private ImageView mPlayVideoCourseDetailIv;
    /**
     * Price text with its unit suffix; it is set before showPayment runs, so the first dialog row
     * shows the current amount.
     */
    private String amount;
    private LinearLayout top_layout;

    /**
     * 界面控件初始化
     */
    private void initView(){
        top_layout = findViewById(R.id.top_layout);
        mCourseDetailAliyunVodPlayerView = findViewById(R.id.aliyunVodPlayerView_courseDetail);
        mCourseDetailAliyunVodPlayerView.setLockPortraitMode(s -> {});
        mBgVideoCourseDetailIv = findViewById(R.id.iv_bg_video_courseDetail);
        mPlayVideoCourseDetailIv = findViewById(R.id.iv_play_video_courseDetail);
        mPlayVideoCourseDetailIv.setOnClickListener(this);
        mCourseDetailVideoRl = findViewById(R.id.rl_courseDetail_video);
        mCourseDetailClassicsHeader = findViewById(R.id.classicsHeader_courseDetail);
        mTitleCourseDetailTv = findViewById(R.id.tv_title_courseDetail);
        mIntroductionCourseDetailTv = findViewById(R.id.tv_introduction_courseDetail);
        mCollectionCourseDetailIv = findViewById(R.id.iv_collection_courseDetail);
        findViewById(R.id.ll_collection_courseDetail).setOnClickListener(this);
        mCourseDetailTabLayout = findViewById(R.id.tabLayout_courseDetail);
        mCourseDetailViewPager = findViewById(R.id.viewPager_courseDetail);
        mCourseDetailBottomLl = findViewById(R.id.ll_courseDetail_bottom);
        mCourseDetailScrollView = findViewById(R.id.scrollView_courseDetail);
        mCourseDetailClassicsFooter = findViewById(R.id.classicsFooter_courseDetail);
        mCourseDetailSmartRefreshLayout = findViewById(R.id.smartRefreshLayout_courseDetail);
        // Tab taps go to onTabSelected, which turns the tab's position into a ViewPager page.
        mCourseDetailTabLayout.addOnTabSelectedListener(this);
    }

    @Override
    protected void initData() {
        // Registered first so that onMainEvent can receive part selections; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        try {
            // URLDecoder.decode without a charset uses the platform default encoding; any
            // exception here is only logged, which leaves courseId null.
            courseId = URLDecoder.decode(_params.get("id"));
            Logger.d(URLDecoder.decode(_params.toString()));
            Logger.d("courseId=" + courseId);
        }catch (Exception ex){
            Logger.e(ex, ex.getMessage());
        }
        // Views must be bound before the tab loop below uses mCourseDetailTabLayout.
        initView();
        parts = new ArrayList<>();
        mFragments = new ArrayList<>();
        // mFragments is handed to the adapter here and is later cleared and refilled in place,
        // never reassigned.
        mVpAdapter = new VpStateAdapter(getSupportFragmentManager(),mFragments);
        mTitles = new String[] {"课件", "讲师", "描述"};
        // Adds one empty tab per title; setupWithViewPager later rebuilds the tabs from the
        // adapter, and the caption loop in courseDetail labels them.
        for (int i = 0; i < mTitles.length; i++) {
            mCourseDetailTabLayout.addTab(mCourseDetailTabLayout.newTab());
        }

        mCourseDetailTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // 获取课程详情
        courseDetail();
    }

    /**
     * 支付对话框
     */
    private void showPayment(){
        // Row 0 only displays the amount, and tapping it reopens the same dialog. Rows 1 to 3 pass
        // their index as the payment type, so tapping the third row sends type 2 to
        // LessionPayActivity.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setItems(new String[]{"支付金额 : " + amount,
                        "支付宝", "微信", "消费币"}, (dialog, which) -> {
                    if (which == 0) {
                        showPayment();
                    } else {
                        Intent intent = new Intent(this, LessionPayActivity.class);
                        intent.putExtra(LessionPayActivity.EXTRA_COURSE_ID, courseId);
                        intent.putExtra(LessionPayActivity.EXTRA_TYPE, which);
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                })
                .create();
        alertDialog.setTitle("支付方式");
        alertDialog.setCanceledOnTouchOutside(false);
        // Cancelling with the back key finishes this activity rather than leaving the detail open
        // behind a dismissed dialog.
        alertDialog.setOnCancelListener(dialog -> finish());
        alertDialog.show();
    }

    /**
     * Request code for the payment screen; onActivityResult checks only resultCode, not this
     * value.
     */
    public static final int REQUEST_CODE = 1000;

    /**
     * 更新界面
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESPONSE_SUCCESS brings the dialog back, so the loop ends only on
        // a successful payment or when the dialog is cancelled, which finishes the screen.
        if (resultCode == LessionPayActivity.RESPONSE_SUCCESS){
            // 更新课程详情（购买课程后的状态）
            courseDetail();
        }else {
            // 重新弹出支付对话框
            showPayment();
        }

    }

    /**
     * 获取课程详情
     */
    private void courseDetail(){
        CourseDetailParams params = new CourseDetailParams();
        params.setCourseId(courseId);
        // Each success rebuilds the whole screen from the response: header texts, parts, favorite
        // icon, three new fragments, tab captions and the video area height.
        HttpManager.init().courseDetail(params, new BaseObserver<CourseDetailResult>(){
            @Override
            protected void onHandleSuccess(CourseDetailResult result) {
                // A pay amount of 9.9 gives "9.9元".
                amount = result.getPayAmount() + "元";
                // The dialog is shown before the remaining views are filled, and the steps below
                // still run behind it.
                if (result.getPlay() == 3 || result.getPlay() == 4){
                    showPayment();
                }
                if (!StringUtils.isEmpty(result.getImgurl())) {
                    ImageUtils.loadImage(CourseDetailActivity.this, result.getImgurl(), mBgVideoCourseDetailIv);
                }
                if (!StringUtils.isEmpty(result.getName())) {
                    mTitleCourseDetailTv.setVisibility(View.VISIBLE);
                    mTitleCourseDetailTv.setText(result.getName());
                }else {
                    mTitleCourseDetailTv.setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty(result.getIntro())) {
                    mIntroductionCourseDetailTv.setVisibility(View.VISIBLE);
                    mIntroductionCourseDetailTv.setText(result.getIntro());
                }else {
                    mIntroductionCourseDetailTv.setVisibility(View.GONE);
                }
                // Cleared even when the response has no parts, so a reload never keeps parts from
                // the previous result.
                parts.clear();
                if (result.getParts() != null){
                    parts.addAll(result.getParts());
                }else {
                    ToastUtils.getInstance().showToast("暂无课件");
                }

                favorite = result.isFavorite();
                mCollectionCourseDetailIv.setImageResource(favorite ? R.mipmap.collection : R.mipmap.collection_default);
                Bundle bundle = new Bundle();
                bundle.putString("courseId",courseId);
                // The cast works because parts is an ArrayList; all three fragments get this same
                // Bundle instance as their arguments.
                bundle.putSerializable("parts", (Serializable) parts);
                bundle.putString("content", result.getContent());
                bundle.putString("des", result.getDes());
                courseWareFragment = new CourseWareFragment();
                courseWareFragment.setArguments(bundle);
                // Cleared first so that a reload after payment ends with three fragments, not six.
                mFragments.clear();
                mFragments.add(courseWareFragment);

                lecturerFragment = new LecturerFragment();
                lecturerFragment.setArguments(bundle);
                mFragments.add(lecturerFragment);

                descriptionFragment = new DescriptionFragment();
                descriptionFragment.setArguments(bundle);
                mFragments.add(descriptionFragment);

                // Setting the adapter again on each load makes the pager take up the new fragment
                // instances.
                mCourseDetailViewPager.setAdapter(mVpAdapter);//给ViewPager设置适配器
                mCourseDetailTabLayout.setupWithViewPager(mCourseDetailViewPager);//将TabLayout和ViewPager关联起来
                // Captions are set after setupWithViewPager, which recreates the tabs, and are
                // matched by index, so the tab count must not exceed mTitles.length, which is
                // three.
                for (int i = 0; i < mCourseDetailTabLayout.getTabCount(); i++){
                    TabLayout.Tab tab = mCourseDetailTabLayout.getTabAt(i);
                    if (tab != null) {
                        tab.setText(mTitles[i]);
                    }
                }

                // The wake lock is created once, after the first successful detail load. onResume
                // has usually run before that response, so the lock is acquired here when the
                // screen is already resumed.
                if(wakeLock == null){
                    // 屏幕常亮唤醒锁
                    PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                    // ON_AFTER_RELEASE keeps the screen lit for a short while after release
                    // instead of turning it off at once.
                    wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "CourseDetailsActivity");
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
                    }
                }
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mCourseDetailVideoRl.getLayoutParams();
                // Sets only the height, from DensityUtils.getAutoHeight with factor 1.4f; the
                // width keeps its layout value.
                param.height = DensityUtils.getAutoHeight(CourseDetailActivity.this, 1.4f);
                mCourseDetailVideoRl.setLayoutParams(param);
            }

        });
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_play_video_courseDetail:
                // The cover button plays only the first part; other parts arrive through
                // onMainEvent. An empty list makes the tap do nothing.
                if (!parts.isEmpty()) {
                    CoursePartResult result = parts.get(0);
                    play(result);
                }
                break;
            case R.id.ll_collection_courseDetail:
                courseLike();
                break;
        }
    }

    /**
     * 更新视频界面
     * @param result
     */
    private void play(CoursePartResult result){
        // Cover and play button are hidden at once, before the auth request returns.
        mPlayVideoCourseDetailIv.setVisibility(View.GONE);
        mBgVideoCourseDetailIv.setVisibility(View.GONE);
        // The field is looked up again from the layout on every play.
        mCourseDetailAliyunVodPlayerView = findViewById(R.id.aliyunVodPlayerView_courseDetail);
        GetPlayAuthParams params = new GetPlayAuthParams();
        params.setUserId( SharedpfUtils.getInstance(CourseDetailActivity.this).getUserId());
        params.setVideoId(result.getVideoId());
        params.setChapterId(result.getId());
        params.setCourseId(courseId);
        // start() and setAutoPlay(true) below are called right after this request is issued, not
        // from inside this callback.
        HttpManager.init().getPlayAuth(params, new BaseObserver<GetPlayAuthResult>(){

            @Override
            protected void onHandleSuccess(GetPlayAuthResult authResult) {
                try {
                    String authInfo = authResult.getPlayAuthString();
                    AliyunPlayAuth.AliyunPlayAuthBuilder aliyunPlayAuthBuilder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
                    aliyunPlayAuthBuilder.setVid(result.getVideoId());
                    aliyunPlayAuthBuilder.setPlayAuth(authInfo);
                    aliyunPlayAuthBuilder.setTitle(mTitleCourseDetailTv.getText().toString());
                    aliyunPlayAuthBuilder.setQuality("SD");
                    AliyunPlayAuth playAuth = aliyunPlayAuthBuilder.build();
                    mCourseDetailAliyunVodPlayerView.setAuthInfo(playAuth);
                }catch (Exception ex){
                    Logger.e(ex, ex.getMessage());
                }
            }
        });
        // Replay repeats the auth request with the same params; only this path waits 1500 ms after
        // setAuthInfo before calling start.
        mCourseDetailAliyunVodPlayerView.setOnRePlayListener(() -> HttpManager.init().getPlayAuth(params, new BaseObserver<GetPlayAuthResult>(){

            @Override
            protected void onHandleSuccess(GetPlayAuthResult authResult) {
                try {
                    String authInfo = authResult.getPlayAuthString();
                    AliyunPlayAuth.AliyunPlayAuthBuilder forceRePlayBuilder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
                    forceRePlayBuilder.setVid(result.getVideoId());
                    forceRePlayBuilder.setPlayAuth(authInfo);
                    forceRePlayBuilder.setTitle(mTitleCourseDetailTv.getText().toString());
                    forceRePlayBuilder.setQuality("SD");
                    AliyunPlayAuth playAuth = forceRePlayBuilder.build();
                    mCourseDetailAliyunVodPlayerView.setAuthInfo(playAuth);

                    new Handler().postDelayed(() -> {
                        try {
                            mCourseDetailAliyunVodPlayerView.start();
                            mCourseDetailAliyunVodPlayerView.setAutoPlay(true);
                        } catch (Exception ex) {
                            Logger.e(ex.getMessage(), ex);
                        }
                    }, 1500);
                }catch (Exception ex){
                    Logger.e(ex, ex.getMessage());
                }
            }
        }));

        try {
            // A failure in start is only logged, so the completion listener below is still
            // registered.
            mCourseDetailAliyunVodPlayerView.start();
            mCourseDetailAliyunVodPlayerView.setAutoPlay(true);
        } catch (Exception ex) {
            Logger.e(ex.getMessage(), ex);
        }
        // Completion brings back the cover and play button, so the next tap starts again from the
        // first part. The field stays set, so replay and the lifecycle calls still reach the view.
        mCourseDetailAliyunVodPlayerView.setOnCompletionListener(() -> {
            mPlayVideoCourseDetailIv.setVisibility(View.VISIBLE);
            mBgVideoCourseDetailIv.setVisibility(View.VISIBLE);
            // Auto play is switched off here; play and the replay path switch it on again.
            mCourseDetailAliyunVodPlayerView.setAutoPlay(false);
        });
    }

    /**
     * 收藏（喜欢）
     */
    private void courseLike(){
        // Sends the same params type as the detail request; because the flag flips only in
        // onHandleSuccess, a failed request leaves the icon unchanged.
        CourseDetailParams params = new CourseDetailParams();
        params.setCourseId(courseId);
        HttpManager.init().courseLike(params, new BaseObserver<CourseClassResultList>("收藏"){

            @Override
            protected void onHandleSuccess(CourseClassResultList result) {
                favorite = !favorite;
                mCollectionCourseDetailIv.setImageResource(favorite ? R.mipmap.collection : R.mipmap.collection_default);
            }
        });
    }

    /**
     * 设置标题
     * @return
     */
    @Override
    public String setTitle() {
        return "课程详情";
    }

    /**
     * 绑定布局ID
     * @return
     */
    @Override
    public int bindLayout() {
        return R.layout.activity_course_detail;
    }

    @Override
    protected void setData() {

    }

    /**
     * Package-private; set in initView and looked up again in play.
     */
    AliyunVodPlayerView mCourseDetailAliyunVodPlayerView;
    TextView mTitleCourseDetailTv;

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Finds the selected tab's index by identity and shows the matching page, stopping at the
        // first match.
        for (int i = 0; i < mCourseDetailTabLayout.getTabCount(); i++){
            if (mCourseDetailTabLayout.getTabAt(i) == tab){
                mCourseDetailViewPager.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player view gets onResume, onStop and onDestroy from here, so its playback follows
        // the activity's lifecycle.
        if (mCourseDetailAliyunVodPlayerView != null) {
            mCourseDetailAliyunVodPlayerView.onResume();
        }
        try {
            if(wakeLock!= null) {
                // Acquired again each time the screen returns to the foreground, with a new
                // ten-minute timeout; onStop releases it.
                wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
            }
        }catch (Exception ex){
            Logger.e(ex, ex.getMessage());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mCourseDetailAliyunVodPlayerView != null) {
            mCourseDetailAliyunVodPlayerView.onStop();
        }
        try {
            if(wakeLock != null) {
                // release throws a RuntimeException when the lock is no longer held, for example
                // after the timeout has run out; that exception is only logged.
                wakeLock.release();
            }
        }catch (Exception ex){
            Logger.e(ex, ex.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
        if (mCourseDetailAliyunVodPlayerView != null) {
            mCourseDetailAliyunVodPlayerView.disableNativeLog();
            mCourseDetailAliyunVodPlayerView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(CoursePartResult result) {
        try {
            if (result != null) {
                play(result);
            }
        }catch (Exception ex){
            Logger.e(ex, ex.getMessage());
        }
    }

}
