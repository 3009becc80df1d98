/*
 * Shows a strip of style thumbnails loaded from the app's assets, with a leading "none" entry and
 * a border around the selected cell. The constructor inserts "none" at index 0 of the caller's
 * list, so every style sits one position later than it did in the list as passed in.
 * StyleClickListener reads selectedIndex, previousIndex, mode and listener from this adapter to
 * move the highlight and apply the chosen style.
 */
package app.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilevel.art.effect.photo.creator.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class DripStyleAdapter extends RecyclerView.Adapter<DripStyleAdapter.DripStyleHolder> {

    public Context context;
    public ArrayList<String> styles;
    public DripStyleListener listener;

    /**
     * selectedIndex decides which cell gets the border in onBindViewHolder, and previousIndex lets
     * the click handler redraw the old cell. Both start at 0, so the "none" cell is selected at
     * first.
     */
    public int selectedIndex = 0;
    public int previousIndex = 0;
    /**
     * Read only by StyleClickListener, where 0, 1 and 2 choose which of the editor's name lists is
     * indexed.
     */
    public int mode;

    public DripStyleAdapter(Context context, ArrayList<String> styles, int mode, DripStyleListener listener) {
        this.context = context;
        this.styles = styles;
        // The caller's list is changed in place, so building two adapters from the same list puts
        // two "none" entries at its head.
        this.styles.add(0, "none");
        this.listener = listener;
        this.mode = mode;
    }

    @NonNull
    @Override
    public DripStyleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DripStyleHolder(LayoutInflater.from(context).inflate(R.layout.row_drip_style, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DripStyleHolder holder, int position) {
        if (selectedIndex == position) {
            holder.selectedBorder.setVisibility(View.VISIBLE);
        } else holder.selectedBorder.setVisibility(View.GONE);
        if (position == 0) {
            holder.noImage.setVisibility(View.VISIBLE);
        } else holder.noImage.setVisibility(View.GONE);

        // Each thumbnail is an asset file named by its list entry. Position 0 asks for "none" in
        // the same folder, and the noImage overlay is shown on top of it.
        String url = "file:///android_asset/neon/icon/" + styles.get(position);
        Glide.with(context).load(url).skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(holder.styleImage);// load thumbnail
        // A new listener is made on every bind so that it captures this cell's current position.
        holder.itemView.setOnClickListener(new StyleClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return styles.size();
    }

    public class DripStyleHolder extends RecyclerView.ViewHolder {

        public final ImageView styleImage;
        public final View selectedBorder;
        public final ImageView noImage;

        public DripStyleHolder(View itemView) {
            super(itemView);
            styleImage = itemView.findViewById(R.id.ivStyle);
            selectedBorder = itemView.findViewById(R.id.selectedBorder);
            noImage = itemView.findViewById(R.id.ivNoImage);

            // Each cell takes one sixth of the screen width, e.g. a 1080 px wide screen gives 180
            // px cells.
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            itemView.getLayoutParams().width = displayMetrics.widthPixels / 6;
            itemView.getLayoutParams().width = displayMetrics.widthPixels / 6;
        }
    }


    /**
     * Empty marker type. The click handler casts the stored listener to EditorActivity.
     */
    public interface DripStyleListener {
    }
}
