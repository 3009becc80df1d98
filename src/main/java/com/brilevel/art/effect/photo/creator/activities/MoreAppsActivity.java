/*
 * Presents a catalogue of other apps fetched from a remote list: an auto-scrolling banner pager
 * and two horizontal lists, trending and all. initObjects builds the HTTP client and the
 * AppListApi service. initData binds each view to an adapter built over one of the three activity
 * lists, then calls loadApps. loadApps checks connectivity and shows a spinner; on success it
 * appends each response section to its list and notifies the adapters. With no network, or a
 * failure that carries no message, the content hides and a no-internet panel offers Try again,
 * which reruns loadApps; openAppInStore opens a package's store page.
 */
package com.brilevel.art.effect.photo.creator.activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brilevel.art.effect.photo.creator.R;
import app.adapter.MoreAppsAdapter;
import app.adapter.MoreAppsAdapter2;
import app.adapter.MoreAppsPagerAdapter;
import app.ads.config.api.AppListApi;
import app.ads.config.api.AppListCallback;
import app.ads.config.api.GsonHolder;
import app.ads.config.api.response.AppListResponse;
import app.ads.config.api.response.AppListResponse.AllAppItem;
import app.ads.config.api.response.AppListResponse.BannerItem;
import app.ads.config.api.response.AppListResponse.TrendingItem;
import com.brilevel.art.effect.photo.creator.base.BaseActivity;
import com.brilevel.art.effect.photo.creator.view.AutoScrollViewPager;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import transformer.PlainPageTransformer;

/**
 * Registered as the listener of all three adapters in initData. Those adapters receive banners,
 * trendingApps and allApps when they are built, and onSuccess later only appends to these lists
 * and calls notifyDataSetChanged.
 */
