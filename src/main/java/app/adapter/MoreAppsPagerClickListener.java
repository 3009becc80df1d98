/*
 * Opens the store page for a tapped banner by casting the pager adapter's listener to
 * MoreAppsActivity and handing the banner's package name to openAppInStore.
 */
package app.adapter;

import android.view.View;

import app.ads.config.api.response.AppListResponse;

import com.brilevel.art.effect.photo.creator.activities.MoreAppsActivity;

public class MoreAppsPagerClickListener implements View.OnClickListener {
    public final MoreAppsPagerAdapter adapter;
    public final int position;
    public final AppListResponse.BannerItem app;

    public MoreAppsPagerClickListener(MoreAppsPagerAdapter adapter, int position, AppListResponse.BannerItem app) {
        this.adapter = adapter;
        this.position = position;
        this.app = app;
    }

    @Override
    public void onClick(View view) {
        MoreAppsActivity activity = (MoreAppsActivity) adapter.listener;
        // A banner and an app-list card lead to the same openAppInStore call, so both behave
        // alike.
        activity.openAppInStore(app.getPackageName());
    }
}
