/*
 * Dialog button handler that dismisses the dialog and then finishes the BackgroundErasorActivity
 * it was built with, closing the eraser screen.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.brilevel.art.effect.photo.creator.activities.BackgroundErasorActivity;

public final class FinishActivityOnClickListener implements DialogInterface.OnClickListener {
    public final BackgroundErasorActivity activity;

    public FinishActivityOnClickListener(BackgroundErasorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
