package com.example.android_apk_install;

public final class R {
    private R() {
    }
}
