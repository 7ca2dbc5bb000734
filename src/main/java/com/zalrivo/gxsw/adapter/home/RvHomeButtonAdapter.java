/*
 * Fills each home navigation button row with an icon image and a name, writing each one only when
 * its value is non-empty.
 */
package com.zalrivo.gxsw.adapter.home;

import android.content.Context;

import com.zalrivo.aframework.util.StringUtils;
import com.zalrivo.gxsw.R;
import com.zalrivo.gxsw.adapter.base.BaseAdapter;
import com.zalrivo.gxsw.adapter.base.BaseHolder;
import com.zalrivo.gxsw.model.NavigationButtonListResult;

import java.util.List;

public class RvHomeButtonAdapter extends BaseAdapter<NavigationButtonListResult> {

    public RvHomeButtonAdapter(Context context, List<NavigationButtonListResult> dataList) {
        // Every button uses the layout_home_top_item layout.
        super(context, R.layout.layout_home_top_item, dataList);
    }

    @Override
    protected void bindViewHolder(BaseHolder holder, NavigationButtonListResult data) {
        if (!StringUtils.isEmpty(data.getImageUrl())) {
            holder.setImage(mContext, R.id.iv_top_home, data.getImageUrl());
        }
        if (!StringUtils.isEmpty(data.getName())) {
            holder.setText(R.id.tv_name_top_home, data.getName());
        }
    }
}
