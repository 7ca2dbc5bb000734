/*
 * Fills course-directory rows with a title, a duration, a 1-based episode number and a play icon.
 * The status list runs parallel to the data list, and its entry at each position decides whether
 * the play icon replaces the episode number. Empty titles and durations hide their views rather
 * than leaving them blank.
 */
package com.zalrivo.gxsw.adapter.course;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivo.aframework.util.StringUtils;
import com.zalrivo.gxsw.R;
import com.zalrivo.gxsw.adapter.base.BaseHolder;
import com.zalrivo.gxsw.adapter.base.BaseMulAdapter;
import com.zalrivo.gxsw.model.CoursePartResult;

import java.util.List;

/**
 * 课程目录
 */
public class RvCoursePartAdapter extends BaseMulAdapter<CoursePartResult> {
    /**
     * Indexed like the data list. It needs an entry for every bound position, and a null entry
     * would throw when unboxed in the if test.
     */
    private List<Boolean> status;

    public RvCoursePartAdapter(Context context, List<CoursePartResult> dataList, List<Boolean> status) {
        super(context, R.layout.layout_course_ware_item, dataList);
        this.status = status;
    }

    protected void bindViewHolder(BaseHolder holder, CoursePartResult data, int position) {
        TextView tv_title = holder.getView(R.id.tv_title_courseWare_item);
        TextView tv_duration = holder.getView(R.id.tv_duration_courseWare_item);
        TextView tv_episode = holder.getView(R.id.tv_episode_courseWare_item);
        ImageView iv_play = holder.getView(R.id.iv_play_courseWare_item);

        if (!StringUtils.isEmpty(data.getTitle())) {
            tv_title.setText(data.getTitle());
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(data.getDuration())) {
            // A duration text D is shown as "时长：D".
            tv_duration.setText(String.format("时长：%s", data.getDuration()));
            tv_duration.setVisibility(View.VISIBLE);
        } else {
            tv_duration.setVisibility(View.GONE);
        }

        // Positions start at 0, so the first row shows "1".
        tv_episode.setText(String.valueOf(position + 1));

        // A true entry hides the number and shows the play icon. A false entry does the reverse,
        // so both views are set on every bind.
        if (status.get(position)) {
            tv_episode.setVisibility(View.GONE);
            iv_play.setVisibility(View.VISIBLE);
        } else {
            tv_episode.setVisibility(View.VISIBLE);
            iv_play.setVisibility(View.GONE);
        }
    }
}
