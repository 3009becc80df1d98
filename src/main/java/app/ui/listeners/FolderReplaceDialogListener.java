/*
 * Handles the replace-image dialog in EditorActivity: confirming opens FoldersActivity with
 * forWhat "replace" through the editor's image picker launcher and resets editor state, while
 * cancelling only closes the dialog.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.Intent;

import com.brilevel.art.effect.photo.creator.activities.EditorActivity;
import com.brilevel.art.effect.photo.creator.activities.FoldersActivity;
import app.ads.config.ui.DialogActions;

public class FolderReplaceDialogListener implements DialogActions {
    public final EditorActivity activity;

    public FolderReplaceDialogListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
        Intent intent = new Intent(activity.activity, FoldersActivity.class);
        intent.putExtra("forWhat", "replace");
        activity.imagePickerLauncher.launch(intent, null);
        // Runs right after launch returns, before any picked image comes back.
        activity.resetState();
    }

    @Override
    public void onCancel(Dialog dialog) {
        dialog.dismiss();

    }

    @Override
    public void onDismiss(Dialog dialog) {

    }
}
