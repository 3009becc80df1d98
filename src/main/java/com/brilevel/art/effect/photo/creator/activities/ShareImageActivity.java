/*
 * Shows one image named by the path extra, with a five-column grid of share targets built in
 * initData. The path string is parsed as a URI both for Glide's load and for the stream attached
 * by shareWithPackage. That method sends the image with a promotional text through a chooser,
 * aimed at one app when a package name is given. onClick only handles the back button.
 */
package com.brilevel.art.effect.photo.creator.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.ui.CommonUtils;
import com.brilevel.art.effect.photo.creator.R;
import app.adapter.ShareAdapter;
import com.brilevel.art.effect.photo.creator.base.BaseActivity;
import app.ads.config.ui.GridSpacingDecoration;
import app.ads.config.model.NamedIndex;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class ShareImageActivity extends BaseActivity implements ShareAdapter.ShareListener {

    public ShareImageActivity activity;

    public ImageView backButton;
    public ImageView infoButton;
    public RecyclerView shareList;
    public ImageView imageView;
    public ArrayList<NamedIndex> shareOptions;
    public ShareAdapter shareAdapter;
    public String imagePath;
    public LinearLayout bannerContainer;

    @Override
    public void findViews() {
        bannerContainer = findViewById(R.id.banner_container);
        backButton = findViewById(R.id.ivBack);
        shareList = findViewById(R.id.rcvShare);
        TextView titleText = findViewById(R.id.tvTitle);
        imageView = findViewById(R.id.ivImage);
        infoButton = findViewById(R.id.ivInfo);
        // activity is only assigned in initObjects, which therefore has to run before this call
        // for the banner to get its context.
        CommonUtils.LoadBannerAd(activity, bannerContainer);
    }

    @Override
    public void initData() {
        shareOptions = new ArrayList<>();
        // Five entries, matching the span count of 5 used for the grid below.
        shareOptions.add(new NamedIndex("Whatsapp", R.drawable.ic_whatsapp));
        shareOptions.add(new NamedIndex("Facebook", R.drawable.ic_facebook));
        shareOptions.add(new NamedIndex("Insta", R.drawable.ic_instagram));
        shareOptions.add(new NamedIndex("Skype", R.drawable.ic_skype));
        shareOptions.add(new NamedIndex("More", R.drawable.ic_share));

        // Read once here; the preview below and every share reuse this same string.
        imagePath = getIntent().getStringExtra("path");

        shareList.setLayoutManager(new GridLayoutManager(activity, 5));
        // Its 5 must stay equal to the GridLayoutManager span count on the line above.
        shareList.addItemDecoration(new GridSpacingDecoration(5, 16, true));
        shareAdapter = new ShareAdapter(activity, shareOptions, this);
        shareList.setAdapter(shareAdapter);

        // The image loads from the "path" URI. The skipMemoryCache and diskCacheStrategy calls tune
        // the request, and into then binds the result to imageView.
        Glide.with(activity)
                .load(Uri.parse(imagePath))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);

    }

    @Override
    public void initObjects() {
        activity = this;
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            onBackPressed();
        }
    }

    public final void shareWithPackage(String packageName) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, getApplicationContext().getResources().getString(R.string.app_name));
        // The type is image/jpeg whatever format the file actually has.
        share.setType("image/jpeg");
        // With null, the intent goes to every app accepting image/jpeg; with a name, only that
        // package is targeted.
        if (packageName != null) {
            share.setPackage(packageName);
        }
        String message = "Try this awesome ";
        message += getApplicationContext().getResources().getString(R.string.app_name);
        // The link ends with getPackageName(), so it follows the installed package id; for package
        // a.b it ends in details?id=a.b.
        message += "\n\n https://play.google.com/store/apps/details?id=";
        message += getPackageName();
        share.putExtra(Intent.EXTRA_TEXT, message);

        // The same URI string that Glide loaded is attached as the stream.
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePath));
        startActivity(Intent.createChooser(share, "Share Image"));
    }

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
        finishScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_share_image);
    }
}
