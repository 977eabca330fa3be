/*
 * Three fixed values naming where the scan screen was opened from.
 */
package com.evrozo.ocr.scanner;

/**
 * 扫描页的打开来源
 */
enum IntentSource {
    NONE,
    NATIVE_APP_INTENT,
    PRODUCT_SEARCH_LINK
}
