// Stand-in for the ViewPager of the support library the app was built on, which has
// setCanScroll(boolean) and setPrepareNumber(int) beside setOffscreenPageLimit(int); r7's has not.
// This class comes before r7's on the class path. It shows one page at a time and does not swipe.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class ViewPager extends ViewGroup {
    private PagerAdapter adapter;
    // 已建好的页: position -> adapter 返回的对象
    private SparseArray<Object> items = new SparseArray<Object>();
    private int current;
    private int offscreenLimit = 1;
    private int prepareNumber = 1;
    private boolean needPopulate;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        // Unlike the library ViewPager, whose setAdapter destroys the old adapter's pages and
        // removes their views, this stub only forgets them.
        items.clear();
        current = 0;
        // 页在第一次显示(setCurrentItem 或第一次测量)时才建
        needPopulate = true;
        requestLayout();
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        // smoothScroll is ignored here. The library also clamps item into the adapter's range,
        // which this stub does not.
        current = item;
        populate();
    }

    public int getCurrentItem() {
        return current;
    }

    /** 离当前页超过 limit 的页被销毁 */
    public void setOffscreenPageLimit(int limit) {
        // The library raises a limit below 1 to 1 and repopulates at once. This stub keeps the
        // value as given until the next populate().
        offscreenLimit = limit;
    }

    /** 显示一页时预先建好它两边各 number 页, 0 = 只建当前页 */
    public void setPrepareNumber(int number) {
        prepareNumber = number;
    }

    /** 本类不做滑动切换, 关掉滑动无须再做什么 */
    public void setCanScroll(boolean canScroll) {
    }

    private void populate() {
        needPopulate = false;
        if (adapter == null || current < 0 || current >= adapter.getCount()) {
            return;
        }
        adapter.startUpdate(this);
        for (int i = 0; i < adapter.getCount(); i++) {
            int d = Math.abs(i - current);
            Object obj = items.get(i);
            if (obj == null && d <= prepareNumber) {
                items.put(i, adapter.instantiateItem(this, i));
            } else if (obj != null && d > Math.max(offscreenLimit, prepareNumber)) {
                adapter.destroyItem(this, i, obj);
                items.remove(i);
            }
        }
        adapter.setPrimaryItem(this, current, items.get(current));
        adapter.finishUpdate(this);
        for (int i = 0; i < getChildCount(); i++) {
            showIfCurrent(getChildAt(i));
        }
        requestLayout();
    }

    // 只有当前页的视图可见
    private void showIfCurrent(View child) {
        Object obj = items.get(current);
        boolean isCurrent = adapter != null && obj != null && adapter.isViewFromObject(child, obj);
        child.setVisibility(isCurrent ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showIfCurrent(child);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (needPopulate) {
            populate();
        }
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.layout(getPaddingLeft(), getPaddingTop(),
                        getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            }
        }
    }
}
