package app.ui.listeners;

import com.brilevel.art.effect.photo.creator.activities.FolderImagesActivity;

import java.util.Objects;

/**
 * Activity result handler: when the launched screen returns -1, which equals RESULT_OK, passes
 * that result back and closes.
 */
public final class FolderImagesResultCallback implements d.a.e.b {
    public final FolderImagesActivity activity;

    public FolderImagesResultCallback(FolderImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object obj) {
        FolderImagesActivity host = activity;
        d.a.e.a result = (d.a.e.a) obj;
        Objects.requireNonNull(host);
        // Any other result code leaves this screen open.
        if (result.m == -1) {
            host.setResult(-1);
            host.finish();
        }
    }
}
