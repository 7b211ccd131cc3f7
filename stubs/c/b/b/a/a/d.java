// Plain stand-in for the ad service's ad request, which no registry here serves; no network.
package c.b.b.a.a;

public class d {

    /** What the interstitial's loader takes. */
    public final Object a = new Object();

    /** Builds a request. */
    public static class a_2 {
        public d a() {
            return new d();
        }
    }
}
