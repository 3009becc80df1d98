/*
 * Result handler for a screen started from FoldersActivity. RESULT_OK is passed on to this
 * activity's caller before it finishes, and any other code keeps the folder list shown.
 */
package app.ui.listeners;

import android.app.Activity;

import com.brilevel.art.effect.photo.creator.activities.FoldersActivity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class FoldersResultCallback implements ActivityResultCallback<ActivityResult> {
    public final FoldersActivity activity;

    public FoldersResultCallback(FoldersActivity activity) {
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
