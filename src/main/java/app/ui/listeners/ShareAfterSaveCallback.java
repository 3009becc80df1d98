/*
 * After an interstitial closes, opens ShareImageActivity for the image the editor saved, reaching
 * the editor and picUri through the MediaScanListener's holder, then applies the editor's
 * transition.
 */
package app.ui.listeners;

import android.content.Intent;

import com.brilevel.art.effect.photo.creator.activities.ShareImageActivity;
import com.brilevel.art.effect.photo.creator.ads.AdManager;

public final class ShareAfterSaveCallback implements AdManager.InterstitialCallback {
    public final MediaScanListener source;

    public ShareAfterSaveCallback(MediaScanListener source) {
        this.source = source;
    }

    @Override
    public final void onInterstitialClosed(String result) {
        Intent shareIntent = new Intent(source.holder.editor.activity, ShareImageActivity.class);
        // String.valueOf turns a null uri into the text "null" instead of throwing.
        shareIntent.putExtra("path", String.valueOf(source.holder.picUri));
        source.holder.editor.startActivity(shareIntent);
        source.holder.editor.applyTransition();
    }
}
