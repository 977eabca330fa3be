package com.tordenix.rum.android.sdk.core;

/**
 * Build-time metadata.
 */
public final class BuildInfo {

    /** SDK semantic version. */
    public static final String sdkVersion = "0.1.0-2025011401";

    /** Release channel. */
    public static final String distributionChannel = "distribute";

    /** Build timestamp */
    public static final String buildTime = "2025-12-11 16:36:58";

    /** Snapshot version and package names. */
    public static final String snapshotVersion = "0.0.0.99-SNAPSHOT";
    /**
     * Package name strings for the core and Android modules.
     */
    public static final String corePackage = "com.tordenix.rum.core";
    public static final String androidPackage = "com.tordenix.rum.android";

    /**
     * Compile-time flags; both are always false here.
     */
    public static final boolean debugMode = false;

    public static final boolean strictMode = false;
}
