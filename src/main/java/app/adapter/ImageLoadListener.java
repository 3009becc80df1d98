package app.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Returning false from both callbacks lets the image loader go on with its normal handling after
 * these actions.
 */
public class ImageLoadListener implements e.b.a.q.e_2 {

    public final MoreAppsAdapter2.MoreAppsHolder holder;

    public ImageLoadListener(MoreAppsAdapter2 moreAppsAdapter2, MoreAppsAdapter2.MoreAppsHolder holder) {
        this.holder = holder;
    }

    // load failed: leave the placeholder visible
    @Override
    public boolean b(e.b.a.m.u.r exception, Object model, e.b.a.q.j.h_2 target, boolean isFirstResource) {
        return false;
    }

    // image loaded: show it and hide the placeholder
    @Override
    public boolean a(Object resource, Object model, e.b.a.q.j.h_2 target, e.b.a.m.a dataSource, boolean isFirstResource) {
        // The resource is cast to Drawable, so this listener only fits requests that load
        // drawables.
        holder.icon.setImageDrawable((Drawable) resource);
        holder.placeholder.setVisibility(View.GONE);
        return false;
    }
}
