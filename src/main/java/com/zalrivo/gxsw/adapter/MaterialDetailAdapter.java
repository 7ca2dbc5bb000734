/*
 * A RecyclerView adapter that shows a list of SourceResult items, each with its intro text, a
 * rounded image and a play icon for type 2 items. Tapping the image of a type 2 item fetches its
 * detail through HttpManager and opens VideoPlayerActivity with it. Tapping download shows the
 * host's progress dialog, sends a download call to the server and starts a local download of the
 * play URL or the image URL. updateData() appends to the same list the constructor received.
 */
package com.zalrivo.gxsw.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivo.gxsw.R;
import com.zalrivo.gxsw.http.BaseObserver;
import com.zalrivo.gxsw.http.HttpManager;
import com.zalrivo.gxsw.model.SourceDetailParams;
import com.zalrivo.gxsw.model.SourceDetailResult;
import com.zalrivo.gxsw.model.SourceResult;
import com.zalrivo.gxsw.model.StringResult;
import com.zalrivo.gxsw.ui.activity.MaterialDetailActivity;
import com.zalrivo.gxsw.ui.activity.VideoPlayerActivity;
import com.zalrivo.gxsw.util.ImageUtils;

import java.util.List;

public class MaterialDetailAdapter extends RecyclerView.Adapter<MaterialDetailAdapter.ViewHolder> {
    /**
     * The constructor keeps the caller's list itself, so updateData() also grows the caller's
     * list, and that list must accept addAll.
     */
    private List<SourceResult> sourceResults;

    public MaterialDetailAdapter(List<SourceResult> results){
        this.sourceResults = results;
    }

    /**
     * Appends and never replaces; notifyDataSetChanged() then rebinds every visible row.
     */
    public void updateData(List<SourceResult> results){
        sourceResults.addAll(results);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only for its layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_material, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(sourceResults.get(position));
    }

    @Override
    public int getItemCount() {
        return sourceResults.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvDownload;
        private ImageView ivImg, ivPlayer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDownload = itemView.findViewById(R.id.tv_download);
            ivImg = itemView.findViewById(R.id.iv_material);
            ivPlayer = itemView.findViewById(R.id.iv_play);
        }

        /**
         * Runs on every rebind of a recycled holder. The listeners are replaced each time, and the
         * play icon is set both ways so that a row does not keep the previous item's state.
         */
        public void bindData(SourceResult result){
            tvTitle.setText(result.getIntro());
            ImageUtils.loadImageSourceUrlWithRadius(itemView.getContext(), result.getImgUrl(), ivImg);
            // Type 2 items are the playable ones: they show the play icon, open the player on tap
            // and download playUrl; all other types download imgUrl.
            if (result.getType() == 2) {
                ivPlayer.setVisibility(View.VISIBLE);
            } else {
                ivPlayer.setVisibility(View.GONE);
            }
            // For types other than 2, the image listener does nothing.
            ivImg.setOnClickListener(v -> {
                if (result.getType() == 2) {
                    SourceDetailParams params = new SourceDetailParams();
                    params.setSourceId(result.getSourceId());
                    HttpManager.init().materialDetail(params, new BaseObserver<SourceDetailResult>() {
                        @Override
                        protected void onHandleSuccess(SourceDetailResult result) {
                            Intent intent = new Intent(itemView.getContext(), VideoPlayerActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(VideoPlayerActivity.EXTRA_MATERIAL_DETAIL, result);
                            intent.putExtras(bundle);
                            itemView.getContext().startActivity(intent);
                        }
                    });
                }
            });
            tvDownload.setOnClickListener(v -> {
                SourceDetailParams params = new SourceDetailParams();
                params.setSourceId(result.getSourceId());
                ((MaterialDetailActivity) itemView.getContext()).showProgressDialog();
                // The server call's success handler is empty, and the local download below starts
                // at once without waiting for its reply.
                HttpManager.init().download(params, new BaseObserver<StringResult>() {
                    @Override
                    protected void onHandleSuccess(StringResult result) {
                    }
                });
                if (result.getType() == 2) {
                    ImageUtils.download((Activity) itemView.getContext(), result.getPlayUrl());
                } else {
                    ImageUtils.download((Activity) itemView.getContext(), result.getImgUrl());
                }
            });
        }
    }
}
