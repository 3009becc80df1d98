/*
 * Shows one row per image folder with its name, its photo count and a cover image loaded by Glide.
 * A FolderLoadListener hides the row's placeholder once the cover arrives, and a
 * FolderClickListener opens the folder's images. Both are given the adapter, and the click handler
 * casts its listener to FoldersActivity.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.config.model.MediaItem;

import com.brilevel.art.effect.photo.creator.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter {

    public interface FolderSelectionListener {

    }

    public final Context context;
    /**
     * MediaItem fields are reused for folders: subtitle holds the folder name, position the photo
     * count, title the folder path, link the bucket id and uri the cover image.
     */
    public ArrayList<MediaItem> folders;
    public final FolderSelectionListener listener;

    public FolderAdapter(Context context, ArrayList<MediaItem> folders, FolderSelectionListener listener) {
        this.folders = folders;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.row_item_folders, parent, false);
        return new FolderViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder holderFolder = (FolderViewHolder) holder;
        MediaItem folder = folders.get(position);
        holderFolder.folderName.setText(folder.subtitle);
        // For a folder of 12 images the label reads "12 photos".
        holderFolder.photoCount.setText(folder.position + " photos");
        // Covers skip the memory cache but keep both the source data and the decoded result in the
        // disk cache.
        Glide.with(context)
                .load(folder.uri)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new FolderLoadListener(this, holderFolder)).into(holderFolder.albumImage);
        holderFolder.itemView.setOnClickListener(new FolderClickListener(this, folder));
    }


    @Override
    public int getItemCount() {
        return folders.size();
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {

        public ImageView albumImage;
        /**
         * The placeholder is only ever hidden, by FolderLoadListener when the cover loads.
         */
        public ImageView placeholder;
        public TextView folderName;
        public TextView photoCount;

        public FolderViewHolder(View itemView) {
            super(itemView);
            albumImage = itemView.findViewById(R.id.ivAlbumImage);
            placeholder = itemView.findViewById(R.id.ivPlaceholder);
            folderName = itemView.findViewById(R.id.tvFolderName);
            photoCount = itemView.findViewById(R.id.tvImage);
        }
    }
}
