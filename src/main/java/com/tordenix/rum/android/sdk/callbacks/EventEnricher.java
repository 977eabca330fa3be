/*
 * Declares five hooks that share one signature: each gets a snapshot map of object values and a
 * map of string attributes, and an implementation decides what each hook does.
 */
package com.tordenix.rum.android.sdk.callbacks;

import java.util.Map;

public interface EventEnricher {

    void addContext(Map<String, Object> snapshot,Map<String, String> attributes);

    void addTags(Map<String, Object> snapshot,Map<String, String> attributes);

    void addMetrics(Map<String, Object> snapshot,Map<String, String> attributes);

    void addHeaders(Map<String, Object> snapshot,Map<String, String> attributes);

    void addExtras(Map<String, Object> snapshot,Map<String, String> attributes);
}
