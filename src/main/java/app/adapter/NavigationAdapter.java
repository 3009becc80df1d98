/*
 * Shows editor tools as icon-and-label cells, four to a screen width. Each EffectItem supplies a
 * drawable resource id and a label. A tap creates an EditorToolClickListener carrying the position
 * and the item, and that listener performs the tool's action.
 */
package app.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilevel.art.effect.photo.creator.R;

import app.ads.config.model.EffectItem;

import java.util.ArrayList;

public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.NavigationHolder> {

    public Context context;
    public ArrayList<EffectItem> items;
    public NavigationListener listener;

    public NavigationAdapter(Context context, ArrayList<EffectItem> items, NavigationListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public NavigationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NavigationHolder(LayoutInflater.from(context).inflate(R.layout.row_navigation_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NavigationHolder holder, int position) {
        EffectItem item = items.get(position);
        // item.icon is a drawable resource id, so it is set directly rather than loaded through
        // Glide.
        holder.icon.setImageResource(item.icon);
        holder.label.setText(item.label);
        // A new listener is made on every bind so that it captures this row's position and item.
        holder.itemView.setOnClickListener(new EditorToolClickListener(this, position, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class NavigationHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView label;

        public NavigationHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivIcon);
            label = itemView.findViewById(R.id.tvName);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Integer division can leave a few pixels unused. For example, 1366 / 4 gives 341 px
            // cells and 2 px spare, while 1080 / 4 gives exactly 270 px.
            itemView.getLayoutParams().width = displayMetrics.widthPixels / 4;
        }
    }


    /**
     * Empty marker type. Whatever implements it receives the tool taps through
     * EditorToolClickListener.
     */
    public interface NavigationListener {
    }
}
