/*
 * Builds a horizontal strip of text tabs for a ViewPager and keeps one tab selected. setViewPager
 * clears the strip, registers a TabPageChangeListener when the pager is new, and adds one TextView
 * for each index from 0 up to adapter.b(), titled with adapter.c(i). Each tab gets weight 1, so
 * they share the width. TabStrip keeps a single selected index that both tab taps and the
 * listener's a(int) drive through select. select recolours the tabs, scrolls toward the chosen one
 * and repaints. onDraw draws the dividers and the underline from that index.
 */
package com.normevo.store183.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.dp;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normevo.store183.callbacks.IndexCallback;

/**
 * A tab strip over a ViewPager: one tab per page title, the selected one underlined. Tapping a
 * tab selects its page and, when the hosting activity is an IndexCallback, reports the index.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final TabStrip tabStrip;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the strip to the scroll view's width when the tabs are narrower,
        // so the weighted tabs spread across it instead of bunching at the left.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * The colours are used in turn, one per divider: with {A, B} and four tabs, the three dividers
     * get A, B, A. An empty array draws no dividers at all.
     */
    public void setDividerColors(int... colors) {
        tabStrip.dividerColors = colors;
        tabStrip.invalidate();
    }

    /**
     * Builds one tab per page of the pager's adapter, so the adapter must be set first.
     */
    public void setViewPager(ViewPager pager) {
        tabStrip.removeAllViews();
        // Registering only for a different pager keeps a repeated call with the same pager from
        // adding a second listener; the tabs are rebuilt either way because removeAllViews ran
        // first.
        if (pager != null && pager != viewPager) {
            pager.a(new TabPageChangeListener());
        }
        viewPager = pager;
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < adapter.b(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.c(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setAllCaps(true);
            tab.setSingleLine(true);
            // The padding is 12dp at the sides and 14dp above and below, in pixels: at density 2
            // that is 24 and 28, truncated by the int cast.
            tab.setPadding((int) (12 * density), (int) (14 * density), (int) (12 * density), (int) (14 * density));
            tab.setOnClickListener(new TabClickListener());
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f));
        }
        // Reading a title also makes it the toolbar title, so the current page's title is read last.
        adapter.c(pager.getCurrentItem());
        tabStrip.select(pager.getCurrentItem());
    }

    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // indexOfChild gives -1 for a view that is not in the strip, which the check drops.
            int index = tabStrip.indexOfChild(v);
            if (index >= 0 && viewPager != null) {
                viewPager.setCurrentItem(index);
                if (getContext() instanceof IndexCallback) {
                    ((IndexCallback) getContext()).onIndexSelected(index);
                }
            }
        }
    }

    private class TabPageChangeListener implements dp {
        @Override
        public void a(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void a(int position) {
            // The null checks cover a pager cleared by setViewPager(null), whose old listener can
            // still fire.
            if (viewPager != null && viewPager.getAdapter() != null) {
                viewPager.getAdapter().c(position);
            }
            tabStrip.select(position);
        }

        @Override
        public void b(int state) {
        }
    }

    private class TabStrip extends LinearLayout {
        int[] dividerColors = {0x33FFFFFF};
        private int selected;
        private final Paint paint = new Paint();

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
        }

        void select(int position) {
            selected = position;
            // Unselected tabs are white at alpha 0xB3, about 70 percent; setSelected keeps each
            // tab's selected state in line with its colour.
            for (int i = 0; i < getChildCount(); i++) {
                ((TextView) getChildAt(i)).setTextColor(i == position ? Color.WHITE : 0xB3FFFFFF);
                getChildAt(i).setSelected(i == position);
            }
            View tab = getChildAt(position);
            if (tab != null) {
                // Scrolls one tab width left of the selected tab, so its neighbour stays in view,
                // clamped at 0. For example, a tab at left 300 and width 120 scrolls to 180.
                // Before layout both values are 0, so the target is 0.
                smoothScrollTo(Math.max(0, tab.getLeft() - tab.getWidth()), 0);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int height = getHeight();
            float density = getResources().getDisplayMetrics().density;
            // Stopping one short leaves no divider after the last tab. Each divider is one dp
            // wide, on a tab's right edge, covering the middle half of the height.
            for (int i = 0; i < getChildCount() - 1 && dividerColors.length > 0; i++) {
                View tab = getChildAt(i);
                paint.setColor(dividerColors[i % dividerColors.length]);
                canvas.drawRect(tab.getRight(), height / 4f, tab.getRight() + density, height * 3 / 4f, paint);
            }
            // The underline is 3dp tall along the bottom edge. getChildAt gives null when the
            // index is out of range, for example when the strip is empty, so nothing is drawn
            // then.
            View tab = getChildAt(selected);
            if (tab != null) {
                paint.setColor(Color.WHITE);
                canvas.drawRect(tab.getLeft(), height - 3 * density, tab.getRight(), height, paint);
            }
        }
    }
}
