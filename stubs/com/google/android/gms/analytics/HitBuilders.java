/*
 * Stand-in for Google Analytics' HitBuilders (see GoogleAnalytics): builds an event hit as a map.
 */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {
        private Map<String, String> hit = new LinkedHashMap<String, String>();

        public EventBuilder setAction(String action) {
            // Keys here are plain names; the library stores the action under "&ea".
            hit.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            hit.put("label", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            hit.put("value", String.valueOf(value));
            return this;
        }

        public Map<String, String> build() {
            return hit;
        }
    }
}
