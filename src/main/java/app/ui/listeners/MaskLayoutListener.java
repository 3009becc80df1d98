package app.ui.listeners;

import android.view.ViewTreeObserver;

import app.util.TempImageCache;
import com.brilevel.art.effect.photo.creator.activities.BackgroundErasorActivity;

/**
 * Waits for the eraser layout's first global layout so measured sizes can be read. onGlobalLayout
 * stores the height and width, loads the cropped mask unless TempImageCache.cropEmpty is set, and
 * records the screen density. It then posts EraserSetupRunnable, which uses all of these values.
 */
public class MaskLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BackgroundErasorActivity activity;

    public MaskLayoutListener(BackgroundErasorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first so later layout passes do not run the setup again and
        // add duplicate views.
        this.activity.mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.activity.layoutHeight = this.activity.mainLayout.getMeasuredHeight();
        this.activity.canvasWidth = this.activity.mainLayout.getMeasuredWidth();
        if (TempImageCache.cropEmpty) {
            BackgroundErasorActivity.maskBitmap = null;
        } else {
            BackgroundErasorActivity.maskBitmap = TempImageCache.loadTemp(BackgroundErasorActivity.activity, "temp_croped_mask_bitmap.png");
        }
        this.activity.scaleFactor = this.activity.getResources().getDisplayMetrics().density;
        // Posting runs the setup after the current layout pass instead of inside it.
        this.activity.mainLayout.post(new EraserSetupRunnable(activity));
    }
}
