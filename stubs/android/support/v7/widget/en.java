// Stands in for the Android support library: RecyclerView.OnScrollListener (obfuscated name en),
// for listeners written with the obfuscated method names.
package android.support.v7.widget;

public abstract class en extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        a(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        a(recyclerView, dx, dy);
    }

    /** onScrollStateChanged */
    public void a(RecyclerView recyclerView, int newState) {
    }

    /** onScrolled */
    public void a(RecyclerView recyclerView, int dx, int dy) {
    }
}
