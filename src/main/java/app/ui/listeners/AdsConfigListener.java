/*
 * Reads an ad configuration snapshot from Firebase Realtime Database and, when the
 * is_show_native_ad switch is on, walks the Ads children to find the first app whose is_show is
 * "1" and whose package is not this app's own. The chosen entry is serialized with Gson into
 * preferences under app_native_details, and a Runnable posted five seconds later reads it back,
 * inflates a custom native row into MainActivity's adContainer and fills its images, texts and
 * install click. A false switch or a skipped entry hides the container.
 */
package app.ui.listeners;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brilevel.art.effect.photo.creator.R;
import com.brilevel.art.effect.photo.creator.activities.MainActivity;
import com.brilevel.art.effect.photo.creator.ads.AdClickListener;
import app.ads.config.model.AppInfo;
import app.ads.config.prefs.Prefs;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Iterator;

public class AdsConfigListener implements ValueEventListener {
    public final MainActivity mainActivity;

    public AdsConfigListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Read failures are ignored, so the container keeps whatever visibility it already had.
     */
    @Override
    public void onCancelled(DatabaseError firebaseRemoteConfigException) {
    }

    @Override
    public void onDataChange(DataSnapshot firebaseRemoteConfigValue) {
        // The cast unboxes to a primitive, so a missing or non-Boolean value throws here before
        // any entry is looked at.
        boolean isShow_native_ad = (boolean) firebaseRemoteConfigValue.child("is_show_native_ad").getValue();
        DataSnapshot configValue = firebaseRemoteConfigValue.child("Ads");
        if (isShow_native_ad) {
            Iterator<DataSnapshot> it = configValue.getChildren().iterator();
            while (it.hasNext()) {
                DataSnapshot child = it.next();
                // Each child is expected to be a map of string fields; the cast is unchecked, and
                // a missing key simply yields null from get.
                HashMap<String,String> map = (HashMap<String, String>) child.getValue();
                String appName = map.get("app_name");
                String is_show = map.get("is_show");
                String app_icon = map.get("app_icon");
                String package_name = map.get("package_name");
                String app_detail = map.get("app_detail");
                String large_image = map.get("large_image");
                AppInfo appInfo = new AppInfo();
                // The Runnable loads image as the small icon and packageName as the large image,
                // so the icon URL goes into image and the large_image URL into packageName, while
                // icon holds the package name and label the detail text.
                appInfo.name = appName;
                appInfo.image = app_icon;
                appInfo.label = app_detail;
                appInfo.icon = package_name;
                appInfo.packageName = large_image;
                // A null is_show or package_name throws here. With entries [is_show "0", is_show
                // "1" for another app], the first hides the container and the second is scheduled.
                if (is_show.equals("1")&&!package_name.equals("com.brilevel.art.effect.photo.creator")){
                    // Stored before the delay because the Runnable reads the entry back from
                    // preferences rather than from appInfo.
                    Prefs.putStringPref(mainActivity.activity,"app_native_details",new Gson().toJson(appInfo));
                    // The handler uses the looper of the thread delivering this callback, and the
                    // card appears 5000 ms later.
                    new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity activity=mainActivity.activity;
                            // The screen may have been closed during the wait.
                            if (activity.isDestroyed()) {
                                return;
                            }

                            FrameLayout nativeAdContainer = mainActivity.adContainer;
                            // Inflated without attaching and then added explicitly; views already
                            // in the container are not removed, so each posted run appends another
                            // card.
                            View mainNativeView = LayoutInflater.from(activity).inflate(R.layout.row_native_custom, nativeAdContainer, false);
                            nativeAdContainer.addView(mainNativeView);
                            nativeAdContainer.setVisibility(View.VISIBLE);

                            ImageView icon = mainNativeView.findViewById(R.id.icIcon);
                            TextView tvAppName = mainNativeView.findViewById(R.id.tvAppName);
                            TextView tvDescription = mainNativeView.findViewById(R.id.tvDescription);
                            TextView tvInstall = mainNativeView.findViewById(R.id.tvInstall);
                            ImageView nativeImage = mainNativeView.findViewById(R.id.ivLargeImage);
                            Gson gson = new Gson();
                            String myJson = activity.getSharedPreferences("draw_tattoos_shared_prefs",
                                    Context.MODE_MULTI_PROCESS).getString("app_native_details", "");
                            AppInfo obj = gson.fromJson(myJson,
                                    AppInfo.class);
                            // Gson returns null for the empty default string, so a missing stored
                            // entry hides the container instead of filling the card.
                            if (obj!=null){
                                DiskCacheStrategy cacheStrategy = DiskCacheStrategy.RESOURCE;
                                Glide.with(activity).load(obj.image).diskCacheStrategy(cacheStrategy).skipMemoryCache(false).into(icon);
                                Glide.with(activity).load(obj.packageName)
                                        .diskCacheStrategy(cacheStrategy).skipMemoryCache(false).into(nativeImage);
                                tvAppName.setText(obj.name);
                                tvDescription.setText(obj.label);
                                // The install button gets the deserialized entry, not the appInfo
                                // built in the loop.
                                tvInstall.setOnClickListener(new AdClickListener(activity,obj));

                            }else{
                                nativeAdContainer.setVisibility(View.GONE);
                            }
                        }
                    }, 5000);


                    // Returning stops the loop at the first qualifying entry, so only one ad is
                    // ever scheduled per data change.
                    return;
                }else {
                    // A skipped entry hides the container, but a later qualifying entry still
                    // schedules the card, which makes it visible again.
                    mainActivity.adContainer.setVisibility(View.GONE);
                }

            }



        } else {
            // Native ads switched off in the configuration keep the slot hidden.
            mainActivity.adContainer.setVisibility(View.GONE);
        }
    }
}
