/*
 * Runs the photo editor screen. The picked photo in DialogUtils.previewBitmap goes through
 * CommonUtils.resizeBitmap with a 1024 by 1024 limit, is shown as the background and is handed to
 * EraserTask, whose cut-out returns through ProcessCallback into resultBitmap. A bottom tool list
 * and four horizontal style lists (neon, frame, shape, emoji) are built from asset names, and
 * toggleMenu slides one list out before sliding the next one in. State is shared through the
 * static fields of DialogUtils (previewBitmap, cachedBitmap, savePath) and the static
 * spiralFrontView. Saving draws the main layout into a bitmap on the main thread, writes it as a
 * PNG in the background through MediaStore or a plain file, and then asks the media scanner to
 * index it.
 */
package com.brilevel.art.effect.photo.creator.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.ui.CommonUtils;
import com.brilevel.art.effect.photo.creator.R;
import app.adapter.DripStyleAdapter;
import app.adapter.EmojiStyleAdapter;
import app.adapter.NavigationAdapter;
import com.brilevel.art.effect.photo.creator.base.BaseActivity;
import app.ads.config.ui.DialogActions;
import app.ui.listeners.MediaScanListener;
import app.ads.config.model.EffectItem;
import app.eraser.task.EditorResultListener;
import app.eraser.task.EraserTask;
import app.ui.listeners.HumanDetectionTask;
import gesture.TransformTouchListener;
import app.util.DialogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

/**
 * Editor screen that loads the picked photo from DialogUtils.previewBitmap, runs EraserTask
 * on it and lets the user switch between neon, frame, shape and emoji lists before saving the
 * composed layout as a PNG.
 */
