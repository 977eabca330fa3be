// Stand-in for the TR OCR engine's parameter names (com.idcard, a device engine no registry serves).
package com.idcard;

public enum TParam {
    T_SET_RECMODE
}
