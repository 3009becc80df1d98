/*
 * Glide callback for app icons in the more-apps list. When an icon loads, it sets it on the row's
 * icon view and hides the no-app image that binding made visible.
 */
package app.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class HolderImageLoadListener implements RequestListener<Drawable> {
    public final MoreAppsAdapter.AppViewHolder holder;

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning false leaves failure handling to Glide, so the no-app image stays visible when
        // an icon cannot load.
        return false;
    }

    public HolderImageLoadListener(MoreAppsAdapter adapter, MoreAppsAdapter.AppViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        this.holder.iconImage.setImageDrawable(resource);
        this.holder.noAppImage.setVisibility(View.GONE);

        return false;
    }
}
