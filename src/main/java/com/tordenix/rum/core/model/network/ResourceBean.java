/*
 * Holds everything captured about one network request as a mutable, serializable record: session
 * and view identity, URL parts, headers, status, sizes, phase timings and free-form properties.
 * String fields start empty rather than null, and numeric timings start at -1. startTime is
 * stamped when the bean is constructed, so it reflects construction time, not when later fields
 * are filled.
 */
package com.tordenix.rum.core.model.network;

import com.tordenix.rum.android.sdk.timing.Clock;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Resource Bean
 *
 */

public class ResourceBean implements Serializable {
    /**
     * A fixed UID keeps earlier serialized instances readable; changing it makes Java
     * deserialization of those instances fail.
     */
    private static final long serialVersionUID = -2053581915737330528L;

    public String sessionId;
    public String viewId;
    public String viewName;
    public String viewReferrer;
    public String url = "";
    public String urlHost = "";
    public String urlProtocol = "";
    public String urlProtocolVersion = "";
    public String urlPath = "";
    public String resourceType = "";
    public String type = "api";
    public String  requestHeader = "";
    public Map<String,List<String>> requestHeaderMap = new HashMap<>();

    public String responseHeader = "";
    public Map<String,List<String>> responseHeaderMap = new HashMap<>();
    public String responseConnection = "";
    public String responseContentType = "";
    public String responseContentEncoding = "";
    public String resourceMethod = "";
    public String resourceUrlQuery = "";
    public String errorStack = "";
    public String traceId;
    public String errorMsg = "";
    public int resourceStatus = 0;
    /**
     * Sizes and timings use -1 as the unset marker, which keeps it apart from a real measured
     * zero.
     */
    public long resourceSize = -1L;
    public long resourceLoad = -1L;
    public long resourceDNS = -1L;
    public long resourceTCP = -1L;
    public long resourceSSL = -1L;
    public long resourceTTFB = -1L;
    public long resourceTrans = -1L;
    public long resourceFirstByte = -1L;
    /**
     * Defaults to 80 regardless of what urlProtocol later holds, so it must be set explicitly for
     * other ports.
     */
    public Integer resourceHostPort = 80;
    public long startTime = Clock.getNanoTime();
    public long endTime = -1L;
    /**
     * Values must themselves be Serializable, or serializing the bean throws
     * NotSerializableException.
     */
    public HashMap<String, Object> property = new HashMap<>();
    public boolean netStateSet = false;
    public boolean contentSet = false;

    public long responseBodySize = 0;
    /**
     * Null by default, unlike the other object fields, so readers must check it before calling
     * toMap on it.
     */
    public TimingDataBean timingDataBean;
}
