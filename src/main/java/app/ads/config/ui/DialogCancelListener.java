package app.ads.config.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Sends a view click to the cancel handler with the dialog it holds.
 */
public final class DialogCancelListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogCancelListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        e.d.b.c.a.c.a(dialog);
    }
}
