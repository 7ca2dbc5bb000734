// Stand-in for MZBannerView (com.zhouwei.mzbanner): a banner on the support library's ViewPager that turns to the
// next page every setDelayedTime ms, each turn lasting setDuration ms, and goes back to the first after the last.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.lang.reflect.Field;
import java.util.List;

/**
 * This stub is itself the ViewPager and draws no page indicators, unlike the library's banner, a
 * layout that wraps its own ViewPager together with an indicator row.
 */
public class MZBannerView<T> extends ViewPager {

    private int mDelayedTime = 3000;
    private int mDuration = 800;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            // After the last page this scrolls back to the first, unlike the library, whose
            // looping adapter keeps turning forward.
            setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            postDelayed(this, mDelayedTime);
        }
    };

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // ViewPager 的翻页时长写在它自己的 Scroller 里，换成按 mDuration 翻页的 Scroller
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new Scroller(context) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, mDuration);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setDelayedTime(int delayedTime) {
        mDelayedTime = delayedTime;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setPages(List<T> datas, MZHolderCreator<? extends MZViewHolder<T>> creator) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                MZViewHolder<T> holder = creator.createViewHolder();
                View view = holder.createView(container.getContext());
                holder.onBind(container.getContext(), position, datas.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    /** 开始轮播（少于两页不轮播） */
    public void start() {
        pause();
        if (getAdapter() != null && getAdapter().getCount() > 1) {
            postDelayed(mTurn, mDelayedTime);
        }
    }

    public void pause() {
        removeCallbacks(mTurn);
    }
}
