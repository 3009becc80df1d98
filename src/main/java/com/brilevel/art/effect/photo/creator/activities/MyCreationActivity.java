/*
 * Lists the images this app has saved in a two-column grid, newest first, with a banner ad loaded
 * into its own container. initData queries MediaStore for images whose bucket name contains a
 * fixed folder label. It turns each row's _ID into a content URI wrapped in IconData, reverses the
 * list and gives the adapter a copy. When the save folder is missing (it is created then) or no
 * row is read, an empty-state layout replaces the grid. onResume asks AdManager to load an ad on
 * every return to the screen.
 */
package com.brilevel.art.effect.photo.creator.activities;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.ui.CommonUtils;
import com.brilevel.art.effect.photo.creator.R;
import app.adapter.MyCreationAdapter;
import com.brilevel.art.effect.photo.creator.ads.AdManager;
import com.brilevel.art.effect.photo.creator.base.BaseActivity;
import app.ads.config.ui.GridSpacingDecoration;
import app.ads.config.model.IconData;
import app.util.DialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyCreationActivity extends BaseActivity implements MyCreationAdapter.MyCreationListener {

    public ImageView backButton;
    public RecyclerView creationsList;
    public ConstraintLayout noImageLayout;
    public MyCreationActivity activity;
    public ArrayList<IconData> creations = new ArrayList<>();
    public MyCreationAdapter creationsAdapter;
    public LinearLayout bannerContainer;

    @Override
    public void findViews() {
        backButton = findViewById(R.id.ivBack);
        creationsList = findViewById(R.id.rcvCreations);
        noImageLayout = findViewById(R.id.clNoImage);
        bannerContainer = findViewById(R.id.banner_container);
        // Uses activity, which only initObjects assigns, so initObjects must already have run for
        // the banner to get its context.
        CommonUtils.LoadBannerAd(activity, bannerContainer);
    }

    @Override
    public void initData() {
        creationsList.setLayoutManager(new GridLayoutManager(activity, 2));
        // The first argument, 2, has to match the span count of the GridLayoutManager above.
        creationsList.addItemDecoration(new GridSpacingDecoration(2, 8, true));
        creationsAdapter = new MyCreationAdapter(activity, creations, this);
        creationsList.setAdapter(creationsAdapter);

        // Whether this folder exists only decides if the query runs; the query matches on bucket
        // name, not on this path.
        String folderPath = DialogUtils.savePath;
        File folder = new File(folderPath);
        // A new list replaces the one the adapter was built with, so the adapter sees the results
        // only through the items assignment further down.
        creations = new ArrayList<>();
        if (folder.exists()) {

            Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.SIZE};

            String sortOrder = MediaStore.Images.Media._ID;

            // LIKE with % on both sides matches any bucket name containing the text, and SQLite
            // compares ASCII letters without regard to case.
            String where = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " like ? ";
            String arg = "%Neon Art Photo Editor%";

            Cursor cursor = getContentResolver().query(
                    collection,
                    projection,
                    where,
                    new String[]{arg},
                    sortOrder
            );
            try {
                if (cursor != null) {
                    cursor.moveToFirst();
                }
                // The body runs once before any check, so on a null or empty cursor the first read
                // throws. The catch takes it and creations stays empty, which leads to the empty
                // state below.
                do {
                    IconData stImage = new IconData();

                    cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                    cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));

                    long id = cursor.getLong(cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    // Builds the image's content URI from its _ID; for id 42 it is the external
                    // images collection URI with /42 appended.
                    Uri imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    stImage.imageUri = imageUri;
                    creations.add(stImage);
                } while (cursor.moveToNext());
            } catch (Exception e) {
                // Any exception ends the loop; rows added before it are kept and shown.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    // Closed on every path, including after an exception.
                    cursor.close();
                }
            }

            if (creations.size() > 0) {
                creationsList.setVisibility(View.VISIBLE);
                noImageLayout.setVisibility(View.GONE);
                // The query returns the oldest images first (by _id), so the reverse puts the
                // newest first.
                Collections.reverse(creations);
                (creationsAdapter.items = new ArrayList<>()).addAll(creations);
                creationsAdapter.notifyDataSetChanged();
                creationsList.setAdapter(creationsAdapter);
                return;
            }
        }
        else {
            folder.mkdirs();
        }
        // Reached when the folder was missing or no row was read.
        creations.clear();
        creationsList.setVisibility(View.GONE);
        noImageLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void initObjects() {
        activity = this;
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            onBackPressed();
        }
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
        setContentView(R.layout.activity_my_creation);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first.
        AdManager.getInstance().loadAd(activity);
    }

}
