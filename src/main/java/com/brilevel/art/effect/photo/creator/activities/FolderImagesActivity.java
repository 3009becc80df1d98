/*
 * Lists the images of one MediaStore bucket in a three-column grid and handles the crop screen's
 * result. initData reads the folder name and bucket id from the launching intent, builds the grid
 * and adapter, then starts ImageQueryTask. The task queries MediaStore off the main thread, keeps
 * the images newest first, and hands a copy of them to the adapter in onPostExecute. The activity
 * field, set by bindActivity, is the context that findViews, initData and the crop handler use. A
 * successful crop shows an interstitial through AdManager and then runs LoadBitmapFromUriTask on
 * the output URI, while a crop error is reported in a toast.
 */
package com.brilevel.art.effect.photo.creator.activities;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.ui.CommonUtils;
import com.brilevel.art.effect.photo.creator.R;
import app.adapter.ImageItemAdapter;
import com.brilevel.art.effect.photo.creator.ads.AdManager;
import com.brilevel.art.effect.photo.creator.base.BaseActivity;
import app.ui.listeners.FolderImagesResultCallback;
import app.ui.listeners.LoadBitmapFromUriTask;
import app.ads.config.model.IconData;
import app.ads.config.ui.GridSpacingDecoration;

import java.util.ArrayList;

/**
 * Shows the images of one picked folder in a grid.
 */
public class FolderImagesActivity extends BaseActivity implements ImageItemAdapter.ImageItemListener {
    public ImageItemAdapter imageAdapter;
    public ArrayList<IconData> imageItems = new ArrayList<>();
    public RecyclerView recyclerView;
    public TextView emptyText;
    public TextView titleText;
    public ProgressBar progressBar;
    public ImageView backButton;

    public FolderImagesActivity activity;
    public String forWhat;
    public LinearLayout bannerContainer;
    public String bucketId;
    public String folderName;

    public FolderImagesActivity() {
        // Registers FolderImagesResultCallback with the activity result registry; AndroidX
        // requires registration before the activity is started, so it is done in the constructor.
        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FolderImagesResultCallback(this));
    }

    /**
     * Handles the result of the crop screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            // Among OK results only request code 69 is handled; any other OK result is ignored
            // here.
            if (requestCode == 69) {
                Uri resultUri = intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                // Without an output URI there is nothing to load, so a toast is shown instead of
                // the ad and load task.
                if (resultUri != null) {
                    // Show interstitial, then proceed with the LoadBitmapFromUriTask
                    AdManager.getInstance().showGoogleFirst(activity,
                            new LoadBitmapFromUriTask(this, resultUri));
                } else {
                    Toast.makeText(activity, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (resultCode == 96) {
            // Result code 96 is the error path: the extra may hold a Throwable, whose message is
            // logged and shown in a long toast; without one a generic short toast is shown.
            Throwable throwable = (Throwable) intent.getSerializableExtra("com.yalantis.ucrop.Error");
            Toast toast;
            if (throwable != null) {
                Log.e("FolderImagesActivity", "handleCropError: ", throwable);
                toast = Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_LONG);
            } else {
                toast = Toast.makeText(activity, R.string.toast_unexpected_error, Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }

    @Override
    public void findViews() {
        this.recyclerView = (RecyclerView) findViewById(R.id.rcvImages);
        this.progressBar = (ProgressBar) findViewById(R.id.progress);
        this.backButton = (ImageView) findViewById(R.id.ivBack);
        this.emptyText = (TextView) findViewById(R.id.tvNoImage);
        this.titleText = (TextView) findViewById(R.id.tvTitle);
        this.bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
        // The banner is loaded with the activity field, so bindActivity must have set it before
        // this runs.
        CommonUtils.LoadBannerAd(activity, bannerContainer);
    }

    @Override
    public void initData() {
        forWhat = getIntent().getStringExtra("forWhat");
        folderName = getIntent().getStringExtra("folderName");
        getIntent().getStringExtra("folderPath");
        bucketId = getIntent().getStringExtra("bucketId");
        titleText.setText(folderName);
        // Three columns here match the span of 3 passed to GridSpacingDecoration on the next line,
        // so change both together.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.addItemDecoration(new GridSpacingDecoration(3, 12, true));
        // The adapter starts with the still empty imageItems list; results reach it later through
        // its items field in onPostExecute.
        imageAdapter = new ImageItemAdapter(activity, imageItems, this);
        recyclerView.setAdapter(imageAdapter);
        // The query starts after the adapter is attached, so the grid exists before onPostExecute
        // fills it.
        new ImageQueryTask().execute();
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
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
        // After the dispatcher's default back handling, finishScreen from BaseActivity is called
        // as well.
        finishScreen();
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is wired to this listener in setClickListeners; any other view id is
        // ignored.
        if (view.getId() != R.id.ivBack) return;
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The light status bar flag makes the system draw dark status bar icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_folder_images);
    }

    /**
     * Runs the bucket query on a background thread and updates the views on the main thread; it
     * reads bucketId and replaces imageItems, both fields of the enclosing activity.
     */
    public class ImageQueryTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            // Runs on the main thread, showing the spinner and emptying the current list before
            // the query starts.
            imageItems.clear();
        }

        @Override
        public Void doInBackground(Void[] params) {
            // A fresh list is filled in the background, so the list the adapter was built with is
            // not modified from this thread.
            imageItems = new ArrayList<>();
            Uri uriExternal = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.SIZE,};
            // Only this bucket's images, oldest first; a null bucketId matches none.
            Cursor cursor = getContentResolver().query(uriExternal, projection, "bucket_id = ? ", new String[]{String.valueOf(bucketId)}, MediaStore.Images.Media._ID);
            // With a null or empty cursor the first read throws, the catch below prints it, and
            // imageItems stays empty, which onPostExecute shows as the empty state.
            try {
                cursor.moveToFirst();
                do {
                    IconData custom_data = new IconData();
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                    String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                    // The title holds the file path from the DATA column, not the display name.
                    custom_data.title = filePath;
                    // The URI is built from the row id, so id 42 gives the external images content
                    // URI followed by "/42".
                    custom_data.imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    imageItems.add(custom_data);
                } while (cursor.moveToNext());

                // For Reverse Data.
                ArrayList temp = new ArrayList<>();
                // Rows arrive sorted by ascending _ID, so walking back from the end gives newest
                // first: ids 5, 7, 9 become 9, 7, 5. An exception inside the row loop skips this
                // step and leaves the rows read so far in ascending order.
                for (int i = imageItems.size() - 1; i > -1; i--) {
                    temp.add(imageItems.get(i));
                }
                imageItems = temp;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    // Closing in finally releases the cursor on both the normal and the exception
                    // path.
                    cursor.close();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void param) {
            super.onPostExecute(param);
            // Runs on the main thread after the query; the spinner is hidden in both branches.
            if (imageItems.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                // The adapter gets its own copy of the results, so a later query replacing
                // imageItems does not change the grid until it is copied again.
                imageAdapter.items = new ArrayList<>();
                imageAdapter.items.addAll(imageItems);
                imageAdapter.notifyDataSetChanged();
            }
        }
    }
}
