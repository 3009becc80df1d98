/*
 * Stateless click handler that only dismisses the dialog it is attached to, and INSTANCE lets
 * every caller share one object.
 */
package app.ui.listeners;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
