/*
 * Shows course categories as tabs over a ViewPager. onCreateView inflates the view and requests
 * the category list only once; later calls reuse the cached view after detaching it from its old
 * parent. When the categories arrive, one CourseItemFragment per category is created with its id
 * under "typeId", the pager is given these pages, and the tab bar is linked and titled. Selecting
 * a tab moves the pager to the same index.
 */
package com.zalrivo.gxsw.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrivo.aframework.ui.BaseFragment;
import com.zalrivo.gxsw.R;
import com.zalrivo.gxsw.adapter.VpStateAdapter;
import com.zalrivo.gxsw.http.BaseObserver;
import com.zalrivo.gxsw.http.HttpManager;
import com.zalrivo.gxsw.model.CourseClassResult;
import com.zalrivo.gxsw.model.CourseClassResultList;
import com.zalrivo.gxsw.ui.fragment.course.CourseItemFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * CourseFragment
 */
public class CourseFragment extends BaseFragment implements TabLayout.BaseOnTabSelectedListener {
    private View mView;
    private ViewPager mCourseViewPager;
    private TabLayout mCourseTabLayout;
    /**
     * Holds the latest category list. It is created in onCreateView before the request, so the
     * success callback can replace its contents.
     */
    private List<CourseClassResult> courseTypes;

    private void courseType() {
        HttpManager.init().courseType(null, new BaseObserver<CourseClassResultList>(getContext(), true) {
            @Override
            protected void onHandleSuccess(CourseClassResultList result) {
                // An empty or missing list leaves the tabs and the pager untouched.
                if(result.getCourseTypes() != null && result.getCourseTypes().size() > 0) {
                    courseTypes.clear();
                    courseTypes.addAll(result.getCourseTypes());

                    List<Fragment> items = new ArrayList<>();
                    String[] tabTitles = new String[courseTypes.size()];
                    for(int i=0; i<courseTypes.size(); i++) {
                        tabTitles[i] = courseTypes.get(i).getName();
                    }
                    // Up to four categories share the width in fixed mode, and five or more
                    // scroll; for example, 6 categories give a scrollable bar.
                    mCourseTabLayout.setTabMode(tabTitles.length <= 4 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
                    for(int i=0; i<tabTitles.length; i++) {
                        CourseItemFragment itemFragment = new CourseItemFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("typeId", courseTypes.get(i).getId());
                        itemFragment.setArguments(bundle);
                        items.add(itemFragment);
                        mCourseTabLayout.addTab(mCourseTabLayout.newTab());
                    }
                    // The pages are nested inside this fragment, so they use the child fragment
                    // manager.
                    VpStateAdapter vpStateAdapter = new VpStateAdapter(getChildFragmentManager(), items);
                    mCourseViewPager.setAdapter(vpStateAdapter);//主页的viewpager与fragment进行适配
                    mCourseViewPager.setOffscreenPageLimit(0);//设置viewpager保留界面不重新加载的页面数量
                    // Linking rebuilds the tabs from the adapter, which is why the titles are
                    // applied by index afterwards.
                    mCourseTabLayout.setupWithViewPager(mCourseViewPager);//将TabLayout和ViewPager关联起来
                    for(int i=0; i<mCourseTabLayout.getTabCount(); i++) {
                        TabLayout.Tab tab = mCourseTabLayout.getTabAt(i);
                        if(tab != null) {
                            tab.setText(tabTitles[i]);
                        }
                    }
                }
            }
        });
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call builds the view, wires the listener and fires the single category
        // request.
        if(mView == null) {
            mView = inflater.inflate(R.layout.fragment_course, container, false);
            mCourseViewPager = mView.findViewById(R.id.viewPager_course);
            mCourseTabLayout = mView.findViewById(R.id.tabLayout_course);

            courseTypes = new ArrayList<>();
            mCourseTabLayout.addOnTabSelectedListener(this);
            courseType();
        } else {
            // A reused view can still be attached to its previous container; a view can have only
            // one parent, so it is detached before being returned.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if(parent != null) {
                parent.removeView(mView);
            }
        }
        return mView;
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Finds the selected tab's index by identity and shows the page at that index.
        for (int i = 0; i < mCourseTabLayout.getTabCount(); i++) {
            if (mCourseTabLayout.getTabAt(i) == tab) {
                mCourseViewPager.setCurrentItem(i);
                mCourseViewPager.setOffscreenPageLimit(0);
                break;
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
