// Stands in for Google Analytics' com.google.android.gms.analytics.GoogleAnalytics. Nothing is sent
// anywhere: it hands out one Tracker per tracking id, and each tracker keeps the hits sent to it.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Map<String, Tracker> trackers = new HashMap<>();
    private boolean dryRun;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    // The tracker for this tracking id; asking again for the same id gives the same tracker, so the
    // hits sent through any of them can be read in one place.
    public synchronized Tracker newTracker(String trackingId) {
        Tracker tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new Tracker(trackingId);
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }

    // setDryRun(dryRun)
    public void a(boolean dryRun) {
        // This value is only stored, since this stub sends nothing anyway, unlike the real
        // library.
        this.dryRun = dryRun;
    }
}
