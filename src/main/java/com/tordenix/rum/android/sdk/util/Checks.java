/*
 * Holds static argument checks.
 */
package com.tordenix.rum.android.sdk.util;

/**
 * 参数检查
 */
public final class Checks {

    private Checks() {
    }

    /**
     * Returns the value so it can be used inline. On null it throws IllegalArgumentException, not
     * NullPointerException, with the given message.
     */
    public static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }
}
