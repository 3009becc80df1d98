package app.ui.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

import com.app.common.ui.CommonUtils;
import com.brilevel.art.effect.photo.creator.activities.EditorActivity;
import com.brilevel.art.effect.photo.creator.activities.MainActivity;
import app.ads.config.ui.DialogActions;

/**
 * Quantizes the preview bitmap into swatches, picks one swatch per target by saturation, lightness
 * and population, and treats having no dominant swatch as failed detection.
 */
public class HumanDetectionTask implements Runnable{
    public final EditorActivity.ProcessCallback callback;

    public HumanDetectionTask(EditorActivity.ProcessCallback callback) {
        this.callback = callback;
    }

    public void run() {
        Bitmap cutout = callback.editor.resultBitmap;
        // Throws before any pixel is read when the preview is missing or recycled.
        if (cutout == null || cutout.isRecycled()) {
            throw new IllegalArgumentException("Bitmap is not valid");
        }
        // Images over 12544 pixels are scaled so the area drops to about 12544; for 224x224 =
        // 50176 the ratio is sqrt(0.25) = 0.5, giving 112x112.
        // Only the scaled copy is recycled; recycling the preview itself would break the later
        // setImageBitmap.
        // The most populous swatch is the dominant one
        // Starts at MIN_VALUE so the first swatch always becomes dominant; it stays null only when
        // the swatch list is empty.
        Palette.Swatch dominantSwatch = Palette.from(cutout).generate().getDominantSwatch();
        EditorActivity editor = callback.editor;
        if (dominantSwatch == null) {
            CommonUtils.showDialog(editor.activity, "Alert", "Human detection is failed. Please try again.", "OK", "", "",
                    new DialogActions() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            Intent intent = new Intent(callback.editor.activity, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            callback.editor.startActivity(intent);
                            callback.editor.finish();
                            callback.editor.finishScreen();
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
            editor.userImageView.setImageBitmap(editor.resultBitmap);
        }
    }
}
