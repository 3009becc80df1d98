/*
 * Drives the magic-wand eraser from a seek bar: each progress change shows the threshold and, once
 * a seed point exists, re-runs a colour match over the whole bitmap against the seed colour taken
 * from pixelColors. Matching pixels are cleared, and transparent masked pixels that no longer
 * match are restored from pixelColors, so moving the bar both ways grows and shrinks the erased
 * area. Releasing the bar closes the stroke and refreshes the undo and redo buttons.
 */
package app.ui.listeners;

import android.widget.SeekBar;

import com.brilevel.art.effect.photo.creator.activities.BackgroundErasorActivity;
import app.view.MagicWandView;

public class BackgroundEraserSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final BackgroundErasorActivity activity;

    public BackgroundEraserSeekListener(BackgroundErasorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is shown with two digits, for example 7 as "07".
        activity.magicSizeText.setText(String.format("%02d", seekBar.getProgress()));
        activity.editorView.setMagicThreshold(seekBar.getProgress());
        int originWidth = activity.editorView.bitmap.getWidth();
        int originHeight = activity.editorView.bitmap.getHeight();
        final MagicWandView view = activity.editorView;
        if (view.seedPoint != null) {
            // A full copy of the current bitmap is taken on every change, so each step costs width
            // times height reads and writes.
            int pixels[] = new int[view.bitmap.getWidth() * view.bitmap.getHeight()];
            view.bitmap.getPixels(pixels, 0, view.bitmap.getWidth(), 0, 0, view.bitmap.getWidth(), view.bitmap.getHeight());

            int x = (int) view.seedPoint.x, y = (int) view.seedPoint.y;
            // Only a seed inside the bitmap is used.
            if (x < originWidth && x >= 0 && y < originHeight && y >= 0) {
                int seedPixel = pixels[y * originWidth + x];

                // The seed colour comes from pixelColors, not the edited bitmap, so it stays valid
                // after the seed pixel itself has been cleared.
                int seedR = (view.pixelColors[y * originWidth + x] >> 16) & 0xFF;
                int seedG = (view.pixelColors[y * originWidth + x] >> 8) & 0xFF;
                int seedB = (view.pixelColors[y * originWidth + x]) & 0xFF;
                for (int row = 0; row < originHeight; row++) {
                    for (int col = 0; col < originWidth; col++) {
                        int index = row * originWidth + col;
                        int originAlpha = (pixels[index] >> 24) & 0xFF;
                        int alpha = (view.pixelColors[index] >> 24) & 0xFF;
                        int tempR = (view.pixelColors[index] >> 16) & 0xFF,
                                tempG = (view.pixelColors[index] >> 8) & 0xFF,
                                tempB = (view.pixelColors[index]) & 0xFF;
                        int maskAlpha = (view.maskColors[index] >> 24) & 0xFF;
                        // Every channel must differ by strictly less than threshold. With
                        // threshold 20 and seed (100,150,200), pixel (110,140,219) is cleared, but
                        // (100,150,220) is not, since 20 is not below 20.
                        if (originAlpha > 0
                                && (Math.abs(tempR - seedR) < view.threshold)
                                && Math.abs((tempG - seedG)) < view.threshold
                                && Math.abs((tempB - seedB)) < view.threshold) {
                            pixels[index] = 0;
                        } else if (maskAlpha > 0 && originAlpha == 0 &&
                                ((Math.abs(tempR - seedR) >= view.threshold)
                                        || Math.abs((tempG - seedG)) >= view.threshold
                                        || Math.abs((tempB - seedB)) >= view.threshold)) {
                            // Only pixels that are transparent now and marked in maskColors are
                            // restored, with their full ARGB from pixelColors.
                            pixels[index] = alpha << 24 | tempR << 16 | tempG << 8 | tempB;
                        }
                    }
                }
                //replace bitmap pixels
                view.bitmap.setPixels(pixels, 0, originWidth, 0, 0, originWidth, originHeight);
            }
        }
        // Redraws even without a seed so the new threshold state is shown.
        activity.editorView.invalidate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The pass made while dragging becomes one history step.
        activity.editorView.finishCurrentStroke();
        // Button states are refreshed only after the stroke is finished so they see the new
        // history step.
        activity.updateUndoButton();
        activity.updateRedoButton();
    }
}
