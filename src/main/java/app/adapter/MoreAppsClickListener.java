package app.adapter;

import android.view.View;

import app.ads.config.api.response.AppListResponse;

import com.brilevel.art.effect.photo.creator.activities.MoreAppsActivity;

import java.util.Objects;

/**
 * Opens the store page for the tapped app in the list.
 */
public class MoreAppsClickListener implements View.OnClickListener {
    public final MoreAppsAdapter adapter;
    public final int position;
    public final AppListResponse.AllAppItem app;

    public MoreAppsClickListener(MoreAppsAdapter adapter, int position, AppListResponse.AllAppItem app) {
        this.adapter = adapter;
        this.position = position;
        this.app = app;
    }

    @Override
    public void onClick(View view) {
        MoreAppsAdapter adapter = this.adapter;
        MoreAppsAdapter.AppSelectionListener listener = adapter.listener;
        String packageName = app.getPackageName();
        // The adapter's listener must be the more-apps activity; any other listener fails this
        // cast.
        MoreAppsActivity activity = (MoreAppsActivity) listener;
        Objects.requireNonNull(activity);
        activity.openAppInStore(packageName);
    }
}
