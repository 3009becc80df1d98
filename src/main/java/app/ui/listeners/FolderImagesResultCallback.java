/*
 * Result handler for a screen started from FolderImagesActivity. On RESULT_OK it passes RESULT_OK
 * to its own caller and finishes, so success closes this screen as well. Any other result code
 * leaves it open.
 */
package app.ui.listeners;

import android.app.Activity;

import com.brilevel.art.effect.photo.creator.activities.FolderImagesActivity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class FolderImagesResultCallback implements ActivityResultCallback<ActivityResult> {
    public final FolderImagesActivity activity;

    public FolderImagesResultCallback(FolderImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult obj) {
        if (obj.getResultCode() == Activity.RESULT_OK) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
