// Plain stand-in for the ad service's ad listener, which no registry here serves.
package c.b.b.a.a;

public abstract class b_2 {

    /** Called when the ad has closed. */
    public void a() {
    }
}
