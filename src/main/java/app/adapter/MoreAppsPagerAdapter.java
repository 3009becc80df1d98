package app.adapter;

import android.content.Context;

import app.ads.config.api.response.AppListResponse;

import java.util.ArrayList;

/**
 * Pager adapter for the banner items; the page count follows the size of the list.
 */
public class MoreAppsPagerAdapter extends d.c0.a.a {

    public interface MoreAppsPagerListener {

    }

    public Context context;
    public ArrayList<AppListResponse.BannerItem> items;
    public MoreAppsPagerListener listener;

    public MoreAppsPagerAdapter(Context context, ArrayList<AppListResponse.BannerItem> items, MoreAppsPagerListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int a() {
        return items.size();
    }


}
