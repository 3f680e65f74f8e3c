/*
 * Lists check outcomes in severity order, and accumulate depends on that order. Combining two
 * lights keeps the one with the higher ordinal, so GREEN.accumulate(RED) gives RED. Reordering the
 * constants changes every accumulated result.
 */
package com.hi.contacts.services.model;

import org.eobjects.metamodel.util.HasName;

/**
 * Indicates the outcome of a check, ordered from not processed to failure.
 */
public enum TrafficLight implements HasName {

    NOT_PROCESSED,
    GREEN,
    ORANGE,
    RED,
    FAILURE;

    public static TrafficLight get(String value) {
        if (value == null) {
            throw new IllegalArgumentException("TrafficLight cannot be null");
        }
        // Matching ignores case, and AMBER is accepted as ORANGE, so "amber" gives ORANGE. Any
        // other unknown text makes valueOf throw IllegalArgumentException.
        value = value.toUpperCase();
        if ("AMBER".equals(value)) {
            return ORANGE;
        }

        return valueOf(value);
    }

    public TrafficLight accumulate(TrafficLight trafficLight) {
        if (ordinal() < trafficLight.ordinal()) {
            return trafficLight;
        } else {
            return this;
        }
    }

    @Override
    public String getName() {
        switch (this) {
            case NOT_PROCESSED:
                return "Not processed";
            case GREEN:
                return "Green";
            case ORANGE:
                return "Orange";
            case RED:
                return "Red";
            case FAILURE:
                return "Failure";
        }
        return toString();
    }

}
