/*
 * Provides a vertical RecyclerView and a base adapter that makes a short TipsResult list look
 * endless by reporting a huge item count and mapping each position back onto the list. Subclasses
 * bind in onBindLoopViewHolder, which receives the index already wrapped into the data list.
 */
package com.zalrivo.gxsw.widget.rexlooprecycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.zalrivo.gxsw.model.TipsResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 循环列表：竖向排列，条目位置循环，例：3条数据时位置3、4、5显示第0、1、2条
 */
public class RLoopRecyclerView extends RecyclerView {

    public RLoopRecyclerView(Context context) {
        this(context, null);
    }

    public RLoopRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RLoopRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, VERTICAL, false));
    }

    /**
     * 循环适配器：有数据时条目数为Integer.MAX_VALUE，绑定时位置对数据条数取余
     */
    public static abstract class LoopAdapter<VH extends ViewHolder> extends Adapter<VH> {

        protected List<TipsResult> datas = new ArrayList<>();

        public void setDatas(List<TipsResult> datas) {
            // The caller's list is stored as is, not copied.
            this.datas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // An empty list reports 0 items, so onBindViewHolder is never reached with a zero
            // divisor.
            return datas.isEmpty() ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            // With 4 items, position 10 binds data index 10 % 4 = 2.
            onBindLoopViewHolder(holder, position % datas.size());
        }

        public abstract void onBindLoopViewHolder(VH holder, int position);
    }
}
