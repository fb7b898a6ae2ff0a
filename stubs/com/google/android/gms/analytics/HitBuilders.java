/*
 * Stand-in for Google Analytics' HitBuilders (play-services-analytics is not served): each
 * builder fills the parameter map of one hit; unset (null) values are left out.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    static class HitBuilder {
        final Map<String, String> map = new HashMap<String, String>();

        HitBuilder(String hitType) {
            map.put("&t", hitType);
        }

        final void put(String key, String value) {
            if (value != null) {
                map.put(key, value);
            }
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(map);
        }
    }

    public static class EventBuilder extends HitBuilder {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            put("&el", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            put("&ev", Long.toString(value));
            return this;
        }
    }

    public static class ExceptionBuilder extends HitBuilder {
        public ExceptionBuilder() {
            super("exception");
        }

        public ExceptionBuilder setDescription(String description) {
            put("&exd", description);
            return this;
        }

        public ExceptionBuilder setFatal(boolean fatal) {
            put("&exf", fatal ? "1" : "0");
            return this;
        }
    }

    public static class TimingBuilder extends HitBuilder {
        public TimingBuilder() {
            super("timing");
        }

        public TimingBuilder setCategory(String category) {
            put("&utc", category);
            return this;
        }

        public TimingBuilder setVariable(String variable) {
            put("&utv", variable);
            return this;
        }

        public TimingBuilder setLabel(String label) {
            put("&utl", label);
            return this;
        }

        public TimingBuilder setValue(long value) {
            put("&utt", Long.toString(value));
            return this;
        }
    }
}
