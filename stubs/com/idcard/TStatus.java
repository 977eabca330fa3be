// Stand-in for the TR OCR engine's status codes (com.idcard, a device engine no registry serves).
package com.idcard;

public enum TStatus {
    TR_OK,
    TR_FAIL
}