public class MoreAppsActivity extends BaseActivity implements MoreAppsAdapter2.MoreAppsListener,
        MoreAppsAdapter.AppSelectionListener, MoreAppsPagerAdapter.MoreAppsPagerListener {
    public ConstraintLayout noInternetLayout;
    public TextView tryAgainText;
    public RecyclerView trendingAppsList;
    public RecyclerView allAppsList;
    public ImageView backButton;
    public ImageView shareButton;
    public ScrollView mainScroll;
    /**
     * Empty until onSuccess appends the response sections; nothing in this class clears them.
     */
    public ArrayList<BannerItem> banners = new ArrayList<>();
    public ArrayList<TrendingItem> trendingApps = new ArrayList<>();
    public ArrayList<AllAppItem> allApps = new ArrayList<>();
    /**
     * Assigned to this only in initObjects; initData and loadApps use it as their Context, so
     * initObjects has to run before either.
     */
    public MoreAppsActivity activity;
    public MoreAppsAdapter2 trendingAdapter;
    public MoreAppsAdapter allAppsAdapter;
    public MoreAppsPagerAdapter bannerAdapter;
    public AutoScrollViewPager bannerPager;
    public DotsIndicator dotsIndicator;
    public TextView trendingAppsTitle;
    public TextView allAppsTitle;
    /**
     * Non-null only while a request is pending: loadApps creates it and onFinish dismisses it and
     * sets it back to null.
     */
    public ProgressDialog progressDialog;
    /**
     * Built in initObjects; loadApps calls through it without a null check.
     */
    public AppListApi api;

    @Override
    public void findViews() {
        backButton = findViewById(R.id.ivBack);
        shareButton = findViewById(R.id.ivShare);
        bannerPager = findViewById(R.id.vp_banner);
        dotsIndicator = findViewById(R.id.dots_indicator);
        mainScroll = findViewById(R.id.svMain);
        tryAgainText = findViewById(R.id.tvTryAgain);
        noInternetLayout = findViewById(R.id.clNoInternet);
        trendingAppsTitle = findViewById(R.id.tvTrendingApps);
        trendingAppsList = findViewById(R.id.rcvTrendingApps);
        allAppsTitle = findViewById(R.id.tvAllApps);
        allAppsList = findViewById(R.id.rcvAllApps);
    }

    @Override
    public void initData() {
        bannerPager.startAutoScroll();
        bannerPager.setInterval(4000L);
        bannerPager.setCycle(true);
        bannerPager.setStopScrollWhenTouch(true);
        bannerAdapter = new MoreAppsPagerAdapter(activity, banners, this);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setPageTransformer(true, new PlainPageTransformer());
        // banners is still empty at this point, because only onSuccess fills it, so the value
        // passed here is 0.
        bannerPager.setOffscreenPageLimit(banners.size());
        dotsIndicator.setViewPager(bannerPager);

        trendingAppsList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL,
                false));
        trendingAdapter = new MoreAppsAdapter2(activity, trendingApps, this);
        trendingAppsList.setAdapter(trendingAdapter);

        // Both lists scroll horizontally in normal, not reversed, order, and each adapter gets its
        // own list.
        allAppsList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        allAppsAdapter = new MoreAppsAdapter(activity, allApps, this);
        allAppsList.setAdapter(allAppsAdapter);
        // Comes last because onSuccess notifies all three adapters, which must already exist when
        // the response arrives.
        loadApps();
    }

    @Override
    public void initObjects() {
        activity = this;
        Gson gson = GsonHolder.gson;

        // HTTP client with body logging and 60 second timeouts
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY logs the headers and full bodies of every request and response made through this
        // client.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        TimeUnit unit = TimeUnit.SECONDS;
        // The same 60 second limit applies to connecting, reading and writing; the spinner in
        // loadApps cannot be cancelled, so a stalled call keeps it up until a timeout ends the
        // call.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60L, unit)
                .readTimeout(60L, unit)
                .writeTimeout(60L, unit)
                .addInterceptor(loggingInterceptor)
                .build();

        // Service setup with a Gson converter; the base URL comes from the preferences
        // MODE_MULTI_PROCESS reads the stored URL under the "draw_tattoos_shared_prefs" name. When
        // the key is missing, the fixed default URL is used instead.
        String apiUrlBase = MoreAppsActivity.this.getSharedPreferences("draw_tattoos_shared_prefs",
                Context.MODE_MULTI_PROCESS)
                .getString("all_apps_url", "https://api.moreapps.example/");
        // Retrofit rejects a base URL whose path does not end in a slash, so a stored value
        // without one makes build() throw; the default ends in one.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(apiUrlBase)
                .client(client)
                // Callbacks touch the views, so they run on the main thread, as Retrofit does on Android.
                .callbackExecutor(ContextCompat.getMainExecutor(activity))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        // This proxy is the one loadApps calls getAppList on.
        api = retrofit.create(AppListApi.class);
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        tryAgainText.setOnClickListener(this);
    }

    public final void loadApps() {

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; isConnectedOrConnecting
        // also accepts a link that is still coming up, so a request can start before it is usable.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {

            progressDialog = new ProgressDialog(activity, R.style.MyAlertDialog);
            progressDialog.setMessage("Please wait..");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the user cannot dismiss the spinner while the request is
            // outstanding.
            progressDialog.setCancelable(false);
            progressDialog.show();

            // enqueue runs the request off the main thread; its callbacks come back through the
            // executor set in initObjects.
            api.getAppList().enqueue(new AppListCallback<AppListResponse>(activity) {
                @Override
                public final void onFinish() {
                    // Checking both makes a repeated call, or one after the dialog is already
                    // gone, do nothing.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }

                @Override
                public void onSuccess(AppListResponse value) {
                    mainScroll.setVisibility(View.VISIBLE);
                    // Each section may be absent; a null section leaves its list as it was, so a
                    // response with only banners still fills the banner pager.
                    if (value.getBanners() != null) {
                        banners.addAll(value.getBanners());
                    }
                    if (value.getTrending() != null) {
                        trendingApps.addAll(value.getTrending());
                    }
                    if (value.getAll() != null) {
                        allApps.addAll(value.getAll());
                    }
                    // All three adapters are notified even when their section was null, which
                    // changes nothing since that list is unchanged.
                    bannerAdapter.notifyDataSetChanged();
                    trendingAdapter.notifyDataSetChanged();
                    allAppsAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String errorMessage) {
                    // A message (an error response's "message" or a failed call's exception message)
                    // shows as a toast; with none, the no-internet state offers Try again.
                    if (errorMessage == null || errorMessage.isEmpty()) {
                        mainScroll.setVisibility(View.GONE);
                        noInternetLayout.setVisibility(View.VISIBLE);
                    } else {
                        // With a message only the toast appears; neither the scroll content nor
                        // the no-internet panel changes visibility.
                        Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                    }
                }
            });

        } else {
            // No request and no spinner on this path; the panel's Try again text is the way to
            // retry.
            mainScroll.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tries the market scheme URI first, which needs an installed app that handles it;
     * ActivityNotFoundException means none does, and the same package id is then opened as a web
     * page. For appPackage x.y both URIs end in details?id=x.y.
     */
    public final void openAppInStore(String appPackage) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google" + ".com/store/apps/details?id=" + appPackage)));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches on view id; these three ids are the ones registered in initListeners.
        if (id == R.id.ivBack) {
            onBackPressed();
        } else if (id == R.id.ivShare) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, getApplicationContext().getResources().getString(R.string.app_name));
            // The text reads Let me recommend you this, the app name and application, then a blank
            // line and the store link; that link's package id is written out in full rather than
            // taken from getPackageName().
            String message = "Let me recommend you this";
            message += " ";
            message += getApplicationContext().getResources().getString(R.string.app_name);
            message += " ";
            message += "application\n\n";
            String link = "https://play.google.com/store/apps/details?id=com.brilevel.art.effect.photo" + ".creator";
            message += link;
            share.putExtra(Intent.EXTRA_TEXT, message);

            // createChooser shows the app picker every time instead of reusing a default handler.
            startActivity(Intent.createChooser(share, "choose one"));
        } else if (id == R.id.tvTryAgain) {
            // Hidden first; if the retry again finds no network, loadApps shows it again, and if a
            // request starts it stays hidden while the spinner runs.
            noInternetLayout.setVisibility(View.GONE);
            loadApps();
        }
    }

    @Override
    public void onBackPressed() {
        // The dispatcher handles back first, then finishScreen from the base class runs.
        getOnBackPressedDispatcher().onBackPressed();
        finishScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for dark status bar icons over a light status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_more_app);
    }
}
