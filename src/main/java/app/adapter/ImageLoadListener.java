/*
 * Glide callback for MoreAppsAdapter2 rows. When an icon arrives it goes into the row's icon view
 * and the placeholder is hidden. On failure nothing changes, so the placeholder made visible in
 * onBindViewHolder stays shown. The adapter argument is not kept.
 */
package app.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoadListener implements RequestListener<Drawable> {

    public final MoreAppsAdapter2.MoreAppsHolder holder;

    public ImageLoadListener(MoreAppsAdapter2 moreAppsAdapter2, MoreAppsAdapter2.MoreAppsHolder holder) {
        this.holder = holder;
    }

    // load failed: leave the placeholder visible
    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    // image loaded: show it and hide the placeholder
    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        holder.icon.setImageDrawable(resource);
        holder.placeholder.setVisibility(View.GONE);
        // Returning false lets Glide go on and deliver the drawable to its target, which is the
        // same icon view.
        return false;
    }
}
