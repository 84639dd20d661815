// Stands in for the Android support library: FragmentStatePagerAdapter (obfuscated name av). Each
// page is a fragment added to the pager (the pager's id is the container) and removed when the page
// leaves the pager.
package android.support.v4.app;

import android.view.ViewGroup;

public abstract class av extends at {

    public av(ah manager) {
        super(manager);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Always a fresh fragment, with no saved state restored, unlike support-v4.
        Fragment fragment = a(position);
        manager.commitNow(manager.manager.beginTransaction().add(container.getId(), fragment));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        manager.commitNow(manager.manager.beginTransaction().remove((Fragment) object));
    }
}
