/*
 * Opens ShareImageActivity for one saved creation once the interstitial closes. The item's
 * imageUri goes into the "path" extra as a string, the same form ShareAfterSaveCallback uses, and
 * MyCreationActivity's transition runs after the start.
 */
package app.ui.listeners;

import android.content.Intent;

import com.brilevel.art.effect.photo.creator.activities.MyCreationActivity;
import com.brilevel.art.effect.photo.creator.activities.ShareImageActivity;
import com.brilevel.art.effect.photo.creator.ads.AdManager;
import app.ads.config.model.IconData;

public final class ShareCreationCallback implements AdManager.InterstitialCallback {
    public final MyCreationActivity activity;
    public final IconData item;

    public ShareCreationCallback(MyCreationActivity activity, IconData item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onInterstitialClosed(String result) {
        Intent shareIntent = new Intent(activity.activity, ShareImageActivity.class);
        // A null imageUri is passed on as the text "null".
        shareIntent.putExtra("path", String.valueOf(item.imageUri));
        activity.startActivity(shareIntent);
        activity.applyTransition();
    }
}
