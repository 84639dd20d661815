// Stands in for the Android support library: FragmentPagerAdapter (obfuscated name at). Each page
// is a fragment added to the pager (the pager's id is the container); a page that leaves the pager
// is detached and kept, and attached again when it comes back.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class at extends PagerAdapter {

    final ah manager;

    public at(ah manager) {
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
        // Keyed by position. Support-v4 keys by getItemId, which defaults to the position.
        String tag = "android:switcher:" + container.getId() + ":" + position;
        android.app.FragmentTransaction transaction = manager.manager.beginTransaction();
        android.app.Fragment fragment = manager.manager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = a(position);
            transaction.add(container.getId(), fragment, tag);
        }
        manager.commitNow(transaction);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        manager.commitNow(manager.manager.beginTransaction().detach((Fragment) object));
    }
}
