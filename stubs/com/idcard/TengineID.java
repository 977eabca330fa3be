// Stand-in for the TR OCR engine's engine kinds (com.idcard, a device engine no registry serves).
package com.idcard;

public enum TengineID {
    PTVIN,
    TIDBANK,
    TIDBIZLIC,
    TIDCARD2,
    TIDCARDBACK,
    TIDJSZCARD,
    TIDLPR,
    TIDVEHICLE_CERTIFICAT,
    TIDXSZCARD
}
