// Stands in for Google Analytics' com.google.android.gms.analytics.HitBuilders: builds the parameter
// map of a screen-view or event hit (measurement protocol keys).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }

    public static class EventBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder() {
            hit.put("&t", "event");
        }

        // setCategory(category)
        public EventBuilder a(String category) {
            hit.put("&ec", category);
            return this;
        }

        // setAction(action)
        public EventBuilder b(String action) {
            hit.put("&ea", action);
            return this;
        }

        // setLabel(label)
        public EventBuilder c(String label) {
            hit.put("&el", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            hit.put("&ev", Long.toString(value));
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }
}
