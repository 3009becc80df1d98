/*
 * Glide callback for banner pages that works on two plain ImageViews rather than on a holder. Once
 * the banner loads, it is set on the image view and the placeholder is hidden; a failed load
 * leaves the placeholder visible.
 */
package app.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class TwoImageLoadListener implements RequestListener<Drawable> {

    public final ImageView image;
    /**
     * Both views belong to the page that created this listener, so each banner page gets its own
     * instance.
     */
    public final ImageView placeholder;

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    public TwoImageLoadListener(MoreAppsPagerAdapter adapter, ImageView image, ImageView placeholder) {
        this.image = image;
        this.placeholder = placeholder;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        this.image.setImageDrawable(resource);
        this.placeholder.setVisibility(View.GONE);
        return false;
    }
}
