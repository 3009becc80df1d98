package app.ui.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.SparseBooleanArray;

import com.brilevel.art.effect.photo.creator.activities.EditorActivity;
import com.brilevel.art.effect.photo.creator.activities.MainActivity;
import app.ads.config.ui.DialogActions;

import java.util.ArrayList;
import java.util.List;

/**
 * Quantizes the preview bitmap into swatches, picks one swatch per target by saturation, lightness
 * and population, and treats having no dominant swatch as failed detection.
 */
public class HumanDetectionTask implements Runnable{
    public final EditorActivity.ProcessCallback host;

    public HumanDetectionTask(EditorActivity.ProcessCallback host) {
        this.host = host;
    }

    public void run() {
        Bitmap previewBitmap=host.editor.previewBitmap;
        List<d.u.a.c_2> targets = new ArrayList<>();
        List<d.u.a.b.b_2> filters = new ArrayList<>();
        // Throws before any pixel is read when the preview is missing or recycled.
        if (previewBitmap == null || previewBitmap.isRecycled()) {
            throw new IllegalArgumentException("Bitmap is not valid");
        }
        double scaleRatio = -1.0d;
        filters.add(d.u.a.b.a_4);
        targets.add(d.u.a.c_2.d);
        targets.add(d.u.a.c_2.e);
        targets.add(d.u.a.c_2.f);
        targets.add(d.u.a.c_2.g);
        targets.add(d.u.a.c_2.h);
        targets.add(d.u.a.c_2.i);
        int width = previewBitmap.getWidth() * previewBitmap.getHeight();
        // Images over 12544 pixels are scaled so the area drops to about 12544; for 224x224 =
        // 50176 the ratio is sqrt(0.25) = 0.5, giving 112x112.
        if (width > 12544) {
            scaleRatio = Math.sqrt(12544.0d / ((double) width));
        }
        // A ratio of -1 marks "no scaling", so the original bitmap is used directly.
        Bitmap scaledBitmap = scaleRatio <= 0.0d ? previewBitmap : Bitmap.createScaledBitmap(previewBitmap, (int) Math.ceil(((double) previewBitmap.getWidth()) * scaleRatio), (int) Math.ceil(((double) previewBitmap.getHeight()) * scaleRatio), false);
        width = scaledBitmap.getWidth();
        int height = scaledBitmap.getHeight();
        int[] pixels = new int[(width * height)];
        scaledBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        d.u.a.b.b_2[] filterArray = filters.isEmpty() ? null : filters.toArray(new d.u.a.b.b_2[filters.size()]);
        d.u.a.a quantizer = new d.u.a.a(pixels, 16, filterArray);
        // Only the scaled copy is recycled; recycling the preview itself would break the later
        // setImageBitmap.
        if (scaledBitmap != previewBitmap) {
            scaledBitmap.recycle();
        }
        List<d.u.a.b.c_2> swatches = quantizer.c;
        d.u.a.b.c_2 dominantSwatch = null;
        SparseBooleanArray usedColors = new SparseBooleanArray();
        d.f.h_2 selectedSwatches = new d.f.a<>();
        // Starts at MIN_VALUE so the first swatch always becomes dominant; it stays null only when
        // the swatch list is empty.
        int maxPopulation = Integer.MIN_VALUE;
        // The most populous swatch is the dominant one
        for (d.u.a.b.c_2 swatch : swatches) {
            if (swatch.e > maxPopulation) {
                maxPopulation = swatch.e;
                dominantSwatch = swatch;
            }
        }
        for (d.u.a.c_2 target : targets) {
            // Normalize the positive weights of the target so they add up to one
            float weightSum = 0.0f;
            for (int k = 0; k < target.c.length; k++) {
                float weight = target.c[k];
                if (weight > 0.0f) {
                    weightSum += weight;
                }
            }
            // A zero sum skips the division, leaving all weights unchanged and avoiding a divide
            // by zero. Weights are changed in place on the shared target objects.
            if (weightSum != 0.0f) {
                for (int k = 0; k < target.c.length; k++) {
                    if (target.c[k] > 0.0f) {
                        target.c[k] /= weightSum;
                    }
                }
            }
            boolean isMatch;
            d.u.a.b.c_2 bestSwatch = null;
            float bestScore = 0.0f;
            for (d.u.a.b.c_2 swatch : swatches) {
                float[] hsl = swatch.b();
                // The swatch must fall inside the target's saturation and lightness ranges and
                // must not already be taken by an earlier target.
                if (hsl[1] >= target.a[0] && hsl[1] <= target.a[2] && hsl[2] >= target.b[0] && hsl[2] <= target.b[2] && !usedColors.get(swatch.d_4)) {
                    isMatch = true;
                } else {
                    isMatch = false;
                }
                if (isMatch) {
                    hsl = swatch.b();
                    int populationDivisor = 1;
                    if (dominantSwatch != null) {
                        populationDivisor = dominantSwatch.e;
                    }
                    // Weighted score from saturation, lightness and population
                    float score = target.c[0] > 0.0f ? 0.0f + (target.c[0] * (1.0f - Math.abs(hsl[1] - target.a[1]))) : 0.0f;
                    float partialScore = target.c[1] > 0.0f ? score + (target.c[1] * (1.0f - Math.abs(hsl[2] - target.b[1]))) : score;
                    // Population is scored relative to the dominant swatch, so the dominant swatch
                    // adds the full weight c[2].
                    score = target.c[2] > 0.0f ? partialScore + (target.c[2] * (((float) swatch.e) / ((float) populationDivisor))) : partialScore;
                    // The first match is taken even at score 0; later swatches replace it only
                    // with a strictly higher score.
                    if (bestSwatch == null || score > bestScore) {
                        bestSwatch = swatch;
                        bestScore = score;
                    }
                }
            }
            if (bestSwatch != null) {
                // Marks the colour as used so targets later in the list cannot pick the same
                // swatch.
                usedColors.append(bestSwatch.d_4, true);
            }
            selectedSwatches.put(target, bestSwatch);
        }
        usedColors.clear();
        EditorActivity editor = host.editor;
        if (dominantSwatch == null) {
            e.d.b.c.a.X(editor.activity, "Alert", "Human detection is failed. Please try again.", "OK", "", "",
                    new DialogActions() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            Intent intent = new Intent(host.editor.activity, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            host.editor.startActivity(intent);
                            host.editor.finish();
                            host.editor.onExitEditor();
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onDismiss(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
        } else {
            editor.userImageView.setImageBitmap(editor.previewBitmap);
        }
    }
}
