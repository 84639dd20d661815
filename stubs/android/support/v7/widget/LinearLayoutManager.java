// Stands in for the Android support library: LinearLayoutManager (recyclerview-v7), a vertical
// list: one item per row.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    /** findLastVisibleItemPosition: -1 when no item is on screen */
    public int m() {
        return view == null ? -1 : view.lastVisiblePosition();
    }
}
