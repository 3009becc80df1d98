/*
 * Shows share targets as icon-and-label cells, six to a screen width, built from NamedIndex items.
 * A tap passes only the row position to ShareClickListener, which maps it to an app package. The
 * order of shareItems must therefore match the order of the cases in that switch.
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

import app.ads.config.model.NamedIndex;

import java.util.ArrayList;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareHolder> {

    public ArrayList<NamedIndex> shareItems;
    public Context context;
    public ShareListener listener;


    public ShareAdapter(Context context,  ArrayList<NamedIndex> shareItems, ShareListener listener) {
        this.shareItems = shareItems;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ShareHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShareHolder(LayoutInflater.from(context).inflate(R.layout.row_share_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ShareHolder holder, int position) {
        NamedIndex namedIndex = shareItems.get(position);
        // On NamedIndex, the field named position holds the drawable resource id, not the row
        // index.
        holder.icon.setImageResource(namedIndex.position);
        holder.label.setText(namedIndex.label);
        // Only the position is handed on. The target package is decided from the row position, not
        // from the NamedIndex's contents.
        holder.itemView.setOnClickListener(new ShareClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return shareItems.size();
    }

    public class ShareHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView label;

        public ShareHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivIcon);
            label = itemView.findViewById(R.id.tvName);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Six cells across the screen: 1080 / 6 = 180 px each.
            itemView.getLayoutParams().width = displayMetrics.widthPixels / 6;
        }
    }

    public interface ShareListener {
    }
}
