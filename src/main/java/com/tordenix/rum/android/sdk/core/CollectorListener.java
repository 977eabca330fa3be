/*
 * Consumer that takes RumEvent objects through submit and exposes flush.
 */
package com.tordenix.rum.android.sdk.core;

import com.tordenix.rum.android.sdk.event.RumEvent;

public interface CollectorListener {
    void submit(RumEvent event);
    void flush();
}
