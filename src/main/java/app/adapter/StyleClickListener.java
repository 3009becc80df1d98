/*
 * Handles a tap on a style thumbnail. It moves the highlight, then loads the style's back and
 * front layer bitmaps from assets into the editor's two views, or clears both views when "none" is
 * chosen. It reads mode and listener from DripStyleAdapter and indexes the editor's name lists
 * with the same position the adapter uses.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.app.common.ui.CommonUtils;

import com.brilevel.art.effect.photo.creator.activities.EditorActivity;

public class StyleClickListener implements View.OnClickListener {

    public final DripStyleAdapter adapter;
    public final int position;

    public StyleClickListener(DripStyleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedIndex = position;
        // The old cell is refreshed before previousIndex is overwritten. For example, going from 2
        // to 5 redraws cell 2 without its border, sets previousIndex to 5, then redraws cell 5
        // with its border.
        adapter.notifyItemChanged(adapter.previousIndex);
        adapter.previousIndex = adapter.selectedIndex;
        adapter.notifyItemChanged(adapter.previousIndex);
        Bitmap backBitmap = null, frontBitmap = null;
        int mode = adapter.mode;
        EditorActivity editorActivity = (EditorActivity) adapter.listener;

        // Position 0 is the "none" entry. frontBitmap stays null there, so both layers end up
        // cleared.
        if (position == 0) {
            editorActivity.spiralBackView.setImageBitmap(null);
        } else {
            String image = "";
            // the adapter's mode selects which list of style names is shown
            if (mode == 0) {
                // position indexes the editor's list directly, so that list must line up with the
                // adapter's, including the "none" entry at index 0.
                image = editorActivity.neonIcons.get(position).replace(".webp", "");
            } else if (mode == 2) {
                image = editorActivity.shapeIcons.get(position).replace(".webp", "");
            } else if (mode == 1) {
                image = editorActivity.frameIcons.get(position).replace(".webp", "");
            }
            String backType = "back", frontType = "front";
            // For a name "s1", the paths are neon/back/s1_back.webp and neon/front/s1_front.webp.
            // If mode is not 0, 1 or 2, the name stays empty and the paths become
            // neon/back/_back.webp and neon/front/_front.webp.
            backBitmap = CommonUtils.getBitmapFromAsset(editorActivity.activity, "neon/" + backType + "/" + image + "_" + backType + ".webp");
            frontBitmap = CommonUtils.getBitmapFromAsset(editorActivity.activity, "neon/" + frontType + "/" + image + "_" + frontType + ".webp");
            editorActivity.spiralBackView.setImageBitmap(backBitmap);
        }
        // spiralFrontView is a static field, so it is reached through the class rather than the
        // instance.
        EditorActivity.spiralFrontView.setImageBitmap(frontBitmap);
    }
}
