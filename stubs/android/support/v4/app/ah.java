// Stands in for the Android support library: FragmentManager (obfuscated name ah), over the
// framework android.app.FragmentManager of the activity.
package android.support.v4.app;

public class ah extends FragmentManager {

    final android.app.FragmentManager manager;

    public ah(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** beginTransaction */
    @Override
    public aw a() {
        return new aw(manager.beginTransaction());
    }

    /** Runs a transaction at once, or queues it when the manager is busy running another. */
    void commitNow(android.app.FragmentTransaction transaction) {
        // Support-v4 commits the pending pages in finishUpdate instead.
        try {
            transaction.commitNowAllowingStateLoss();
        } catch (IllegalStateException busy) {
            transaction.commitAllowingStateLoss();
        }
    }
}
