package app.adapter;

import android.graphics.drawable.Drawable;

/**
 * Image-load callback for a more-apps row: shows the icon and hides the fallback image.
 */
public class HolderImageLoadListener implements e.b.a.q.e_2 {
    public final MoreAppsAdapter.AppViewHolder holder;

    @Override
    public boolean b(e.b.a.m.u.r exception, Object model, e.b.a.q.j.h_2 target, boolean isFirstResource) {
        // Returning false leaves failure handling to the loader, so the fallback image stays
        // visible.
        return false;
    }

    public HolderImageLoadListener(MoreAppsAdapter adapter, MoreAppsAdapter.AppViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean a(Object resource, Object model, e.b.a.q.j.h_2 target, e.b.a.m.a dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;

        this.holder.iconImage.setImageDrawable(drawable);
        // The value 8 is View.GONE.
        this.holder.noAppImage.setVisibility(8);

        return false;
    }
}
