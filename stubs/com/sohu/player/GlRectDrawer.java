// Stand-in for the GL texture drawer the Sohu player SDK uses for screenshots (GlRectDrawer):
// no GL work is done; it only tracks whether it was released.
package com.sohu.player;

public class GlRectDrawer {
    private boolean released;

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
