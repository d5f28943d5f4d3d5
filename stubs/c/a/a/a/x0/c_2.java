// Stand-in for the shaded (obfuscated) Apache httpcore classes that c/a/a/a/x0/g.java uses; no part of the library on a device.
package c.a.a.a.x0;

import org.apache.http.util.ByteArrayBuffer;

/** A growing byte buffer: hands on to httpcore's ByteArrayBuffer. */
public final class c_2 {
    private final ByteArrayBuffer buffer;

    public c_2(int capacity) {
        buffer = new ByteArrayBuffer(capacity);
    }

    public void c(byte[] bytes, int off, int len) {
        buffer.append(bytes, off, len);
    }

    public byte[] m() {
        return buffer.toByteArray();
    }
}
