/*
 * Holds an event name and a string-to-string content map; with only getters, both fields stay null
 * until something fills them reflectively.
 */
package com.callavex.dimapp.flutter.model;

import java.io.Serializable;
import java.util.Map;

/**
 * flutter 埋点事件（eventStatistics）：事件名和事件内容
 */
public class MethodResponseBean implements Serializable {

    private String eventName;
    private Map<String, String> content;

    public String getEventName() {
        return eventName;
    }

    public Map<String, String> getContent() {
        return content;
    }
}
