/*
 * Builds a confirm dialog from the dialog_confirm layout, with setters that return the dialog so
 * texts can be chained before show. Both buttons share one click handler, which tells them apart
 * by view id.
 */
package com.zalrivo.gxsw.widget.dialog;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalrivo.gxsw.R;

/**
 * 确认框：标题、内容、确定和取消按钮，点确定回调1，点取消回调0，随后关闭
 */
public class ConfirmDialog extends AppCompatDialog implements View.OnClickListener {

    public interface OnConfirmListener {
        void onClick(int which);
    }

    private OnConfirmListener listener;
    private TextView mTitleTv, mContentTv, mSureTv, mCancelTv;

    public ConfirmDialog(Context context, OnConfirmListener listener) {
        super(context);
        this.listener = listener;
        // The no-title feature has to be requested before setContentView; requesting it after
        // content is added throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        mTitleTv = findViewById(R.id.tv_title_confirm);
        mContentTv = findViewById(R.id.tv_content_confirm);
        mSureTv = findViewById(R.id.tv_sure_confirm);
        mCancelTv = findViewById(R.id.tv_cancel_confirm);
        mSureTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
    }

    /**
     * A String argument picks this overload over Dialog.setTitle(CharSequence), so the title goes
     * into the layout's text view, not the removed window title.
     */
    public ConfirmDialog setTitle(String title) {
        mTitleTv.setText(title);
        return this;
    }

    public ConfirmDialog setContent(String content) {
        mContentTv.setText(content);
        mContentTv.setVisibility(View.VISIBLE);
        return this;
    }

    public ConfirmDialog setSureBtnText(String text) {
        mSureTv.setText(text);
        return this;
    }

    public ConfirmDialog setCancleBtnText(String text) {
        mCancelTv.setText(text);
        return this;
    }

    /**
     * @param visibility View.VISIBLE / View.GONE
     */
    public ConfirmDialog cancelVisibility(int visibility) {
        mCancelTv.setVisibility(visibility);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Any id other than the confirm button maps to 0, which covers the cancel button.
        int which = v.getId() == R.id.tv_sure_confirm ? 1 : 0;
        // The listener is called unconditionally, so the one given to the constructor must not be
        // null.
        listener.onClick(which);
        dismiss();
    }
}
