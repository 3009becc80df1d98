/*
 * Glide callback for creation images that toggles the row between its two views. A successful load
 * shows the drawable and hides the placeholder; a failed load shows the placeholder and hides the
 * image view.
 */
package app.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class MyCreationLoadListener implements RequestListener<Drawable> {
    public final MyCreationAdapter.MyCreationViewHolder holder;

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Hiding the image view on failure leaves the placeholder as the only visible content of
        // the row.
        this.holder.placeholder.setVisibility(View.VISIBLE);
        this.holder.image.setVisibility(View.GONE);
        return false;
    }

    public MyCreationLoadListener(MyCreationAdapter adapter, MyCreationAdapter.MyCreationViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        this.holder.image.setImageDrawable(resource);
        this.holder.placeholder.setVisibility(View.GONE);

        return false;
    }

}
