/*
 * Handles the offset seek bar. Each change sets the offset label to half the progress, and the raw
 * progress goes to the editor as circle space only in erase or repair mode.
 */
package app.ui.listeners;

import android.widget.SeekBar;

import com.brilevel.art.effect.photo.creator.activities.BackgroundErasorActivity;
import app.view.MagicWandView;

public class EraserSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final BackgroundErasorActivity activity;

    public EraserSizeSeekListener(BackgroundErasorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // For example, progress 9 shows "04".
        this.activity.offsetText.setText(String.format("%02d", progress / 2));
        // Only the erase (0) and repair (1) modes use the offset
        if (this.activity.editorView.getMode() != MagicWandView.MODE_ERASE && MagicWandView.MODE_REPAIR != this.activity.editorView.getMode()) {
            return;
        }
        // In magic or zoom mode this line is not reached, so only the label follows the bar.
        this.activity.editorView.setCircleSpace(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
