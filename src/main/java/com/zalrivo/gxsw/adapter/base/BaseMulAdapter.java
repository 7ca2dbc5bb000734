/*
 * Does the same job as BaseAdapter, binding a list to rows of one inflated layout, except that
 * bindViewHolder also receives the row position. Subclasses use that position for
 * position-dependent content, such as numbering or parallel lists. RecyclerView calls
 * onCreateViewHolder to inflate, then onBindViewHolder, which hands over the item and position and
 * wires a click handler to the listener.
 */
package com.zalrivo.gxsw.adapter.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseMulAdapter<T> extends RecyclerView.Adapter<BaseHolder> {
    protected Context mContext;
    private List<T> mDataList;
    private int layoutId;
    private OnItemClickListener mListener;
    private View view;

    public BaseMulAdapter(Context context, int layoutId, List<T> dataList) {
        this.mContext = context;
        this.layoutId = layoutId;
        this.mDataList = dataList;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so holders are only reused for the same
        // position.
        return position;
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new BaseHolder(view);
    }

    /**
     * The position is the adapter position at bind time, which is the same index used to read the
     * item.
     */
    protected abstract void bindViewHolder(BaseHolder holder, T data, int position);

    public void onBindViewHolder(@NonNull BaseHolder holder, @SuppressLint("RecyclerView") final int position) {
        bindViewHolder(holder, mDataList.get(position), position);
        // The handler captures the position from this bind, and the listener is checked only on
        // click.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
