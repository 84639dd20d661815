// Stands in for the Android support library: RecyclerView (recyclerview-v7). Every item of the
// adapter gets a view holder (reused by view type when the data change); the items are laid out
// top to bottom in rows of the layout manager's span count, each item taking its span size, with
// the item decorations' offsets around it. The view scrolls vertically (drag or scrollBy/scrollTo)
// and tells its scroll listeners, also after a layout that changes the visible items.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    private Adapter adapter;
    private LayoutManager layout;
    private final List<ViewHolder> holders = new ArrayList<ViewHolder>();
    private final List<ViewHolder> spare = new ArrayList<ViewHolder>();
    private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();
    private int contentHeight;
    private int pendingPosition = -1;
    private int shownFirst = Integer.MIN_VALUE;
    private int shownLast = Integer.MIN_VALUE;
    private final int touchSlop;
    private float lastY;
    private boolean dragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) {
            adapter.view = null;
        }
        removeAllViews();
        holders.clear();
        spare.clear();
        adapter = newAdapter;
        if (adapter != null) {
            adapter.view = this;
            dataSetChanged();
        }
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager manager) {
        if (layout != null) {
            layout.view = null;
        }
        // A manager already attached to another RecyclerView is simply taken over here. The
        // library throws IllegalArgumentException for that.
        layout = manager;
        if (layout != null) {
            layout.view = this;
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    /** Every item gets its own view here, so the size is always fixed by the items. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /** addItemDecoration */
    public void a(ItemDecoration decoration) {
        addItemDecoration(decoration);
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    /** addOnScrollListener */
    public void a(OnScrollListener listener) {
        addOnScrollListener(listener);
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** scrollToPosition */
    public void a(int position) {
        pendingPosition = position;
        requestLayout();
    }

    /** The adapter position of an item's view, or -1. */
    public int getChildAdapterPosition(View child) {
        for (int i = 0; i < holders.size(); i++) {
            if (holders.get(i).itemView == child) {
                return i;
            }
        }
        return -1;
    }

    /** Rebinds every item, creating or swapping holders where the view type changed. */
    void dataSetChanged() {
        int count = adapter.getItemCount();
        while (holders.size() > count) {
            ViewHolder holder = holders.remove(holders.size() - 1);
            removeView(holder.itemView);
            spare.add(holder);
        }
        for (int position = 0; position < count; position++) {
            bind(position);
        }
        requestLayout();
    }

    void itemChanged(int position) {
        if (position >= 0 && position < holders.size() && position < adapter.getItemCount()) {
            bind(position);
            requestLayout();
        }
    }

    @SuppressWarnings("unchecked")
    private void bind(int position) {
        int type = adapter.getItemViewType(position);
        ViewHolder holder = position < holders.size() ? holders.get(position) : null;
        if (holder == null || holder.viewType != type) {
            if (holder != null) {
                removeView(holder.itemView);
                spare.add(holder);
            }
            ViewHolder fresh = null;
            for (int i = 0; i < spare.size(); i++) {
                if (spare.get(i).viewType == type) {
                    fresh = spare.remove(i);
                    break;
                }
            }
            if (fresh == null) {
                fresh = adapter.onCreateViewHolder(this, type);
                fresh.viewType = type;
            }
            if (position < holders.size()) {
                holders.set(position, fresh);
            } else {
                holders.add(fresh);
            }
            addView(fresh.itemView, position);
            holder = fresh;
        }
        adapter.onBindViewHolder(holder, position);
    }

    private int spanCount() {
        return layout == null ? 1 : layout.spanCount();
    }

    private int spanSize(int position) {
        // Span sizes are clamped to between 1 and the span count. GridLayoutManager in the library
        // throws IllegalArgumentException for an item that needs more spans than there are.
        return layout == null ? 1 : Math.max(1, Math.min(layout.spanSize(position), spanCount()));
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        int inner = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int spans = spanCount();
        State state = new State(holders.size());
        Rect offsets = new Rect();
        Rect sum = new Rect();
        int top = getPaddingTop();
        int rowHeight = 0;
        int used = 0;
        for (int position = 0; position < holders.size(); position++) {
            ViewHolder holder = holders.get(position);
            View child = holder.itemView;
            int size = spanSize(position);
            if (used > 0 && used + size > spans) {
                top += rowHeight;
                rowHeight = 0;
                used = 0;
            }
            sum.set(0, 0, 0, 0);
            for (ItemDecoration decoration : decorations) {
                offsets.set(0, 0, 0, 0);
                decoration.getItemOffsets(offsets, child, this, state);
                sum.left += offsets.left;
                sum.top += offsets.top;
                sum.right += offsets.right;
                sum.bottom += offsets.bottom;
            }
            int cellLeft = getPaddingLeft() + inner * used / spans;
            int cellRight = getPaddingLeft() + inner * (used + size) / spans;
            LayoutParams params = child.getLayoutParams();
            child.measure(
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(cellRight - cellLeft, MeasureSpec.EXACTLY),
                            sum.left + sum.right, params.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                            sum.top + sum.bottom, params.height));
            holder.left = cellLeft + sum.left;
            holder.top = top + sum.top;
            rowHeight = Math.max(rowHeight, sum.top + child.getMeasuredHeight() + sum.bottom);
            used += size;
        }
        contentHeight = top + rowHeight + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(contentHeight, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Without an adapter there is no layout, so the scroll listeners are not told either.
        if (adapter == null) {
            return;
        }
        for (ViewHolder holder : holders) {
            View child = holder.itemView;
            child.layout(holder.left, holder.top, holder.left + child.getMeasuredWidth(),
                    holder.top + child.getMeasuredHeight());
        }
        if (pendingPosition >= 0 && pendingPosition < holders.size()) {
            scrollTo(0, holders.get(pendingPosition).itemView.getTop() - getPaddingTop());
        } else {
            scrollTo(0, getScrollY());
        }
        pendingPosition = -1;
        int first = firstVisiblePosition();
        int last = lastVisiblePosition();
        if (first != shownFirst || last != shownLast) {
            shownFirst = first;
            shownLast = last;
            for (OnScrollListener listener : new ArrayList<OnScrollListener>(scrollListeners)) {
                listener.onScrolled(this, 0, 0);
            }
        }
    }

    /** Scrolls vertically within the content and tells the scroll listeners by how much. */
    @Override
    public void scrollTo(int x, int y) {
        // Unlike RecyclerView, whose scrollTo only logs a warning and does not move, this stub
        // scrolls to y clamped to 0 through contentHeight minus the view height. It always ignores
        // x.
        int max = Math.max(0, contentHeight - getHeight());
        y = Math.max(0, Math.min(y, max));
        int dy = y - getScrollY();
        if (dy == 0) {
            return;
        }
        super.scrollTo(0, y);
        shownFirst = firstVisiblePosition();
        shownLast = lastVisiblePosition();
        for (OnScrollListener listener : new ArrayList<OnScrollListener>(scrollListeners)) {
            listener.onScrolled(this, 0, dy);
        }
    }

    private boolean isShown(View child) {
        int top = child.getTop() - getScrollY();
        int bottom = child.getBottom() - getScrollY();
        return getHeight() > 0 && top < getHeight() - getPaddingBottom() && bottom > getPaddingTop();
    }

    int firstVisiblePosition() {
        for (int i = 0; i < holders.size(); i++) {
            if (isShown(holders.get(i).itemView)) {
                return i;
            }
        }
        return -1;
    }

    int lastVisiblePosition() {
        for (int i = holders.size() - 1; i >= 0; i--) {
            if (isShown(holders.get(i).itemView)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        State state = new State(holders.size());
        for (ItemDecoration decoration : decorations) {
            decoration.onDraw(canvas, this, state);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return drag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        drag(event);
        return true;
    }

    private boolean drag(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - event.getY();
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                    scrollStateChanged(SCROLL_STATE_DRAGGING);
                }
                if (dragging) {
                    scrollBy(0, (int) dy);
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // There is no fling here: lifting the finger stops the scroll and reports
                // SCROLL_STATE_IDLE at once. RecyclerView can instead keep scrolling and report a
                // settling state first.
                if (dragging) {
                    dragging = false;
                    scrollStateChanged(SCROLL_STATE_IDLE);
                }
                break;
        }
        return dragging;
    }

    private void scrollStateChanged(int state) {
        for (OnScrollListener listener : new ArrayList<OnScrollListener>(scrollListeners)) {
            listener.onScrollStateChanged(this, state);
        }
    }

    public static class State {

        private final int itemCount;

        State(int itemCount) {
            this.itemCount = itemCount;
        }

        public int getItemCount() {
            return itemCount;
        }
    }

    public static abstract class ViewHolder {

        public final View itemView;
        int viewType;
        int left;
        int top;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** getItemViewType */
        public final int h() {
            return viewType;
        }

        public final int getItemViewType() {
            return viewType;
        }
    }

    public static abstract class Adapter<VH extends ViewHolder> {

        RecyclerView view;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** getItemViewType */
        public int a(int position) {
            return getItemViewType(position);
        }

        public final void notifyDataSetChanged() {
            if (view != null) {
                view.dataSetChanged();
            }
        }

        /** notifyDataSetChanged */
        public final void c() {
            notifyDataSetChanged();
        }

        public final void notifyItemChanged(int position) {
            if (view != null) {
                view.itemChanged(position);
            }
        }

        /** notifyItemChanged */
        public final void c(int position) {
            notifyItemChanged(position);
        }
    }

    public static abstract class OnScrollListener {

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public static abstract class ItemDecoration {

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }

        public void onDraw(Canvas canvas, RecyclerView parent, State state) {
        }
    }

    public static abstract class LayoutManager {

        RecyclerView view;

        int spanCount() {
            return 1;
        }

        int spanSize(int position) {
            return 1;
        }
    }
}
