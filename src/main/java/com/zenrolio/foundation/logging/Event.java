package com.zenrolio.foundation.logging;

/**
 * A usage event: category, action and label, and an optional value. Loggers also use its text
 * and hash code as the key that pairs the start and the end of a timed event.
 */
public class Event {
    private final String category;
    private final String action;
    private final String label;
    private final Long value;

    public Event(String category, String action, String label) {
        this(category, action, label, null);
    }

    public Event(String category, String action, String label, Long value) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
    }

    public final String getCategory() {
        return category;
    }

    public final String getAction() {
        return action;
    }

    public final String getLabel() {
        return label;
    }

    public final boolean hasValue() {
        return value != null;
    }

    public final long getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return category + "/" + action + "/" + label + (value == null ? "" : "=" + value);
    }
}
