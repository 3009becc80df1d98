/*
 * Lists promoted apps as cards with a name, an icon and an install label. Each bind shows a no-app
 * image and starts a Glide icon load, which HolderImageLoadListener finishes by hiding that image.
 * It also attaches a MoreAppsClickListener to the install label, which casts the listener to
 * MoreAppsActivity and opens the app's store page.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.config.api.response.AppListResponse;

import com.brilevel.art.effect.photo.creator.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class MoreAppsAdapter extends RecyclerView.Adapter {

    public interface AppSelectionListener {

    }

    public Context context;
    public ArrayList<AppListResponse.AllAppItem> apps;
    /**
     * Held for click handling, which casts it to MoreAppsActivity.
     */
    public AppSelectionListener listener;

    public MoreAppsAdapter(Context context, ArrayList<AppListResponse.AllAppItem> apps, AppSelectionListener listener) {
        this.context = context;
        this.apps = apps;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_more_apps, parent, false);
        return new AppViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppViewHolder appViewHolder = (AppViewHolder) holder;
        AppListResponse.AllAppItem app = apps.get(position);
        appViewHolder.appName.setText(app.getName());
        // The no-app image is reset on every bind because holders are recycled and an earlier icon
        // load may have hidden it.
        appViewHolder.noAppImage.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(app.getIcon())
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(new HolderImageLoadListener(this, appViewHolder)).into(appViewHolder.iconImage);

        // Only the install label responds to taps; no click listener is set on the rest of the
        // card.
        appViewHolder.installLabel.setOnClickListener(new MoreAppsClickListener(this, position,
                app));

    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {

        public TextView appName;
        public ImageView noAppImage;
        public ImageView iconImage;
        public TextView installLabel;

        public AppViewHolder(View itemView) {
            super(itemView);
            appName = itemView.findViewById(R.id.tvAppName);
            noAppImage = itemView.findViewById(R.id.ivNoApp);
            iconImage = itemView.findViewById(R.id.ivIcon);
            installLabel = itemView.findViewById(R.id.ivInstall);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Each card is the screen width divided by 2.9. For example, 1080 / 2.9 = 372.4, which
            // is truncated to 372 pixels, so about 2.9 cards fit across the screen.
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels / 2.9);
        }
    }

}
