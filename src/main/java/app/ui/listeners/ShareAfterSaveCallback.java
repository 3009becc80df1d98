package app.ui.listeners;

import android.content.Intent;

import com.brilevel.art.effect.photo.creator.activities.ShareImageActivity;
import app.ads.AdManager;

import java.util.Objects;

/**
 * Runs once the ad flow completes and opens the share screen for the image saved by the holder.
 */
public final class ShareAfterSaveCallback implements AdManager.Callback {
    public final MediaScanListener source;

    public ShareAfterSaveCallback(MediaScanListener source) {
        this.source = source;
    }

    @Override
    public final void onResult(String result) {
        MediaScanListener host = source;
        Objects.requireNonNull(host);
        Intent shareIntent = new Intent(host.holder.outer.activity, ShareImageActivity.class);
        // String.valueOf turns a null path into the text "null" instead of throwing.
        shareIntent.putExtra("path", String.valueOf(host.holder.imagePath));
        host.holder.outer.startActivity(shareIntent);
        // Notifies the host after the share screen has been launched.
        host.holder.outer.onShareOpened();
    }
}
