package app.ui.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import com.brilevel.art.effect.photo.creator.activities.BackgroundErasorActivity;

/**
 * Stateless, so one shared instance serves every dialog; it only dismisses.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity current = BackgroundErasorActivity.activity;
        dialog.dismiss();
    }
}
