/*
 * Checks the helpers g.b and g.a against a small in-memory HTTP entity whose content stream
 * records whether it was closed. The read test covers a known length, a streaming entity that
 * reports an unknown length of -1 over 10000 bytes, a null content stream, and a null entity with
 * its exact error message. The consume test expects the streaming entity's stream to be closed and
 * the other one left open, and it passes a null entity expecting no error.
 */
package c.a.a.a.x0;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.apache.http.entity.AbstractHttpEntity;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class GTest {

    /** An entity over the given bytes that tells whether its stream was closed. */
    private static class Entity extends AbstractHttpEntity {
        final boolean streaming;
        final long length;
        final InputStream content;
        boolean closed;

        Entity(byte[] bytes, boolean streaming, long length) {
            this.streaming = streaming;
            this.length = length;
            // Content is null when no bytes are given; otherwise the anonymous stream's close only
            // sets the outer closed flag, which the tests read afterwards.
            this.content = bytes == null ? null : new ByteArrayInputStream(bytes) {
                @Override
                public void close() {
                    closed = true;
                }
            };
        }

        public boolean isStreaming() {
            return streaming;
        }

        public InputStream getContent() {
            return content;
        }

        public long getContentLength() {
            return length;
        }

        /**
         * Always reports a non-repeatable entity, and writeTo throws, so the bytes are reachable
         * only through getContent.
         */
        public boolean isRepeatable() {
            return false;
        }

        public void writeTo(OutputStream out) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Fills each byte with i * 31 cut to a byte, so neighbouring bytes differ and a shifted or
     * truncated copy fails the array comparison; for example, index 9 gives 279, stored as 23.
     */
    private static byte[] bytes(int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (i * 31);
        }
        return bytes;
    }

    @Test
    public void readsAnEntitysBytesOfKnownOrUnknownLength() throws Exception {
        Entity known = new Entity(bytes(5), false, 5);
        assertArrayEquals(bytes(5), g.b(known));
        assertTrue(known.closed);
        // A length of -1 stands for an unknown size, yet the result must still hold all 10000
        // bytes.
        assertArrayEquals(bytes(10000), g.b(new Entity(bytes(10000), true, -1)));
        assertNull(g.b(new Entity(null, false, 0)));
    }

    @Test
    public void rejectsANullEntity() throws Exception {
        try {
            g.b(null);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Entity may not be null", e.getMessage());
        }
    }

    @Test
    public void consumingClosesOnlyAStreamingEntity() throws Exception {
        Entity streaming = new Entity(bytes(3), true, 3);
        g.a(streaming);
        assertTrue(streaming.closed);
        Entity repeatable = new Entity(bytes(3), false, 3);
        g.a(repeatable);
        assertFalse(repeatable.closed);
        g.a(null);
    }
}
