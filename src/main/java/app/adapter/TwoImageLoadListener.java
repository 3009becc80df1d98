package app.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Image-load callback that shows the loaded drawable and hides the given placeholder view.
 */
public class TwoImageLoadListener implements e.b.a.q.e_2 {

    public final ImageView image;
    public final ImageView placeholder;

    @Override
    public boolean b(e.b.a.m.u.r exception, Object model, e.b.a.q.j.h_2 target, boolean isFirstResource) {
        // Returning false on failure lets the loader handle it, and the placeholder stays visible.
        return false;
    }

    public TwoImageLoadListener(MoreAppsPagerAdapter adapter, ImageView image, ImageView placeholder) {
        this.image = image;
        this.placeholder = placeholder;
    }

    @Override
    public boolean a(Object resource, Object model, e.b.a.q.j.h_2 target, e.b.a.m.a dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        this.image.setImageDrawable(drawable);
        this.placeholder.setVisibility(View.GONE);
        // Returning false also lets the loader put the resource into the target itself.
        return false;
    }
}
