// Stands in for Google Analytics' com.google.android.gms.analytics.Tracker. Hits are not sent to any
// server: each hit, completed with the tracking id and the current screen name, is kept in a list
// that getHits() returns.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private final List<Map<String, String>> hits = new ArrayList<>();
    private String screenName;
    private long sessionTimeout;
    private boolean autoActivityTracking;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    // setScreenName(name): the screen the following hits belong to
    public synchronized void a(String screenName) {
        this.screenName = screenName;
    }

    // enableAutoActivityTracking(enabled)
    public synchronized void a(boolean enabled) {
        // Only stored here; in Google Analytics this sends a screen view per activity start.
        this.autoActivityTracking = enabled;
    }

    public synchronized void setSessionTimeout(long seconds) {
        this.sessionTimeout = seconds;
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("&tid", trackingId);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        hits.add(hit);
    }

    // The hits sent so far, oldest first.
    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<>(hits);
    }
}
