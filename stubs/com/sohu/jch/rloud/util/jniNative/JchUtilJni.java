// Stand-in for the Sohu room SDK's native buffer helper (com.sohu.jch.rloud.util.jniNative.JchUtilJni):
// direct buffers from the Java heap instead of native memory.
package com.sohu.jch.rloud.util.jniNative;

import java.nio.ByteBuffer;

public class JchUtilJni {

    public static ByteBuffer createByteBufferAllocateDirect(long size) {
        return ByteBuffer.allocateDirect((int) size);
    }

    public static void releasByteBufer(ByteBuffer buffer) {
        if (buffer != null) buffer.clear();
    }
}
