// Plain stand-in for the ad service's SDK entry point, which no registry here serves; with no
// network there is nothing to start.
package c.b.b.a.f.a;

import android.content.Context;

public class x32 {

    private static final x32 INSTANCE = new x32();

    /** Gives the SDK. */
    public static x32 a() {
        return INSTANCE;
    }

    /** Starts the SDK for the application id; the listener may be null. */
    public void a(Context context, String applicationId, Object listener) {
    }
}
