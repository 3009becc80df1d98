package app.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Image-load callback for a folder cover: hides the placeholder and shows the cover.
 */
public class FolderLoadListener implements e.b.a.q.e_2 {
    public final FolderAdapter.FolderViewHolder holder;

    @Override
    public boolean b(e.b.a.m.u.r exception, Object model, e.b.a.q.j.h_2 target, boolean isFirstResource) {
        // On failure the placeholder remains, since nothing is changed here.
        return false;
    }

    public FolderLoadListener(FolderAdapter adapter, FolderAdapter.FolderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean a(Object resource, Object model, e.b.a.q.j.h_2 target, e.b.a.m.a dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        this.holder.placeholder.setVisibility(View.GONE);
        this.holder.albumImage.setImageDrawable(drawable);
        return false;
    }
}