public class EditorActivity extends BaseActivity implements NavigationAdapter.NavigationListener, DripStyleAdapter.DripStyleListener, EmojiStyleAdapter.StyleSelectionListener {
    /**
     * Static so code outside this instance can reach the front spiral layer; onDestroy clears it
     * only while it still points at this activity's view.
     */
    public static ImageView spiralFrontView;
    public ArrayList<String> neonIcons = new ArrayList<>();
    public ArrayList<String> frameIcons = new ArrayList<>();
    public ArrayList<String> shapeIcons = new ArrayList<>();
    public ArrayList<String> emojiNames = new ArrayList<>();
    public EditorActivity activity;
    public BitmapDrawable bitmapDrawable;
    public ImageView buttonClose;
    public ImageView buttonDone;
    public Animation down, up;
    public TextView densityText;
    public RecyclerView neonRecycler, emojiRecycler, frameRecycler, shapeRecycler;
    public RecyclerView toolRecycler;
    /**
     * Width and height limit passed to CommonUtils.resizeBitmap for every photo before erasing,
     * both on first load and after a replacement is picked.
     */
    private final int MAX_SIZE_IMAGE_PROCESS = 1024;
    /**
     * Set back to -1 on every reset: after a new pick and in resetState.
     */
    public int selectedIndex = -1;
    public Bitmap originBitmap;
    public ConstraintLayout mainLayout;
    public RelativeLayout emojiBackgroundLayout;
    public ImageView background;
    public Bitmap resultBitmap;
    public ArrayList<EffectItem> toolItems = new ArrayList<>();
    public ImageView spiralBackView;
    public ImageView userImageView;
    public ConstraintLayout emojiDensityLayout;
    public SeekBar densitySeekBar;
    /**
     * Starting density of 500, which the density label shows as 50 because the label divides by
     * 10.
     */
    public int density = 500;
    public ProgressBar progressBar;
    /**
     * Must be registered as a field initializer, before the activity is started, as the
     * ActivityResult API requires. It runs only when the result is OK and a preview bitmap is
     * present. It then clears the old cut-out from userImageView so that the previous subject is
     * not left over the new background, and starts a fresh erase.
     */
    public ActivityResultLauncher<Intent> imagePickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK && DialogUtils.previewBitmap != null) {
                    selectedIndex = -1;
                    userImageView.setImageBitmap(null);
                    originBitmap = CommonUtils.resizeBitmap(DialogUtils.previewBitmap, MAX_SIZE_IMAGE_PROCESS, MAX_SIZE_IMAGE_PROCESS);
                    background.setImageBitmap(originBitmap);
                    startProcessImage();
                }
            });

    /**
     * Resolves a content Uri to a filesystem path. When the query returns no cursor it falls back
     * to the Uri's own path. Otherwise it reads the MediaStore DATA column of the first row and
     * closes the cursor. The result starts as an empty string and is always replaced in one of the
     * two branches.
     */
    public static String getPathFromUri(EditorActivity activity, Uri imageUri) {
        String imagePath = "";
        Cursor cursor = activity.getContentResolver().query(imageUri, null, null, null, null);
        if (cursor == null) {
            imagePath = imageUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            imagePath = cursor.getString(idx);
            cursor.close();
        }

        return imagePath;
    }

    @Override
    public void initData() {
        // Both animations are shared by every toggleMenu call. Each call replaces the listener on
        // down, so only the most recent hide decides which list is shown afterwards.
        down = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
        up = AnimationUtils.loadAnimation(activity, R.anim.slide_up);

        // All three neon lists read the same asset folder, and only the file-name prefix separates
        // lines, frames and shapes. An empty or missing folder gives an empty list.
        neonIcons = listAssets("neon/icon", "line");
        frameIcons = listAssets("neon/icon", "frame");
        shapeIcons = listAssets("neon/icon", "shape");
        emojiNames = listAssets("emoji", "e");

        // The third number is not the list position. Replace comes first but carries 4, and Eraser
        // comes last with 5, so any code that uses these numbers must not rely on their order.
        toolItems = new ArrayList<>();
        toolItems.add(new EffectItem(R.drawable.ic_change, "Replace", 4));
        toolItems.add(new EffectItem(R.drawable.ic_neon, "Spiral", 0));
        toolItems.add(new EffectItem(R.drawable.ic_frame, "Frame", 1));
        toolItems.add(new EffectItem(R.drawable.ic_shape, "Shape", 2));
        toolItems.add(new EffectItem(R.drawable.ic_emoji, "Emoji Bg", 3));
        toolItems.add(new EffectItem(R.drawable.ic_eraser, "Eraser", 5));

        neonRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // The 0, 1 and 2 passed to the three style adapters mark which list a selection comes from
        // when the adapter calls back into this activity.
        DripStyleAdapter neonAdapter = new DripStyleAdapter(activity, neonIcons, 0, this);
        neonRecycler.setAdapter(neonAdapter);

        frameRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        DripStyleAdapter frameAdapter = new DripStyleAdapter(activity, frameIcons, 1, this);
        frameRecycler.setAdapter(frameAdapter);

        shapeRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        DripStyleAdapter shapeAdapter = new DripStyleAdapter(activity, shapeIcons, 2, this);
        shapeRecycler.setAdapter(shapeAdapter);

        toolRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        NavigationAdapter navigationAdapter = new NavigationAdapter(activity, toolItems, this);
        toolRecycler.setAdapter(navigationAdapter);

        emojiRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        EmojiStyleAdapter emojiStyleAdapter = new EmojiStyleAdapter(activity, emojiNames, this);
        emojiRecycler.setAdapter(emojiStyleAdapter);

        // Processing starts here only when a photo was picked before this screen opened. Later
        // photos come in through imagePickerLauncher instead.
        if (DialogUtils.previewBitmap != null) {
            originBitmap = CommonUtils.resizeBitmap(DialogUtils.previewBitmap, MAX_SIZE_IMAGE_PROCESS, MAX_SIZE_IMAGE_PROCESS);
            background.setImageBitmap(originBitmap);

            startProcessImage();
        }
    }

    @Override
    public void initViews() {
        buttonClose = findViewById(R.id.ivBack);
        buttonDone = findViewById(R.id.ivDone);
        progressBar = findViewById(R.id.progressBar);
        mainLayout = findViewById(R.id.clMain);
        ConstraintLayout constraintLayout = findViewById(R.id.clTop);
        background = findViewById(R.id.ivBackground);
        emojiBackgroundLayout = findViewById(R.id.ivEmojiBackground);
        spiralBackView = findViewById(R.id.ivSpiralBack);
        userImageView = findViewById(R.id.ivUserImage);
        spiralFrontView = findViewById(R.id.ivSpiralFront);
        neonRecycler = findViewById(R.id.rcvNeon);
        frameRecycler = findViewById(R.id.rcvFrame);
        shapeRecycler = findViewById(R.id.rcvShape);
        densityText = findViewById(R.id.tvDensityValue);
        emojiDensityLayout = findViewById(R.id.clEmojiBgDensity);
        emojiRecycler = findViewById(R.id.rcvEmoji);
        toolRecycler = findViewById(R.id.clBottom);
        densitySeekBar = findViewById(R.id.sbEmoji);
        // Only the back spiral layer gets the drag-and-scale gesture. The front spiral and the
        // user image are not wired to it here.
        spiralBackView.setOnTouchListener(new TransformTouchListener(this, Boolean.TRUE));
    }

    @Override
    public void initActivity() {
        // initData and listAssets use this field for context and assets, so it has to be set
        // before either of them runs.
        activity = EditorActivity.this;
    }

    @Override
    public void initListeners() {
        buttonClose.setOnClickListener(this);
        buttonDone.setOnClickListener(this);

        // Only changes made by the user are applied. A progress below 100 is raised to 100, so the
        // tiling never gets denser than that. For example, progress 40 gives density 100 and the
        // label "10", while progress 650 gives density 650 and the label "65". The drawable is set
        // as the background again after each change so the new target density takes effect.
        densitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (progress < 100) {
                        density = 100;
                        bitmapDrawable.setTargetDensity(100);
                    } else {
                        density = progress;
                        bitmapDrawable.setTargetDensity(progress);
                    }
                    densityText.setText(String.valueOf(density / 10));

                    emojiBackgroundLayout.setBackground(bitmapDrawable);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Returns the names directly under path that start with prefix, in the order AssetManager
     * lists them. An IOException gives an empty list instead of an exception, so the adapters
     * always receive a non-null list.
     */
    public final ArrayList<String> listAssets(String path, String prefix) {
        ArrayList<String> list = new ArrayList<>();
        try {
            String[] names = activity.getAssets().list(path);
            for (int i = 0; i < names.length; i++) {
                if (names[i].startsWith(prefix)) {
                    list.add(names[i]);
                }
            }
        } catch (IOException e) {
            return new ArrayList<>();
        }
        return list;
    }

    public void startProcessImage() {
        // The spinner is shown before the task starts. The task also gets the progress bar, so it
        // can manage the bar from then on.
        progressBar.setVisibility(View.VISIBLE);
        new EraserTask(new ProcessCallback(this), this, progressBar).execute();
    }

    /**
     * Hides whichever list is visible, checking neon, frame, shape and then emoji, with the
     * slide-down animation. Only when that animation ends is view shown and slid up, so two lists
     * are never on screen together. If no list is visible, view appears at once. Passing null just
     * hides the current list.
     */
    public final void toggleMenu(final RecyclerView view) {
        if (neonRecycler.getVisibility() == View.VISIBLE) {
            neonRecycler.startAnimation(down);
            down.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    neonRecycler.setVisibility(View.GONE);
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                        view.startAnimation(up);
                    }
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else if (frameRecycler.getVisibility() == View.VISIBLE) {
            frameRecycler.startAnimation(down);
            down.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    frameRecycler.setVisibility(View.GONE);
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                        view.startAnimation(up);
                    }
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else if (shapeRecycler.getVisibility() == View.VISIBLE) {
            shapeRecycler.startAnimation(down);
            down.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    shapeRecycler.setVisibility(View.GONE);
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                        view.startAnimation(up);
                    }
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else if (emojiRecycler.getVisibility() == View.VISIBLE) {
            emojiRecycler.startAnimation(down);
            down.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    emojiRecycler.setVisibility(View.GONE);
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                        view.startAnimation(up);
                    }
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            // Reached only when none of the four lists is visible, so these calls just make sure
            // the three neon lists are gone before view is shown.
            neonRecycler.setVisibility(View.GONE);
            frameRecycler.setVisibility(View.GONE);
            shapeRecycler.setVisibility(View.GONE);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                view.startAnimation(up);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving always goes through a confirmation dialog. The empty fifth argument is passed
        // for a dialog text this screen does not use.
        CommonUtils.showDialog(activity, activity.getResources().getString(R.string.title_exit), activity.getResources().getString(R.string.discard_msg),
                activity.getResources().getString(R.string.discard_btn), activity.getResources().getString(R.string.no), "", new DialogActions() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        // CLEAR_TOP together with NEW_TASK brings back the existing main screen
                        // instead of stacking a new one, and this editor is then finished.
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                        finishScreen();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onDismiss(Dialog dialog) {

                    }
                });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                return;
            case R.id.ivDone:
                CommonUtils.showDialog(activity, activity.getResources().getString(R.string.alert_save_title), activity.getResources().getString(R.string.alert_save_message),
                        activity.getResources().getString(R.string.yes), activity.getResources().getString(R.string.no), "", new DialogActions() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                // The layout is invalidated before the task starts, and the task's
                                // onPreExecute then draws it into a bitmap on the main thread.
                                mainLayout.invalidate();
                                new SaveImageTask().execute();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onDismiss(Dialog dialog) {

                            }
                        });
                return;
        }
    }


    /**
     * Inner (non-static) class because it uses the activity's content resolver, layout and
     * context. The capture must happen in onPreExecute, because views may only be drawn on the
     * main thread. doInBackground then does only the encoding and the file work.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {
        public EditorActivity editor = EditorActivity.this;
        public ProgressDialog progressDialog;
        public Bitmap bitmap;
        public String path;
        public Uri picUri;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(activity, R.style.MyAlertDialog);
            progressDialog.setMessage("Saving...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
            View layout = mainLayout;
            // The bitmap takes the layout's measured size, so the layout must already have been
            // measured. A zero width or height would make createBitmap throw.
            bitmap = Bitmap.createBitmap(layout.getMeasuredWidth(), layout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Lays the view out at its current bounds so the drawing matches what is on screen.
            layout.layout(layout.getLeft(), layout.getTop(), layout.getRight(), layout.getBottom());
            layout.draw(canvas);
        }

        @Override
        public Void doInBackground(Void... voids) {
            OutputStream fos = null;
            try {
                // The timestamp has one-second resolution, so two saves within the same second
                // give the same file name.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                // Android 10+ saves through MediaStore; older versions write the file directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentResolver resolver = getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_" + timeStamp + ".png");
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH,
                            Environment.DIRECTORY_PICTURES + File.separator + "Neon Art Photo Editor");

                    // The new MediaStore row goes under Pictures/Neon Art Photo Editor. If insert
                    // returns null, requireNonNull throws and the catch below reports the failure
                    // with a null path.
                    picUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                    fos = resolver.openOutputStream(Objects.requireNonNull(picUri));
                } else {
                    // Before Android 10 the folder in DialogUtils.savePath is created if needed,
                    // and the PNG is written into it directly.
                    File f = new File(DialogUtils.savePath);
                    if (!f.exists()) {
                        f.mkdirs();
                    }

                    File image = new File(f.getAbsolutePath(), "IMG_" + timeStamp + ".png");
                    fos = new FileOutputStream(image);
                }

                // The path is worked out before the bitmap is written. Any exception thrown after
                // this point still sets it back to null in the catch.
                path = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? getPathFromUri(EditorActivity.this, picUri) : new File(DialogUtils.savePath, "IMG_" + timeStamp + ".png").getAbsolutePath();
                // PNG is lossless, so the quality value of 100 makes no difference to the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                path = null;
            } finally {
                // The finally block runs whether or not the write succeeded. IOExceptions thrown
                // while flushing or closing are only logged, so they do not change path.
                try {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void s) {
            super.onPostExecute(s);

            // The dialog is dismissed first so that it never stays on screen, whatever the result.
            if (progressDialog.isShowing()) progressDialog.dismiss();
            // A failed save is reported and nothing is scanned or shared.
            if (path == null) {
                Toast.makeText(EditorActivity.this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
                return;
            }
            // The scan lets the gallery index the new file. This task is handed to
            // MediaScanListener, which gets the saved path and the editor through it.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path}, null, new MediaScanListener(this));
        }
    }

    /**
     * Listener handed to EraserTask that keeps a reference to the editor that started it.
     */
    public static class ProcessCallback implements EditorResultListener {
        /**
         * Final, and set only through the constructor, so the callback always reports back to the
         * activity that started the erase.
         */
        public final EditorActivity editor;

        public ProcessCallback(EditorActivity editor) {
            this.editor = editor;
        }

        /**
         * Keeps the cut-out on the editor, then checks it for a subject on the main thread.
         */
        @Override
        public void onTaskFinish(Bitmap croppedBitmap) {
            // Stored before anything else so the detection step posted next can read the cut-out
            // from the editor.
            editor.resultBitmap = croppedBitmap;
            editor.runOnUiThread(new HumanDetectionTask(this));
        }
    }

    /**
     * Clears the layers and the tool selection before another photo is picked.
     */
    public void resetState() {
        selectedIndex = -1;
        // Passing null hides whichever style list is open without opening another one.
        toggleMenu(null);
        spiralBackView.setImageBitmap(null);
        spiralFrontView.setImageBitmap(null);
        emojiBackgroundLayout.setBackground(null);
        emojiDensityLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the cut-out that the background eraser left in DialogUtils.cachedBitmap when it was
     * completed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (DialogUtils.cachedBitmap != null) {
            resultBitmap = DialogUtils.cachedBitmap;
            // Cleared once it has been used, so a later resume does not show the same cut-out
            // again.
            DialogUtils.cachedBitmap = null;
            userImageView.setImageBitmap(resultBitmap);
        }
    }

    @Override
    public void onDestroy() {
        // Cleared only if the static field still holds this activity's view. Another editor
        // instance that has since set the field keeps its own reference.
        if (spiralFrontView == findViewById(R.id.ivSpiralFront)) {
            spiralFrontView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status-bar flag is set before the layout is inflated.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_editor);
    }
}
