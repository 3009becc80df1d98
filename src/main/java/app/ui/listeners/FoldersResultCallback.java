package app.ui.listeners;

import com.brilevel.art.effect.photo.creator.activities.FoldersActivity;

import java.util.Objects;

/**
 * When the launched screen returns -1, which equals RESULT_OK, propagates it and finishes; other
 * codes are ignored.
 */
public final class FoldersResultCallback implements d.a.e.b {
    public final FoldersActivity activity;

    public FoldersResultCallback(FoldersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object obj) {
        FoldersActivity host = activity;
        d.a.e.a result = (d.a.e.a) obj;
        Objects.requireNonNull(host);
        if (result.m == -1) {
            host.setResult(-1);
            host.finish();
        }
    }
}
