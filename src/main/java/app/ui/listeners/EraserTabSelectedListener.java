/*
 * Switches the eraser screen between its four tools when a tab is picked. Tab positions 0 to 3, in
 * the order EraserSetupRunnable adds them, map to the magic, erase, repair and zoom modes of
 * MagicWandView. Each branch sets the mode and shows either the magic seek bar or the bottom bar
 * with its offset row. Erase and repair also load the size that EraserOffsetSeekListener saved
 * under eraser_size or repair_size.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.brilevel.art.effect.photo.creator.R;
import com.brilevel.art.effect.photo.creator.activities.BackgroundErasorActivity;
import app.ads.config.prefs.Prefs;
import app.view.MagicWandView;

public class EraserTabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final BackgroundErasorActivity activity;

    public EraserTabSelectedListener(BackgroundErasorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TextView textView;
        String str;
        // A position above 3 falls to the last branch and changes nothing.
        int i = tab.getPosition();
        if (i == 0) {
            this.activity.editorView.setMode(MagicWandView.MODE_MAGIC);
            // The magic threshold is reset each time this tool is entered.
            this.activity.resetMagicThreshold();
            this.activity.bottomSeekBarText.setText(this.activity.getResources().getString(R.string.Magic_Size));
            this.activity.bottomBar.setVisibility(View.GONE);
            this.activity.magicSeekBarLayout.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the offset row's space, unlike GONE, so the layout keeps its size in
            // magic and zoom.
            this.activity.offsetLayout.setVisibility(View.INVISIBLE);
            this.activity.titleText.setVisibility(View.VISIBLE);
            textView = this.activity.titleText;
            str = "Auto Erase";
        } else if (i == 1) {
            this.activity.bottomSeekBarText.setText(this.activity.getResources().getString(R.string.Eraser_Size));
            this.activity.bottomBar.setVisibility(View.VISIBLE);
            this.activity.magicSeekBarLayout.setVisibility(View.GONE);
            this.activity.editorView.setMode(MagicWandView.MODE_ERASE);
            this.activity.offsetLayout.setVisibility(View.VISIBLE);
            this.activity.titleText.setVisibility(View.GONE);
            this.activity.restoreSeekBarProgress();
            // The editor offset comes from the saved erase size, so erase and repair each keep
            // their own size.
            this.activity.editorView.setEraseOffset(Prefs.getIntPref(this.activity.getApplicationContext(), "eraser_size"));
            // Erase and repair return early because they hide the title and need no text.
            return;
        } else if (i == 2) {
            this.activity.bottomSeekBarText.setText(this.activity.getResources().getString(R.string.Eraser_Size));
            this.activity.bottomBar.setVisibility(View.VISIBLE);
            this.activity.magicSeekBarLayout.setVisibility(View.GONE);
            this.activity.editorView.setMode(MagicWandView.MODE_REPAIR);
            this.activity.offsetLayout.setVisibility(View.VISIBLE);
            this.activity.titleText.setVisibility(View.GONE);
            this.activity.restoreSeekBarProgress();
            this.activity.editorView.setEraseOffset(Prefs.getIntPref(this.activity.getApplicationContext(), "repair_size"));
            return;
        } else if (i == 3) {
            this.activity.bottomSeekBarText.setText(this.activity.getResources().getString(R.string.Eraser_Size));
            this.activity.bottomBar.setVisibility(View.VISIBLE);
            this.activity.magicSeekBarLayout.setVisibility(View.GONE);
            this.activity.editorView.setMode(MagicWandView.MODE_ZOOM);
            this.activity.offsetLayout.setVisibility(View.INVISIBLE);
            this.activity.titleText.setVisibility(View.VISIBLE);
            textView = this.activity.titleText;
            str = "Zoom";
        } else {
            return;
        }
        // Only the magic and zoom branches reach this line, each with the title text it chose.
        textView.setText(str);
    }
}
