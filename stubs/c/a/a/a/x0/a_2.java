// Stand-in for the shaded (obfuscated) Apache httpcore classes that c/a/a/a/x0/g.java uses; no part of the library on a device.
package c.a.a.a.x0;

import org.apache.http.util.Args;

/** Argument checks: hands on to httpcore's Args. */
public final class a_2 {
    public static <T> T i(T object, String name) {
        return Args.notNull(object, name);
    }

    public static void a(boolean expression, String message) {
        Args.check(expression, message);
    }
}
