package app.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Image-load callback for a saved creation that swaps views on both success and failure.
 */
public class MyCreationLoadListener implements e.b.a.q.e_2 {
    public final MyCreationAdapter.MyCreationViewHolder holder;

    @Override
    public boolean b(e.b.a.m.u.r exception, Object model, e.b.a.q.j.h_2 target, boolean isFirstResource) {
        // On failure the image view is hidden and the placeholder shown, so a broken file leaves
        // no stale picture.
        this.holder.placeholder.setVisibility(View.VISIBLE);
        this.holder.image.setVisibility(View.GONE);
        return false;
    }

    public MyCreationLoadListener(MyCreationAdapter adapter, MyCreationAdapter.MyCreationViewHolder holder) {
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
