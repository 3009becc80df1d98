/*
 * Lists emoji background styles as thumbnails loaded from the app's emoji assets. The list starts
 * with a "none" entry, and the selected row gets a border. selectedPosition and previousPosition
 * are updated by EmojiClickListener, which then asks for the two affected rows to be rebound.
 */
package app.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevel.art.effect.photo.creator.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class EmojiStyleAdapter extends RecyclerView.Adapter{

    /**
     * Marker type with no methods; click handling casts the stored instance to EditorActivity.
     */
    public interface StyleSelectionListener{
    }
    public ArrayList<String> styles;
    public Context context;
    public int selectedPosition=0;
    public int previousPosition=0;
    public StyleSelectionListener listener;

    public EmojiStyleAdapter(Context context, ArrayList<String> styles,StyleSelectionListener listener){
        this.context = context;
        this.styles = styles;
        // The constructor inserts "none" into the caller's own list, so that list grows by one and
        // every emoji moves to index plus one. Building two adapters on the same list would insert
        // it twice.
        styles.add(0,"none");
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_drip_style,parent,false);

        return new StyleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StyleViewHolder styleViewHolder = (StyleViewHolder) holder;
        if (selectedPosition == position){
            styleViewHolder.selectedBorder.setVisibility(View.VISIBLE);
        }else{
            styleViewHolder.selectedBorder.setVisibility(View.GONE);
        }
        String style = styles.get(position);
        if (position == 0){
            styleViewHolder.noImage.setVisibility(View.VISIBLE);
        }else{
            styleViewHolder.noImage.setVisibility(View.GONE);
        }
        // For row 0 this builds the path emoji/none; the noImage view set above is what marks that
        // row as the empty choice.
        String url = "file:///android_asset/emoji/"+styles.get(position);
        Glide.with(context)
                .load(url)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(styleViewHolder.styleImage);

        // A new listener is attached on every bind, so the position it captures matches the row
        // being shown.
        styleViewHolder.itemView.setOnClickListener(new EmojiClickListener(this,position));

    }

    @Override
    public int getItemCount() {
        return styles.size();
    }

    public class StyleViewHolder extends RecyclerView.ViewHolder{
        public final ImageView styleImage;
        public final View selectedBorder;
        public final ImageView noImage;

        public StyleViewHolder(View itemView) {
            super(itemView);
            styleImage = itemView.findViewById(R.id.ivStyle);
            selectedBorder = itemView.findViewById(R.id.selectedBorder);
            noImage = itemView.findViewById(R.id.ivNoImage);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Each row is a sixth of the screen width, for example 180 pixels on a 1080-pixel-wide
            // display.
            itemView.getLayoutParams().width = displayMetrics.widthPixels/6;
            itemView.getLayoutParams().width = displayMetrics.widthPixels/6;

        }
    }
}
