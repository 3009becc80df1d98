/*
 * Lists other apps as fixed-width cards, each with a name, an icon and an install button. Binding
 * shows the placeholder again and starts a Glide load. Its ImageLoadListener hides the placeholder
 * once the icon arrives. The install button is wired to MoreAppsClickListener2, which passes the
 * item's package name to the listener cast to MoreAppsActivity.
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.ads.config.api.response.AppListResponse.TrendingItem;

import java.util.ArrayList;

public class MoreAppsAdapter2 extends RecyclerView.Adapter<MoreAppsAdapter2.MoreAppsHolder> {

    public Context context;
    public ArrayList<TrendingItem> apps;
    public MoreAppsListener listener;

    public MoreAppsAdapter2(Context context, ArrayList<TrendingItem> apps, MoreAppsListener listener) {
        this.context = context;
        this.apps = apps;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MoreAppsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MoreAppsHolder(LayoutInflater.from(context).inflate(R.layout.row_more_apps, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MoreAppsHolder holder, int position) {
        TrendingItem app = apps.get(position);
        holder.nameView.setText(app.getName());
        // Holders are reused, so the placeholder has to be shown again here. Without this, a
        // recycled row would keep the previous app's hidden-placeholder state while the new icon
        // loads.
        holder.placeholder.setVisibility(View.VISIBLE);
        Glide.with(context).load(app.getIcon()).skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(new ImageLoadListener(this, holder))
                .into(holder.icon);
        // Only the install button opens the store. Tapping elsewhere on the row does nothing.
        holder.installButton.setOnClickListener(new MoreAppsClickListener2(this, position, app));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public class MoreAppsHolder extends RecyclerView.ViewHolder {
        public ImageView icon, placeholder;
        public TextView nameView;
        public TextView installButton;

        public MoreAppsHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvAppName);
            placeholder = itemView.findViewById(R.id.ivNoApp);
            icon = itemView.findViewById(R.id.ivIcon);
            installButton = itemView.findViewById(R.id.ivInstall);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // About 2.9 cards fit across the screen: 1080 / 2.9 ≈ 372.4, which the cast truncates
            // to 372 px.
            int width = (int) (displayMetrics.widthPixels / 2.9);
            itemView.getLayoutParams().width = width;
        }
    }

    /**
     * Empty marker type. The click handler casts it to MoreAppsActivity, so any other implementer
     * throws ClassCastException on the first tap.
     */
    public interface MoreAppsListener {
    }
}
