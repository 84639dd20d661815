package privaza.android.contacts;

import android.support.v4.view.dp;

/**
 * Page-change listener that FullImageActivity installs on its gallery pager; it keeps the
 * activity, but all three callbacks have empty bodies.
 */
class FullImagePageListener implements dp {
    final FullImageActivity activity;

    FullImagePageListener(FullImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position) {
    }

    @Override
    public void a(int position, float offset, int offsetPixels) {
    }

    @Override
    public void b(int state) {
    }
}
