/*
 * Lists the parts of a course, passed as the serializable "parts" argument. Which part is selected
 * is tracked in a parallel list of Boolean flags that the adapter reads. Tapping a row marks only
 * that row as selected, redraws the list and posts the chosen CoursePartResult on EventBus. The
 * inflated view is cached and reused when the fragment's view is recreated.
 */
package com.zalrivo.gxsw.ui.fragment.course;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.zalrivo.aframework.ui.BaseFragment;
import com.zalrivo.gxsw.R;
import com.zalrivo.gxsw.adapter.course.RvCoursePartAdapter;
import com.zalrivo.gxsw.model.CoursePartResult;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CourseWareFragment extends BaseFragment {

    private View mView;
    private RvCoursePartAdapter rvCoursePartAdapter;
    private List<CoursePartResult> parts;
    /**
     * One flag per part, in the same order and count as parts; true marks the selected row.
     */
    private List<Boolean> status;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            try {
                mView = inflater.inflate(R.layout.fragment_course_ware, container, false);

                if (this.getArguments() != null) {
                    this.parts = (List<CoursePartResult>) this.getArguments().getSerializable("parts");
                }
                Logger.json(JSON.toJSONString(this.parts));
                // Every flag starts false, so no part is selected until the user taps one.
                this.status = new ArrayList<>();
                for (int i = 0; i < this.parts.size(); i++) {
                    this.status.add(false);
                }
                RecyclerView recyclerView = mView.findViewById(R.id.recyclerView_courseWare);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                this.rvCoursePartAdapter = new RvCoursePartAdapter(getContext(), this.parts, this.status);
                recyclerView.setAdapter(rvCoursePartAdapter);
            } catch (Exception ex) {
                Logger.e(ex, ex.getMessage());
            }
            this.rvCoursePartAdapter.setOnItemClickListener(position -> {
                // The flags are rebuilt in place instead of reassigned because the adapter holds
                // this same list.
                this.status.clear();
                for (int i = 0; i < this.parts.size(); i++) {
                    this.status.add(position == i);
                }
                this.rvCoursePartAdapter.notifyDataSetChanged();
                // Subscribers receive the CoursePartResult object itself, not its position.
                EventBus.getDefault().post(this.parts.get(position));
            });
        } else {
            // The cached view is detached from its previous parent, since a view cannot be added
            // to a second one.
            ViewGroup vp = (ViewGroup) mView.getParent();
            if (vp != null) {
                vp.removeView(mView);
            }
        }
        return mView;
    }
}
