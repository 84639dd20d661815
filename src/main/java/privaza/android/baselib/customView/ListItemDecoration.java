/*
 * Item decoration that adds a fixed bottom gap under each row except the adapter's last item, and
 * no gap on any other side.
 */
package privaza.android.baselib.customView;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for a list: a gap below every row but the last.
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public ListItemDecoration(Context context) {
        // The gap is 8dp converted to pixels once and rounded; at density 2.625 it is 21px.
        space = Math.round(8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed reports -1, which equals the last index only when the count is 0,
        // so such a view normally keeps its gap.
        boolean last = position == state.getItemCount() - 1;
        outRect.set(0, 0, 0, last ? 0 : space);
    }
}
