/*
 * Binds one mall group per row: its name goes into the title view and, when a URL is present, its
 * image is loaded into the image view through Glide with rounded corners and full disk caching.
 */
package com.zalrivo.gxsw.adapter.mall;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zalrivo.aframework.util.StringUtils;
import com.zalrivo.gxsw.R;
import com.zalrivo.gxsw.adapter.base.BaseAdapter;
import com.zalrivo.gxsw.adapter.base.BaseHolder;
import com.zalrivo.gxsw.model.Groups;
import com.zalrivo.gxsw.util.glide.GlideApp;

import java.util.List;

public class RvMallGroupsAdapter extends BaseAdapter<Groups> {

    public RvMallGroupsAdapter(Context context, List<Groups> list) {
        super(context, R.layout.layout_mall_top_item, list);
    }

    @Override
    protected void bindViewHolder(BaseHolder holder, Groups content) {
        if (!StringUtils.isEmpty(content.getName()))
            holder.setText(R.id.tv_title_mall_top, content.getName());

        ImageView imageView = holder.getView(R.id.iv_mall_top);
        // RoundedCorners takes a radius in pixels, here 10. DiskCacheStrategy.ALL caches both the
        // downloaded image and the rounded result. When the URL is empty, no load is started.
        if (!StringUtils.isEmpty(content.getImageUrl()))
            GlideApp.with(mContext).load(content.getImageUrl())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(10))
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(imageView);
    }
}
