/*
 * Callbacks that link push handlers and the Dart channel back to the plugin.
 */
package com.callavex.yk_push;

public interface YKPushDelegate {
    void registerSucess (String token);
    void notificationOpen(String data);
    void handlePushData();
    void requestNotificationPermission();
}
