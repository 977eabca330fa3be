/*
 * Central table of the string keys used in RUM event payloads, plus three platform value strings.
 * Most keys are dotted paths: the dot separates segments, an underscore joins words inside one
 * segment, and the first segment names a group such as device, app, os, view, resource, action,
 * exception or longtask. A few bare words (user, device, app, os, net, properties) sit beside
 * their dotted relatives. Section comments group the members, but the string prefix is what places
 * a key in a group. Several names match CaptureConstants members that hold different strings.
 */
package com.tordenix.rum.android.sdk.core;

/**
 * RUM attribute keys.
 */
public class AttributeKeys {

    // Platforms
    public static final String platformAndroid = "android";

    /**
     * A value rather than a key, like platformAndroid and platformReactNative. All three are
     * lowercase, unlike CaptureConstants.flutterType ('Flutter'), so compare against the constant
     * from the matching class.
     */
    public static final String platformFlutter = "flutter";

    /**
     * Written as one word with no separator. CaptureConstants.rnType holds 'RN', a different
     * string, so the two never compare equal.
     */
    public static final String platformReactNative = "reactnative";

    // Event envelope
    public static final String eventType = "event_type";

    public static final String eventId = "event_id";

    /**
     * The only key that starts with an underscore; like eventType and timestamp, it has no dotted
     * group.
     */
    public static final String versionKey = "_v";

    public static final String timestamp = "timestamp";

    public static final String times = "times";

    public static final String workspace = "workspace";

    public static final String serviceId = "service_id";

    /**
     * The dotted user.* keys and the bare 'user' key are distinct strings, so one flat map can
     * hold both without collision.
     */
    public static final String userId = "user.id";

    public static final String viewUrl = "view.url";

    public static final String user = "user";

    public static final String userName = "user.name";

    public static final String userTags = "user.tags";

    public static final String properties = "properties";

    public static final String device = "device";

    public static final String deviceId = "device.id";

    public static final String deviceBrand = "device.brand";

    public static final String deviceName = "device.name";

    public static final String deviceModel = "device.model";

    public static final String deviceScreenResolution = "device.sr";

    public static final String deviceArch = "device.arch";

    /**
     * Holds the same 'times' string as the times constant, so either name writes and reads one
     * field.
     */
    public static final String timesCount = "times";

    public static final String urlFragment = "url.fragment";

    public static final String actionIsCustom = "action.is_custom";

    public static final String viewLoadingType = "view.loading_type";

    public static final String viewFirstPaint = "view.first_paint";

    public static final String viewFirstContentfulPaint = "view.first_contentful_paint";

    public static final String viewFirstInputDelay = "view.first_input_delay";

    public static final String viewFirstInputTime = "view.first_input_time";

    public static final String viewCumulativeLayoutShift = "view.cumulative_layout_shift";

    public static final String viewLargestContentfulPaint = "view.largest_contentful_paint";

    public static final String viewDomInteractive = "view.dom_interactive";

    public static final String viewDomContentLoaded = "view.dom_content_loaded";

    public static final String viewDomComplete = "view.dom_complete";

    /**
     * The .snapshots suffix recurs for the view, custom, action, exception and longtask groups,
     * giving one such key per group.
     */
    public static final String viewSnapshots = "view.snapshots";

    public static final String exceptionLine = "exception.line";

    public static final String exceptionColumn = "exception.column";

    public static final String exceptionFile = "exception.file";

    public static final String customName = "custom.name";

    public static final String customValue = "custom.value";

    public static final String customGroup = "custom.group";

    public static final String customType = "custom.type";

    public static final String customSnapshots = "custom.snapshots";

    public static final String customParentType = "custom.parent_type";

    public static final String customLogLevel = "custom.log_level";

    public static final String customLogContent = "custom.log_content";

    // App identity
    public static final String app = "app";

    public static final String appChannel = "app.channel";

    public static final String appType = "app.type";

    public static final String appName = "app.name";

    public static final String appId = "app.id";

    public static final String appFramework = "app.framework";

    public static final String appVersion = "app.version";

    public static final String appPackage = "app.package";

