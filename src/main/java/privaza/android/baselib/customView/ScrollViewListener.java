package privaza.android.baselib.customView;

/**
 * Told of every scroll of a PlobalScrollView, with the new and the old scroll origin.
 */
public interface ScrollViewListener {

    /**
     * l and t are the new horizontal and vertical scroll offsets; oldl and oldt are the previous
     * ones.
     */
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
