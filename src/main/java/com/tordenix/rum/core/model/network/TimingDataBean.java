/*
 * Carries per-request HTTP timing and size values and flattens them into a map keyed by the same
 * names as the fields. Every field is a reference type, so null can mean "not recorded", and toMap
 * relies on that to drop unset entries.
 */
package com.tordenix.rum.core.model.network;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Http性能数据
 *
 */

public class TimingDataBean implements Serializable {
    private static final long serialVersionUID = -3153998143775199718L;

    public String name;
    public String entryType;
    /**
     * Boxed Long rather than long, so a recorded 0 stays distinguishable from a value that was
     * never set.
     */
    public Long startTime;
    public Long duration;
    public String initiatorType;
    public String nextHopProtocol;
    public Long workerStart;
    public Long redirectStart;
    public Long redirectEnd;
    public Long fetchStart;
    public Long domainLookupStart;
    public Long domainLookupEnd;
    public Long connectStart;
    public Long connectEnd;
    public Long secureConnectionStart;
    public Long requestStart;
    public Long responseStart;
    public Long responseEnd;
    public Long transferSize;
    public Long encodedBodySize;
    public Long decodedBodySize;
    /**
     * Kept as a raw array; toMap stores it without joining or copying its elements.
     */
    public String[] serverTiming;
    public Long requestBodySize;

    /**
     * Builds a new HashMap on each call with at most 23 entries, one per non-null field, and
     * leaves null fields out instead of mapping them to null. For example, name "x" and duration
     * 12 with everything else null yields {name=x, duration=12}, and a freshly created bean yields
     * an empty map. Numeric values stay boxed Longs and are not converted.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> hashMap = new HashMap<>();
        if (name != null) {
            hashMap.put("name", name);
        }
        if (entryType != null) {
            hashMap.put("entryType", entryType);
        }
        if (startTime != null) {
            hashMap.put("startTime", startTime);
        }
        if (duration != null) {
            hashMap.put("duration", duration);
        }
        if (initiatorType != null) {
            hashMap.put("initiatorType", initiatorType);
        }

        if (nextHopProtocol != null) {
            hashMap.put("nextHopProtocol", nextHopProtocol);
        }
        if (workerStart != null) {
            hashMap.put("workerStart", workerStart);
        }

        if (redirectStart != null) {
            hashMap.put("redirectStart", redirectStart);
        }
        if (redirectEnd != null) {
            hashMap.put("redirectEnd", redirectEnd);
        }
        if (fetchStart != null) {
            hashMap.put("fetchStart", fetchStart);
        }
        if (domainLookupStart != null) {
            hashMap.put("domainLookupStart", domainLookupStart);
        }
        if (domainLookupEnd != null) {
            hashMap.put("domainLookupEnd", domainLookupEnd);
        }
        if (connectStart != null) {
            hashMap.put("connectStart", connectStart);
        }
        if (connectEnd != null) {
            hashMap.put("connectEnd", connectEnd);
        }
        if (secureConnectionStart != null) {
            hashMap.put("secureConnectionStart", secureConnectionStart);
        }
        if (requestStart != null) {
            hashMap.put("requestStart", requestStart);
        }
        if (responseStart != null) {
            hashMap.put("responseStart", responseStart);
        }
        if (responseEnd != null) {
            hashMap.put("responseEnd", responseEnd);
        }
        if (transferSize != null) {
            hashMap.put("transferSize", transferSize);
        }
        if (encodedBodySize != null) {
            hashMap.put("encodedBodySize", encodedBodySize);
        }
        if (decodedBodySize != null) {
            hashMap.put("decodedBodySize", decodedBodySize);
        }
        if (serverTiming != null) {
            hashMap.put("serverTiming", serverTiming);
        }
        if (requestBodySize != null) {
            hashMap.put("requestBodySize", requestBodySize);
        }
        // Setting a field after this call does not change the returned map. The serverTiming array
        // is the exception, because the map holds the same array reference.
        return hashMap;
    }
}
