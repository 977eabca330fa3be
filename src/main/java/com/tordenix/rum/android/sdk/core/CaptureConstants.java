/*
 * Shared string and numeric constants: event and log kinds, log levels, action and resource type
 * names, path strings, local keys, capture type identifiers, and size, time and retry limits. Some
 * members with different names share a value, so an equality check cannot tell them apart.
 * bridgeName and reporter are mutable statics rather than constants.
 */
package com.tordenix.rum.android.sdk.core;

/**
 * Shared SDK constants.
 */
public class CaptureConstants {

    public static final String eventKind = "event";

    public static final String logKind = "log";

    public static final String debugLevel = "debug";

    public static final String infoLevel = "info";

    public static final String warnLevel = "warn";

    public static final String errorLevel = "error";

    /**
     * Same string as errorLevel, so a value of 'error' matches both the kind and the level.
     */
    public static final String errorKind = "error";

    public static final String crashKind = "crash";

    /**
     * customKind, customType and customSource all hold 'custom'.
     */
    public static final String customKind = "custom";

    public static final String mainThread = "main";

    public static final String anrType = "anr";

    public static final String clickType = "click";

    public static final String scrollType = "scroll";

    public static final String swipeType = "swipe";

    public static final String backType = "back";

    public static final String tapType = "tap";

    public static final String apiType = "api";

    public static final String cssType = "css";

    public static final String mediaType = "media";

    public static final String imageType = "image";

    public static final String fontType = "font";

    public static final String jsType = "js";

    public static final String logPrefix = "[ACME-RUM-SDK] ";

    /**
     * Uppercase 'EVENT', unlike eventKind's 'event'; string comparison is case-sensitive.
     */
    public static final String eventTypeName = "EVENT";

    public static final String rootType = "root";

    /**
     * Not final, so it can be reassigned at runtime, unlike the constants around it.
     */
    public static String bridgeName = "ALRBridge";

    public static final String windowType = "window";

    public static final String uploadPath = "/rum/mobile/upload";

    public static final String configPath = "/RUM/config";

    /**
     * Trace context formats.
     */
    public static final String w3cTraceFormat = "w3c";

    public static final String skywalkingTraceFormat = "skywalking";

    public static final String sw8Header = "sw8";

    public static final String tracecontextHeader = "tracecontext";

    public static final String localConfigKey = "localConfig";

    public static final String localAnrKey = "localAnr";

    public static final String localJavaCrashKey = "localJavaCrash";

    /**
     * Capture type identifiers.
     */
    public static final String applicationType = "application";

    public static final String mobileType = "mobile";

    public static final String h5Type = "h5";

    /**
     * Mixed case: 'RN' and 'Flutter' differ from the lowercase AttributeKeys platform values.
     */
    public static final String rnType = "RN";

    public static final String flutterType = "Flutter";

    public static final String activityType = "activity";

    public static final String viewType = "view";

    public static final String fragmentType = "fragment";

    public static final String actionType = "action";

    public static final String controllerType = "controler";

    public static final String resourceType = "resource";

    public static final String perfType = "perf";

    public static final String exceptionType = "exception";

    public static final String longTaskType = "longTask";

    public static final String webVitalsType = "webvitals";

    public static final String customType = "custom";

    public static final String customSource = "custom";

    /**
     * 8 * 1024 * 1024 = 8,388,608 bytes, folded at compile time and well within int range.
     */
    public static final int maxPayloadBytes = 8 * 1024 * 1024;

    /**
     * 200 * 1024 * 1024 = 209,715,200 bytes, still below Integer.MAX_VALUE (2,147,483,647), so int
     * is wide enough.
     */
    public static final int maxCacheBytes = 200 * 1024 * 1024;

    /**
     * Mixes factors: 1024 * 1000 = 1,024,000 bytes, which is neither 1,000,000 nor 1,048,576.
     */
    public static final int maxFileBytes = 1024 * 1000;

    public static final int flushSeconds = 60;

    /**
     * 7 * 24 * 3600 = 604,800 seconds.
     */
    public static final int weekSeconds = 7 * 24 * 3600;

    /**
     * A thousand, for scaling between time units.
     */
    public static final int thousand = 1000;

    public static final int maxRetries = 10;

    /**
     * 64 * 1000 = 64,000, using a decimal thousand rather than 1024.
     */
    public static final int bufferSize = 64 * 1000;

    public static final String defaultValue = "default";

    public static final String pageView = "pv";

    public static final String suffixMinus01 = "-01";

    public static final String suffixMinus00 = "-00";

    public static final String rumSuffix = "_rum";

    public static final String nativeType = "native";

    /**
     * The 60L forces long arithmetic. The product, 60,000,000,000 ns (60 s), would overflow int,
     * whose maximum is 2,147,483,647.
     */
    public static final long maxSessionNanos = 60L * 1000 * 1000 * 1000;

    public static final String coldLaunch = "cold_launch";

    public static final String hotLaunch = "hot_launch";

    public static final String initialLoad = "initial_load";

    public static final String routeChange = "route_change";

    public static final String foreground = "foreground";

    public static final String background = "background";

    /**
     * Same 'warn' string as warnLevel.
     */
    public static final String warnState = "warn";

    public static final String mainThreadBlockType = "MainThreadBlock";

    /**
     * Mutable static, null until some code assigns it.
     */
    public static RumOptions reporter;
}
