// Stand-in for the Sohu player SDK's encoder listener (com.sohu.player.SohuEncodeListener).
package com.sohu.player;

public interface SohuEncodeListener {
    void onEncoderStart();

    void onEncoderError(int errorCode);

    void onEncoderStop(String path);
}