    public static final String appEnv = "app.env";

    /**
     * Placed in the app section but grouped by its 'session.' prefix; sessionPreviousId uses the
     * same prefix.
     */
    public static final String sessionId = "session.id";

    public static final String sessionPreviousId = "session.previous_id";

    // OS identity
    public static final String os = "os";

    public static final String osType = "os.type";

    public static final String osDescription = "os.description";

    public static final String osVersion = "os.version";

    public static final String osUserAgent = "os.user_agent";

    /**
     * os.container_version and os.container are separate keys: the underscore extends the segment
     * instead of nesting under os.container.
     */
    public static final String osContainerVersion = "os.container_version";

    public static final String osBuildId = "os.build_id";

    public static final String osContainer = "os.container";

    // System state
    public static final String androidApiLevel = "android.os.api_level";

    public static final String systemUptime = "system.uptime";

    public static final String systemMemoryLimit = "system.memory.limit";

    public static final String systemDiskLimit = "system.disk.limit";

    public static final String systemLanguage = "system.language";

    public static final String systemBattery = "system.battery";

    public static final String systemCpuUtilization = "system.cpu.utilization";

    public static final String systemMemoryUtilization = "system.memory.utilization";

    /**
     * Process-level counterparts of the system CPU and memory utilization keys; they differ only
     * in the first segment.
     */
    public static final String processCpuUtilization = "process.cpu.utilization";

    public static final String processMemoryUtilization = "process.memory.utilization";

    // Action details
    public static final String actionName = "action.name";

    /**
     * Holds 'action.type', while CaptureConstants.actionType holds 'action', so the two names are
     * not interchangeable.
     */
    public static final String actionType2 = "action.type";

    public static final String actionMethodInfo = "action.method_info";

    public static final String actionSnapshots = "action.snapshots";

    // Action gesture
    public static final String actionGestureDirection = "action.gesture.direction";

    public static final String actionTargetName = "action.target_name";

    public static final String actionTargetResourceId = "action.target.resource_id";

    public static final String actionPositionStartX = "action.position.start_x";

    public static final String actionPositionStartY = "action.position.start_y";

    public static final String actionPositionEndX = "action.position.end_x";

    public static final String actionPositionEndY = "action.position.end_y";

    // View details
    public static final String viewType = "view.type";

    /**
     * Differs from viewType ('view.type') only by the extra view_ segment, so the two are separate
     * fields.
     */
    public static final String viewViewType = "view.view_type";

    public static final String viewId = "view.id";

    public static final String viewName = "view.name";

    /**
     * Uses the 'alr.' prefix, so despite its place among the view keys it is in no view.* group.
     */
    public static final String alrProtocolVersion = "alr.protocol.version";

    public static final String viewTimeSpent = "view.time_spent";

    public static final String viewLoadEvent = "view.load_event";

    /**
     * screen.is_custom and action.is_custom share the is_custom ending under different prefixes.
     */
    public static final String screenIsCustom = "screen.is_custom";

    // Resource details
    public static final String resourceType = "resource.type";

    public static final String resourceName = "resource.name";

    public static final String resourceUrl = "resource.url";

    public static final String resourceDomain = "resource.domain";

    public static final String resourceMethod = "resource.method";

    public static final String resourceStatusCode = "resource.status_code";

    public static final String resourceSuccess = "resource.success";

    public static final String resourceMessage = "resource.message";

    public static final String resourceSize = "resource.size";

    /**
     * The bare 'net' key prefixes netModel and netIp, while the protocol keys below use
     * 'network.', so the two sets do not share a prefix.
     */
    public static final String network = "net";

    public static final String netModel = "net.model";

    public static final String netIp = "net.ip";

    public static final String resourceDuration = "resource.duration";

    public static final String networkProtocolName = "network.protocol.name";

    public static final String networkProtocolVersion = "network.protocol.version";

    /**
     * Response-side header key; resourceRequestTraceHeader is the request-side key with the same
     * resource.*.trace.header shape.
     */
    public static final String resourceResponseTraceHeader = "resource.response.trace.header";

    public static final String resourceTraceData = "resource.trace_data";

