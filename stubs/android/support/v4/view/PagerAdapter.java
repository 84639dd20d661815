// Stands in for the Android support library: PagerAdapter (support-v4), with its obfuscated aliases.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    ViewPager pager;

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("instantiateItem not implemented");
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("destroyItem not implemented");
    }

    /** getItemPosition */
    public int a(Object object) {
        return POSITION_UNCHANGED;
    }

    /** getCount */
    public int b() {
        return getCount();
    }

    /** getPageTitle */
    public CharSequence c(int position) {
        return null;
    }

    /** destroyItem */
    public void a(ViewGroup container, int position, Object object) {
        destroyItem(container, position, object);
    }

    /** notifyDataSetChanged: the pager drops the pages reported as POSITION_NONE and rebuilds them */
    public void c() {
        // Only the attached pager is told. Support-v4 also notifies registered observers.
        if (pager != null) {
            pager.dataSetChanged();
        }
    }
}
