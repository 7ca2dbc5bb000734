/*
 * Fills home goods rows with image, name, a struck-through original price and the current price.
 * Both prices are formatted by UtilMethod.parseDoubleTwo. Image, name and current price are
 * written only when present.
 */
package com.zalrivo.gxsw.adapter.home;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import com.zalrivo.aframework.util.StringUtils;
import com.zalrivo.gxsw.R;
import com.zalrivo.gxsw.adapter.base.BaseAdapter;
import com.zalrivo.gxsw.adapter.base.BaseHolder;
import com.zalrivo.gxsw.model.GoodsListResult;
import com.zalrivo.gxsw.util.UtilMethod;

import java.util.List;

public class RvHomeGoodsAdapter extends BaseAdapter<GoodsListResult> {

    public RvHomeGoodsAdapter(Context context, List<GoodsListResult> dataList) {
        super(context, R.layout.layout_home_sell_well_item, dataList);
    }

    @Override
    protected void bindViewHolder(BaseHolder holder, GoodsListResult data) {
        if (!StringUtils.isEmpty(data.getImageUrl())) {
            holder.setImage(mContext, R.id.iv_sellWell_home, data.getImageUrl());
        }
        if (!StringUtils.isEmpty(data.getName())) {
            holder.setText(R.id.tv_title_home_sellWell, data.getName());
        }
        if (data.getOriginalPrice() != null) {
            // Formats the original price and then styles the same TextView with a strike-through.
            holder.setText(R.id.tv_oldPrice_home_sellWell, UtilMethod.getInstance().parseDoubleTwo(data.getOriginalPrice()));
            TextView tv_oldPrice_home_sellWell = holder.getView(R.id.tv_oldPrice_home_sellWell);
            // setFlags replaces the whole flag set, which clears anti-aliasing, so the next line
            // turns it back on.
            tv_oldPrice_home_sellWell.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_oldPrice_home_sellWell.getPaint().setAntiAlias(true);
        } else {
            // A recycled row must not keep the old price of the item it showed before.
            holder.setText(R.id.tv_oldPrice_home_sellWell, "");
        }
        // A null price leaves the view untouched.
        if (data.getPrice() != null) {
            holder.setText(R.id.tv_price_home_sellWell, UtilMethod.getInstance().parseDoubleTwo(data.getPrice()));
        }
    }
}
