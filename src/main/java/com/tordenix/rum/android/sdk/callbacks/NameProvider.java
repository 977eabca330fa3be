/*
 * Supplies a name, and maps an original class name to a returned name.
 */
package com.tordenix.rum.android.sdk.callbacks;

public interface NameProvider {

    String getName();

    String resolveName(String originalClassName);
}
