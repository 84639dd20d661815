// Stands in for the Android support library: GridLayoutManager (recyclerview-v7): rows of
// spanCount spans, each item taking the spans its SpanSizeLookup gives (one by default).
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    private final int spanCount;
    private SpanSizeLookup lookup = new SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    };

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        // A span count below 1 becomes 1 here; the support library throws instead.
        this.spanCount = Math.max(1, spanCount);
    }

    /** getSpanCount */
    public int b() {
        return spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    /** setSpanSizeLookup */
    public void a(SpanSizeLookup spanSizeLookup) {
        setSpanSizeLookup(spanSizeLookup);
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        lookup = spanSizeLookup;
        if (view != null) {
            view.requestLayout();
        }
    }

    @Override
    int spanCount() {
        return spanCount;
    }

    @Override
    int spanSize(int position) {
        return lookup.getSpanSize(position);
    }

    public static abstract class SpanSizeLookup {

        public abstract int getSpanSize(int position);
    }
}
