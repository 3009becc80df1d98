/*
 * Pages through promotional banners in a ViewPager. Each page is inflated when the pager asks for
 * it and gets its banner image from Glide, with TwoImageLoadListener hiding the placeholder once
 * the image loads. Taps go through MoreAppsPagerClickListener to MoreAppsActivity. The page view
 * itself serves as the key object the pager tracks.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.brilevel.art.effect.photo.creator.R;
import com.bumptech.glide.Glide;

import app.ads.config.api.response.AppListResponse;

import java.util.ArrayList;

public class MoreAppsPagerAdapter extends PagerAdapter {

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
    public int getCount() {
        return items.size();
    }

    /**
     * Each page shows the banner image over its placeholder; a tap opens the app's store page.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.row_banner_item, container, false);
        ImageView image = page.findViewById(R.id.ivImage);
        ImageView placeholder = page.findViewById(R.id.ivPlaceholder);
        AppListResponse.BannerItem item = items.get(position);
        Glide.with(context).load(item.getImage())
                .listener(new TwoImageLoadListener(this, image, placeholder)).into(image);
        page.setOnClickListener(new MoreAppsPagerClickListener(this, position, item));
        // The page must be added to the container here, because PagerAdapter leaves adding views
        // to instantiateItem.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key returned by instantiateItem is the page view, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A key matches a view only when it is that same page, which holds because instantiateItem
        // returns the view as its key.
        return view == object;
    }


}
