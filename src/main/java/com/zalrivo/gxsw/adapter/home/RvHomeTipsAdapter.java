/*
 * Supplies rows for RLoopRecyclerView, each showing one notice's content text. The data list datas
 * is held by LoopAdapter, and onBindLoopViewHolder indexes it with the position it is given. Each
 * holder finds its TextView once when created.
 */
package com.zalrivo.gxsw.adapter.home;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivo.gxsw.R;
import com.zalrivo.gxsw.widget.rexlooprecycler.RLoopRecyclerView;

public class RvHomeTipsAdapter extends RLoopRecyclerView.LoopAdapter<RvHomeTipsAdapter.MyViewHolder> {
    @Override
    public void onBindLoopViewHolder(MyViewHolder holder, int position) {
        holder.textView.setText(datas.get(position).getContent());
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so RecyclerView adds the row itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_horn_item, parent, false));
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        /**
         * Finds the text view once so each bind only sets text.
         */
        MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_home_notice_item_content);
        }
    }
}
