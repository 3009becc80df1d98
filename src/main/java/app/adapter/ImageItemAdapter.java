/*
 * Shows a grid of images as thumbnails that Glide loads from each IconData's imageUri. Binding
 * shows a placeholder, which ImageItemLoadListener hides once the thumbnail arrives. Tapping a row
 * runs CropClickListener, which casts the listener to FolderImagesActivity and starts a square
 * crop of that image.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.config.model.IconData;

import com.brilevel.art.effect.photo.creator.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class ImageItemAdapter extends RecyclerView.Adapter {

    public interface ImageItemListener {

    }

    public ArrayList<IconData> items;
    public Context context;
    /**
     * Held for click handling, which casts it to FolderImagesActivity.
     */
    public ImageItemListener listener;

    public ImageItemAdapter(Context context, ArrayList<IconData> items, ImageItemListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.row_item_images,parent,false);
        return new ImageItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageItemViewHolder itemViewHolder = (ImageItemViewHolder) holder;
        IconData iconData = items.get(position);
        // The placeholder is shown again on every bind because a recycled holder may have had it
        // hidden by an earlier load.
        itemViewHolder.placeholder.setVisibility(View.VISIBLE);
        // Thumbnails use the memory cache and store only the decoded resource on disk, not the
        // original file.
        Glide.with(context).load(iconData.imageUri).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.RESOURCE).listener(new ImageItemLoadListener(this, itemViewHolder)).into(itemViewHolder.image);

        // The listener captures both the position and the IconData of this bind.
        itemViewHolder.itemView.setOnClickListener(new CropClickListener(this, position, iconData));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ImageItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public ImageView placeholder;

        public ImageItemViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivImage);
            placeholder = itemView.findViewById(R.id.ivPlaceHolder);
        }
    }

}
