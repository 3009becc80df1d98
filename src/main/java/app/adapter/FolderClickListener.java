/*
 * Opens the image list of a tapped folder. It casts the adapter's listener to FoldersActivity and
 * passes the folder path, name and bucket id, plus the activity's forWhat value, as extras. It
 * launches through the activity's pickerLauncher so that the result returns there.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import app.ads.config.model.MediaItem;

import com.brilevel.art.effect.photo.creator.activities.FolderImagesActivity;
import com.brilevel.art.effect.photo.creator.activities.FoldersActivity;

public final class FolderClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final MediaItem folder;

    public FolderClickListener(FolderAdapter adapter, MediaItem folder) {
        this.adapter = adapter;
        this.folder = folder;
    }

    @Override
    public final void onClick(View view) {
        FoldersActivity activity = (FoldersActivity) adapter.listener;
        Intent intent = new Intent(activity.activity, FolderImagesActivity.class);
        // These extras come from MediaItem fields: title carries the path and link carries the
        // bucket id.
        intent.putExtra("folderPath", folder.title);
        intent.putExtra("folderName", folder.subtitle);
        intent.putExtra("forWhat", activity.forWhat);
        intent.putExtra("bucketId", folder.link);
        activity.pickerLauncher.launch(intent, null);


        // Called right after launching, so the new screen comes in with the transition.
        activity.applyTransition();
    }
}
