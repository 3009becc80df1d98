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

import androidx.constraintlayout.widget.ConstraintLayout;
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

import i.d0;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import l.b0;
import l.c0;
import l.g_2;
import l.t;
import l.x;

/**
 * Screen listing other apps in three sections: a banner pager, a horizontal trending list and a
 * horizontal list of all apps. It is also the listener for item clicks from each of the three
 * adapters.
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
    public ArrayList<BannerItem> banners = new ArrayList<>();
    public ArrayList<TrendingItem> trendingApps = new ArrayList<>();
    public ArrayList<AllAppItem> allApps = new ArrayList<>();
    public MoreAppsActivity activity;
    public MoreAppsAdapter2 trendingAdapter;
    public MoreAppsAdapter allAppsAdapter;
    public MoreAppsPagerAdapter bannerAdapter;
    public AutoScrollViewPager bannerPager;
    public DotsIndicator dotsIndicator;
    public TextView trendingAppsTitle;
    public TextView allAppsTitle;
    public ProgressDialog progressDialog;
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
        // The adapter keeps a reference to the banners list, so the list is empty when it is bound
        // here and is filled only after loadApps returns.
        bannerAdapter = new MoreAppsPagerAdapter(activity, banners, this);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.x(true, new h.a.a());
        // This reads banners.size() before loadApps runs, so with the empty list built above the
        // offscreen page limit is set from a size of zero.
        bannerPager.setOffscreenPageLimit(banners.size());
        // This has to come after setAdapter, because the indicator takes its page count from the
        // pager's adapter.
        dotsIndicator.setViewPager(bannerPager);

        trendingAppsList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL,
                false));
        trendingAdapter = new MoreAppsAdapter2(activity, trendingApps, this);
        trendingAppsList.setAdapter(trendingAdapter);

        allAppsList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        allAppsAdapter = new MoreAppsAdapter(activity, allApps, this);
        allAppsList.setAdapter(allAppsAdapter);
        // loadApps uses api, so initObjects must already have run before initData reaches this
        // call.
        loadApps();
    }

    @Override
    public void initObjects() {
        // The adapters, the dialog and the connectivity lookup all go through activity, so it must
        // be set before initData runs.
        activity = this;
        Gson gson = GsonHolder.gson;

        // HTTP client with body logging and 60 second timeouts
        i.p0.a loggingInterceptor = new i.p0.a();
        loggingInterceptor.b_3 = i.p0.a.a_2.BODY;
        d0.a clientBuilder = new d0.a();
        TimeUnit unit = TimeUnit.SECONDS;
        // The three builder fields each get a 60 second timeout; the helper receives the value 60
        // together with TimeUnit.SECONDS.
        clientBuilder.r = i.o0.c_2.b("timeout", 60L, unit);
        clientBuilder.s = i.o0.c_2.b("timeout", 60L, unit);
        clientBuilder.t_2 = i.o0.c_2.b("timeout", 60L, unit);
        clientBuilder.c.add(loggingInterceptor);
        d0 client = new d0(clientBuilder);

        // Service setup with a Gson converter; the base URL comes from the preferences
        x platform = x.c;
        ArrayList converterFactories = new ArrayList<>();
        ArrayList callAdapterFactories = new ArrayList<>();
        // MODE_MULTI_PROCESS reads the stored URL under the "draw_tattoos_shared_prefs" name. When
        // the key is missing, the fixed default URL is used instead.
        String apiUrlBase = MoreAppsActivity.this.getSharedPreferences("draw_tattoos_shared_prefs",
                Context.MODE_MULTI_PROCESS)
                .getString("all_apps_url", "https://api.moreapps.example/");
        Objects.requireNonNull(apiUrlBase, "baseUrl == null");
        i.z.a urlBuilder = new i.z.a();
        urlBuilder.d(null, apiUrlBase);
        i.z baseUrl = urlBuilder.a();
        List<String> pathSegments = baseUrl.g_3;
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }
        Objects.requireNonNull(gson, "gson == null");
        converterFactories.add(new l.h0.a.a(gson));
        Executor callbackExecutor = platform.a();
        ArrayList adapterFactories = new ArrayList<>(callAdapterFactories);
        l.i_2 callAdapterFactory = new l.i_2(callbackExecutor);
        adapterFactories.addAll(platform.a
                ? Arrays.asList(new l.e_2.a[]{g_2.a, callAdapterFactory})
                : Collections.singletonList(callAdapterFactory));
        // The capacity is the user converters, plus the built-in converter added first, plus one
        // more when the platform flag adds t.a at the end.
        ArrayList allConverterFactories = new ArrayList<>(converterFactories.size() + 1 + (platform.a ? 1 : 0));
        // The built-in converter goes first so that it is checked before the Gson converter.
        allConverterFactories.add(new l.c_2());
        allConverterFactories.addAll(converterFactories);
        allConverterFactories.addAll(platform.a ? Collections.singletonList(t.a) : Collections.emptyList());
        c0 retrofit = new c0(client, baseUrl, Collections.unmodifiableList(allConverterFactories),
                Collections.unmodifiableList(adapterFactories), callbackExecutor, false);

        if (!AppListApi.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        // This is a breadth-first walk over AppListApi and every interface it extends. It rejects
        // the API as soon as any of them declares type parameters.
        ArrayDeque deque = new ArrayDeque<>(1);
        deque.add(AppListApi.class);
        while (!deque.isEmpty()) {
            Class candidate = (Class) deque.removeFirst();
            if (candidate.getTypeParameters().length != 0) {
                StringBuilder builder = new StringBuilder("Type parameters are unsupported on ");
                builder.append(candidate.getName());
                if (candidate != AppListApi.class) {
                    builder.append(" which is an interface of ");
                    builder.append(AppListApi.class.getName());
                }
                throw new IllegalArgumentException(builder.toString());
            }
            Collections.addAll(deque, candidate.getInterfaces());
        }
        // When this flag is set, every non-static method, and every non-default method where the
        // platform supports defaults, is parsed now rather than on its first call. This makes bad
        // declarations fail at startup.
        if (retrofit.g) {
            x currentPlatform = x.c;
            for (Method method : AppListApi.class.getDeclaredMethods()) {
                if (!(currentPlatform.a && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                    retrofit.b(method);
                }
            }
        }
        // Calls on api go through the proxy handler b0, which dispatches them with the retrofit
        // instance built above.
        api = (AppListApi) Proxy.newProxyInstance(AppListApi.class.getClassLoader(),
                new Class[]{AppListApi.class}, new b0(retrofit, AppListApi.class));
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        tryAgainText.setOnClickListener(this);
    }

    /**
     * Shows a blocking spinner while the app list loads, but only when a network is connected or
     * connecting. With no network it hides the content and shows the no-internet layout instead.
     */
    public final void loadApps() {

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {

            progressDialog = new ProgressDialog(activity, R.style.MyAlertDialog);
            progressDialog.setMessage("Please wait..");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();

            api.getAppList().L(new AppListCallback<AppListResponse>(activity) {
                @Override
                public final void onFinish() {
                    // The dialog is nulled after being dismissed, so a second onFinish call does
                    // nothing.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            });

        } else {
            mainScroll.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the store app through a market: URI. If no activity handles that URI, it falls back to
     * the web listing.
     */
    public final void openAppInStore(String appPackage) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google" + ".com/store/apps/details?id=" + appPackage)));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            onBackPressed();
        } else if (id == R.id.ivShare) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, getApplicationContext().getResources().getString(R.string.app_name));
            String message = "Let me recommend you this";
            message += getApplicationContext().getResources().getString(R.string.app_name);
            message += "application\n\n";
            String link = "https://play.google.com/store/apps/details?id=com.brilevel.art.effect.photo" + ".creator";
            message += link;
            share.putExtra(Intent.EXTRA_TEXT, message);

            startActivity(Intent.createChooser(share, "choose one"));
        } else if (id == R.id.tvTryAgain) {
            noInternetLayout.setVisibility(View.GONE);
            loadApps();
        }
    }

    @Override
    public void onBackPressed() {
        r.a();
        finishScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_more_app);
    }
}
