/*
 * Runs after an interstitial closes to load the picked image and move on. It clears the cached
 * crop and mask, then reads the image at uri through the content resolver. It stores the image as
 * DialogUtils.previewBitmap and saves it as the temp original. Finally it either opens
 * EditorActivity or returns RESULT_OK, depending on activity.forWhat.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import app.util.DialogUtils;
import app.util.TempImageCache;
import com.brilevel.art.effect.photo.creator.R;
import com.brilevel.art.effect.photo.creator.activities.EditorActivity;
import com.brilevel.art.effect.photo.creator.activities.FolderImagesActivity;
import com.brilevel.art.effect.photo.creator.ads.AdManager;

import java.io.IOException;

public final class LoadBitmapFromUriTask implements AdManager.InterstitialCallback {
    public final FolderImagesActivity activity;
    public final Uri uri;

    public LoadBitmapFromUriTask(FolderImagesActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final void onInterstitialClosed(String result) {
        try {
            TempImageCache.saveCroppedBitmap(activity.activity, null);
            TempImageCache.saveMaskBitmap(activity.activity, null);
            // An IOException from this read jumps to the toast, skipping navigation, so the picker
            // stays open.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
            DialogUtils.previewBitmap = bitmap;
            if (bitmap == null) {
                // A null bitmap first removes any temp original left from an earlier pick.
                TempImageCache.deleteTemp(activity.activity, "temp_original_bitmap.png");
            }
            TempImageCache.saveTemp(activity.activity, bitmap, "temp_original_bitmap.png");
            // In "replace" mode the caller gets RESULT_OK; otherwise the editor starts as a fresh
            // task via finishAffinity.
            if (!activity.forWhat.equals("replace")) {
                Intent intent = new Intent(activity.activity, EditorActivity.class);
                activity.startActivity(intent);
                activity.finishAffinity();
                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            } else {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
        }
    }
}
