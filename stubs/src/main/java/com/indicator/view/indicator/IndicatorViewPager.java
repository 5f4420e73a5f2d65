// Stand-in for IndicatorViewPager of the indicator library: joins an Indicator (the tab row) to
// a ViewPager whose pages are fragments. Choosing a tab shows its page; the page-change callback
// comes after the page has been built.
package com.indicator.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class IndicatorViewPager {
    private Indicator indicator;
    private ViewPager viewPager;
    private OnIndicatorPageChangeListener listener;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
    }

    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        // Nothing listens to the ViewPager's page changes. A swipe therefore neither moves the
        // selected tab nor calls OnIndicatorPageChangeListener; only a tab tap or setCurrentItem
        // does. The library's IndicatorViewPager keeps both in step with swipes too.
        viewPager.setAdapter(adapter.pagerAdapter);
        indicator.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            indicator.addTab(adapter.getViewForTab(i, null, indicator), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position, true);
                }
            });
        }
        indicator.setCurrentItem(viewPager.getCurrentItem());
    }

    public void setCurrentItem(int item, boolean anim) {
        int pre = viewPager.getCurrentItem();
        // 先让 ViewPager 建好并显示该页, 再通知
        viewPager.setCurrentItem(item, anim);
        indicator.setCurrentItem(item);
        if (pre != item && listener != null) {
            listener.onIndicatorPageChange(pre, item);
        }
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        this.listener = listener;
    }

    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    /** tab 视图和页面 fragment 的适配器 */
    public static abstract class IndicatorFragmentPagerAdapter {
        private FragmentPagerAdapter pagerAdapter;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);
    }
}
