package app.ui.listeners;

import com.brilevel.art.effect.photo.creator.activities.FolderImagesActivity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.Objects;

/**
 * Activity result handler: when the launched screen returns -1, which equals RESULT_OK, passes
 * that result back and closes.
 */
public final class FolderImagesResultCallback implements ActivityResultCallback<ActivityResult> {
    public final FolderImagesActivity activity;

    public FolderImagesResultCallback(FolderImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult obj) {
        FolderImagesActivity host = activity;
        ActivityResult result = obj;
        Objects.requireNonNull(host);
        // Any other result code leaves this screen open.
        if (result.getResultCode() == -1) {
            host.setResult(-1);
            host.finish();
        }
    }
}
