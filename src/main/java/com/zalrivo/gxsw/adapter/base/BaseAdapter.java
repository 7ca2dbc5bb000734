/*
 * Binds a list of items to RecyclerView rows that all inflate one layout, and leaves filling each
 * row to subclasses through bindViewHolder. RecyclerView inflates a row in onCreateViewHolder and
 * wraps it in a BaseHolder. onBindViewHolder then passes the item at that position to the subclass
 * and attaches a click handler that reports the position to the listener. The listener is read
 * only when a click happens, so it may be set before or after rows are bound.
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

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseHolder> {
    protected Context mContext;
    private List<T> dataList;
    private int layoutId;
    private OnItemClickListener mListener;
    private View view;

    public BaseAdapter(Context context, int layoutId, List<T> dataList) {
        this.mContext = context;
        this.layoutId = layoutId;
        this.dataList = dataList;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so a recycled holder is only
        // reused for the same position.
        return position;
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new BaseHolder(view);
    }

    protected abstract void bindViewHolder(BaseHolder holder, T data);

    public void onBindViewHolder(@NonNull BaseHolder holder, @SuppressLint("RecyclerView") final int position) {
        bindViewHolder(holder, dataList.get(position));
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created.
        return dataList == null ? 0 : dataList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
