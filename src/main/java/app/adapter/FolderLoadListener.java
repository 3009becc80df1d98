/*
 * Glide callback for folder covers. On success it hides the row's placeholder and sets the
 * drawable on the cover view itself; on failure it leaves the row unchanged.
 */
package app.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class FolderLoadListener implements RequestListener<Drawable> {
    public final FolderAdapter.FolderViewHolder holder;

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning false lets Glide carry on with its normal failure handling for the target.
        return false;
    }

    public FolderLoadListener(FolderAdapter adapter, FolderAdapter.FolderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        this.holder.placeholder.setVisibility(View.GONE);
        this.holder.albumImage.setImageDrawable(resource);
        // Returning false also lets Glide deliver the drawable to the target as usual.
        return false;
    }
}
