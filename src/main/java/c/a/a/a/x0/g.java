/*
 * Helpers for consuming Apache HttpCore entities: one releases a streaming entity's content
 * stream, and the other reads the whole body into a byte array and closes the stream it opened,
 * even on failure. Both are static and keep no state.
 */
package c.a.a.a.x0;

import org.apache.http.HttpEntity;
import org.apache.http.util.Args;
import org.apache.http.util.ByteArrayBuffer;

import java.io.IOException;
import java.io.InputStream;

public final class g {
    public g() {
    }
    /**
     * Null and non-streaming entities return at once; only a streaming entity has its content
     * stream fetched and closed.
     */
    public static void a(HttpEntity entity) throws IOException {
        if (entity == null) {
            return;
        } else {
            if (entity.isStreaming()) {
                InputStream instream = entity.getContent();
                if (instream != null) {
                    instream.close();
                }
            }

        }
    }

    public static byte[] b(HttpEntity entity) throws IOException {
        Args.notNull(entity, "Entity");
        InputStream instream = entity.getContent();
        if(instream == null) {
            return null;
        } else {
            try {
                Args.check(entity.getContentLength() <= Integer.MAX_VALUE, "HTTP entity too large to be buffered in memory");
                int i = (int) entity.getContentLength();
                // A negative length means the length is unknown, so capacity starts at 4096 and
                // the buffer grows as reads append.
                if(i<0){
                    i=4096;
                }
                ByteArrayBuffer buffer = new ByteArrayBuffer(i);
                byte[] tmp = new byte[4096];

                int l;
                do {
                    l = instream.read(tmp);
                    if(l == -1) {
                        return buffer.toByteArray();
                    }

                    buffer.append(tmp, 0, l);
                } while(true);
            }
            finally {
                instream.close();
            }
        }
    }
}
