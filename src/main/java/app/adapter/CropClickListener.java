/*
 * Starts a square crop of a tapped gallery image. The click handler takes the item's URI, records
 * it in the shared DialogUtils.imageUri field, and launches uCrop's activity with input URI,
 * output URI and a 1:1 aspect ratio packed as extras.
 */
package app.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.ads.config.model.IconData;
import app.util.DialogUtils;

import com.brilevel.art.effect.photo.creator.activities.FolderImagesActivity;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;

public final class CropClickListener implements View.OnClickListener {
    public final ImageItemAdapter adapter;
    public final int position;
    public final IconData item;

    public CropClickListener(ImageItemAdapter adapter, int position, IconData item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // The adapter's listener must be a FolderImagesActivity, or this cast throws
        // ClassCastException.
        FolderImagesActivity activity = (FolderImagesActivity) adapter.listener;
        Uri inputUri = DialogUtils.imageUri = item.imageUri;
        // Every crop writes to the same temp_crop.png in the cache directory, so each new crop
        // replaces the previous result.
        Uri outUri = Uri.fromFile(new File(activity.getCacheDir(), "temp_crop" +  ".png"));

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.yalantis.ucrop.InputUri", inputUri);
        bundle.putParcelable("com.yalantis.ucrop.OutputUri", outUri);
        bundle.putFloat("com.yalantis.ucrop.AspectRatioX", 1);
        bundle.putFloat("com.yalantis.ucrop.AspectRatioY", 1);

        intent.setClass(activity.activity, UCropActivity.class);
        intent.putExtras(bundle);
        activity.activity.startActivityForResult(intent, 69);
    }
}
