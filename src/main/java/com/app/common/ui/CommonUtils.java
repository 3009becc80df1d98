package com.app.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilevel.art.effect.photo.creator.R;
import com.brilevel.art.effect.photo.creator.ads.BannerAdListener;
import com.brilevel.art.effect.photo.creator.ads.FbBannerListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;

import app.ads.config.ui.DialogActions;
import app.ads.config.ui.DialogCancelListener;
import app.ads.config.ui.DialogConfirmListener;
import app.ads.config.ui.DialogDismissListener;

/**
 * Shared helpers: the app's three-button dialog, the banner ads, and bitmap loading.
 */
public class CommonUtils {

    /**
     * The actions of the dialog shown last; its button listeners call them.
     */
    public static DialogActions dialogActions;

    /**
     * Shows a dialog with a title, a message and up to three buttons; a button whose label is
     * empty is hidden. The buttons reach actions as onConfirm, onCancel and onDismiss.
     */
    public static void showDialog(Activity activity, String title, String message, String yes, String no,
                                  String neutral, DialogActions actions) {
        // Stored before the dialog is built, so the actions are in place before any button can be
        // tapped.
        dialogActions = actions;
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_common);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps do not close it; only a visible button can.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.tvTitle)).setText(title);
        ((TextView) dialog.findViewById(R.id.tvMessage)).setText(message);
        setButton(dialog.findViewById(R.id.tvPositive), yes, new DialogConfirmListener(dialog));
        setButton(dialog.findViewById(R.id.tvNegative), no, new DialogCancelListener(dialog));
        setButton(dialog.findViewById(R.id.tvNeutral), neutral, new DialogDismissListener(dialog));
        dialog.show();
    }

    private static void setButton(TextView button, String label, View.OnClickListener listener) {
        // GONE hides the button and frees its space. A hidden button gets no listener.
        if (label == null || label.isEmpty()) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(label);
            button.setOnClickListener(listener);
        }
    }

    /**
     * Puts a Google banner into the container; when it fails to load, the Facebook banner is tried.
     */
    public static void LoadBannerAd(Activity activity, LinearLayout container) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        // The unit id comes from shared preferences and is empty when the key is missing.
        adView.setAdUnitId(activity.getSharedPreferences("draw_tattoos_shared_prefs", Context.MODE_MULTI_PROCESS)
                .getString("gl_banner", ""));
        // Clearing first means repeated calls, or the Facebook fallback, never stack several
        // banners.
        container.removeAllViews();
        container.addView(adView);
        // The listener is attached before loadAd, so a failure always reaches it.
        adView.setAdListener(new BannerAdListener(activity, container));
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Puts a Facebook banner into the container in place of the Google one.
     */
    public static void loadFbBanner(Activity activity, LinearLayout container) {
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity,
                activity.getSharedPreferences("draw_tattoos_shared_prefs", Context.MODE_MULTI_PROCESS)
                        .getString("fb_banner", ""), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(new FbBannerListener(container)).build());
    }

    /**
     * Scales the bitmap down to fit within maxWidth x maxHeight, keeping its ratio.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        // The smaller ratio keeps both sides within bounds: 4000x3000 into 1000x1000 gives 0.25,
        // so 1000x750. A ratio of 1 or more returns the same bitmap and never upscales.
        float ratio = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (ratio >= 1.0f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio),
                Math.round(bitmap.getHeight() * ratio), true);
    }

    /**
     * Decodes a bitmap from the app's assets, or returns null when it is missing.
     */
    public static Bitmap getBitmapFromAsset(Activity activity, String path) {
        // The stream is closed either way. Data that cannot be decoded also gives null.
        try (InputStream stream = activity.getAssets().open(path)) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            return null;
        }
    }
}
