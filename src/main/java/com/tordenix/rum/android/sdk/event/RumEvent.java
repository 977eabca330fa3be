/*
 * Carries one captured event with a fixed type, name and timestamp, plus a mutable attribute map
 * filled by chained putAttribute calls.
 */
package com.tordenix.rum.android.sdk.event;

import java.util.HashMap;
import java.util.Map;

/**
 * 一条采集事件：类型、名称、时间和属性
 */
public class RumEvent {

    private final String type;
    private final String name;
    private final long timestamp;
    private final Map<String, Object> attributes = new HashMap<>();

    public RumEvent(String type, String name, long timestamp) {
        this.type = type;
        this.name = name;
        this.timestamp = timestamp;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Returns the live HashMap, not a copy. Changes made through it show up in the event, and its
     * order is unspecified.
     */
    public Map<String, Object> getAttributes() {
        return attributes;
    }

    /**
     * Returns this so calls can be chained. A repeated key replaces the earlier value.
     */
    public RumEvent putAttribute(String key, Object value) {
        attributes.put(key, value);
        return this;
    }
}
