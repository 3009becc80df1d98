package app.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Image-load callback for a gallery image: shows the image and hides its placeholder.
 */
public class ImageItemLoadListener implements e.b.a.q.e_2 {
    public final ImageItemAdapter.ImageItemViewHolder holder;

    @Override
    public boolean b(e.b.a.m.u.r exception, Object model, e.b.a.q.j.h_2 target, boolean isFirstResource) {
        // Returning false on failure leaves the placeholder showing.
        return false;
    }

    public ImageItemLoadListener(ImageItemAdapter adapter, ImageItemAdapter.ImageItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean a(Object resource, Object model, e.b.a.q.j.h_2 target, e.b.a.m.a dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        this.holder.image.setImageDrawable(drawable);
        this.holder.placeholder.setVisibility(View.GONE);

        return false;
    }
}
