// Stand-in for the support library's alert dialog and its builder, which no registry here
// serves. The dialog is the framework's android.app.AlertDialog, which does the work.
package b.b.k;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class k extends AlertDialog {

    protected k(Context context) {
        super(context);
    }

    /** What the dialog is made of, as the callers set it. */
    public static class AlertParams {
        /** The icon's resource id (0: none). */
        public int c;
        public CharSequence h;
        /** The positive button's text and its listener. */
        public CharSequence i;
        public DialogInterface.OnClickListener k;
        /** The negative button's text and its listener. */
        public CharSequence l;
        public DialogInterface.OnClickListener n;
        public boolean r = true;
        /** A custom view; y and E, set by the callers, change nothing here. */
        public int y;
        public View z;
        public boolean E;
    }

    /** The dialog's builder. */
    public static class a_2 {
        public final AlertParams a = new AlertParams();
        private final Context context;

        public a_2(Context context) {
            this.context = context;
        }

        /** Makes the dialog from what was set. */
        public k a() {
            k dialog = new k(context);
            if (a.c != 0) {
                dialog.setIcon(a.c);
            }
            if (a.h != null) {
                dialog.setMessage(a.h);
            }
            if (a.i != null) {
                dialog.setButton(BUTTON_POSITIVE, a.i, a.k);
            }
            if (a.l != null) {
                dialog.setButton(BUTTON_NEGATIVE, a.l, a.n);
            }
            if (a.z != null) {
                dialog.setView(a.z);
            }
            dialog.setCancelable(a.r);
            return dialog;
        }
    }
}
