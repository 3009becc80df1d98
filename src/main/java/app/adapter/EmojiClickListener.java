/*
 * Applies a tapped emoji as a tiled background in the editor. The click first moves the adapter's
 * selection highlight. Position 0 then clears the background and hides the density controls, while
 * any other position loads that emoji asset and repeats it across emojiBackgroundLayout.
 */
package app.adapter;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.brilevel.art.effect.photo.creator.activities.EditorActivity;

import java.io.IOException;
import java.io.InputStream;

public class EmojiClickListener implements View.OnClickListener {
    public final EmojiStyleAdapter adapter;
    public final int position;

    public EmojiClickListener(EmojiStyleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedPosition = this.position;
        // Rebinding the old row and then the new one moves the highlight border. previousPosition
        // must be updated between the two calls so that the second notify targets the newly
        // selected row.
        adapter.notifyItemChanged(adapter.previousPosition);
        adapter.previousPosition = adapter.selectedPosition;
        adapter.notifyItemChanged(adapter.previousPosition);
        EditorActivity ea = (EditorActivity) adapter.listener;
        Bitmap bitmap = null;

        if (position == 0) {
            ea.emojiBackgroundLayout.setBackground(null);
            ea.emojiDensityLayout.setVisibility(View.GONE);
        } else {
            ea.emojiDensityLayout.setVisibility(View.VISIBLE);
            // emojiNames is indexed with the adapter position, so it has to line up with the
            // adapter's list, which has "none" at index 0.
            String path = "emoji/" + ea.emojiNames.get(position);
            AssetManager manager = ea.activity.getAssets();
            try {
                InputStream stream = manager.open(path);
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (IOException e) {
            }
            ea.bitmapDrawable = new BitmapDrawable(bitmap);
            ea.bitmapDrawable.setTileModeY(Shader.TileMode.REPEAT);
            ea.bitmapDrawable.setTileModeX(Shader.TileMode.REPEAT);
            ea.bitmapDrawable.setAutoMirrored(true);
            // setTargetDensity scales the tile to ea.density, and that sets how large each
            // repeated emoji appears.
            ea.bitmapDrawable.setTargetDensity(ea.density);
            ea.emojiBackgroundLayout.setBackground(ea.bitmapDrawable);
        }
    }
}
