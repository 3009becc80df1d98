/*
 * Three callbacks that the dialog click listeners forward to, each taking the dialog.
 */
package app.ads.config.ui;

import android.app.Dialog;

public interface DialogActions {

    void onCancel(Dialog dialog);

    void onConfirm(Dialog dialog);

    void onDismiss(Dialog dialog);
}
