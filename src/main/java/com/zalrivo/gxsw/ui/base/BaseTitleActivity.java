/*
 * Gives screens a shared top bar. The content view is the topbar layout, and addViewLayout
 * inflates the subclass's bindLayout page into the top_layout container. It also sets the title
 * when setTitle is non-null and makes the back area finish the activity.
 */
package com.zalrivo.gxsw.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrivo.gxsw.R;

/**
 * BaseTitleActivity基类
 */
public abstract class BaseTitleActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.topbar;
    }

    @Override
    protected void addViewLayout() {
        TextView tvTitle = findViewById(R.id.tv_title);
        LinearLayout left = findViewById(R.id.rl_titlebar_back);
        LinearLayout top_layout = findViewById(R.id.top_layout);

        LayoutInflater inflater = LayoutInflater.from(this);
        // The page is inflated without a parent and then added, so its views exist before initData
        // looks them up.
        View v = inflater.inflate(bindLayout(), null);
        top_layout.addView(v);

        if(setTitle() != null) {
            tvTitle.setText(setTitle());
        }
        left.setOnClickListener(view -> BaseTitleActivity.this.finish());
    }

    /**
     * 设置标题
     */
    public abstract String setTitle();

    /**
     * 添加Layout
     * @return  bind layout
     */
    public abstract int bindLayout();
}
