/*
 * Callback base for PermissionsManager; each pending action receives at most one of its two
 * methods for each answered request.
 */
package com.lansalix.video.util.permissions;

/**
 * What to do once runtime permissions are settled: onGranted when all were given, onDenied
 * with the first one refused.
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
