// Stands in for the Android support library: ViewPager (support-v4). Shows its adapter's pages one
// page wide side by side, the current one in view; no swiping.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewPager extends ViewGroup {

    private static class Page {
        final Object object;
        int position;

        Page(Object object, int position) {
            this.object = object;
            this.position = position;
        }
    }

    private PagerAdapter adapter;
    private final List<Page> pages = new ArrayList<Page>();
    private int current;
    private int offscreenLimit = 1;
    private final List<dp> listeners = new ArrayList<dp>();
    private dp listener;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            for (Page page : pages) {
                adapter.a(this, page.position, page.object);
            }
            pages.clear();
            adapter.pager = null;
        }
        adapter = newAdapter;
        current = 0;
        if (adapter != null) {
            adapter.pager = this;
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        a(item, false);
    }

    /** setCurrentItem(item, smoothScroll) */
    public void a(int item, boolean smoothScroll) {
        // smoothScroll is ignored: this stub always jumps straight to the page, where ViewPager
        // can animate the move.
        if (adapter == null || adapter.b() <= 0) {
            return;
        }
        moveTo(item);
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenLimit = Math.max(1, limit);
        if (adapter != null) {
            populate();
        }
    }

    /** addOnPageChangeListener */
    public void a(dp l) {
        listeners.add(l);
    }

    public void setOnPageChangeListener(dp l) {
        listener = l;
    }

    private void moveTo(int item) {
        int count = adapter.b();
        item = Math.max(0, Math.min(item, count - 1));
        boolean changed = item != current;
        current = item;
        populate();
        if (changed) {
            for (dp l : listeners()) {
                l.a(item);
            }
        }
        // onPageScrolled goes out even when the requested page is already current. ViewPager
        // returns early in that case and tells no listener.
        for (dp l : listeners()) {
            l.a(item, 0f, 0);
        }
    }

    private List<dp> listeners() {
        List<dp> all = new ArrayList<dp>(listeners);
        if (listener != null) {
            all.add(listener);
        }
        return all;
    }

    /** Called by the adapter's notifyDataSetChanged: drops the pages reported as POSITION_NONE. */
    void dataSetChanged() {
        int count = adapter.b();
        int item = current;
        for (Iterator<Page> it = pages.iterator(); it.hasNext(); ) {
            Page page = it.next();
            int position = adapter.a(page.object);
            if (position == PagerAdapter.POSITION_UNCHANGED) {
                continue;
            }
            if (position == PagerAdapter.POSITION_NONE) {
                it.remove();
                adapter.a(this, page.position, page.object);
                continue;
            }
            if (page.position == current) {
                item = position;
            }
            page.position = position;
        }
        if (count <= 0) {
            current = 0;
            populate();
            return;
        }
        moveTo(item);
    }

    /** Keeps the pages within the offscreen limit of the current one instantiated, destroys the rest. */
    private void populate() {
        int count = adapter.b();
        int first = Math.max(0, current - offscreenLimit);
        int last = Math.min(count - 1, current + offscreenLimit);
        for (Iterator<Page> it = pages.iterator(); it.hasNext(); ) {
            Page page = it.next();
            if (page.position < first || page.position > last) {
                it.remove();
                adapter.a(this, page.position, page.object);
            }
        }
        for (int position = first; position <= last; position++) {
            if (pageAt(position) == null) {
                pages.add(new Page(adapter.instantiateItem(this, position), position));
            }
        }
        requestLayout();
        invalidate();
    }

    private Page pageAt(int position) {
        for (Page page : pages) {
            if (page.position == position) {
                return page;
            }
        }
        return null;
    }

    private Page pageOf(View child) {
        for (Page page : pages) {
            if (adapter.isViewFromObject(child, page.object)) {
                return page;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int childWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidth, childHeight);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            Page page = adapter == null ? null : pageOf(child);
            int offset = page == null ? 0 : (page.position - current) * width;
            int left = getPaddingLeft() + offset;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
    }
}
