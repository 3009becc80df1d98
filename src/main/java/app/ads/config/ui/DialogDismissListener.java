package app.ads.config.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Sends a view click to the dismiss handler with the dialog it holds.
 */
public final class DialogDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        e.d.b.c.a.c.c(dialog);
    }
}
