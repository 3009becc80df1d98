/*
 * Switches the editor's tool panel when a navigation item is tapped. The item's toolIndex picks
 * which recycler EditorActivity.toggleMenu shows, and selectedIndex records the open tool so that
 * a repeated tap on it does nothing.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import app.ads.config.model.EffectItem;
import app.ui.listeners.FolderReplaceDialogListener;

import com.app.common.ui.CommonUtils;

import com.brilevel.art.effect.photo.creator.activities.BackgroundErasorActivity;
import com.brilevel.art.effect.photo.creator.activities.EditorActivity;

public class EditorToolClickListener implements View.OnClickListener {
    public final NavigationAdapter adapter;
    public final int position;
    public final EffectItem item;

    public EditorToolClickListener(NavigationAdapter adapter, int position, EffectItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        int index = item.toolIndex;
        EditorActivity ea = (EditorActivity) adapter.listener;
        // A tap on the tool already selected is ignored. Indexes outside 0 to 5 fall through the
        // switch, and the only effect is that the density layout is hidden.
        if (ea.selectedIndex != index) {

            ea.emojiDensityLayout.setVisibility(View.GONE);
            switch (index) {

                case 0:
                    ea.selectedIndex = index;
                    ea.toggleMenu(ea.neonRecycler);
                    break;

                case 1:
                    ea.selectedIndex = index;
                    ea.toggleMenu(ea.frameRecycler);
                    break;

                case 2:
                    ea.selectedIndex = index;
                    ea.toggleMenu(ea.shapeRecycler);
                    break;

                case 3:
                    ea.selectedIndex = index;
                    ea.toggleMenu(ea.emojiRecycler);
                    break;

                case 4:
                    // Setting selectedIndex to -1, which matches none of the cases, lets the
                    // change-image item and any panel tool respond to their next tap.
                    ea.selectedIndex = -1;
                    ea.toggleMenu(null);
                    CommonUtils.showDialog(ea.activity, "Alert", "Are you sure you want to change image?", "Yes", "No", "", new FolderReplaceDialogListener(ea));
                    break;

                case 5:
                    // selectedIndex is left unchanged here and so never equals 5, which means
                    // every tap on this item starts the eraser screen again.
                    ea.startActivity(new Intent(ea.activity, BackgroundErasorActivity.class));
                    ea.toggleMenu(null);
                    break;

            }
        }
    }
}
