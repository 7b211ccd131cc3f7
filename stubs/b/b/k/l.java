// Stand-in for the support library's activity base class, which no registry here serves.
// It hands everything on to the framework's android.app.Activity.
package b.b.k;

import android.app.Activity;

public class l extends Activity {
}
