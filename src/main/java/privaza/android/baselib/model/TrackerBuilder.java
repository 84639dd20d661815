/*
 * Pairs a tracking id with a Google Analytics Tracker. setTrackingId only stores the id and does
 * not create or change the tracker.
 */
package privaza.android.baselib.model;

import com.google.android.gms.analytics.Tracker;

public class TrackerBuilder {
    private String trackingId;
    private Tracker tracker;

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    public Tracker getTracker() {
        return tracker;
    }

    public void setTracker(Tracker tracker) {
        this.tracker = tracker;
    }
}
