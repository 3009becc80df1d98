/*
 * Opens the store page of one listed app when its install button is tapped. It casts the adapter's
 * listener to MoreAppsActivity and passes the item's package name.
 */
package app.adapter;

import android.view.View;

import com.brilevel.art.effect.photo.creator.activities.MoreAppsActivity;

import app.ads.config.api.response.AppListResponse.TrendingItem;

public class MoreAppsClickListener2 implements View.OnClickListener {
    public final MoreAppsAdapter2 adapter;
    public final int position;
    public final TrendingItem app;

    public MoreAppsClickListener2(MoreAppsAdapter2 adapter, int position, TrendingItem app) {
        this.adapter = adapter;
        this.position = position;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        // The cast throws ClassCastException if the adapter was built with a listener of any other
        // type.
        MoreAppsActivity activity = (MoreAppsActivity) adapter.listener;
        activity.openAppInStore(app.getPackageName());
    }
}
