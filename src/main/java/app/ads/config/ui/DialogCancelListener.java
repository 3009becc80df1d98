/*
 * Click listener that passes its stored dialog to onCancel on CommonUtils.dialogActions, looked up
 * at click time.
 */
package app.ads.config.ui;

import android.app.Dialog;
import android.view.View;

import com.app.common.ui.CommonUtils;

public final class DialogCancelListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogCancelListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dialogActions.onCancel(dialog);
    }
}
