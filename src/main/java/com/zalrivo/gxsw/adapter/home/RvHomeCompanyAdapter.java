/*
 * Shows one company image per row, loaded through ImageUtils.loadImageSourceUrlWithRadius. No text
 * is set.
 */
package com.zalrivo.gxsw.adapter.home;

import android.content.Context;
import android.widget.ImageView;

import com.zalrivo.aframework.util.StringUtils;
import com.zalrivo.gxsw.R;
import com.zalrivo.gxsw.adapter.base.BaseAdapter;
import com.zalrivo.gxsw.adapter.base.BaseHolder;
import com.zalrivo.gxsw.model.CompImgResult;
import com.zalrivo.gxsw.util.ImageUtils;

import java.util.List;

public class RvHomeCompanyAdapter extends BaseAdapter<CompImgResult> {
    /**
     * Holds the same Context that the base class keeps in mContext.
     */
    private Context context;

    public RvHomeCompanyAdapter(Context context, List<CompImgResult> dataList) {
        super(context, R.layout.layout_home_company_item, dataList);
        this.context = context;
    }

    @Override
    protected void bindViewHolder(BaseHolder holder, CompImgResult data) {
        ImageView iv_home_company = holder.getView(R.id.iv_home_company);
        // An empty URL skips the load, leaving the image view as it was.
        if (!StringUtils.isEmpty(data.getImgurl())) {
            ImageUtils.loadImageSourceUrlWithRadius(context, data.getImgurl(), iv_home_company);
        }
    }
}
