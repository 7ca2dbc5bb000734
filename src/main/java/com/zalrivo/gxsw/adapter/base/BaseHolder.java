/*
 * Wraps one inflated row and finds its child views by id, caching each one in a SparseArray so
 * later binds of the same row skip findViewById. The setters fetch a view through getView and then
 * either set text or pass an image URL to ImageUtils.
 */
package com.zalrivo.gxsw.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivo.gxsw.util.ImageUtils;

public class BaseHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> mSparseArray;
    private View mItemView;

    public BaseHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
        mSparseArray = new SparseArray<>();
    }

    /**
     * The cast to V is unchecked, so the caller's target type must match the real view class or a
     * ClassCastException is thrown at the assignment. An id that is not found stores null, so it
     * is looked up again next time.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View childView = mSparseArray.get(id);
        if (null == childView) {
            if (null != mItemView) {
                childView = mItemView.findViewById(id);
                mSparseArray.put(id, childView);
            }
        }
        return (V) childView;
    }

    /**
     * Returns this so text setters can be chained.
     */
    public BaseHolder setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public void setImage(Context context, int viewId, String url) {
        ImageView imageView = getView(viewId);
        ImageUtils.loadImage(context, url, imageView);
    }

    public void setHeadImage(Context context, int viewId, String url) {
        ImageView imageView = getView(viewId);
        ImageUtils.loadHead(context, url, imageView);
    }
}