    public static final String resourceTimingData = "resource.timing_data";

    // Resource trace
    public static final String resourceTraceId = "resource.trace_id";

    public static final String resourceRequestTraceHeader = "resource.request.trace.header";

    // Resource timing
    public static final String resourceFirstByteDuration = "resource.first_byte.duration";

    public static final String resourceDnsDuration = "resource.dns_duration";

    public static final String resourceConnectDuration = "resource.conntect_duration";

    public static final String resourceSslDuration = "resource.ssl_duration";

    public static final String resourceRedirectDuration = "resource.redirect_duration";

    /**
     * Exception keys are spread through this class, for example exceptionMessage and
     * exceptionStack further down, so search by prefix rather than by position.
     */
    public static final String exceptionName = "exception.name";

    public static final String resourceDownloadDuration = "resource.download_duration";

    public static final String longtaskSource = "longtask.source";

    public static final String exceptionMessage = "exception.message";

    public static final String clientAddress = "client.address";

    public static final String clientPort = "client.port";

    /**
     * These sit under the http. prefix and are separate from the resource.*.trace.header keys.
     */
    public static final String httpRequestHeader = "http.request.header";

    public static final String httpResponseHeader = "http.response.header";

    public static final String exceptionStack = "exception.stack";

    public static final String urlScheme = "url.scheme";

    public static final String customProperties = "custom.properties";

    /**
     * Holds 'exception.type', while CaptureConstants.exceptionType holds 'exception', a different
     * string.
     */
    public static final String exceptionType = "exception.type";

    public static final String exceptionEscaped = "exception.escaped";

    public static final String exceptionSubtype = "exception.subtype";

    public static final String exceptionCausedBy = "exception.caused_by";

    public static final String exceptionSnapshots = "exception.snapshots";

    public static final String exceptionThreadId = "exception.thread_id";

    public static final String exceptionBinaryImages = "exception.binary_images";

    public static final String exceptionSource = "exception.source";

    /**
     * exceptionThreadId belongs to the exception group, while this key and threadMethod use their
     * own 'thread.' prefix.
     */
    public static final String threadName = "thread.name";

    public static final String threadMethod = "thread.method";

    // Long task details
    public static final String longtaskBinaryImages = "longtask.binary_images";

    public static final String longtaskStack = "longtask.stack";

    /**
     * CaptureConstants.longTaskType, with a capital T, holds 'longTask'; the two names differ only
     * in the case of one letter and hold different strings.
     */
    public static final String longtaskType = "longtask.type";

    public static final String longtaskMessage = "longtask.message";

    public static final String longtaskSnapshots = "longtask.snapshots";

    // Resource server
    public static final String serverAddress = "server.address";

    /**
     * Parallel to clientPort; server.* and client.* keys each pair an address with a port.
     */
    public static final String serverPort = "server.port";

    // Resource http
    public static final String httpRequestMethodOriginal = "http.request.method_original";

    /**
     * Its 'user_agent.' prefix is separate from the user.* keys despite the shared word.
     */
    public static final String userAgentOriginal = "user_agent.original";

    public static final String httpRequestBody = "http.request.body";

    public static final String httpResponseBody = "http.response.body";

    public static final String httpRequestResendCount = "http.request.resend_count";

    /**
     * http.request.body.size nests one segment below http.request.body, so a body and its size are
     * stored under separate keys.
     */
    public static final String httpRequestBodySize = "http.request.body.size";

    public static final String httpRequestSize = "http.request.size";

    public static final String httpResponseBodySize = "http.response.body.size";

    // Application state
    public static final String applicationState = "application.state";

    // Device extensions
    public static final String deviceType = "device.type";

    // Signal
    public static final String signalStrength = "signal.strength";

    // Action extras
    public static final String actionDuration = "action.duration";

    /**
     * Sits among the action keys but carries the 'view.' prefix.
     */
    public static final String viewReferrer = "view.referrer";

    // Application duration
    public static final String applicationDuration = "application.duration";

    // Start
    public static final String startIsFirst = "start.is_first";

    public static final String startIsSlow = "start.is_slow";
}
