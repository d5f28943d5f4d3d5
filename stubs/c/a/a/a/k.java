// Stand-in for the shaded (obfuscated) Apache httpcore classes that c/a/a/a/x0/g.java uses; no part of the library on a device.
package c.a.a.a;

import java.io.IOException;
import java.io.InputStream;

/** An HTTP entity. */
public interface k {
    /** Whether the entity is streaming. */
    boolean g();

    /** The entity's content stream. */
    InputStream n() throws IOException;

    /** The content length, negative when unknown. */
    long o();
}
