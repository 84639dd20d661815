// Stands in for the Android support library: FragmentStatePagerAdapter (obfuscated name av). Each
// page is a fragment added to the pager (the pager's id is the container) and removed when the page
// leaves the pager.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class av extends PagerAdapter {

    private final ah manager;

    public av(ah manager) {
        this.manager = manager;
    }

    /** getItem */
    public abstract Fragment a(int position);

    /** getCount */
    @Override
    public abstract int b();

    @Override
    public int getCount() {
        return b();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = a(position);
        manager.commitNow(manager.manager.beginTransaction().add(container.getId(), fragment));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        manager.commitNow(manager.manager.beginTransaction().remove((Fragment) object));
    }
}
