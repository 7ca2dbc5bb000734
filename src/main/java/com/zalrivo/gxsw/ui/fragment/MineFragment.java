/*
 * Shows the signed-in user's profile page. It fetches user data from the server each time the
 * fragment resumes, and again when the EventBus String event "刷新我的" arrives, then copies each
 * field that has a value into its TextViews and the head ImageView. Clicks on the profile rows all
 * go through one onClick switch, which opens an in-app web page through WebViewControl, starts the
 * member-information or settings activity, or sends a sign-in request. The view fields set by
 * initView are used by the network callbacks and by onClick, so onCreateView runs initView before
 * either can be reached.
 */
package com.zalrivo.gxsw.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivo.aframework.component.webview.WebViewControl;
import com.zalrivo.aframework.util.StringUtils;
import com.zalrivo.gxsw.R;
import com.zalrivo.gxsw.http.BaseObserver;
import com.zalrivo.gxsw.http.HttpManager;
import com.zalrivo.gxsw.model.SignInInfo;
import com.zalrivo.gxsw.model.Userinfo;
import com.zalrivo.gxsw.ui.activity.mine.MemberInformationActivity;
import com.zalrivo.gxsw.ui.activity.mine.SettingActivity;
import com.zalrivo.gxsw.ui.base.BaseActivity;
import com.zalrivo.gxsw.util.ImageUtils;
import com.zalrivo.gxsw.util.ToastUtils;
import com.zalrivo.gxsw.util.UtilMethod;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends Fragment implements View.OnClickListener {

    private ImageView mHeadMineIv;
    private TextView mNameMineTv;
    private TextView mPhoneMineTv;
    private TextView mAccountBalanceMineTv;
    private TextView mConsumerCurrencyMineTv;
    private TextView mRechargeCurrencyMineTv;
    /**
     * Head image URL from the last successful user-info response. It is assigned even when empty,
     * and SettingActivity receives it as the "head" extra.
     */
    private String headimg;
    /**
     * Labels for the four balance rows, taken from the cash, consume, recharge and red-bag names
     * in the user-info response.
     */
    private TextView mTv1MineTv;
    private TextView mTv2MineTv;
    private TextView mTv3MineTv;
    private TextView mTv4MineTv;
    private TextView mLevelMineTv;
    private TextView tvRedBag;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);

        this.initView(view);
        // Paired with the unregister in onDestroyView; this registration is what lets onMainEvent
        // receive refresh requests.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Finds each view in the inflated layout and keeps the ones userInfo writes to in fields. It
     * also makes this fragment the click listener of each clickable row; a row not registered here
     * never reaches onClick.
     */
    private void initView(@NonNull View view) {
        RelativeLayout mShareMineRl = view.findViewById(R.id.rl_share_mine);
        mShareMineRl.setOnClickListener(this);
        mHeadMineIv = view.findViewById(R.id.iv_head_mine);
        mNameMineTv = view.findViewById(R.id.tv_name_mine);
        mPhoneMineTv = view.findViewById(R.id.tv_phone_mine);
        mAccountBalanceMineTv = view.findViewById(R.id.tv_accountBalance_mine);
        mConsumerCurrencyMineTv = view.findViewById(R.id.tv_consumerCurrency_mine);
        mRechargeCurrencyMineTv = view.findViewById(R.id.tv_rechargeCurrency_mine);
        tvRedBag = view.findViewById(R.id.tv_redbag_mine);
        LinearLayout mSeeAllOrderMineLl = view.findViewById(R.id.ll_seeAllOrder_mine);
        mSeeAllOrderMineLl.setOnClickListener(this);
        LinearLayout mDaifukuanMineLl = view.findViewById(R.id.ll_daifukuan_mine);
        mDaifukuanMineLl.setOnClickListener(this);
        LinearLayout mDaifahuoMineLl = view.findViewById(R.id.ll_daifahuo_mine);
        mDaifahuoMineLl.setOnClickListener(this);
        LinearLayout mDaishouhuoMineLl = view.findViewById(R.id.ll_daishouhuo_mine);
        mDaishouhuoMineLl.setOnClickListener(this);
        view.findViewById(R.id.rl_win_list).setOnClickListener(this);
        LinearLayout mYiwanchengMineLl = view.findViewById(R.id.ll_yiwancheng_mine);
        mYiwanchengMineLl.setOnClickListener(this);
        LinearLayout mYiguanbiMineLl = view.findViewById(R.id.ll_yiguanbi_mine);
        mYiguanbiMineLl.setOnClickListener(this);
        RelativeLayout mHuiyuanxMineRl = view.findViewById(R.id.rl_huiyuanx_mine);
        mHuiyuanxMineRl.setOnClickListener(this);
        RelativeLayout mZhanghuMineRl = view.findViewById(R.id.rl_zhanghu_mine);
        mZhanghuMineRl.setOnClickListener(this);
        RelativeLayout mDizhiMineRl = view.findViewById(R.id.rl_dizhi_mine);
        mDizhiMineRl.setOnClickListener(this);
        RelativeLayout mCollectionMineRl = view.findViewById(R.id.rl_collection_mine);
        mCollectionMineRl.setOnClickListener(this);
        RelativeLayout mYouhuiquanMineRl = view.findViewById(R.id.rl_youhuiquan_mine);
        mYouhuiquanMineRl.setOnClickListener(this);
        RelativeLayout mChangjianwentiMineRl = view.findViewById(R.id.rl_changjianwenti_mine);
        mChangjianwentiMineRl.setOnClickListener(this);
        RelativeLayout mGuanyuwomenMineRl = view.findViewById(R.id.rl_guanyuwomen_mine);
        mGuanyuwomenMineRl.setOnClickListener(this);
        RelativeLayout mShezhiMineRl = view.findViewById(R.id.rl_shezhi_mine);
        mShezhiMineRl.setOnClickListener(this);
        mTv1MineTv = view.findViewById(R.id.tv_tv1_mine);
        mTv2MineTv = view.findViewById(R.id.tv_tv2_mine);
        mTv3MineTv = view.findViewById(R.id.tv_tv3_mine);
        mTv4MineTv = view.findViewById(R.id.tv_tv4_mine);
        mLevelMineTv = view.findViewById(R.id.tv_level_mine);
        LinearLayout mQiandaoMineLl = view.findViewById(R.id.ll_qiandao_mine);
        mQiandaoMineLl.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        // Reloads user info on every resume, so returning from a web page or the settings screen
        // shows fresh balances. The request starts before super.onResume.
        this.userInfo();
        super.onResume();
    }

    /**
     * 用户信息
     */
    private void userInfo() {
        // Views are updated only in BaseObserver's onHandleSuccess. No error handler is overridden
        // here, so after a failed request the views keep what they showed before.
        HttpManager.init().userInfo(null, new BaseObserver<Userinfo>() {
            @Override
            protected void onHandleSuccess(Userinfo userinfo) {
                // A null body shows a toast and leaves every view unchanged.
                if (userinfo != null) {
                    headimg = userinfo.getHeadimg();
                    // Each field is copied only when it is non-empty or non-null. A missing value
                    // keeps the previous text or the layout default instead of blanking the view.
                    if (!StringUtils.isEmpty(userinfo.getHeadimg())) {
                        ImageUtils.loadHead(getContext(), userinfo.getHeadimg(), mHeadMineIv);
                    }
                    if (!StringUtils.isEmpty(userinfo.getNickname())) {
                        mNameMineTv.setText(userinfo.getNickname());
                    }

                    if (!StringUtils.isEmpty(userinfo.getPhone())) {
                        // Masks the middle four digits of an eleven-digit run, e.g. 12345678901
                        // becomes 123****8901. A number with no eleven-digit run is shown
                        // unchanged.
                        String phone = userinfo.getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                        mPhoneMineTv.setText(phone);
                    }
                    if (!StringUtils.isEmpty(userinfo.getCashName())) {
                        mTv1MineTv.setText(userinfo.getCashName());
                    }

                    if (userinfo.getCashBalance() != null) {
                        // Balances are written with String.valueOf, so they appear in the value's
                        // default string form with no extra formatting.
                        mAccountBalanceMineTv.setText(String.valueOf(userinfo.getCashBalance()));
                    }

                    if (!StringUtils.isEmpty(userinfo.getConsumeName())) {
                        mTv2MineTv.setText(userinfo.getConsumeName());
                    }

                    if (userinfo.getConsumeBalance() != null) {
                        mConsumerCurrencyMineTv.setText(String.valueOf(userinfo.getConsumeBalance()));
                    }

                    if (!StringUtils.isEmpty(userinfo.getRechargeName())) {
                        mTv3MineTv.setText(userinfo.getRechargeName());
                    }

                    if (!StringUtils.isEmpty(userinfo.getRedBagName())) {
                        mTv4MineTv.setText(userinfo.getRedBagName());
                    }

                    if (userinfo.getRedBagBalance() != null) {
                        tvRedBag.setText(String.valueOf(userinfo.getRedBagBalance()));
                    }
                    if (userinfo.getRechargeBalance() != null) {
                        mRechargeCurrencyMineTv.setText(String.valueOf(userinfo.getRechargeBalance()));
                    }

                    if (!StringUtils.isEmpty(userinfo.getLevel())) {
                        // The level is shown after a fixed label prefix.
                        mLevelMineTv.setText("当前等级：" + userinfo.getLevel());
                    }
                } else {
                    // Shown only when the request succeeds but returns no user object.
                    ToastUtils.getInstance().showToast("暂无我的信息");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches on the clicked view's id, and ids not listed do nothing. Every web-page case
        // casts getContext() to BaseActivity, so the hosting activity must be a BaseActivity.
        switch (v.getId()) {
            case R.id.rl_share_mine:
                WebViewControl.load((BaseActivity) getContext(), "/pages/share/share.html");
                break;
            case R.id.ll_seeAllOrder_mine:
                // All order rows open the same order page and differ only in the index query
                // value: -1 here, then 0, 1, 2, 3 and 9 for the other order rows.
                WebViewControl.load((BaseActivity) getContext(), "/pages/myOrder/myOrder.html?index=-1");
                break;
            case R.id.ll_qiandao_mine:
                this.signIn();
                break;
            case R.id.ll_daifukuan_mine:
                WebViewControl.load((BaseActivity) getContext(), "/pages/myOrder/myOrder.html?index=0");
                break;
            case R.id.ll_daifahuo_mine:
                WebViewControl.load((BaseActivity) getContext(), "/pages/myOrder/myOrder.html?index=1");
                break;
            case R.id.ll_daishouhuo_mine:
                WebViewControl.load((BaseActivity) getContext(), "/pages/myOrder/myOrder.html?index=2");
                break;
            case R.id.rl_win_list:
                WebViewControl.load((BaseActivity) getContext(), "/pages/Winninginformation/Winninginformation.html");
                break;
            case R.id.ll_yiwancheng_mine:
                WebViewControl.load((BaseActivity) getContext(), "/pages/myOrder/myOrder.html?index=3");
                break;
            case R.id.ll_yiguanbi_mine:
                WebViewControl.load((BaseActivity) getContext(), "/pages/myOrder/myOrder.html?index=9");
                break;
            case R.id.rl_huiyuanx_mine:
                // Member information opens a native activity instead of a web page.
                startActivity(new Intent(getContext(), MemberInformationActivity.class));
                break;
            case R.id.rl_zhanghu_mine:
                WebViewControl.load((BaseActivity) getContext(), "/pages/cmyAccount/cmyAccount.html");
                break;
            case R.id.rl_dizhi_mine:
                WebViewControl.load((BaseActivity) getContext(), "/pages/myAddress/myAddress.html");
                break;
            case R.id.rl_collection_mine:
                WebViewControl.load((BaseActivity) getContext(), "/pages/likedProducts/likedProducts.html");
                break;
            case R.id.rl_youhuiquan_mine:
                WebViewControl.load((BaseActivity) getContext(), "/pages/discountCoupon/discountCoupon.html");
                break;
            case R.id.rl_changjianwenti_mine:
                WebViewControl.load((BaseActivity) getContext(), "/pages/commonProblems/commonProblems.html");
                break;
            case R.id.rl_guanyuwomen_mine:
                WebViewControl.load((BaseActivity) getContext(), "/pages/aboutUs/aboutUs.html");
                break;
            case R.id.rl_shezhi_mine:

                // Settings receives the head URL and the name text currently on screen. If no
                // nickname has arrived yet, it gets the layout's default text.
                intent = new Intent(getContext(), SettingActivity.class);
                intent.putExtra("head", headimg);
                intent.putExtra("name", UtilMethod.getInstance().getTextViewText(mNameMineTv));
                startActivity(intent);

                break;
        }
    }

    /**
     * 签到
     */
    private void signIn() {
        // Sends the sign-in request. Only the success case is handled here: it shows the returned
        // amount in a toast.
        HttpManager.init().signIn(null, new BaseObserver<SignInInfo>() {
            @Override
            protected void onHandleSuccess(SignInInfo signInInfo) {
                // The amount is inserted with %s, so it appears in its string form; a null amount
                // prints as "null".
                ToastUtils.getInstance().showToast(String.format("已签到成功，获取红包%s元", signInInfo.getAmount()));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops event delivery once the fragment's view is gone; onCreateView registers again.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(String event) {
        try {
            if (event != null) {
                // Only this exact string triggers a reload; every other String posted on the bus
                // is ignored.
                if (event.equals("刷新我的")) {
                    this.userInfo();
                }
            }
        } catch (Exception ex) {
            Logger.e(ex, ex.getMessage());
        }
    }
}
