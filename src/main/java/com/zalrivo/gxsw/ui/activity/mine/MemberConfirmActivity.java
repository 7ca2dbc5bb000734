/*
 * Fetches amount info from the server in setData and writes its tips, amount name, amount number
 * and amount bank into four text views. The views are looked up in initView and the callback
 * writes into them, so they must be bound before the reply arrives. The confirm button only closes
 * the screen.
 */
package com.zalrivo.gxsw.ui.activity.mine;

import android.view.View;
import android.widget.TextView;

import com.zalrivo.aframework.util.StringUtils;
import com.zalrivo.gxsw.R;
import com.zalrivo.gxsw.http.BaseObserver;
import com.zalrivo.gxsw.http.HttpManager;
import com.zalrivo.gxsw.model.AmountInfo;
import com.zalrivo.gxsw.ui.base.BaseTitleActivity;
import com.zalrivo.gxsw.util.ToastUtils;

/**
 * 会员信息
 */
public class MemberConfirmActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Bound in initView and filled only by the amountInfo callback.
     */
    private TextView mTipsVipTv;
    private TextView mAmountNameVipTv;
    private TextView mAmountNoVipTv;
    private TextView mAmountBankVipTv;

    private void initView() {
        mTipsVipTv = findViewById(R.id.tv_tips_vip);
        mAmountNameVipTv = findViewById(R.id.tv_amountName_vip);
        mAmountNoVipTv = findViewById(R.id.tv_amountNo_vip);
        mAmountBankVipTv = findViewById(R.id.tv_amountBank_vip);
        findViewById(R.id.bt_confirm_vip).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initView();
    }

    @Override
    protected void setData() {
        amountInfo();
    }

    private void amountInfo() {

        // No request parameters are sent, and only the success path is handled here.
        HttpManager.init().amountInfo(null, new BaseObserver<AmountInfo>(this, true) {
            @Override
            protected void onHandleSuccess(AmountInfo amountInfo) {
                if (amountInfo != null) {
                    // Each field is set only when its value is non-empty, so a blank value leaves
                    // whatever text the layout already shows.
                    if (!StringUtils.isEmpty(amountInfo.getTips())) {
                        mTipsVipTv.setText(amountInfo.getTips());
                    }
                    if (!StringUtils.isEmpty(amountInfo.getAmountName())) {
                        mAmountNameVipTv.setText(amountInfo.getAmountName());
                    }
                    if (!StringUtils.isEmpty(amountInfo.getAmountNo())) {
                        mAmountNoVipTv.setText(amountInfo.getAmountNo());
                    }
                    if (!StringUtils.isEmpty(amountInfo.getAmountBank())) {
                        mAmountBankVipTv.setText(amountInfo.getAmountBank());
                    }
                } else {
                    // A null reply leaves all four views unchanged and shows a toast instead.
                    ToastUtils.getInstance().showToast("暂无账户信息");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirming only finishes the activity; no result is sent back.
            case R.id.bt_confirm_vip:
                finish();
                break;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_member_confirm;
    }

    @Override
    public String setTitle() {
        return "会员信息";
    }
}
