// Plain stand-in for the ad service's interstitial ad, which no registry here serves; no
// network. A load makes the ad loaded; showing a loaded ad uses it up and at once reports it
// closed to the listener.
package c.b.b.a.a;

import android.content.Context;

public class h {

    /** The loader. */
    public final Loader a = new Loader();
    private b_2 listener;

    public h(Context context) {
    }

    /** Takes the ad unit id; with no network there is nothing to load it from. */
    public void a(String adUnitId) {
    }

    /** Sets the listener. */
    public void a(b_2 listener) {
        this.listener = listener;
    }

    public class Loader {
        /** The request of the loaded ad; null when none is loaded. */
        public Object request;

        /** Loads an ad for the request. */
        public void a(Object request) {
            this.request = request;
        }

        /** Whether an ad is loaded. */
        public boolean b() {
            return request != null;
        }

        /** Shows the loaded ad, which closes at once. */
        public void c() {
            request = null;
            if (listener != null) {
                listener.a();
            }
        }
    }
}
