// Plain stand-in for the Facebook SDK's entry point (application id and initialisation); it does nothing.
package c.b;

import android.content.Context;

public final class k {
    public static String c_4;

    public static void i(Context context) {}
}
