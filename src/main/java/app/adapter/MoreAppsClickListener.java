package app.adapter;

import android.view.View;

import app.ads.config.api.response.AppListResponse;

import com.brilevel.art.effect.photo.creator.activities.MoreAppsActivity;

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
        // The adapter's listener must be the more-apps activity; any other listener fails this
        // cast.
        MoreAppsActivity activity = (MoreAppsActivity) adapter.listener;
        activity.openAppInStore(app.getPackageName());
    }
}
