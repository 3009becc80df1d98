/*
 * Lists every folder on external storage that holds images, in a two-column grid. FolderQueryTask
 * reads all images from MediaStore on a background thread and groups them by the folder path cut
 * from each file path. The first image met in a folder creates a MediaItem holding that path, the
 * bucket name, the bucket id and the image's content URI. Each later image in the same folder adds
 * one to the item's position, which serves as its image count. onPostExecute copies the grouped
 * list into the adapter or shows the empty text, and the activity field, set by bindActivity, is
 * the context for the banner, grid and adapter.
 */
package com.brilevel.art.effect.photo.creator.activities;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.ui.CommonUtils;
import com.brilevel.art.effect.photo.creator.R;
import app.adapter.FolderAdapter;
import com.brilevel.art.effect.photo.creator.base.BaseActivity;
import app.ui.listeners.FoldersResultCallback;
import app.ads.config.model.MediaItem;
import app.ads.config.ui.GridSpacingDecoration;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the folders that contain images on external storage.
 */

public class FoldersActivity extends BaseActivity implements FolderAdapter.FolderSelectionListener {
    public FolderAdapter folderAdapter;

    public ArrayList<MediaItem> folderItems = new ArrayList<>();
    public ActivityResultLauncher<Intent> pickerLauncher;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public ImageView backButton;
    public TextView emptyText;

    public FoldersActivity activity;
    public String forWhat;
    public LinearLayout bannerContainer;

    public FoldersActivity() {
        // The launcher is registered in the constructor because AndroidX needs registration before
        // the activity is started; its results go to FoldersResultCallback.
        pickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FoldersResultCallback(this));
    }

    /**
     * Handle back button press.
     */
    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
        finishScreen();
    }

    /**
     * Find resource from XML.
     */
    @Override
    public void findViews() {
        TextView textView = (TextView) findViewById(R.id.tvTitle);
        backButton = (ImageView) findViewById(R.id.ivBack);
        emptyText = (TextView) findViewById(R.id.tvNoImage);
        recyclerView = (RecyclerView) findViewById(R.id.rcvFolders);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        this.bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
        // The banner is loaded with the activity field, so bindActivity must have set it before
        // this runs.
        CommonUtils.LoadBannerAd(activity, bannerContainer);
    }

    /**
     * Sets up the folder grid and starts loading the folders.
     */
    @Override
    public void initData() {
        // forWhat is the mode given by the launching screen; the main screen's gallery card passes
        // "new".
        forWhat = getIntent().getStringExtra("forWhat");

        //recyclerview setup
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        // The span of 2 in the decoration matches the two-column layout manager, so keep them
        // equal.
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, 12, true));
        recyclerView.setHasFixedSize(true);
        // The adapter starts with the empty folderItems list; the grouped folders are copied into
        // its folders field once the task finishes.
        folderAdapter = new FolderAdapter(activity, folderItems, this);
        recyclerView.setAdapter(folderAdapter);

        new FolderQueryTask().execute();
    }

    @Override
    public void bindActivity() {
        activity = this;
    }

    @Override
    public void setClickListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivBack) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_folders);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Scans MediaStore off the main thread and publishes the grouped folders on it; it reads and
     * replaces the enclosing activity's folderItems field.
     */
    @SuppressLint("StaticFieldLeak")
    public class FolderQueryTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            // Runs on the main thread: shows the spinner and empties the current list before
            // scanning.
            folderItems.clear();
        }

        @Override
        public Void doInBackground(Void[] voids) {
            // A fresh list is built in the background, so the list handed to the adapter is not
            // modified from this thread.
            folderItems = new ArrayList<>();
            // Folder paths seen so far, added in the same order as folderItems; it tells whether a
            // path already has an item.
            ArrayList<String> tempFolderList = new ArrayList<>();
            Uri uriExternal = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.BUCKET_ID};
            // With no selection and no sort order every external image is read in the provider's
            // default order, and that order decides which image becomes a folder's cover.
            Cursor cursor = getContentResolver().query(uriExternal, projection, null, null, null);

            try {
                // A null cursor makes the first read in the loop throw, and an empty cursor fails
                // on its first read too; in both cases the catch below ends the scan with
                // folderItems empty.
                if (cursor != null) {
                    cursor.moveToFirst();
                }

                do {
                    MediaItem itemCustomData = new MediaItem();
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));

                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                    String folderName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                    String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    String filebucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID));
                    // The folder path is cut at the last "<bucket>/" in the file path. For
                    // example, "/sdcard/DCIM/Camera/a.jpg" with bucket "Camera" gives
                    // "/sdcard/DCIM/Camera/". A path without its bucket name is listed under the
                    // folder that holds the file.
                    int nEndIndex = filePath.lastIndexOf(folderName + "/");
                    // Falls back to the parent directory's name when the bucket name plus "/" does
                    // not occur in the path; for "/sdcard/Pics/a.jpg" the name becomes "Pics" and
                    // the cut is made just before it.
                    if (nEndIndex < 0) {
                        folderName = new File(filePath).getParentFile().getName();
                        nEndIndex = filePath.lastIndexOf(folderName + "/");
                    }
                    // nEndIndex points at the start of the folder name, so this keeps everything
                    // before it and the next line appends the name and a slash. The full path, not
                    // the bucket name, is the grouping key, so two folders named Camera on
                    // different paths stay separate.
                    String nCut = filePath.substring(0, nEndIndex);
                    String fullPath = nCut + folderName + "/";

                    // A seen path already has an item; a linear search finds the one whose title
                    // matches and adds one to its count, so the third image of a folder turns 2
                    // into 3.
                    if (tempFolderList.contains(fullPath)) {
                        int ncount = 0;
                        while (ncount < folderItems.size()) {
                            if (folderItems.get(ncount).title.equals(fullPath)) {
                                int nCount = folderItems.get(ncount).position + 1;
                                folderItems.get(ncount).position = nCount;
                                break;
                            }
                            ncount++;
                        }
                    } else {
                        // Only the first image met in a folder supplies the item's URI, so that
                        // image becomes the folder's cover.
                        Uri imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                        tempFolderList.add(fullPath);
                        itemCustomData.title = fullPath;
                        itemCustomData.subtitle = folderName;
                        // link carries the bucket id string, the kind of value
                        // FolderImagesActivity filters its query on.
                        itemCustomData.link = filebucketId;
                        itemCustomData.uri = imageUri;
                        // This counts the first image of the new folder; later images increment
                        // the same field in the branch above.
                        itemCustomData.position++;
                        folderItems.add(itemCustomData);
                    }
                } while (cursor.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after the scan; the spinner is hidden in both branches.
            if (folderItems.size() == 0) {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                // The adapter gets its own copy, so replacing folderItems in a later scan does not
                // change the grid until the copy is made again.
                folderAdapter.folders = new ArrayList<>();
                folderAdapter.folders.addAll(folderItems);
                folderAdapter.notifyDataSetChanged();
            }
        }
    }
}
