/*
 * Fills course-list rows with the course image, name, intro and a learner/lesson count line. Each
 * field is written only when its value is non-empty or non-null. Otherwise the view is left
 * untouched.
 */
package com.zalrivo.gxsw.adapter.course;

import android.content.Context;

import com.zalrivo.aframework.util.StringUtils;
import com.zalrivo.gxsw.R;
import com.zalrivo.gxsw.adapter.base.BaseAdapter;
import com.zalrivo.gxsw.adapter.base.BaseHolder;
import com.zalrivo.gxsw.model.CourseListResult;

import java.util.List;

/**
 * 课程列表
 */
public class RvCourseListAdapter extends BaseAdapter<CourseListResult> {

    public RvCourseListAdapter(Context context, List<CourseListResult> dataList) {
        super(context, R.layout.layout_home_quality_course_item, dataList);
    }

    @Override
    protected void bindViewHolder(BaseHolder holder, CourseListResult data) {
        if (!StringUtils.isEmpty(data.getImgurl())) {
            holder.setImage(mContext, R.id.iv_qualityCourseMore_home_item, data.getImgurl());
        }
        if (!StringUtils.isEmpty(data.getName())) {
            holder.setText(R.id.tv_title_qualityCourseMore_home_item, data.getName());
        }
        if (!StringUtils.isEmpty(data.getIntro())) {
            holder.setText(R.id.tv_content_qualityCourseMore_home_item, data.getIntro());
        }
        // The line is written only when both counts are non-null. For example, a study count of 12
        // and a chapter count of 30 give "12人在学习·30课时".
        if (data.getChapterCount() != null && data.getStudyCount() != null) {
            holder.setText(R.id.tv_lessonHour_qualityCourseMore_home_item, data.getStudyCount() + "人在学习·" + data.getChapterCount() + "课时");
        }
    }
}
