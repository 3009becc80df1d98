package app.ui.listeners;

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
import java.util.Objects;

/**
 * After the ad flow, loads the picked image, caches it as the original, and either opens the
 * editor or returns to the caller.
 */
public final class LoadBitmapFromUriTask implements AdManager.InterstitialCallback {
    public final FolderImagesActivity activity;
    public final Uri uri;

    public LoadBitmapFromUriTask(FolderImagesActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final void onInterstitialClosed(String result) {
        FolderImagesActivity host = activity;
        Uri selectedImageUri = uri;
        Objects.requireNonNull(host);
        try {
            // Clears the previous crop and mask so the editor does not reuse results from an
            // earlier image.
            TempImageCache.saveCroppedBitmap(host.activity, null);
            TempImageCache.saveMaskBitmap(host.activity, null);
            Bitmap bit = MediaStore.Images.Media.getBitmap(host.getContentResolver(), selectedImageUri);
            // The bitmap is kept in a static field for later screens to preview, even when null.
            DialogUtils.previewBitmap = bit;
            if (bit == null) {
                TempImageCache.deleteTemp(host.activity, "temp_original_bitmap.png");
            }
            TempImageCache.saveTemp(host.activity, bit, "temp_original_bitmap.png");
            // In "replace" mode the caller gets -1 back; otherwise the editor starts as a fresh
            // task via finishAffinity.
            if (!host.forWhat.equals("replace")) {
                Intent intent = new Intent(host.activity, EditorActivity.class);
                host.startActivity(intent);
                host.finishAffinity();
                host.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            } else {
                host.setResult(-1);
                host.finish();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(host, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
        }
    }
}
