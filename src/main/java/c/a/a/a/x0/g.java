package c.a.a.a.x0;

import c.a.a.a.k;

import java.io.IOException;
import java.io.InputStream;

public final class g {
    public g() {
    }
    public static void a(k entity) throws IOException {
        if (entity == null) {
            return;
        } else {
            if (entity.g()) {
                InputStream instream = entity.n();
                if (instream != null) {
                    instream.close();
                }
            }

        }
    }

    public static byte[] b(k entity) throws IOException {
        a_2.i(entity, "Entity");
        InputStream instream = entity.n();
        if(instream == null) {
            return null;
        } else {
            byte[] bytes;
            try {
                a_2.a(entity.o() <= 2147483647L, "HTTP entity too large to be buffered in memory");
                int i = (int) entity.o();
                if(i<0){
                    i=4096;
                }
                c_2 buffer = new c_2(i);
                byte[] tmp = new byte[4096];

                int l;
                do {
                    l = instream.read(tmp);
                    if(l == -1) {
                        bytes = buffer.m();
                        return bytes;
                    }

                    buffer.c(tmp, 0, l);
                } while(true);
            }
            finally {
                instream.close();
            }
        }
    }
}
