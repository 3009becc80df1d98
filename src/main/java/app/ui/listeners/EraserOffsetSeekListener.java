/*
 * Handles the eraser size seek bar of BackgroundErasorActivity. Moving the bar updates the size
 * label and the editor's erase offset at once. Releasing it saves the value under eraser_size or
 * repair_size according to the current mode. EraserTabSelectedListener reads those values back
 * when the erase or repair tab is chosen.
 */
package app.ui.listeners;

import android.widget.SeekBar;

import com.brilevel.art.effect.photo.creator.activities.BackgroundErasorActivity;
import app.ads.config.prefs.Prefs;
import app.view.MagicWandView;

public class EraserOffsetSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final BackgroundErasorActivity activity;

    public EraserOffsetSeekListener(BackgroundErasorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label shows half the progress, padded to two digits, so progress 15 shows "07".
        this.activity.eraserSizeText.setText(String.format("%02d", progress / 2));
        this.activity.editorView.setEraseOffset(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int mode = this.activity.editorView.getMode();
        // Only erase and repair mode save the value; a release in magic or zoom mode stores
        // nothing.
        if (mode == MagicWandView.MODE_ERASE) {
            Prefs.putIntPref(BackgroundErasorActivity.activity, "eraser_size", this.activity.eraserSeekBar.getProgress());
        } else if (this.activity.editorView.getMode() == MagicWandView.MODE_REPAIR) {
            Prefs.putIntPref(BackgroundErasorActivity.activity, "repair_size", this.activity.eraserSeekBar.getProgress());
        }
    }
}
