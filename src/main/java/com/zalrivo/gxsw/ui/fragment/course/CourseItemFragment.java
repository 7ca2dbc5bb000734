/*
 * Shows one category's course list as a paged RecyclerView inside a SmartRefreshLayout; the
 * category id comes from the "typeId" argument. Pull-to-refresh clears the list and reloads page
 * 1, and load-more asks for the next page. Both go through courseList, whose callbacks append
 * results, roll the page number back when nothing arrives, and end both refresh animations.
 * Tapping a row opens that course's detail page in the web view. The inflated view is cached in
 * mView, so coming back to the fragment keeps the loaded list instead of fetching it again.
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

import com.zalrivo.aframework.component.webview.WebViewControl;
import com.zalrivo.aframework.ui.BaseFragment;
import com.zalrivo.gxsw.R;
import com.zalrivo.gxsw.adapter.course.RvCourseListAdapter;
import com.zalrivo.gxsw.http.BaseObserver;
import com.zalrivo.gxsw.http.HttpManager;
import com.zalrivo.gxsw.model.CourseListResult;
import com.zalrivo.gxsw.model.CourseListResultList;
import com.zalrivo.gxsw.model.SourceListParams;
import com.zalrivo.gxsw.ui.base.BaseActivity;
import com.zalrivo.gxsw.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CourseItemFragment extends BaseFragment {

    private View mView;
    private SmartRefreshLayout mCourseItemSmartRefreshLayout;
    private String typeId;
    /**
     * Number of the last requested page, starting at 1. Load-more raises it before the request,
     * and it is lowered again when that request fails or returns nothing.
     */
    private int pageIndex = 1;
    private List<CourseListResult> courseList;
    private RvCourseListAdapter rvCourseListAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view, list and listeners are built once per fragment instance; later calls return
        // the cached view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_course_item, container, false);
            RecyclerView recyclerView = mView.findViewById(R.id.recyclerView_course_item);
            mCourseItemSmartRefreshLayout = mView.findViewById(R.id.smartRefreshLayout_course_item);
            Bundle bundle = getArguments();
            if (bundle != null) {
                typeId = bundle.getString("typeId");
            }
            this.courseList = new ArrayList<>();
            // The adapter holds this same list object. The list must therefore be changed in place
            // (clear, addAll) and followed by notifyDataSetChanged, never replaced.
            this.rvCourseListAdapter = new RvCourseListAdapter(getContext(), this.courseList);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(this.rvCourseListAdapter);
            mCourseItemSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
                // Clearing before the request leaves the list empty while page 1 loads.
                this.courseList.clear();
                rvCourseListAdapter.notifyDataSetChanged();
                this.pageIndex = 1;

                this.courseList();
            });
            mCourseItemSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
                this.pageIndex = this.pageIndex + 1;
                this.courseList();
            });
            this.rvCourseListAdapter.setOnItemClickListener(position -> {
                // The position indexes courseList directly, so this relies on the adapter showing
                // that list in the same order.
                String url = "/pages/courseDetails/courseDetails.html?id=" + this.courseList.get(position).getId();
                WebViewControl.load((BaseActivity) this.getActivity(), url);
            });
            this.courseList();

        } else {
            // A view can have only one parent, so the cached view is detached from its old
            // container before it is returned again.
            ViewGroup vp = (ViewGroup) mView.getParent();
            if (vp != null) {
                vp.removeView(mView);
            }
        }
        return mView;
    }

    private void courseList() {
        SourceListParams params = new SourceListParams();
        params.setTypeId(this.typeId);
        params.setPageSize(10);
        params.setPageNo(this.pageIndex);
        HttpManager.init().courseList(params, new BaseObserver<CourseListResultList>(getContext(), true) {
            @Override
            protected void onHandleSuccess(CourseListResultList courseListResultList) {
                // Results are appended after those already loaded; a refresh cleared the list
                // before requesting page 1.
                if (courseListResultList != null && courseListResultList.getCourseList() != null && courseListResultList.getCourseList().size() > 0) {
                    courseList.addAll(courseListResultList.getCourseList());
                } else {
                    // An empty page undoes the increment, so the next load-more asks for the same
                    // page again. Example: after pages 1 and 2 load, load-more requests 3, gets
                    // nothing, and pageIndex goes back to 2.
                    pageIndex = pageIndex - 1;
                }
                rvCourseListAdapter.notifyDataSetChanged();
                // Both finish calls run whichever gesture started the request, so the active
                // animation always stops.
                mCourseItemSmartRefreshLayout.finishRefresh();
                mCourseItemSmartRefreshLayout.finishLoadMore();
            }

            @Override
            protected void onHandleError(String msg) {
                super.onHandleError(msg);
                // A failure also undoes the page increment, then shows the message if there is one
                // and stops both animations, as the success path does.
                pageIndex = pageIndex - 1;
                if (msg != null) {
                    ToastUtils.getInstance().showToast(msg);
                }
                rvCourseListAdapter.notifyDataSetChanged();
                // 结束刷新和加载
                mCourseItemSmartRefreshLayout.finishRefresh();
                mCourseItemSmartRefreshLayout.finishLoadMore();
            }
        });
    }
}
