/*
 * Receives the media scanner result for a saved image, stores the scanned Uri on the SaveImageTask
 * and, when it is non-null, has AdManager show an ad on the editor's activity with a
 * ShareAfterSaveCallback to continue afterwards.
 */
package app.ui.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.brilevel.art.effect.photo.creator.activities.EditorActivity;
import com.brilevel.art.effect.photo.creator.ads.AdManager;

public class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {
    public final EditorActivity.SaveImageTask holder;

    public MediaScanListener(EditorActivity.SaveImageTask holder) {
        this.holder = holder;
    }

    @Override
    public void onMediaScannerConnected() {


    }

    @Override
    public void onScanCompleted(String path, Uri uri) {

        holder.picUri = uri;
        // A null Uri skips the ad and the callback, so nothing further happens from here.
        if (holder.picUri != null) {
            AdManager.getInstance().show(holder.editor.activity, new ShareAfterSaveCallback(this));
        }


    }
}
