/*
 * Registers a Glide app module that turns off manifest parsing, so Glide reads no module
 * declarations from the manifest.
 */
package com.callavex.dimapp;

import com.bumptech.glide.module.AppGlideModule;

public class YKGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        // 该方法返回一个布尔类型,用来选择是否要解析Manifest配置文件，如果为true的话将解析配置清单,如果为false,则不解析配置清单。
        return false;
    }
}
