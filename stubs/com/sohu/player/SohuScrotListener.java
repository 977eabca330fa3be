// Stand-in for the Sohu player SDK's screenshot listener (com.sohu.player.SohuScrotListener).
package com.sohu.player;

public interface SohuScrotListener {
    void ScrotSuccessed(String path);

    void ScrotFailed();
}
