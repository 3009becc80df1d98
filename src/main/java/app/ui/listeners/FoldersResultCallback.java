package app.ui.listeners;

import com.brilevel.art.effect.photo.creator.activities.FoldersActivity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.Objects;

/**
 * When the launched screen returns -1, which equals RESULT_OK, propagates it and finishes; other
 * codes are ignored.
 */
public final class FoldersResultCallback implements ActivityResultCallback<ActivityResult> {
    public final FoldersActivity activity;

    public FoldersResultCallback(FoldersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult obj) {
        FoldersActivity host = activity;
        ActivityResult result = obj;
        Objects.requireNonNull(host);
        if (result.getResultCode() == -1) {
            host.setResult(-1);
            host.finish();
        }
    }
}
