package app.ui.listeners;

import android.content.Intent;

import com.brilevel.art.effect.photo.creator.activities.ShareImageActivity;
import com.brilevel.art.effect.photo.creator.ads.AdManager;

import java.util.Objects;

/**
 * Runs once the ad flow completes and opens the share screen for the image saved by the holder.
 */
public final class ShareAfterSaveCallback implements AdManager.InterstitialCallback {
    public final MediaScanListener source;

    public ShareAfterSaveCallback(MediaScanListener source) {
        this.source = source;
    }

    @Override
    public final void onInterstitialClosed(String result) {
        MediaScanListener host = source;
        Objects.requireNonNull(host);
        Intent shareIntent = new Intent(host.holder.editor.activity, ShareImageActivity.class);
        // String.valueOf turns a null path into the text "null" instead of throwing.
        shareIntent.putExtra("path", String.valueOf(host.holder.picUri));
        host.holder.editor.startActivity(shareIntent);
        // Notifies the host after the share screen has been launched.
        host.holder.editor.applyTransition();
    }
}
