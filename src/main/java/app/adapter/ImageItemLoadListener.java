/*
 * Glide callback for grid thumbnails. On success it puts the drawable into the row's image view
 * and hides the placeholder; a failed load leaves the placeholder showing.
 */
package app.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageItemLoadListener implements RequestListener<Drawable> {
    public final ImageItemAdapter.ImageItemViewHolder holder;

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    /**
     * Only the holder is kept, so the callback touches that row's views and nothing in the
     * adapter.
     */
    public ImageItemLoadListener(ImageItemAdapter adapter, ImageItemAdapter.ImageItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        this.holder.image.setImageDrawable(resource);
        this.holder.placeholder.setVisibility(View.GONE);

        // Returning false lets Glide also deliver the drawable to its target as usual.
        return false;
    }
}
