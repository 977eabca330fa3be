package com.lansalix.video.video;

import com.lansalix.video.video.base.BaseFragmentPresent;

/**
 * Presenter of a call's control panel (HandlerFragment).
 */
public interface HandlerFragmentPresent extends BaseFragmentPresent {
}
