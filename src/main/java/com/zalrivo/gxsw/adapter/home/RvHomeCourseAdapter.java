/*
 * Fills home featured-course rows with image, name, intro and a learner/lesson count line. It
 * writes the same views as the course-list adapter, but from CourseResult items. Each field is set
 * only when its value is present.
 */
package com.zalrivo.gxsw.adapter.home;

import android.content.Context;

import com.zalrivo.aframework.util.StringUtils;
import com.zalrivo.gxsw.R;
import com.zalrivo.gxsw.adapter.base.BaseAdapter;
import com.zalrivo.gxsw.adapter.base.BaseHolder;
import com.zalrivo.gxsw.model.CourseResult;

import java.util.List;

public class RvHomeCourseAdapter extends BaseAdapter<CourseResult> {

    public RvHomeCourseAdapter(Context context, List<CourseResult> dataList) {
        super(context, R.layout.layout_home_quality_course_item, dataList);
    }

    @Override
    protected void bindViewHolder(BaseHolder holder, CourseResult data) {
        if (!StringUtils.isEmpty(data.getImgurl())) {
            holder.setImage(mContext, R.id.iv_qualityCourseMore_home_item, data.getImgurl());
        }
        if (!StringUtils.isEmpty(data.getName())) {
            holder.setText(R.id.tv_title_qualityCourseMore_home_item, data.getName());
        }
        if (!StringUtils.isEmpty(data.getIntro())) {
            holder.setText(R.id.tv_content_qualityCourseMore_home_item, data.getIntro());
        }
        if (data.getChapterCount() != null && data.getStudyCount() != null) {
            // Both counts must be non-null. For example, 8 learners and 20 chapters give
            // "8人在学习·20课时".
            holder.setText(R.id.tv_lessonHour_qualityCourseMore_home_item, data.getStudyCount() + "人在学习·"+data.getChapterCount()+"课时");
        }
    }
}
